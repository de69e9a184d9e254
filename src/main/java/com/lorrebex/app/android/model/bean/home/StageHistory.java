/*
 * Read-only record of one stage summary. It names the student (name, photo, grade), the subject as
 * an int code and the teacher. The stage title, test content, test result and plan change are free
 * text, and the creation time is a string. Only getters exist, so every value arrives with the
 * object.
 */
package com.lorrebex.app.android.model.bean.home;

/**
 * A teacher's summary of one study stage of the student in one subject.
 */
public class StageHistory {

    private int id;
    private String studentName;
    private String headUrl;
    private String grade;
    private int subject;
    private String teacherName;
    private String stageTitle;
    private String stageTestContent;
    private String stageTestResult;
    private String planAdjustment;
    private String createTime;

    public int getId() {
        return id;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getGrade() {
        return grade;
    }

    public int getSubject() {
        return subject;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getStageTitle() {
        return stageTitle;
    }

    public String getStageTestContent() {
        return stageTestContent;
    }

    public String getStageTestResult() {
        return stageTestResult;
    }

    public String getPlanAdjustment() {
        return planAdjustment;
    }

    public String getCreateTime() {
        return createTime;
    }
}
