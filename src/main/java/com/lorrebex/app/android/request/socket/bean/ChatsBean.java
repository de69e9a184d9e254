/*
 * Has only getters and no constructor or setters, so its fields can only be set from outside by
 * reflection, for example by a JSON parser, and any field that is absent stays null.
 */
package com.lorrebex.app.android.request.socket.bean;

/**
 * 聊天消息: who sent it (type, name, id) and the text.
 */
public class ChatsBean {

    private String userType;
    private String userName;
    private String userID;
    private String msg;

    public String getUserType() {
        return userType;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserID() {
        return userID;
    }

    public String getMsg() {
        return msg;
    }
}
