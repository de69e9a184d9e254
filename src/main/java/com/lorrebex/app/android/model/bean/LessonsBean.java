/*
 * Holds one lesson entry: category, token, type, teacher details, title and content, subject and
 * date strings, time strings, status and comment status. It moves between components as a
 * Parcelable. writeToParcel and the protected Parcel constructor, reached through CREATOR, must
 * list the same fields in the same order, since the values are read by position.
 */
package com.lorrebex.app.android.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LessonsBean implements Parcelable {

    /**
     * Int fields default to 0 when no setter runs.
     */
    private int lesson_category;
    private String lesson_token;
    private int type;
    private int student_id;
    private String teacher_id;
    private String teacher_headimg;
    private String teacher_name;
    private String teacher_college;
    private String title;
    private String content;
    private String subject_str;
    private String date_str;
    private String time_range;
    private int status;
    /**
     * left_time, start_time and end_time are kept as strings, so parsing them into times is left
     * to callers.
     */
    private String left_time;
    private String start_time;
    private String end_time;
    /**
     * An int status code that is passed through unchanged and written last in the parcel.
     */
    private int commentStatus;

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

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
    /**
     * The no-argument constructor leaves all strings null and all ints 0, to be filled in through
     * the setters.
     */
    public LessonsBean() {}

    @Override
    public int describeContents() {
        // Returns 0 because only strings and ints are flattened, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here is paired with a read at the same position in the Parcel constructor;
        // ints and strings are mixed, so a misaligned read would also pull the wrong type of
        // value.
        dest.writeInt(this.lesson_category);
        dest.writeString(this.lesson_token);
        dest.writeInt(this.type);
        dest.writeString(this.teacher_id);
        dest.writeString(this.teacher_headimg);
        dest.writeString(this.teacher_name);
        dest.writeString(this.teacher_college);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.subject_str);
        dest.writeString(this.date_str);
        dest.writeString(this.time_range);
        dest.writeInt(this.status);
        dest.writeString(this.left_time);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        // commentStatus is written last; a new field added after it needs its read added after the
        // commentStatus read as well.
        dest.writeInt(this.commentStatus);
    }

    /**
     * Reads in exactly the write order above. For example, lesson_category then lesson_token then
     * type gives int, string, int on both sides.
     */
    protected LessonsBean(Parcel in) {
        this.lesson_category = in.readInt();
        this.lesson_token = in.readString();
        this.type = in.readInt();
        this.teacher_id = in.readString();
        this.teacher_headimg = in.readString();
        this.teacher_name = in.readString();
        this.teacher_college = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.subject_str = in.readString();
        this.date_str = in.readString();
        this.time_range = in.readString();
        this.status = in.readInt();
        this.left_time = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        // Mirrors the last write, so the parcel is fully consumed for this object and the next
        // value in a list starts at the right place.
        this.commentStatus = in.readInt();
    }

    /**
     * The framework looks up this public static field by the name CREATOR to rebuild LessonsBean
     * instances.
     */
    public static final Creator<LessonsBean> CREATOR = new Creator<LessonsBean>() {
        @Override
        public LessonsBean createFromParcel(Parcel source) {
            return new LessonsBean(source);
        }

        @Override
        public LessonsBean[] newArray(int size) {
            // Returns an array of the given size with every slot null; Parcel fills it when
            // reading typed arrays.
            return new LessonsBean[size];
        }
    };
}
