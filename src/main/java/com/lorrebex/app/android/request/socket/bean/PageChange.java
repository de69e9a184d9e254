/*
 * Getter-only page-turn payload: newUID names the page within slideUID. Fields are set by
 * reflection and stay null when absent.
 */
package com.lorrebex.app.android.request.socket.bean;

/**
 * 翻页: the slide and the page turned to.
 */
public class PageChange {

    private String userType;
    private String slideUID;
    private String newUID;

    public String getUserType() {
        return userType;
    }

    public String getSlideUID() {
        return slideUID;
    }

    public String getNewUID() {
        return newUID;
    }
}
