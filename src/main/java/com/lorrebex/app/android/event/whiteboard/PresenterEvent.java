/*
 * Holds a type code and an optional message, both fixed at construction; receivers switch on
 * getType.
 */
package com.lorrebex.app.android.event.whiteboard;

/**
 * 语音 → 白板 消息更新: type 2 the voice keeps failing (ask to switch channel), 3 tell the teacher msg.
 */
public class PresenterEvent {

    private int type;
    private String msg;

    /**
     * Leaves msg null; only a type that carries a message needs the two-argument form.
     */
    public PresenterEvent(int type) {
        this.type = type;
    }

    public PresenterEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
