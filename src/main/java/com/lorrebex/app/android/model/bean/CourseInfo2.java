/*
 * Plain JavaBean with the first 17 fields of CourseInfo, from teacher_id through wb_host, each
 * with a getter and setter. It lacks comment_version, soundUrl, fileUrl, status, teacher_college
 * and start_time, and has no parcel code, so it cannot be passed where a Parcelable is required.
 * Accessor names keep the field's underscore, for example getLesson_id and setWb_host.
 */
package com.lorrebex.app.android.model.bean;

public class CourseInfo2 {

    /**
     * All String fields are null until their setter runs; no defaults are filled in.
     */
    private String teacher_id;
    private String teacher_headimg;
    private String teacher_name;
    private String lesson_token;
    private String lesson_id;
    /**
     * Int fields default to 0, so an unset category, type or status cannot be told apart from one
     * set to 0.
     */
    private int lesson_category;
    private int type;
    private String title;
    private String subject_str;
    private String date_str;
    private String content;
    private String time_range;
    /**
     * Held as an int with no unit stated; callers decide how to read it.
     */
    private int total_time;
    private int lesson_status;
    private String class_tip;
    private String port;
    /**
     * Host and port are both Strings, so a numeric port must be parsed by the caller.
     */
    private String wb_host;

    /**
     * Each getter returns the stored reference as is, and each setter replaces it with no checks
     * for null or format.
     */
    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_headimg() {
        return teacher_headimg;
    }

    public void setTeacher_headimg(String teacher_headimg) {
        this.teacher_headimg = teacher_headimg;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getLesson_token() {
        return lesson_token;
    }

    public void setLesson_token(String lesson_token) {
        this.lesson_token = lesson_token;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public int getLesson_category() {
        return lesson_category;
    }

    public void setLesson_category(int lesson_category) {
        this.lesson_category = lesson_category;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject_str() {
        return subject_str;
    }

    public void setSubject_str(String subject_str) {
        this.subject_str = subject_str;
    }

    public String getDate_str() {
        return date_str;
    }

    public void setDate_str(String date_str) {
        this.date_str = date_str;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime_range() {
        return time_range;
    }

    public void setTime_range(String time_range) {
        this.time_range = time_range;
    }

    public int getTotal_time() {
        return total_time;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }

    public int getLesson_status() {
        return lesson_status;
    }

    public void setLesson_status(int lesson_status) {
        this.lesson_status = lesson_status;
    }

    public String getClass_tip() {
        return class_tip;
    }

    public void setClass_tip(String class_tip) {
        this.class_tip = class_tip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getWb_host() {
        return wb_host;
    }

    public void setWb_host(String wb_host) {
        this.wb_host = wb_host;
    }
}
