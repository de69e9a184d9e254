/*
 * Holds the details of one lesson: teacher, ids and token, titles and text, time strings, status
 * codes, host and port strings, and media URLs. It moves between components as a Parcelable.
 * writeToParcel flattens the 23 fields and the protected Parcel constructor, called by CREATOR,
 * restores them. The order to keep in sync is the write order, not the order in which the fields
 * are declared. toString prints every field in that same order for logging.
 */
package com.lorrebex.app.android.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseInfo implements Parcelable {

    /**
     * String fields stay null until set; Parcel.writeString and readString carry null through, so
     * a null survives a round trip as null.
     */
    private String teacher_id;
    private String teacher_headimg;
    private String teacher_name;
    private String lesson_token;
    private String lesson_id;
    /**
     * Int fields default to 0 when no setter is called, and a parcel round trip keeps that 0.
     */
    private int lesson_category;
    private int type;
    private String title;
    private String subject_str;
    private String date_str;
    private String content;
    private String time_range;
    /**
     * An int with no unit given here; the getter and setter pass it through unchanged.
     */
    private int total_time;
    private int lesson_status;
    private String class_tip;
    private String port;
    private String wb_host;
    private int comment_version;
    private String soundUrl;
    private String fileUrl;
    private int status;
    private String teacher_college;
    private String start_time;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTeacher_college() {
        return teacher_college;
    }

    public void setTeacher_college(String teacher_college) {
        this.teacher_college = teacher_college;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getComment_version() {
        return comment_version;
    }

    public void setComment_version(int comment_version) {
        this.comment_version = comment_version;
    }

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

    /**
     * Returns 0 because the flattened data holds only strings and ints, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order differs from the field declarations: soundUrl and fileUrl come after port,
        // and status, start_time and teacher_college come last. The constructor below reads in
        // exactly this order.
        dest.writeString(this.teacher_id);
        dest.writeString(this.teacher_headimg);
        dest.writeString(this.teacher_name);
        dest.writeString(this.lesson_token);
        dest.writeString(this.lesson_id);
        dest.writeInt(this.lesson_category);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.subject_str);
        dest.writeString(this.date_str);
        dest.writeString(this.content);
        dest.writeString(this.time_range);
        dest.writeInt(this.total_time);
        dest.writeInt(this.lesson_status);
        dest.writeString(this.class_tip);
        dest.writeString(this.port);
        // Written before wb_host even though declared after it; the read side mirrors this
        // placement.
        dest.writeString(this.soundUrl);
        dest.writeString(this.fileUrl);
        dest.writeString(this.wb_host);
        dest.writeInt(this.comment_version);
        dest.writeInt(this.status);
        // start_time is written before teacher_college here, the reverse of their declaration
        // order, and the constructor reads them in that same reversed order.
        dest.writeString(this.start_time);
        dest.writeString(this.teacher_college);
    }

    public CourseInfo() {
    }

    /**
     * Reads fields positionally, so each read must line up with one write. For example, dropping
     * the soundUrl read would put the soundUrl value into fileUrl and shift every later string by
     * one.
     */
    protected CourseInfo(Parcel in) {
        this.teacher_id = in.readString();
        this.teacher_headimg = in.readString();
        this.teacher_name = in.readString();
        this.lesson_token = in.readString();
        this.lesson_id = in.readString();
        this.lesson_category = in.readInt();
        this.type = in.readInt();
        this.title = in.readString();
        this.subject_str = in.readString();
        this.date_str = in.readString();
        this.content = in.readString();
        this.time_range = in.readString();
        this.total_time = in.readInt();
        this.lesson_status = in.readInt();
        this.class_tip = in.readString();
        this.port = in.readString();
        this.soundUrl = in.readString();
        this.fileUrl = in.readString();
        this.wb_host = in.readString();
        this.comment_version = in.readInt();
        this.status = in.readInt();
        this.start_time = in.readString();
        this.teacher_college = in.readString();
    }

    /**
     * The framework finds this public static field by the name CREATOR to rebuild CourseInfo
     * objects from a parcel.
     */
    public static final Creator<CourseInfo> CREATOR = new Creator<CourseInfo>() {
        @Override
        public CourseInfo createFromParcel(Parcel source) {
            return new CourseInfo(source);
        }

        @Override
        public CourseInfo[] newArray(int size) {
            // Returns an array of the given size with every slot null; Parcel fills it when
            // reading typed arrays.
            return new CourseInfo[size];
        }
    };

    @Override
    public String toString() {
        // Null strings print as 'null' inside quotes, so a missing value and the literal text null
        // look the same in the output.
        return "CourseInfo{" +
                "teacher_id='" + teacher_id + '\'' +
                ", teacher_headimg='" + teacher_headimg + '\'' +
                ", teacher_name='" + teacher_name + '\'' +
                ", lesson_token='" + lesson_token + '\'' +
                ", lesson_id='" + lesson_id + '\'' +
                ", lesson_category=" + lesson_category +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", subject_str='" + subject_str + '\'' +
                ", date_str='" + date_str + '\'' +
                ", content='" + content + '\'' +
                ", time_range='" + time_range + '\'' +
                ", total_time=" + total_time +
                ", lesson_status=" + lesson_status +
                ", class_tip='" + class_tip + '\'' +
                ", port='" + port + '\'' +
                ", soundUrl='" + soundUrl + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", wb_host='" + wb_host + '\'' +
                ", comment_version=" + comment_version +
                ", status=" + status +
                ", start_time='" + start_time + '\'' +
                ", teacher_college='" + teacher_college + '\'' +
                '}';
    }
}
