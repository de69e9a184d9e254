/*
 * Holds one lesson's listing data in mutable fields with getters and setters, and moves it between
 * Android components through a Parcel. writeToParcel writes every field in one fixed sequence, and
 * the protected Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence, so the two must change together. It carries no lists, so a round trip restores each
 * field as written, null strings included. No field is parsed or checked here; times and dates
 * stay as whatever strings were set.
 */
package com.lorrebex.app.android.model.bean.course.info;

import android.os.Parcel;
import android.os.Parcelable;

public class LessonsBean implements Parcelable {
    private String isShare; //是否共享
    private String shareTime; //共享时间
    /**
     * commentStatus and the other int fields default to 0 when never set and are parceled as 0.
     */
    private int commentStatus;
    private String stuSchool;

    public String getStuSchool() {
        return stuSchool;
    }

    public void setStuSchool(String stuSchool) {
        this.stuSchool = stuSchool;
    }

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    /**
     * Field declaration order does not decide the Parcel layout. writeToParcel starts with
     * lesson_category and puts commentStatus, isShare, shareTime, stuSchool and nowDate last,
     * wherever they are declared.
     */
    private int lesson_category; //课程分类
    private String lesson_token; //课程token
    private int type;
    /**
     *
     * 老师id
     */
    private String teacher_id;
    private String teacher_headimg; //老师头像
    private String teacher_name;//老师名字
    private String teacher_college;//老师学院
    /**
     * student_id has a getter but no setter in this class, so apart from its default of 0 it is
     * assigned here only by the Parcel constructor.
     */
    private int student_id;//学生id
    private String title;//课程标题
    private String content;//课程内容
    private String subject_str;
    private String date_str;//课程日期
    private String time_range;//课程时间段
    private int status;
    private String left_time;

    private String start_time;
    private String end_time;

    /**
     * nowDate, like left_time, start_time and end_time, is only stored and parceled. Nothing in
     * this class compares or parses them, so any format the caller supplies passes through.
     */
    private String nowDate;//当前时间

    public int getStudent_id() {
        return student_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getLesson_category() {
        return lesson_category;
    }

    public void setLesson_category(int lesson_category) {
        this.lesson_category = lesson_category;
    }

    public String getLesson_token() {
        return lesson_token;
    }

    public void setLesson_token(String lesson_token) {
        this.lesson_token = lesson_token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getTeacher_college() {
        return teacher_college;
    }

    public void setTeacher_college(String teacher_college) {
        this.teacher_college = teacher_college;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getTime_range() {
        return time_range;
    }

    public void setTime_range(String time_range) {
        this.time_range = time_range;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLeft_time() {
        return left_time;
    }

    public void setLeft_time(String left_time) {
        this.left_time = left_time;
    }

    public String getNowDate() {
        return nowDate;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    /**
     * Leaves strings null and ints 0; CREATOR uses the Parcel constructor instead.
     */
    public LessonsBean() {
    }

    /**
     * Returning 0 declares that no file descriptors are among the written values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel holds values by position with no names. If an int were added after status here
     * but not in the constructor, left_time's readString would start on that int, and every later
     * field would come back wrong.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.lesson_category);
        dest.writeString(this.lesson_token);
        dest.writeInt(this.type);
        dest.writeString(this.teacher_id);
        dest.writeString(this.teacher_headimg);
        dest.writeString(this.teacher_name);
        dest.writeString(this.teacher_college);
        dest.writeInt(this.student_id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.subject_str);
        dest.writeString(this.date_str);
        dest.writeString(this.time_range);
        dest.writeInt(this.status);
        dest.writeString(this.left_time);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        // Keeping new fields at the end of both sequences, as these are, leaves the pairing of all
        // earlier writes and reads untouched.
        dest.writeInt(this.commentStatus);
        dest.writeString(this.isShare);
        dest.writeString(this.shareTime);
        dest.writeString(this.stuSchool);
        dest.writeString(this.nowDate);
    }

    /**
     * Must read the same types in the same sequence writeToParcel wrote them. A readString where
     * writeInt was used, or the reverse, misreads that field and all after it.
     */
    protected LessonsBean(Parcel in) {
        this.lesson_category = in.readInt();
        this.lesson_token = in.readString();
        this.type = in.readInt();
        this.teacher_id = in.readString();
        this.teacher_headimg = in.readString();
        this.teacher_name = in.readString();
        this.teacher_college = in.readString();
        this.student_id = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.subject_str = in.readString();
        this.date_str = in.readString();
        this.time_range = in.readString();
        this.status = in.readInt();
        this.left_time = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.commentStatus = in.readInt();
        this.isShare = in.readString();
        this.shareTime = in.readString();
        this.stuSchool = in.readString();
        this.nowDate = in.readString();
    }

    /**
     * Android looks this field up by the exact name CREATOR when unparceling a LessonsBean, so it
     * must stay public, static and so named.
     */
    public static final Creator<LessonsBean> CREATOR = new Creator<LessonsBean>() {
        @Override
        public LessonsBean createFromParcel(Parcel source) {
            return new LessonsBean(source);
        }

        @Override
        public LessonsBean[] newArray(int size) {
            // Gives an array of the requested size filled with nulls, for unparceling arrays of
            // LessonsBean.
            return new LessonsBean[size];
        }
    };
}
