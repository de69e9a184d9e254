/*
 * Request body holding only a room name. getJson gives {"roomName": ...}, drops the key when the
 * name is null, and returns null on JSONException.
 */
package com.lorrebex.app.android.request.socket.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateRoom {
    private String roomName;

    public CreateRoom(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoom(String room) {
        this.roomName = room;
    }

    public JSONObject getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roomName", roomName);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
