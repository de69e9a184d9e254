/*
 * Immutable message: a type string and an integer value, both set once in the constructor and only
 * read afterwards.
 */
package com.lorrebex.app.android.event.course;

/**
 * 回放倍速 消息更新: the playback speed level chosen (1, 2 or 3).
 */
public class AccelelrateEvent {

    private String type;
    private int value;

    public AccelelrateEvent(String type, int value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
