/*
 * Holds a slide removal: user type, target and slide id. It has no constructor arguments and no
 * JSON conversion, so each field is null until it is set.
 */
package com.lorrebex.app.android.request.socket.bean;

/**
 * 删除幻灯片
 */
public class SlideRemove {
    private String userType;
    private TargetBean target;
    private String slideUID;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public TargetBean getTarget() {
        return target;
    }

    public void setTarget(TargetBean target) {
        this.target = target;
    }

    public String getSlideUID() {
        return slideUID;
    }

    public void setSlideUID(String slideUID) {
        this.slideUID = slideUID;
    }
}
