/*
 * Holds a teacher's written comment in three strings (summary, weak and advice) and four integer
 * scores, each exposed by a plain getter and setter. There is no constructor beyond the default,
 * so the strings start null and the scores 0.
 */
package com.lorrebex.app.android.model.bean;

public class TeacherComment {
    private String summary;
    private String weak;
    private String advice;
    /**
     * The score fields keep underscored names and their accessors follow them, as in
     * getScore_accept; no range check is applied to any score.
     */
    private int score_accept;
    private int score_attention;
    private int score_active;
    private int score_driving;

    public int getScore_attention() {
        return score_attention;
    }

    public void setScore_attention(int score_attention) {
        this.score_attention = score_attention;
    }

    public int getScore_active() {
        return score_active;
    }

    public void setScore_active(int score_active) {
        this.score_active = score_active;
    }

    public int getScore_driving() {
        return score_driving;
    }

    public void setScore_driving(int score_driving) {
        this.score_driving = score_driving;
    }

    public int getScore_accept() {
        return score_accept;
    }

    public void setScore_accept(int score_accept) {
        this.score_accept = score_accept;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getWeak() {
        return weak;
    }

    public void setWeak(String weak) {
        this.weak = weak;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }
}
