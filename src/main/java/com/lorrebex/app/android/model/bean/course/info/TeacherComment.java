/*
 * Plain data holder for a teacher's written feedback: advice, arrangement, summary and weak texts
 * plus four integer scores, each with a getter and setter and no other logic.
 */
package com.lorrebex.app.android.model.bean.course.info;

public class TeacherComment {
    /**
     * The String fields start as null until set, so readers must handle missing text.
     */
    private String advice;
    private String arrangement;
    /**
     * The four scores default to 0, and the setters store any int without checks, so any range
     * rule is up to the code that fills the bean.
     */
    private int score_accept;
    private int score_active;
    private int score_attention;
    private int score_driving;
    private String summary;
    private String weak;

    public String getArrangement() {
        return arrangement;
    }

    public void setArrangement(String arrangement) {
        this.arrangement = arrangement;
    }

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
