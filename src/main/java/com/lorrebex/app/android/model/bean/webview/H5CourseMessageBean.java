/*
 * Pairs a key with any result object, and turns the result into the text the page receives.
 */
package com.lorrebex.app.android.model.bean.webview;

import com.google.gson.Gson;

/**
 * A message for the courseware page of the whiteboard (sent to its postMessage as JSON {key, result}).
 */
public class H5CourseMessageBean {

    private String key;
    /**
     * Held as Object, so it may be text, a number or any bean.
     */
    private Object result;

    public H5CourseMessageBean(String key, Object result) {
        this.key = key;
        this.result = result;
    }

    public String getKey() {
        return key;
    }

    public Object getResult() {
        return result;
    }

    /**
     * The result as text: a text result as it is, any other result as its JSON.
     */
    public String getString() {
        // Null is let through by the cast and returns null; a String is returned unchanged, not
        // re-quoted.
        if (result == null || result instanceof String) {
            return (String) result;
        }
        // Builds a new Gson each call; an Integer 5 becomes "5" and a bean becomes its JSON object
        // text.
        return new Gson().toJson(result);
    }
}
