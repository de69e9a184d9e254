/*
 * Holds one page of TeachPlansBean and the page size; a page with fewer plans than pageSize can be
 * taken as the last one. Each plan exposes its stage, dates and lessons through getters.
 */
package com.lorrebex.app.android.model.bean.home;

import com.lorrebex.app.android.model.bean.course.PlanLessonsBean;

import java.util.List;

/**
 * One page of the earlier teaching plans of one subject; pageSize is the page size the server used.
 */
public class HistoryTeachingPlanBean {

    private int pageSize;
    private List<TeachPlansBean> teachPlans;

    public int getPageSize() {
        return pageSize;
    }

    public List<TeachPlansBean> getTeachPlans() {
        return teachPlans;
    }

    /**
     * One earlier teaching plan. It is handed on as JSON and read back as a NewTeachingPlanBean, so its
     * fields carry the same names.
     */
    public static class TeachPlansBean {

        private int stage;
        /**
         * subjectType and teacherName have no getter here; renaming these, or any field, breaks
         * the match with NewTeachingPlanBean.
         */
        private int subjectType;
        private String teacherName;
        private String createAt;
        private String modifyAt;
        private List<PlanLessonsBean> planLessons;

        public int getStage() {
            return stage;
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
}
