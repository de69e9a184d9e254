/*
 * Holds one teacher entry (id, name, school, image, subject, trait text, ordering number, two
 * timestamps and labels) that can be passed between Android components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order, and matching the two sequences is the only link
 * between writer and reader.
 */
package com.lorrebex.app.android.model.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TeacherJudgeBean implements Parcelable {

    private int teacherId;
    private String teachTrait;
    private int seqn;
    /**
     * Both times are longs and must stay paired with writeLong and readLong. Reading one with
     * readInt would take four bytes instead of eight and shift every later field.
     */
    private long createTime;
    private long modifyTime;
    private int recommendTeacher;
    private String teacherName;
    private String school;
    private String headImage;
    private int subject;
    /**
     * The getter hands out this same list, so callers who change it change the bean.
     */
    private List<String> label;

    public TeacherJudgeBean() {
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeachTrait() {
        return teachTrait;
    }

    public void setTeachTrait(String teachTrait) {
        this.teachTrait = teachTrait;
    }

    public int getSeqn() {
        return seqn;
    }

    public void setSeqn(int seqn) {
        this.seqn = seqn;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getRecommendTeacher() {
        return recommendTeacher;
    }

    public void setRecommendTeacher(int recommendTeacher) {
        this.recommendTeacher = recommendTeacher;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public List<String> getLabel() {
        return label;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is int, string, int, long, long, int, three strings, int, string list. Any new
     * field must go at the same position here and in the constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.teacherId);
        dest.writeString(this.teachTrait);
        dest.writeInt(this.seqn);
        dest.writeLong(this.createTime);
        dest.writeLong(this.modifyTime);
        dest.writeInt(this.recommendTeacher);
        dest.writeString(this.teacherName);
        dest.writeString(this.school);
        dest.writeString(this.headImage);
        dest.writeInt(this.subject);
        // A null label is written as a marker that createStringArrayList reads back as null, so a
        // missing list stays missing after the round trip.
        dest.writeStringList(this.label);
    }

    protected TeacherJudgeBean(Parcel in) {
        this.teacherId = in.readInt();
        this.teachTrait = in.readString();
        this.seqn = in.readInt();
        this.createTime = in.readLong();
        this.modifyTime = in.readLong();
        this.recommendTeacher = in.readInt();
        this.teacherName = in.readString();
        this.school = in.readString();
        this.headImage = in.readString();
        this.subject = in.readInt();
        // Builds a new ArrayList from the parcel, so the rebuilt bean does not share its label
        // list with the sender.
        this.label = in.createStringArrayList();
    }

    public static final Creator<TeacherJudgeBean> CREATOR = new Creator<TeacherJudgeBean>() {
        @Override
        public TeacherJudgeBean createFromParcel(Parcel source) {
            return new TeacherJudgeBean(source);
        }

        @Override
        public TeacherJudgeBean[] newArray(int size) {
            return new TeacherJudgeBean[size];
        }
    };
}
