/*
 * Pairs a subject code with a list type, both fixed by the constructor with no setters, so each
 * receiver can tell which list should reload.
 */
package com.lorrebex.app.android.event.practice;

/**
 * 错题科目切换 消息更新: the subject chosen (-1 for all) and which list it is for (0 homework, 1 practice).
 */
public class MistakeRefreshEvent {

    private int subject;
    private int type;

    public MistakeRefreshEvent(int subject, int type) {
        this.subject = subject;
        this.type = type;
    }

    public int getSubject() {
        return subject;
    }

    public int getType() {
        return type;
    }
}
