/*
 * Holds one course's details in mutable fields with paired getters and setters, and lets Android
 * carry the whole object between components through a Parcel. writeToParcel flattens the fields
 * into the Parcel as a fixed sequence of strings, ints and lists. The protected Parcel
 * constructor, reached through CREATOR, reads them back in exactly that sequence. Nothing is
 * checked, so any setter accepts null or any int, and the parceled copy shows the field values at
 * the moment writeToParcel runs.
 */
package com.lorrebex.app.android.model.bean.course.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrebex.app.android.model.bean.whiteboard.WBBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is written and read by the Parcel methods below. A new field reaches the other side
 * only if it is added to both writeToParcel and the Parcel constructor at the same position.
 */
public class CourseInfo implements Parcelable {
    private String teacher_id;
    private String teacher_headimg;
    private String teacher_name;
    private String lesson_token;
    private String lesson_id;
    /**
     * The int fields have no named constants or range checks in this class. A value that was never
     * set stays 0 and is parceled as 0, so it cannot be told apart from an explicit 0.
     */
    private int lesson_category;
    private int type;
    private String title;
    private String subject_str;
    private String date_str;
    private String content;
    private String time_range;
    private int total_time;
    private int lesson_status;
    private String class_tip;

    /**
     * port is kept as a String, so it is parceled with writeString, and a null or non-numeric
     * value passes through without any parsing.
     */
    private String port;
    private String wb_host;
    private String fileUrl;

    private int comment_version;
    /**
     * 课程状态
     */
    private int status;
    private String start_time;
    private String teacher_college;
    private String soundUrl;

    private String stufileUrl;
    private String isShare; //是否共享
    private String shareTime; //共享时间
    private String auditionVersion;
    private int teacherLevel; // 教师等级
    private int teacherCommentVersion;

    /**
     * 学校
     */
    private String stuSchool;

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
     * what the next writeToParcel writes. The same holds for picList and home_work_num.
     */
    public List<WBBean> getOutDtos() {
        return outDtos;
    }

    public void setOutDtos(List<WBBean> outDtos) {
        this.outDtos = outDtos;
    }

    /**
     * Declaring a field after its accessors has no effect on parceling, whose sequence is set only
     * by the order of calls in writeToParcel.
     */
    private List<WBBean> outDtos;

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    private List<String> picList;

    public String getStuSchool() {
        return stuSchool;
    }

    public void setStuSchool(String stuSchool) {
        this.stuSchool = stuSchool;
    }

    public int getTeacherCommentVersion() {
        return teacherCommentVersion;
    }

    public void setTeacherCommentVersion(int teacherCommentVersion) {
        this.teacherCommentVersion = teacherCommentVersion;
    }

    public String getAuditionVersion() {
        return auditionVersion;
    }

    public void setAuditionVersion(String auditionVersion) {
        this.auditionVersion = auditionVersion;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public String getStufileUrl() {
        return stufileUrl;
    }

    public void setStufileUrl(String stufileUrl) {
        this.stufileUrl = stufileUrl;
    }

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

    public int getTeacherLevel() {
        return teacherLevel;
    }

    public void setTeacherLevel(int teacherLevel) {
        this.teacherLevel = teacherLevel;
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

    public int getIsStuupload() {
        return isStuupload;
    }

    public void setIsStuupload(int isStuupload) {
        this.isStuupload = isStuupload;
    }

    public List<Integer> getHome_work_num() {
        return home_work_num;
    }

    public void setHome_work_num(List<Integer> home_work_num) {
        this.home_work_num = home_work_num;
    }

    public int getHome_work_status() {
        return home_work_status;
    }

    public void setHome_work_status(int home_work_status) {
        this.home_work_status = home_work_status;
    }

    private int isStuupload;

    /**
     * Leaves strings and lists null and ints 0. Only the Parcel constructor below replaces the
     * lists with fresh ArrayList instances.
     */
    public CourseInfo() {
    }

    private List<Integer> home_work_num;
    /**
     * 作业状态
     */
    private int home_work_status;

    /**
     * Returning 0 declares that no file descriptors are among the values written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel stores values by position with no names, so this sequence is the format. If an
     * int were inserted before title here but not in the constructor, title's readString would
     * start on that int, and every later field would shift.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        // port, soundUrl, fileUrl and wb_host are written in a different order from their
        // declarations. They stay correct because the constructor reads them in this same order.
        dest.writeString(this.port);
        dest.writeString(this.soundUrl);
        dest.writeString(this.fileUrl);
        dest.writeString(this.wb_host);
        dest.writeInt(this.comment_version);
        dest.writeInt(this.status);
        dest.writeString(this.start_time);
        dest.writeString(this.teacher_college);
        dest.writeString(this.stufileUrl);
        dest.writeString(this.isShare);
        dest.writeString(this.shareTime);
        dest.writeString(this.auditionVersion);
        dest.writeInt(this.teacherLevel);
        dest.writeInt(this.teacherCommentVersion);
        dest.writeString(this.stuSchool);
        dest.writeInt(this.isStuupload);
        // writeList sends each element through Parcel.writeValue, so elements must be of a type it
        // supports, such as Integer, String, Parcelable or Serializable, or the write fails at run
        // time. This applies to the WBBean items of outDtos too.
        dest.writeList(this.home_work_num);
        dest.writeInt(this.home_work_status);
        dest.writeList(this.picList);
        dest.writeList(this.outDtos);
    }

    /**
     * Reached through CREATOR, it must read the exact types in the exact sequence writeToParcel
     * wrote them. Reading a string where an int was written gives wrong values for every field
     * that follows.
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
        this.stufileUrl = in.readString();
        this.isShare = in.readString();
        this.shareTime = in.readString();
        this.auditionVersion = in.readString();
        this.teacherLevel = in.readInt();
        this.teacherCommentVersion = in.readInt();
        this.stuSchool = in.readString();
        this.isStuupload = in.readInt();
        // A fresh list is needed because readList adds into the list it is given. A list that was
        // null when written comes back as this empty list, so an unparceled object never holds a
        // null list.
        this.home_work_num = new ArrayList<Integer>();
        // The loader of this class is passed so readList can resolve the classes of parceled
        // elements, which for outDtos are the app's own WBBean type.
        in.readList(this.home_work_num, getClass().getClassLoader());
        this.home_work_status = in.readInt();
        this.picList = new ArrayList<>();
        in.readList(this.picList, getClass().getClassLoader());
        this.outDtos = new ArrayList<>();
        in.readList(this.outDtos, getClass().getClassLoader());
    }

    /**
     * Android finds this field by the exact name CREATOR when unparceling, so it must stay public,
     * static and so named. createFromParcel hands off to the protected constructor.
     */
    public static final Creator<CourseInfo> CREATOR = new Creator<CourseInfo>() {
        @Override
        public CourseInfo createFromParcel(Parcel source) {
            return new CourseInfo(source);
        }

        @Override
        public CourseInfo[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, for code that unparcels
            // arrays of CourseInfo.
            return new CourseInfo[size];
        }
    };
}
