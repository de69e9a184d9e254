/*
 * Plain mutable holder for a push message: a category string and two string payloads, one for
 * general push data and one for student-comment data, each read and written through getters and
 * setters with no validation.
 */
package com.lorrebex.app.android.voice.qcloud.bean;

public class GetuiMsgBean {

    private String pushData;
    private String pushCategory;
    private String pushStudentCommentData;

    public String getPushData() {
        return pushData;
    }

    public void setPushData(String pushData) {
        this.pushData = pushData;
    }

    public String getPushCategory() {
        return pushCategory;
    }

    public void setPushCategory(String pushCategory) {
        this.pushCategory = pushCategory;
    }


    public String getPushStudentCommentData() {
        return pushStudentCommentData;
    }

    public void setPushStudentCommentData(String pushStudentCommentData) {
        this.pushStudentCommentData = pushStudentCommentData;
    }

}
