/*
 * Request body for joining a room: the user's type and name and a target. getJson packs them into
 * one JSON object.
 */
package com.lorrebex.app.android.request.socket.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * call joinRoom
 */
public class JoinRoom {

    private String userType;
    private String userName;
    private TargetBean target;

    public TargetBean getTarget() {
        return target;
    }

    public void setTarget(TargetBean target) {
        this.target = target;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * No argument is checked, and a null is allowed for any of them.
     */
    public JoinRoom(TargetBean target, String userType, String userName) {
        this.target = target;
        this.userType = userType;
        this.userName = userName;
    }

    /**
     * The TargetBean object is converted with target.getJson() the way CanvasPaint
     * does it. A null target is left out of the JSON.
     */
    public JSONObject getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null userType or userName is also left out, because org.json's put removes a key
            // whose value is null. On JSONException the method returns null.
            jsonObject.put("userType", userType);
            jsonObject.put("userName", userName);
            jsonObject.put("target", target == null ? null : target.getJson());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
