/*
 * Pairs a JSON target object with a user-type string and turns both into one JSONObject through
 * getJson. Each call builds a fresh object from the current field values.
 */
package com.lorrebex.app.android.model.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSyncBean {
    private JSONObject target;

    public JSONObject getTarget() {
        return target;
    }

    public void setTarget(JSONObject target) {
        this.target = target;
    }

    public DeviceSyncBean(JSONObject target, String userType) {

        this.target = target;
        this.userType = userType;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    private String userType;

    /**
     * Nests target as an object under the key target, not as a string, so the receiver reads it as
     * nested JSON.
     */
    public JSONObject getJson(){
        JSONObject chat = new JSONObject();
        try {
            // Android's JSONObject.put removes the key when the value is null, so a null userType
            // or target leaves that key out.
            chat.put("userType", userType);
            chat.put("target", target);

        }catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException the method returns null instead of a partial object, so callers
            // must check for null.
            chat = null;
        }
        return chat;
    }
}
