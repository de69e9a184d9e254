/*
 * Carries one message with two mutable values, status and open, that a list changes locally while
 * the rest stay as received.
 */
package com.lorrebex.app.android.model.bean.user;

/**
 * One message of the message center. flag 1/2 opens a lesson or its comment, 3 an activity page; status 0
 * means unread; open is kept by the list only.
 */
public class SingleMsg {

    private int id;
    private int flag;
    /**
     * Writable so a message can be marked read locally; an absent key reads as 0, unread.
     */
    private int status;
    private String show_msg;
    private String create_at;
    private String img_url;
    private String h5_url;
    private String lesson_category;
    private String lesson_token;
    /**
     * Defaults to false and is never sent by the server field mapping unless present.
     */
    private boolean open;

    public int getId() {
        return id;
    }

    public int getFlag() {
        return flag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getShow_msg() {
        return show_msg;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getLesson_category() {
        return lesson_category;
    }

    public String getLesson_token() {
        return lesson_token;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
