/*
 * Holds three strings fixed at construction: a type, a value and an optional token.
 */
package com.lorrebex.app.android.event.whiteboard;

/**
 * 声网录音 消息更新: value is the recording's file name to start, or "stop" to stop the recording of the lesson
 * token.
 */
public class Mp3StartResultEvent {

    private String type;
    private String value;
    private String token;

    /**
     * The two-argument form leaves token null, so receivers reading getToken must allow for null.
     */
    public Mp3StartResultEvent(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public Mp3StartResultEvent(String type, String value, String token) {
        this.type = type;
        this.value = value;
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getToken() {
        return token;
    }
}
