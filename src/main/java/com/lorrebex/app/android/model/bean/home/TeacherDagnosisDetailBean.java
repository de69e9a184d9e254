/*
 * Read-only teacher profile: the ids and texts come through getters, with subject as an int code.
 * Three string lists hold the labels, the grades taught and the blackboard photos. The lists are
 * returned as stored, not copied, so a caller that changes one changes the bean.
 */
package com.lorrebex.app.android.model.bean.home;

import java.util.List;

/**
 * A teacher's detail: profile, labels, the grades taught and photos of the teacher's blackboard writing.
 */
public class TeacherDagnosisDetailBean {

    private int teacherId;
    private String teacherName;
    private String headImage;
    private String school;
    private int subject;
    private String teachTrait;
    private String teaIntroduce;
    private String teacherCertificate;
    private List<String> label;
    private List<String> gradeList;
    /**
     * Null unless it was filled, so check it before showing the photos.
     */
    private List<String> classroomWrite;

    public int getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getSchool() {
        return school;
    }

    public int getSubject() {
        return subject;
    }

    public String getTeachTrait() {
        return teachTrait;
    }

    public String getTeaIntroduce() {
        return teaIntroduce;
    }

    public String getTeacherCertificate() {
        return teacherCertificate;
    }

    public List<String> getLabel() {
        return label;
    }

    public List<String> getGradeList() {
        return gradeList;
    }

    public List<String> getClassroomWrite() {
        return classroomWrite;
    }
}
