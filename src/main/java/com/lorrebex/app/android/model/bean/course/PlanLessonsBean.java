/*
 * Mutable holder for one planned lesson: an id, a number, content text, a start time and time span
 * as strings, a double length and a used flag. Each field has a getter and setter that store
 * values without checks, so null strings pass through.
 */
package com.lorrebex.app.android.model.bean.course;

public class PlanLessonsBean {

    private int lessonId;

    public String getTimeSpace() {
        return timeSpace;
    }

    public void setTimeSpace(String timeSpace) {
        this.timeSpace = timeSpace;
    }

    /**
     * This field is declared after its accessors, but field order has no effect in Java, so the
     * timeSpace getter and setter above work the same.
     */
    private String timeSpace;
    private boolean isUsed;
    private String lessonContent;
    private int lessonNum;
    private String startTime;
    /**
     * Being a double, it keeps fractional lengths. It reads 0.0 until set, just as the ints read 0
     * and isUsed reads false.
     */
    private double timeLength;

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public boolean isIsUsed() {
        return isUsed;
    }

    public void setIsUsed(boolean isUsed) {
        this.isUsed = isUsed;
    }

    public String getLessonContent() {
        return lessonContent;
    }

    public void setLessonContent(String lessonContent) {
        this.lessonContent = lessonContent;
    }

    public int getLessonNum() {
        return lessonNum;
    }

    public void setLessonNum(int lessonNum) {
        this.lessonNum = lessonNum;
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
}
