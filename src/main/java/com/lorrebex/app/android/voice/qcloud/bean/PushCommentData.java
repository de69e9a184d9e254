/*
 * Mutable holder for a comment push: a lesson token string and an integer lesson category, read
 * and written through plain getters and setters.
 */
package com.lorrebex.app.android.voice.qcloud.bean;

/**
 * 点评消息推送
 */

public class PushCommentData {

    private String lessonToken;
    private int lessonCategory;

    public String getLessonToken() {
        return lessonToken;
    }

    public void setLessonToken(String lessonToken) {
        this.lessonToken = lessonToken;
    }

    public int getLessonCategory() {
        return lessonCategory;
    }

    public void setLessonCategory(int lessonCategory) {
        this.lessonCategory = lessonCategory;
    }
}
