/*
 * Carries one subject's plan as read-only values with its lessons in a list of PlanLessonsBean; no
 * setters, so the fields come only from deserialization.
 */
package com.lorrebex.app.android.model.bean.old;

import com.lorrebex.app.android.model.bean.course.PlanLessonsBean;

import java.util.List;

/**
 * The latest teaching plan of one subject (also read back from the JSON of an earlier plan).
 */
public class NewTeachingPlanBean {

    private int stage;
    private int subjectType;
    private String teacherName;
    /**
     * Both times stay as server text and are never parsed here.
     */
    private String createAt;
    private String modifyAt;
    /**
     * Null when absent; an empty plan may also arrive as an empty list.
     */
    private List<PlanLessonsBean> planLessons;

    public int getStage() {
        return stage;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getModifyAt() {
        return modifyAt;
    }

    public List<PlanLessonsBean> getPlanLessons() {
        return planLessons;
    }
}
