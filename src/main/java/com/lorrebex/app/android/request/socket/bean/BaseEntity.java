package com.lorrebex.app.android.request.socket.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a sender's name, type and id plus a JSON target, and getJson turns them into a four-key
 * JSON body.
 */
public class BaseEntity {
    private String userName;
    private String userType;
    private int userId;
    private JSONObject target;

    public BaseEntity(JSONObject target, String userType, String userName, int userId) {
        this.target = target;
        this.userType = userType;
        this.userName = userName;
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public JSONObject getTarget() {
        return target;
    }

    public void setTarget(JSONObject target) {
        this.target = target;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Builds a new object on each call. org.json's put with a null value removes the key, so a
     * null target, userType or userName is left out. On JSONException the stack trace is printed
     * and null is returned, so callers must check for null.
     */
    public JSONObject getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userType", userType);
            jsonObject.put("target", target);
            jsonObject.put("userName", userName);
            jsonObject.put("userId", userId);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
