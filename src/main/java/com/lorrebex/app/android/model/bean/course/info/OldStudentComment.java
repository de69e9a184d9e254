/*
 * Holds a student's comment as five integer scores and two text summaries, and turns them into a
 * JSONObject through getJson, with each key spelled like its field. The only constructor takes all
 * seven values, so every instance starts with values chosen by the caller, and setters can change
 * any of them later. No score is range-checked.
 */
package com.lorrebex.app.android.model.bean.course.info;

import org.json.JSONException;
import org.json.JSONObject;

public class OldStudentComment {
    private int score_summary;
    private int score_ontime;
    private int score_prepare_lesson;
    private int score_answer;
    private int score_attitude;
    private String lesson_summary;
    private String teacher_summary;

    /**
     * Arguments are stored as given; a null summary is accepted here and only changes which keys
     * getJson produces.
     */
    public OldStudentComment(int score_summary, int score_ontime, int score_prepare_lesson, int score_answer, int score_attitude, String lesson_summary, String teacher_summary) {
        this.score_summary = score_summary;
        this.score_ontime = score_ontime;
        this.score_prepare_lesson = score_prepare_lesson;
        this.score_answer = score_answer;
        this.score_attitude = score_attitude;
        this.lesson_summary = lesson_summary;
        this.teacher_summary = teacher_summary;
    }

    public int getScore_summary() {
        return score_summary;
    }

    public void setScore_summary(int score_summary) {
        this.score_summary = score_summary;
    }

    public int getScore_ontime() {
        return score_ontime;
    }

    public void setScore_ontime(int score_ontime) {
        this.score_ontime = score_ontime;
    }

    public int getScore_prepare_lesson() {
        return score_prepare_lesson;
    }

    public void setScore_prepare_lesson(int score_prepare_lesson) {
        this.score_prepare_lesson = score_prepare_lesson;
    }

    public int getScore_answer() {
        return score_answer;
    }

    public void setScore_answer(int score_answer) {
        this.score_answer = score_answer;
    }

    public int getScore_attitude() {
        return score_attitude;
    }

    public void setScore_attitude(int score_attitude) {
        this.score_attitude = score_attitude;
    }

    public String getLesson_summary() {
        return lesson_summary;
    }

    public void setLesson_summary(String lesson_summary) {
        this.lesson_summary = lesson_summary;
    }

    public String getTeacher_summary() {
        return teacher_summary;
    }

    public void setTeacher_summary(String teacher_summary) {
        this.teacher_summary = teacher_summary;
    }

    /**
     * org.json's put drops a key whose value is null, so with both summaries null the result holds
     * only the five score keys. Each call builds a new JSONObject.
     */
    public JSONObject getJson() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("score_summary", score_summary);
            jsonObject.put("score_ontime", score_ontime);
            jsonObject.put("score_prepare_lesson", score_prepare_lesson);
            jsonObject.put("score_answer", score_answer);
            jsonObject.put("score_attitude", score_attitude);
            jsonObject.put("lesson_summary", lesson_summary);
            jsonObject.put("teacher_summary", teacher_summary);

            return jsonObject;
        } catch (JSONException e) {
            // On a JSONException the trace is printed and the method falls through to return null,
            // not a partly filled object, so callers must check the result for null.
            e.printStackTrace();
        }
        return null;
    }
}
