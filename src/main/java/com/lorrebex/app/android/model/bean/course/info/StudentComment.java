/*
 * Holds one student's scores and two yes/no service flags for a lesson, and builds a JSONObject
 * from them in getJson. The constructor fills the fields the student supplies. Response,
 * responseAt, createAt and version are filled only through their setters. getJson reads the fields
 * at the moment it is called, so any setter called earlier changes its output.
 */
package com.lorrebex.app.android.model.bean.course.info;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentComment {
    private String brief;
    private int lessonCategory;
    private String response;
    private String responseAt;

    private int scoreForHeadteacher;
    private int scoreForSales;
    private int scoreForTeacher;

    private boolean serviceHeadteacherMissingConnection;
    private boolean serviceTeacherLate;
    private String createAt;
    private int version;

    /**
     * Leaves response, responseAt and createAt at null and version at 0 until their setters run.
     */
    public StudentComment(String brief, int lessonCategory, int scoreForHeadteacher,
                          int scoreForSales, int scoreForTeacher, boolean serviceHeadteacherMissingConnection,
                          boolean serviceTeacherLate) {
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
     * Builds a new object on every call, and response, responseAt, createAt and lessonCategory
     * never appear in it. Example: brief "ok", teacher score 5, headteacher score 0, sales score 3
     * and both flags false give brief, the two flags, version 1, scoreForTeacher 5 and
     * scoreForSales 3.
     */
    public JSONObject getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null or empty brief leaves the key out rather than writing an empty value.
            if (brief != null && !brief.isEmpty())
                jsonObject.put("brief", brief);
            // Both flags are written on every call, including when they are false.
            jsonObject.put("serviceHeadteacherMissingConnection", serviceHeadteacherMissingConnection);
            jsonObject.put("serviceTeacherLate", serviceTeacherLate);
            // The version key is always written as 1, whatever setVersion stored.
            jsonObject.put("version", 1);
            // Each score of 0 is treated as unset and its key is omitted, so a 0 rating and a
            // missing rating produce the same output. Negative values are written as given.
            if (scoreForTeacher != 0)
                jsonObject.put("scoreForTeacher", scoreForTeacher);
            if (scoreForHeadteacher != 0)
                jsonObject.put("scoreForHeadteacher", scoreForHeadteacher);
            if (scoreForSales != 0)
                jsonObject.put("scoreForSales", scoreForSales);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
