/*
 * Holds one int step of the voice flow, fixed by the constructor and only readable afterwards.
 */
package com.lorrebex.app.android.event.whiteboard;

/**
 * 腾讯语音 登录、进房流程 消息更新: 1 log in, 2 enter the room, 3 create the room, 4 join the room.
 */
public class TencentVoiceEvent {

    private int event;

    public TencentVoiceEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
