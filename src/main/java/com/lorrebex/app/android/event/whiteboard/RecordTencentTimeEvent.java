/*
 * Holds one int state, fixed by the constructor and only readable afterwards through getType.
 */
package com.lorrebex.app.android.event.whiteboard;

/**
 * 声网录音状态 消息更新: 0 recording started, 1 recording stopped.
 */
public class RecordTencentTimeEvent {

    private int type;

    public RecordTencentTimeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
