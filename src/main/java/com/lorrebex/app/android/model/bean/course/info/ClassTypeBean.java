/*
 * Holds the category as a string and a list of WBBean entries; both come only through getters, and
 * the list is returned as stored, not copied.
 */
package com.lorrebex.app.android.model.bean.course.info;

import com.lorrebex.app.android.model.bean.whiteboard.WBBean;

import java.util.List;

/**
 * Answer of the check made before entering class: the class type and the whiteboard servers to use.
 */
public class ClassTypeBean {

    private String category;
    private List<WBBean> outDtos;

    public String getCategory() {
        return category;
    }

    public List<WBBean> getOutDtos() {
        return outDtos;
    }
}
