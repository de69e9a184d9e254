/*
 * Holds an image URL, an integer lesson id and a lesson token string.
 */
package com.lorrebex.app.android.model.bean.whiteboard;

public class ScreenCapInfo {
    private String imageUrl;
    private int lessonId;
    private String lessonToken;
    /**
     * The empty constructor leaves imageUrl and lessonToken null and lessonId 0 until the setters
     * are called.
     */
    public ScreenCapInfo(){

    }
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonToken() {
        return lessonToken;
    }

    public void setLessonToken(String lessonToken) {
        this.lessonToken = lessonToken;
    }
}
