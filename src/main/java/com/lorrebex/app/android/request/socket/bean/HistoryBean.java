/*
 * One stored stroke: an id of unspecified type, its style, exdata text and a list of points, each
 * point a list of Integers.
 */
package com.lorrebex.app.android.request.socket.bean;

import java.util.List;

public class HistoryBean {
    private Object uid;
    private StyleBean style;
    private String exdata;
    private List<List<Integer>> points;

    public Object getUid() {
        return uid;
    }

    public void setUid(Object uid) {
        this.uid = uid;
    }

    public StyleBean getStyle() {
        return style;
    }

    public void setStyle(StyleBean style) {
        this.style = style;
    }

    /**
     * Never returns null: a missing exdata becomes "".
     */
    public String getExdata() {
        if (exdata == null)
            return "";
        else
            return exdata;
    }

    public void setExdata(String exdata) {
        this.exdata = exdata;
    }

    public List<List<Integer>> getPoints() {
        return points;
    }

    public void setPoints(List<List<Integer>> points) {
        this.points = points;
    }

    @Override
    public String toString() {
        // Builds JSON-like text by concatenation. uid and exdata are inserted as they are, with no
        // added quotes, and a null style throws NullPointerException. PickleBean stores this text
        // in its history list.
        return "{" +
                "\"uid\":" + uid +
                ", \"style\":" + style.toString() +
                ", \"exdata\":" + exdata +
                ", \"points\":" + points +
                '}';
    }
}
