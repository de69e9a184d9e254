/*
 * Holds three ready-made texts and never parses or pads them itself.
 */
package com.lorrebex.app.android.model.bean.whiteboard;

/**
 * A duration split into zero-padded hours, minutes and seconds.
 */
public class Time {

    private String hs;
    private String ms;
    private String ss;

    /**
     * Takes hours, minutes and seconds in that order; the caller must pad them.
     */
    public Time(String hs, String ms, String ss) {
        this.hs = hs;
        this.ms = ms;
        this.ss = ss;
    }

    public String getHs() {
        return hs;
    }

    public String getMs() {
        return ms;
    }

    public String getSs() {
        return ss;
    }
}
