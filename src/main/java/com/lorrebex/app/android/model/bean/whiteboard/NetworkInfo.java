/*
 * Built through setters and reported; it has no getters.
 */
package com.lorrebex.app.android.model.bean.whiteboard;

/**
 * The quality of one network channel in class: the delay (ms) and the up and down link quality.
 */
public class NetworkInfo {

    private String channel;
    /**
     * Not range-checked; any int set is sent as is.
     */
    private int delay;
    private int up;
    private int down;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setUp(int up) {
        this.up = up;
    }

    public void setDown(int down) {
        this.down = down;
    }
}
