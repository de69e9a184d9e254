/*
 * Wraps one subject number and turns it into a display label when asked.
 */
package com.lorrebex.app.android.model.bean.practice.homework;

import com.lorrebex.app.android.utils.CourseUtils;

public class SubjectSelectBean {
    public SubjectSelectBean(int subject) {
        this.subject = subject;
    }

    private String subjectName;

    /**
     * Picks the label in this order: a non-empty subjectName wins; otherwise -1 gives "全部"; any
     * other number is looked up through CourseUtils.getSubjectName. Nothing is cached, so a
     * setSubject call changes the next result.
     */
    public String getSubjectName() {
        if (subjectName != null && !subjectName.isEmpty()) {
            return subjectName;
        } else {
            if (subject == -1) {
                return "全部";
            } else {
                return CourseUtils.getSubjectName(subject);
            }
        }
    }

    private int subject;

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }
}
