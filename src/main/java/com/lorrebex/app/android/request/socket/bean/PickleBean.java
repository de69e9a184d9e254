/*
 * Snapshot of a canvas: a pointer, a status string, the current style, and the stroke history. The
 * history is kept as JSON strings and also as a parsed HistoryBean list that is built lazily.
 * addHisroty appends to both lists so they stay in step.
 */
package com.lorrebex.app.android.request.socket.bean;

import com.lorrebex.app.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PickleBean {
    private int tPointer;
    private String status;
    private StyleBean style;
    private List<String> history;

    private List<HistoryBean> realHistory;

    public PickleBean(int tPointer, String status, StyleBean style, List<String> history) {
        this.tPointer = tPointer;
        this.status = status;
        this.style = style;
        this.history = history;
    }

    public int getTPointer() {
        return tPointer;
    }

    public void setTPointer(int tPointer) {
        this.tPointer = tPointer;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public StyleBean getStyle() {
        return style;
    }

    public void setStyle(StyleBean style) {
        this.style = style;
    }

    public List<String> getHistory() {
        return history;
    }

    public List<HistoryBean> getRealHistory() {
        if (realHistory == null) {
            realHistory = new ArrayList<>();
            // Each string is parsed once with Utils.parseJSON and the result is cached. Strings
            // added later through setHistory are not parsed again, and a null history throws
            // NullPointerException here.
            if (history.size() > 0) {// populate real history
                for (int i = 0; i < history.size(); i++)
                    realHistory.add(Utils.parseJSON(history.get(i), HistoryBean.class));
            }
        }
        return realHistory;
    }

    public void addHisroty(HistoryBean historyBean) {
        if (realHistory == null) {
            // The existing strings are parsed before the new entry is appended, so it lands after
            // them. For example, 2 stored strings with no parsed list give 2 parsed beans, then 3
            // in each list after the add.
            realHistory = history == null ? new ArrayList<HistoryBean>() : getRealHistory();
        }
        if (history == null) {
            history = new ArrayList<>();
        }
        realHistory.add(historyBean);
        // The string form is HistoryBean.toString, so the bean's style must be non-null.
        String history = historyBean.toString();
        this.history.add(history);
    }

    /**
     * Neither this setter nor setHistory updates the other list, so the two lists can fall out of
     * step.
     */
    public void setRealHistory(List<HistoryBean> realHistory) {
        this.realHistory = realHistory;
    }

    public void setHistory(List<String> history) {
        this.history = history;
    }


    /**
     * Empty snapshot: pointer 0, status "wait", a default StyleBean and an empty history list.
     */
    public static PickleBean getPickleObject() {
        return new PickleBean(0, "wait", new StyleBean(), new ArrayList<String>());
    }

}
