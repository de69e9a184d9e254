/*
 * Holds a push message's title, text and message JSON; it has only getters, so each field stays
 * null unless filled from outside.
 */
package com.lorrebex.app.android.voice.qcloud.bean;

/**
 * The envelope of a push message: its title, its text and the message itself as JSON text.
 */
public class GeTuiWapperBean {

    private String title;
    private String text;
    private String jsonContent;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getJsonContent() {
        return jsonContent;
    }
}
