/*
 * Pairs a weekday label with its list of slot entries for the editor.
 */
package com.lorrebex.app.android.model.bean.user;

import java.util.List;

/**
 * One weekday of the free-time editor and its hourly slots.
 */
public class FreeDate {

    private List<FreeTimeAdapterBean> timeList;
    /**
     * Public field with a setter but no getter; it is read directly.
     */
    public String week;

    public List<FreeTimeAdapterBean> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<FreeTimeAdapterBean> timeList) {
        this.timeList = timeList;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
