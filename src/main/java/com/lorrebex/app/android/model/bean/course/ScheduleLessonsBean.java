/*
 * Mutable record of one scheduled lesson: ids, token and category, subject, date and time strings,
 * teacher details, status and type codes, file references and comment state. Every field has a
 * plain getter and setter that store or return the value without conversion or checks. Nulls
 * therefore pass through, and the int fields read 0 until set. Accessor names repeat the field
 * names, underscores included.
 */
package com.lorrebex.app.android.model.bean.course;

public class ScheduleLessonsBean {

    /**
     * The mixed naming carries into the accessors. snake_case fields get names such as
     * getLesson_id, while camelCase fields such as nowDate get getNowDate.
     */
    private int lesson_id;
    private String lesson_token;
    private int lesson_category;
    private String subject_str;
    private String start_time;
    /**
     * The end time field and its getEnd_rime and setEnd_rime accessors share this spelling, so
     * callers must use it exactly as written.
     */
    private String end_rime;
    private String time_range;
    private String date_str;
    /**
     * student_id is an int but teacher_id below is a String, so the two ids cannot be compared
     * without a conversion.
     */
    private int student_id;
    private String teacher_id;
    private String teacher_college;
    private String teacher_headimg;
    private String teacher_major;
    private String teacher_name;
    private String left_time;
    private String nowDate;
    private int status;
    private String title;
    private int type;
    /**
     * Typed Object rather than String, unlike fileUrl. Readers must check the runtime type with
     * instanceof before casting, or a cast to the wrong type throws ClassCastException.
     */
    private Object soundUrl;
    private String fileUrl;
    /**
     * isUpload and isStuupload are ints, not booleans. Nothing here limits their range, and an
     * unset one reads 0.
     */
    private int isUpload;
    private int commentStatus;
    private String content;
    /**
     * Also typed Object, so the same runtime type check applies to getStufileUrl.
     */
    private Object stufileUrl;
    private int isStuupload;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the same reference that was last stored, not a copy, and null if nothing was set.
     */
    public Object getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(Object soundUrl) {
        this.soundUrl = soundUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Object getStufileUrl() {
        return stufileUrl;
    }

    public void setStufileUrl(Object stufileUrl) {
        this.stufileUrl = stufileUrl;
    }

    public int getIsStuupload() {
        return isStuupload;
    }

    public void setIsStuupload(int isStuupload) {
        this.isStuupload = isStuupload;
    }

    public int getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(int lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getLesson_token() {
        return lesson_token;
    }

    public void setLesson_token(String lesson_token) {
        this.lesson_token = lesson_token;
    }

    public int getLesson_category() {
        return lesson_category;
    }

    public void setLesson_category(int lesson_category) {
        this.lesson_category = lesson_category;
    }

    public String getSubject_str() {
        return subject_str;
    }

    public void setSubject_str(String subject_str) {
        this.subject_str = subject_str;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_rime() {
        return end_rime;
    }

    public void setEnd_rime(String end_rime) {
        this.end_rime = end_rime;
    }

    public String getTime_range() {
        return time_range;
    }

    public void setTime_range(String time_range) {
        this.time_range = time_range;
    }

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_college() {
        return teacher_college;
    }

    public void setTeacher_college(String teacher_college) {
        this.teacher_college = teacher_college;
    }

    public String getTeacher_headimg() {
        return teacher_headimg;
    }

    public void setTeacher_headimg(String teacher_headimg) {
        this.teacher_headimg = teacher_headimg;
    }

    public String getTeacher_major() {
        return teacher_major;
    }

    public void setTeacher_major(String teacher_major) {
        this.teacher_major = teacher_major;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getDate_str() {
        return date_str;
    }

    public void setDate_str(String date_str) {
        this.date_str = date_str;
    }

    public String getLeft_time() {
        return left_time;
    }

    public void setLeft_time(String left_time) {
        this.left_time = left_time;
    }

    /**
     * Like the other date and time fields, nowDate is a plain String. No parsing happens here, so
     * any format check falls to the code that reads it.
     */
    public String getNowDate() {
        return nowDate;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }
}
