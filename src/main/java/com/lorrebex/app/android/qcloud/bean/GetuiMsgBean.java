/*
 * Holds a push message's category and its student comment payload, both as strings, with plain
 * getters and setters.
 */
package com.lorrebex.app.android.qcloud.bean;

public class GetuiMsgBean {
    private String pushCategory;
    private String pushStudentCommentData;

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
