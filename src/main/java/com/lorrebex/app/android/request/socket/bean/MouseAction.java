/*
 * Holds one mouse event with integer coordinates, style, user type, exdata, page and slide ids,
 * and a target. Unlike CanvasPaint it has no JSON conversion and no stroke id.
 */
package com.lorrebex.app.android.request.socket.bean;

public class MouseAction {
    private String userType;
    private int x;
    private int y;
    private String pageUID;
    private String slideUID;
    private StyleBean style;
    private String exdata;
    private TargetBean target;


    /**
     * Leaves pageUID, slideUID and target null until their setters are called.
     */
    public MouseAction(int x, int y, StyleBean style, String userType, String exdata) {
        this.x = x;
        this.y = y;
        this.style = style;
        this.userType = userType;
        this.exdata = exdata;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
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
