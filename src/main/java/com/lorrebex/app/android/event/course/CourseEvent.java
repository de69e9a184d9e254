/*
 * Immutable message carrying a single action string fixed at construction.
 */
package com.lorrebex.app.android.event.course;

/**
 * 我的课程 消息更新: what happened to a lesson (e.g. "readTeacherComment").
 */
public class CourseEvent {

    private String action;

    public CourseEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
