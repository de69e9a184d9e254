/*
 * The payload is a string that needs a second JSON parse to reach the message itself.
 */
package com.lorrebex.app.android.model.bean.getui;

/**
 * The outer envelope of a push message; jsonContent holds the message itself as JSON text.
 */
public class GetuiRawMsgBean {

    private String jsonContent;

    public String getJsonContent() {
        return jsonContent;
    }
}
