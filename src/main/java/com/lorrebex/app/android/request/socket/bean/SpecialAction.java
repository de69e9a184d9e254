/*
 * Describes one action tied to a slide and page through slideUID and pageUID. It also holds a uid,
 * a user type and a TargetBean target, and getJson turns the whole action into a JSONObject.
 */
package com.lorrebex.app.android.request.socket.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialAction {
    private TargetBean target;
    private String userType;
    private String slideUID;
    private String pageUID;
    private String uid;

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

    public String getSlideUID() {
        return slideUID;
    }

    public void setSlideUID(String slideUID) {
        this.slideUID = slideUID;
    }

    public String getPageUID() {
        return pageUID;
    }

    public void setPageUID(String pageUID) {
        this.pageUID = pageUID;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public JSONObject getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // target must be set before getJson is called, because its own getJson is invoked
            // directly here. With a null target the call throws NullPointerException instead of
            // returning.
            jsonObject.put("target", target.getJson());
            jsonObject.put("userType", userType);
            jsonObject.put("slideUID", slideUID);
            jsonObject.put("pageUID", pageUID);
            jsonObject.put("uid", uid);
            return jsonObject;
        } catch (JSONException e) {
            // On a JSONException the caller receives null rather than a partly filled object, so
            // results need a null check.
            e.printStackTrace();
            return null;
        }
    }

}
