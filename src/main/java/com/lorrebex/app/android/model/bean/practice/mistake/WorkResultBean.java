/*
 * Collects the values for a result page through setters only, with no getters, so the object is
 * only read back through serialization.
 */
package com.lorrebex.app.android.model.bean.practice.mistake;

/**
 * What the result page needs to show a marked homework (type 1) or practice (type 2), sent to it as
 * Base64 JSON.
 */
public class WorkResultBean {

    private String token;
    /**
     * Selects which other fields matter: a homework needs lessonToken and homeworkId, a practice
     * the base, edition and grade fields.
     */
    private int type;
    private String lessonToken;
    /**
     * Left at 0 when never set, which still goes out in the JSON.
     */
    private int homeworkId;
    private int subject_id;
    private int stu_grade;
    private String stu_name;
    private int stu_id;
    /**
     * String ids here, like the edition and grade ids, serialize as text while subject_id and
     * stu_id stay numbers.
     */
    private String base_id;
    private String base_name;
    private String edition_id;
    private String edition_name;
    private String grade_id;
    private String grade_name;

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLessonToken(String lessonToken) {
        this.lessonToken = lessonToken;
    }

    public void setHomeworkId(int homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public void setStu_grade(int stu_grade) {
        this.stu_grade = stu_grade;
    }

    public void setStu_name(String stu_name) {
        this.stu_name = stu_name;
    }

    public void setStu_id(int stu_id) {
        this.stu_id = stu_id;
    }

    public void setBase_id(String base_id) {
        this.base_id = base_id;
    }

    public void setBase_name(String base_name) {
        this.base_name = base_name;
    }

    public void setEdition_id(String edition_id) {
        this.edition_id = edition_id;
    }

    public void setEdition_name(String edition_name) {
        this.edition_name = edition_name;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }
}
