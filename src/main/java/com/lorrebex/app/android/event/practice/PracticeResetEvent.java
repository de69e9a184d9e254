/*
 * Bundles the filter selection for a practice reset: a type code, four numeric ids and the grade
 * and edition display names. The constructor takes all seven values in field order, and each has a
 * plain getter and setter, so a receiver reads what the sender set and may change it before
 * passing it on.
 */
package com.lorrebex.app.android.event.practice;

/**
 * 系统- 重置筛选 消息更新
 */
public class PracticeResetEvent {
    /**
     * Kind of reset; no fixed set of values is defined here, so sender and receiver must agree on
     * them.
     */
    private int type;
    private int pharse_id;
    private int subject_id;
    private int grade_id;
    private int edition_id;
    /**
     * Names are kept beside grade_id and edition_id, and nothing keeps a name in step with its id,
     * so setting one does not update the other.
     */
    private String grade_name;
    private String edition_name;

    public PracticeResetEvent(int type, int pharse_id, int subject_id, int grade_id, int edition_id, String grade_name, String edition_name) {
        this.type = type;
        this.pharse_id = pharse_id;
        this.subject_id = subject_id;
        this.grade_id = grade_id;
        this.edition_id = edition_id;
        this.grade_name = grade_name;
        this.edition_name = edition_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPharse_id() {
        return pharse_id;
    }

    public void setPharse_id(int pharse_id) {
        this.pharse_id = pharse_id;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public int getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(int grade_id) {
        this.grade_id = grade_id;
    }

    public int getEdition_id() {
        return edition_id;
    }

    public void setEdition_id(int edition_id) {
        this.edition_id = edition_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getEdition_name() {
        return edition_name;
    }

    public void setEdition_name(String edition_name) {
        this.edition_name = edition_name;
    }
}
