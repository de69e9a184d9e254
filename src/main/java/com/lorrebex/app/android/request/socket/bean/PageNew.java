/*
 * Getter-only page payload shared by several events, so which fields matter depends on the event.
 * Strings that are absent stay null, and an absent pageIndex reads as 0, the same as a 0 that was
 * actually sent.
 */
package com.lorrebex.app.android.request.socket.bean;

/**
 * 新建/删除页面 (also the payload of clean/undo/redo): the page, its slide, title and index, and who sent it.
 */
public class PageNew {

    private String userType;
    private String slideUID;
    private String pageUID;
    private String pageTitle;
    private int pageIndex;

    public String getUserType() {
        return userType;
    }

    public String getSlideUID() {
        return slideUID;
    }

    public String getPageUID() {
        return pageUID;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
