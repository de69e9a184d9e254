/*
 * Holds one subject string, fixed by the constructor and only read back through the getter
 * afterwards.
 */
package com.lorrebex.app.android.event.course;

/**
 * 学案科目切换 消息更新: the subject code chosen, as a string.
 */
public class SubjectChangeEvent {

    private String subject;

    public SubjectChangeEvent(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }
}
