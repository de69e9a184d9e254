/*
 * Keeps only the list of TeacherJudgeBean records, returned as stored without a copy.
 */
package com.lorrebex.app.android.model.bean.home;

import java.util.List;

/**
 * One page of recommended teachers shown under a teacher's detail.
 */
public class RecommendTeacherBean {

    private List<TeacherJudgeBean> records;

    public List<TeacherJudgeBean> getRecords() {
        return records;
    }
}
