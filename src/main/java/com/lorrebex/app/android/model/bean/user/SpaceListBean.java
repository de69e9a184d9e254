/*
 * Built only through its constructor and has no getters, so the two times leave the object only by
 * serialization.
 */
package com.lorrebex.app.android.model.bean.user;

/**
 * One free hour slot: its start and end time ("HH:mm:ss").
 */
public class SpaceListBean {

    private String start_time;
    private String end_time;

    /**
     * The texts are stored as given; neither format nor start-before-end is checked.
     */
    public SpaceListBean(String start_time, String end_time) {
        this.start_time = start_time;
        this.end_time = end_time;
    }
}
