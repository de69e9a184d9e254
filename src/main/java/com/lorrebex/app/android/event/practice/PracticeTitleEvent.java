/*
 * Pairs a tab type with the text for that tab, both fixed at construction, so a receiver checks
 * getType before it uses getTitle.
 */
package com.lorrebex.app.android.event.practice;

/**
 * 刷题筛选标题 消息更新: the filter text shown on the tab of the given type (0 chapters, 1 knowledge points).
 */
public class PracticeTitleEvent {

    private int type;
    private String title;

    public PracticeTitleEvent(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
