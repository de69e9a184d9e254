/*
 * Built through setters and sent as a report; it has no getters.
 */
package com.lorrebex.app.android.model.bean.whiteboard;

/**
 * An exception met in class, reported to the server: its kind (id), the id it concerns, a short and a
 * detailed text.
 */
public class ExceptionInfo {

    private int id;
    /**
     * Left at 0 when never set, and still sent.
     */
    private int uid;
    private String brief;
    private String detail;

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
