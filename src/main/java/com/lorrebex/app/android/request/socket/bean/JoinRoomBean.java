/*
 * Getter-only join payload whose fields can only be set by reflection; any field that is absent
 * stays null.
 */
package com.lorrebex.app.android.request.socket.bean;

/**
 * 加入房间: who joined the room.
 */
public class JoinRoomBean {

    private String userType;
    private String userName;

    public String getUserType() {
        return userType;
    }

    public String getUserName() {
        return userName;
    }
}
