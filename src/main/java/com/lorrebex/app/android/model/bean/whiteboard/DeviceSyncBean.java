/*
 * Pairs a JSON target with a user type string and can render both as one JSONObject through
 * getJson.
 */
package com.lorrebex.app.android.model.bean.whiteboard;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSyncBean {

    private JSONObject target;
    private String userType;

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

    /**
     * Builds a fresh object on each call with the keys userType and target, and org.json drops any
     * key whose value is null. On JSONException the trace is printed and null is returned, so
     * callers must check for null.
     */
    public JSONObject getJson(){
        JSONObject json = new JSONObject();
        try {
            json.put("userType",userType);
            json.put("target",target);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
