/*
 * Three int values, read-only through getters; subject is a numeric code rather than a name, like
 * the subject fields of the other beans here.
 */
package com.lorrebex.app.android.model.bean.home;

/**
 * A finished study stage the student is asked to rate: the student, the teacher and the subject.
 */
public class ResearchEffectBean {

    private int stuId;
    private int teaId;
    private int subject;

    public int getStuId() {
        return stuId;
    }

    public int getTeaId() {
        return teaId;
    }

    public int getSubject() {
        return subject;
    }
}
