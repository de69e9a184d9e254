/*
 * Holds a student's ratings of a lesson: five int scores and two summary texts, all set through
 * the constructor. getJson turns them into a JSONObject whose keys match the field names, and
 * builds a new object on each call. Setters changed after construction are therefore picked up by
 * the next getJson call.
 */
package com.lorrebex.app.android.model.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class OldStudentComment {


    /**
     * Scores are plain ints with no range check; any value passed in is stored and sent as is.
     */
    private int score_summary;
    private int score_ontime;
    private int score_prepare_lesson;
    private int score_answer;
    private int score_attitude;
    private String lesson_summary;
    private String teacher_summary;

    /**
     * Takes all seven values in declaration order, five scores and then two texts; there is no
     * no-argument constructor.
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

    public JSONObject getJson() {
        JSONObject chat = new JSONObject();
        try {
            // put with an int value adds a numeric entry, so these five keys always appear in the
            // result.
            chat.put("score_summary", score_summary);
            chat.put("score_ontime", score_ontime);
            chat.put("score_prepare_lesson", score_prepare_lesson);
            chat.put("score_answer", score_answer);
            chat.put("score_attitude", score_attitude);
            // Android's JSONObject.put drops the key when the value is null, so a null summary
            // leaves lesson_summary or teacher_summary out.
            chat.put("lesson_summary", lesson_summary);
            chat.put("teacher_summary", teacher_summary);


        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException makes the method return null rather than a partial object, so
            // callers must check for null.
            chat = null;
        }
        return chat;
    }

}
