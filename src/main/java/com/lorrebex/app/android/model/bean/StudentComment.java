/*
 * Carries a student's evaluation of a lesson: a text brief, a lesson category, three integer
 * scores and two service flags set through the constructor, plus creation, response and version
 * fields set only through setters. getJson turns the evaluation into a JSONObject, leaving out an
 * empty brief and any zero score.
 */
package com.lorrebex.app.android.model.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentComment {
    private String brief;
    private int lessonCategory;
    private String createAt;
    private String response;
    private String responseAt;
    private int scoreForHeadteacher;
    private int scoreForSales;
    private int scoreForTeacher;
    private boolean serviceHeadteacherMissingConnection;
    private boolean serviceTeacherLate;
    private int version;

    /**
     * Fills only the evaluation fields; createAt, response and responseAt stay null and version
     * stays 0 until their setters run.
     */
    public StudentComment(String brief, int lessonCategory, int scoreForHeadteacher, int scoreForSales,
                          int scoreForTeacher, boolean serviceHeadteacherMissingConnection, boolean serviceTeacherLate) {
        this.brief = brief;
        this.lessonCategory = lessonCategory;
        this.scoreForHeadteacher = scoreForHeadteacher;
        this.scoreForSales = scoreForSales;
        this.scoreForTeacher = scoreForTeacher;
        this.serviceHeadteacherMissingConnection = serviceHeadteacherMissingConnection;
        this.serviceTeacherLate = serviceTeacherLate;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public int getLessonCategory() {
        return lessonCategory;
    }

    public void setLessonCategory(int lessonCategory) {
        this.lessonCategory = lessonCategory;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getResponseAt() {
        return responseAt;
    }

    public void setResponseAt(String responseAt) {
        this.responseAt = responseAt;
    }

    public int getScoreForHeadteacher() {
        return scoreForHeadteacher;
    }

    public void setScoreForHeadteacher(int scoreForHeadteacher) {
        this.scoreForHeadteacher = scoreForHeadteacher;
    }

    public int getScoreForSales() {
        return scoreForSales;
    }

    public void setScoreForSales(int scoreForSales) {
        this.scoreForSales = scoreForSales;
    }

    public int getScoreForTeacher() {
        return scoreForTeacher;
    }

    public void setScoreForTeacher(int scoreForTeacher) {
        this.scoreForTeacher = scoreForTeacher;
    }

    public boolean isServiceHeadteacherMissingConnection() {
        return serviceHeadteacherMissingConnection;
    }

    public void setServiceHeadteacherMissingConnection(boolean serviceHeadteacherMissingConnection) {
        this.serviceHeadteacherMissingConnection = serviceHeadteacherMissingConnection;
    }

    public boolean isServiceTeacherLate() {
        return serviceTeacherLate;
    }

    public void setServiceTeacherLate(boolean serviceTeacherLate) {
        this.serviceTeacherLate = serviceTeacherLate;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Builds the outgoing object. For example, brief "", scoreForTeacher 5 and the other two
     * scores 0 give an object with both service flags, version 1 and scoreForTeacher 5, but no
     * brief, scoreForHeadteacher or scoreForSales key. lessonCategory, createAt, response and
     * responseAt are not written. Callers must handle a null return.
     */
    public JSONObject getJson() {
        JSONObject chat = new JSONObject();
        try {
            // A null or empty brief is omitted instead of being sent as an empty string.
            if (null != brief && !brief.isEmpty()) {
                chat.put("brief", brief);
            }

            // Both flags are written whether true or false.
            chat.put("serviceHeadteacherMissingConnection", serviceHeadteacherMissingConnection);
            chat.put("serviceTeacherLate", serviceTeacherLate);
            // Writes the literal 1; the version field is not read here.
            chat.put("version", 1);

            // Zero marks a score as not given, so its key is left out; any non-zero value,
            // negative included, is sent.
            if(scoreForTeacher != 0)
            {
                chat.put("scoreForTeacher", scoreForTeacher);
            }

            if(scoreForHeadteacher != 0)
            {
                chat.put("scoreForHeadteacher", scoreForHeadteacher);
            }

            if(scoreForSales != 0)
            {
                chat.put("scoreForSales", scoreForSales);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On failure the partly built object is dropped and null is returned.
            chat = null;
        }

        return chat;
    }
}
