/*
 * Wraps a room token and builds the one-key room object used to address a socket message. Each
 * call to getJson builds a new JSONObject.
 */
package com.lorrebex.app.android.request.socket.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目标房间: the room (the lesson token) a message is meant for.
 */
public class TargetBean {

    private String room;

    public TargetBean(String room) {
        this.room = room;
    }

    public String getRoom() {
        return room;
    }

    /**
     * Returns null only if the put fails.
     */
    public JSONObject getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // With a null room, org.json's put removes the key instead of failing, so the result
            // is an empty object rather than null.
            jsonObject.put("room", room);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
