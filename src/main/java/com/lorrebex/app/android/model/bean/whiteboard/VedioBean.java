/*
 * Describes one stored row with the save and delete methods of the DBFlow BaseModel it extends.
 */
package com.lorrebex.app.android.model.bean.whiteboard;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Row model for `VedioBean` (see VedioBean_Table): a video the student watched, where playback
 * stopped (duration, ms) and whether it was watched to the end (status 2).
 */
public class VedioBean extends BaseModel {

    /**
     * A boxed Long that may be null, so unboxing it needs a check.
     */
    public Long id;

    private String title;

    private String link;

    private int status;

    /**
     * An int of milliseconds, which caps it near 24 days.
     */
    private int duration;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
