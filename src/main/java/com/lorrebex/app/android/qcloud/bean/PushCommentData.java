/*
 * Holds a lesson token and an integer lesson category for a pushed comment, with plain getters and
 * setters; the category defaults to 0.
 */
package com.lorrebex.app.android.qcloud.bean;

public class PushCommentData {
    private String lessonToken;

    public String getLessonToken() {
        return lessonToken;
    }

    public void setLessonToken(String lessonToken) {
        this.lessonToken = lessonToken;
    }

    private int lessonCategory;

    public int getLessonCategory() {
        return lessonCategory;
    }

    public void setLessonCategory(int lessonCategory) {
        this.lessonCategory = lessonCategory;
    }
}
