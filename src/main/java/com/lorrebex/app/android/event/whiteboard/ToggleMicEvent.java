/*
 * Reports a mic toggle as two booleans fixed at construction and only readable afterwards, so a
 * posted result cannot change under its receivers.
 */
package com.lorrebex.app.android.event.whiteboard;

/**
 * 麦克风开关结果: whether the mic is now open and whether the toggle failed.
 */
public class ToggleMicEvent {

    private boolean open;
    private boolean failed;

    public ToggleMicEvent(boolean open, boolean failed) {
        this.open = open;
        this.failed = failed;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isFailed() {
        return failed;
    }
}
