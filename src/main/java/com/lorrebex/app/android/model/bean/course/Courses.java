/*
 * Holds one page of LessonsBean; no total is given here, so a page shorter than page_size can be
 * taken as the last one.
 */
package com.lorrebex.app.android.model.bean.course;

import com.lorrebex.app.android.model.bean.course.info.LessonsBean;

import java.util.List;

/**
 * One page of the lesson list (waiting or done lessons) and the page size the server used.
 */
public class Courses {

    private List<LessonsBean> lessons;
    private int page_size;

    public List<LessonsBean> getLessons() {
        return lessons;
    }

    public int getPage_size() {
        return page_size;
    }
}
