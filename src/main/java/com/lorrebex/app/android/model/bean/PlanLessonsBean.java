/*
 * Holds one lesson entry: an integer id and number, a used flag, two time strings, a double
 * duration and content text, each behind a getter and setter with no validation or conversion.
 */
package com.lorrebex.app.android.model.bean;

public class PlanLessonsBean{

    private int lessonId;
    private boolean isUsed ;
    private int lessonNum;
    private String timeSpace;
    /**
     * Stored as a double, so fractional durations are kept exactly as given; reads 0.0 until set.
     */
    private double timeLength;

    private String startTime;
    private String lessonContent;

     public String getTimeSpace() {
        return timeSpace;
    }

    public void setTimeSpace(String timeSpace) {
        this.timeSpace = timeSpace;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    /**
     * Returns isUsed, which is false until setIsUsed is called.
     */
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

    /**
     * Assigns only startTime; the timeSpace field is left unchanged.
     */
    public void setStartTime(String timeSpace) {
        this.startTime = timeSpace;
    }

    public double getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(double timeLength) {
        this.timeLength = timeLength;
    }
}
