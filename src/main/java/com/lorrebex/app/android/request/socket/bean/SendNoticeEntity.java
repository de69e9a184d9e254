package com.lorrebex.app.android.request.socket.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body for a notice: sender name, type and id, a JSON target and three voice strings. getJson
 * packs them into one JSON object.
 */
public class SendNoticeEntity {
    private String userName;
    private String userType;
    private int userId;
    private JSONObject target;
    private JSONArray voices;

    /**
     * voices must hold at least three entries or an ArrayIndexOutOfBoundsException is thrown. Only
     * the first three are copied into the JSONArray, in order.
     */
    public SendNoticeEntity(JSONObject target, String userType, String userName, int userId, String[] voices) {
        this.target = target;
        this.userType = userType;
        this.userName = userName;
        this.userId = userId;

        this.voices = new JSONArray();
        this.voices.put(voices[0]);
        this.voices.put(voices[1]);
        this.voices.put(voices[2]);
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
     * Writes five keys, leaving out any whose value is null. On JSONException it prints the error
     * and returns null. userId and voices have no setters, so they keep their constructor values.
     */
    public JSONObject getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userType", userType);
            jsonObject.put("target", target);
            jsonObject.put("userId", userId);
            jsonObject.put("userName", userName);
            jsonObject.put("voices", voices);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
