/*
 * Pairs a name with an int code; the one-argument constructor sets only the name, which leaves
 * value at 0.
 */
package com.lorrebex.app.android.model.bean.course;

/**
 * A subject the student can plan a lesson in: its name (key) and its code (value).
 */
public class Subject {

    private String key;
    private int value;

    public Subject() {
    }

    public Subject(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }
}
