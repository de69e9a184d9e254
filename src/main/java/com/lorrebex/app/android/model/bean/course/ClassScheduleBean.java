/*
 * total counts every lesson in the date range while lessons holds only this page, so comparing the
 * loaded count with total tells whether more pages remain.
 */
package com.lorrebex.app.android.model.bean.course;

import java.util.List;

/**
 * One page of the lessons between two dates, with the total count of those lessons.
 */
public class ClassScheduleBean {

    private int total;
    private int page_size;
    private List<ScheduleLessonsBean> lessons;

    public int getTotal() {
        return total;
    }

    public int getPage_size() {
        return page_size;
    }

    public List<ScheduleLessonsBean> getLessons() {
        return lessons;
    }
}
