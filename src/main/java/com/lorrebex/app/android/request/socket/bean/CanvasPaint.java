/*
 * Carries one drawing event: float coordinates, user type, optional slide, page and stroke ids,
 * stroke style, free-text exdata and a target. getJson turns it into the JSON sent over the
 * socket, and optional fields are written only when they hold a value.
 */
package com.lorrebex.app.android.request.socket.bean;

import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CanvasPaint {
    private String userType;
    private float x;
    private float y;
    private String pageUID;
    private String slideUID;
    private String uid;
    private StyleBean style;
    private String exdata;
    private TargetBean target;

    public JSONObject getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // target.getJson() is called with no null check, and only JSONException is caught, so
            // setTarget must be called before getJson or a NullPointerException escapes.
            jsonObject.put("target", target.getJson());
            jsonObject.put("userType", userType);

            // slideUID, pageUID and uid are added only when LibUtils.notNullNorEmpty accepts them.
            // Otherwise the key is absent rather than empty.
            if (LibUtils.notNullNorEmpty(slideUID))
                jsonObject.put("slideUID", slideUID);
            if (LibUtils.notNullNorEmpty(pageUID))
                jsonObject.put("pageUID", pageUID);
            if (LibUtils.notNullNorEmpty(uid))
                jsonObject.put("uid", uid);

            // x and y are always written. org.json rejects NaN or infinite doubles with
            // JSONException, so such coordinates make getJson return null.
            jsonObject.put("x", x);
            jsonObject.put("y", y);

            // exdata is passed through Utils.dealWithEnter only in the JSON. The stored field
            // keeps its original text.
            if (LibUtils.notNullNorEmpty(exdata))
                jsonObject.put("exdata", Utils.dealWithEnter(exdata));
            if (style != null)
                jsonObject.put("style", style.getJson());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    public CanvasPaint(float x, float y, StyleBean style, String userType, String exdata) {
        this.x = x;
        this.y = y;
        this.style = style;
        this.userType = userType;
        this.exdata = exdata;
    }

    /**
     * This constructor leaves style null, so getJson omits the "style" key for these events.
     */
    public CanvasPaint(float x, float y, String userType, String exdata) {
        this.x = x;
        this.y = y;
        this.userType = userType;
        this.exdata = exdata;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String id) {
        this.uid = id;
    }

    public String getSlideUID() {
        return slideUID;
    }

    public void setSlideUID(String slideUID) {
        this.slideUID = slideUID;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public StyleBean getStyle() {
        return style;
    }

    public void setStyle(StyleBean style) {
        this.style = style;
    }

    public String getPageUID() {
        return pageUID;
    }

    public void setPageUID(String pageUID) {
        this.pageUID = pageUID;
    }

    public TargetBean getTarget() {
        return target;
    }

    public void setTarget(TargetBean target) {
        this.target = target;
    }

    public String getExdata() {
        return exdata;
    }

    public void setExdata(String exdata) {
        this.exdata = exdata;
    }

}
