/*
 * Built through setters and serialized; it has no getters.
 */
package com.lorrebex.app.android.model.bean.whiteboard;

/**
 * What is sent with the student's recording of a lesson (as JSON content).
 */
public class UpLoadAudioBean {

    private String title;
    private String subject;
    private String teacherName;
    private String sname;
    /**
     * Both are plain texts; nothing here formats or checks them.
     */
    private String classtime;
    private String time;
    private String version;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public void setClasstime(String classtime) {
        this.classtime = classtime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
