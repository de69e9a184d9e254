/*
 * Holds one int subject, fixed at construction and only readable afterwards, so a receiver cannot
 * alter a posted event.
 */
package com.lorrebex.app.android.event.practice;

/**
 * 作业科目切换 消息更新: the subject chosen, -1 for all subjects.
 */
public class HomeworkRefreshEvent {

    private int subject;

    public HomeworkRefreshEvent(int subject) {
        this.subject = subject;
    }

    public int getSubject() {
        return subject;
    }
}
