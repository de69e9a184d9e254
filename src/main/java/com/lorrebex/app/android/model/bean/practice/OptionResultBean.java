/*
 * Carries four numeric ids with a matching display name for each: pharse, subject, grade and
 * edition. The constructor fills all eight fields at once, and plain getters and setters then read
 * or change them. Each id and its name are separate fields, so setting one never updates its
 * partner.
 */
package com.lorrebex.app.android.model.bean.practice;

/**
 * There is no no-argument constructor, so every instance must be built through the eight-argument
 * constructor.
 */
public class OptionResultBean {

    private int pharse_id;

    private int subject_id;

    private int grade_id;

    private int edition_id;

    private String pharse_name;

    private String subject_name;

    private String grade_name;

    private String edition_name;

    /**
     * Arguments run as the four ids first, then the four names in the same order. Swapping two
     * arguments of the same type still compiles but stores the values in the wrong fields; for
     * example, passing grade_id where subject_id belongs puts the grade number under subject.
     */
    public OptionResultBean(int pharse_id, int subject_id, int grade_id, int edition_id, String pharse_name, String subject_name, String grade_name, String edition_name) {
        this.pharse_id = pharse_id;
        this.subject_id = subject_id;
        this.grade_id = grade_id;
        this.edition_id = edition_id;
        this.pharse_name = pharse_name;
        this.subject_name = subject_name;
        this.grade_name = grade_name;
        this.edition_name = edition_name;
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

    public String getPharse_name() {
        return pharse_name;
    }

    public void setPharse_name(String pharse_name) {
        this.pharse_name = pharse_name;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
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
