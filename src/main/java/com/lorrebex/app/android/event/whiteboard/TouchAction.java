/*
 * Pairs a socket event name with the CanvasPaint it carries, both fixed at construction; the paint
 * object is stored by reference and not copied.
 */
package com.lorrebex.app.android.event.whiteboard;

import com.lorrebex.app.android.request.socket.bean.CanvasPaint;

/**
 * 白板触摸 消息更新: the mouse event (socket event name) and the paint it carries.
 */
public class TouchAction {

    private String event;
    private CanvasPaint action;

    public TouchAction(String event, CanvasPaint action) {
        this.event = event;
        this.action = action;
    }

    public String getEvent() {
        return event;
    }

    public CanvasPaint getAction() {
        return action;
    }
}
