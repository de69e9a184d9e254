/*
 * Wraps one subject number and turns it into a display label when asked.
 */
package com.lorrebex.app.android.model.bean.practice.homework;

import com.lorrebex.app.android.utils.CourseUtils;

public class SubjectLessonQuestioinSelectBean {
    public SubjectLessonQuestioinSelectBean(int subject) {
        this.subject = subject;
    }

    private String subjectName;

    /**
     * Picks the label in this order: a non-empty subjectName wins; otherwise subject -1 gives the
     * fixed label "全部"; any other number goes to CourseUtils.getSubjectLessonQuestionName. The
     * label is worked out again on every call, so after setSubject the next call already reflects
     * the new number.
     */
    public String getSubjectName() {
        if (subjectName != null && !subjectName.isEmpty()) {
            return subjectName;
        } else {
            if (subject == -1) {
                return "全部";
            } else {
                return CourseUtils.getSubjectLessonQuestionName(subject);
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
