/*
 * size is the page size, so a records list shorter than size can be taken as the last page.
 */
package com.lorrebex.app.android.model.bean.home;

import java.util.List;

/**
 * One page of teacher diagnoses; size is the page size the server used.
 */
public class TeacherJudgeListBean {

    private int size;
    private List<TeacherJudgeBean> records;

    public int getSize() {
        return size;
    }

    public List<TeacherJudgeBean> getRecords() {
        return records;
    }
}
