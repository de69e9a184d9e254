/*
 * Gathers four integer scores and five text answers in mutable fields and turns them into a
 * JSONObject through getJson, with each key spelled like its field. Nothing is validated: scores
 * have no range check and strings may be null. Each getJson call builds a new object, so setter
 * calls made afterwards do not change a JSONObject already returned.
 */
package com.lorrebex.app.android.model.bean.course.info;

import org.json.JSONException;
import org.json.JSONObject;

public class LessonAssessBean {

    /**
     * An int score that was never set is 0 and is sent by getJson as 0, so a receiver cannot tell
     * it apart from a chosen 0.
     */
    private int overviewScore;
    private int classContentScore;
    private int languageExpresScore;
    private String tag;
    private String studentFeeling;
    private int serviceSatisfactionScore;
    private String studentAdvice;
    private String complaintObject;
    private String complaintContent;

    public int getOverviewScore() {
        return overviewScore;
    }

    public void setOverviewScore(int overviewScore) {
        this.overviewScore = overviewScore;
    }

    public int getClassContentScore() {
        return classContentScore;
    }

    public void setClassContentScore(int classContentScore) {
        this.classContentScore = classContentScore;
    }

    public int getLanguageExpresScore() {
        return languageExpresScore;
    }

    public void setLanguageExpresScore(int languageExpresScore) {
        this.languageExpresScore = languageExpresScore;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStudentFeeling() {
        return studentFeeling;
    }

    public void setStudentFeeling(String studentFeeling) {
        this.studentFeeling = studentFeeling;
    }

    public int getServiceSatisfactionScore() {
        return serviceSatisfactionScore;
    }

    public void setServiceSatisfactionScore(int serviceSatisfactionScore) {
        this.serviceSatisfactionScore = serviceSatisfactionScore;
    }

    public String getStudentAdvice() {
        return studentAdvice;
    }

    public void setStudentAdvice(String studentAdvice) {
        this.studentAdvice = studentAdvice;
    }

    public String getComplaintObject() {
        return complaintObject;
    }

    public void setComplaintObject(String complaintObject) {
        this.complaintObject = complaintObject;
    }

    public String getComplaintContent() {
        return complaintContent;
    }

    public void setComplaintContent(String complaintContent) {
        this.complaintContent = complaintContent;
    }

    /**
     * org.json's put removes the key when the value is null, so null strings are left out rather
     * than sent as JSON null. For example, with only tag set the result has the four score keys
     * plus tag, and the other four text keys are absent.
     */
    public JSONObject getJson() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("overviewScore", overviewScore);
            jsonObject.put("classContentScore", classContentScore);
            jsonObject.put("languageExpresScore", languageExpresScore);
            jsonObject.put("tag", tag);
            jsonObject.put("studentFeeling", studentFeeling);
            jsonObject.put("serviceSatisfactionScore", serviceSatisfactionScore);
            jsonObject.put("studentAdvice", studentAdvice);
            jsonObject.put("complaintObject", complaintObject);
            jsonObject.put("complaintContent", complaintContent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
