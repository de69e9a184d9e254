/*
 * Links one teacher and one student with a stage, a subject type, string timestamps and a list of
 * planned lessons, and is Parcelable so it can cross Android component boundaries. writeToParcel
 * writes the scalar fields first and the lesson list last. The Parcel constructor, reached through
 * CREATOR, reads them back in the same order. Each lesson is a nested Serializable PlanLessonsBean
 * holding its id, content, start time, length, number and two flags.
 */
package com.lorrebex.app.android.model.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeachingDialogBean implements Parcelable {

    private int teacherId;
    private int studentId;
    private int stage;
    private int subjectType;
    private String createAt;
    private String modifyAt;
    private String teacherName;
    private String studentName;
    /**
     * Null on a bean built with the no-argument constructor until it is set. A bean read from a
     * parcel always gets a list.
     */
    private List<PlanLessonsBean> planLessons;


    public int getTeacherId() {
        return teacherId;
    }

    public TeachingDialogBean() {
    }


    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getModifyAt() {
        return modifyAt;
    }

    public void setModifyAt(String modifyAt) {
        this.modifyAt = modifyAt;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public List<PlanLessonsBean> getPlanLessons() {
        return planLessons;
    }

    public void setPlanLessons(List<PlanLessonsBean> planLessons) {
        this.planLessons = planLessons;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.teacherId);
        dest.writeInt(this.studentId);
        dest.writeInt(this.stage);
        dest.writeInt(this.subjectType);
        dest.writeString(this.createAt);
        dest.writeString(this.modifyAt);
        dest.writeString(this.teacherName);
        dest.writeString(this.studentName);
        // writeList writes the list size and then each element as a typed value. A PlanLessonsBean
        // element goes through Java serialization, so every field it holds must itself be
        // serializable.
        dest.writeList(this.planLessons);
    }

    protected TeachingDialogBean(Parcel in) {
        this.teacherId = in.readInt();
        this.studentId = in.readInt();
        this.stage = in.readInt();
        this.subjectType = in.readInt();
        this.createAt = in.readString();
        this.modifyAt = in.readString();
        this.teacherName = in.readString();
        this.studentName = in.readString();
        // A fresh list is created before readList fills it, so planLessons is never null after
        // unparceling.
        this.planLessons = new ArrayList<PlanLessonsBean>();
        // PlanLessonsBean's class loader is passed so deserialization can resolve the nested
        // class.
        in.readList(this.planLessons, PlanLessonsBean.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name when rebuilding the bean from a parcel. newArray
     * lets it build typed arrays of the bean.
     */
    public static final Parcelable.Creator<TeachingDialogBean> CREATOR = new Parcelable.Creator<TeachingDialogBean>() {
        public TeachingDialogBean createFromParcel(Parcel source) {
            return new TeachingDialogBean(source);
        }

        public TeachingDialogBean[] newArray(int size) {
            return new TeachingDialogBean[size];
        }
    };

    // Serializable so that writeList/readList can marshal the lessons
    public static class PlanLessonsBean implements Serializable {

        /**
         * Holds one planned lesson with only getters and setters. Its fields travel with the
         * parent bean only through Java serialization.
         */
        private int lessonId;
        private String lessonContent;
        private String startTime;
        /**
         * A double, so a fractional length such as 1.5 is kept exactly. startTime and timeSpace
         * stay as unparsed strings.
         */
        private double timeLength;
        private boolean isUsed;
        private int lessonNum;
        private String timeSpace;
        /**
         * Defaults to false and is changed in this class only by setUpdated.
         */
        private boolean updated;

        public int getLessonId() {
            return lessonId;
        }

        public void setLessonId(int lessonId) {
            this.lessonId = lessonId;
        }

        public String getLessonContent() {
            return lessonContent;
        }

        public void setLessonContent(String lessonContent) {
            this.lessonContent = lessonContent;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public double getTimeLength() {
            return timeLength;
        }

        public void setTimeLength(double timeLength) {
            this.timeLength = timeLength;
        }

        public boolean isIsUsed() {
            return isUsed;
        }

        public void setIsUsed(boolean isUsed) {
            this.isUsed = isUsed;
        }

        public int getLessonNum() {
            return lessonNum;
        }

        public void setLessonNum(int lessonNum) {
            this.lessonNum = lessonNum;
        }

        public String getTimeSpace() {
            return timeSpace;
        }

        public void setTimeSpace(String timeSpace) {
            this.timeSpace = timeSpace;
        }

        public boolean isUpdated() {
            return updated;
        }

        public void setUpdated(boolean updated) {
            this.updated = updated;
        }
    }
}
