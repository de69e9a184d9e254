/*
 * Plain data holder with no logic: a document URL, a user type, a nested TargetBean carrying one
 * room string, and three UID strings named for slide, new and current. Every field reads as null
 * until its setter is called.
 */
package com.lorrebex.app.android.model.bean.webview;

public class H5PagesBean {

    private String docUrl;
    private String userType;
    private TargetBean target;
    private String slideUID;
    private String newUID;
    private String curUID;
    public String getDocUrl() {
        return docUrl;
    }
    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }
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
    public String getNewUID() {
        return newUID;
    }
    public void setNewUID(String newUID) {
        this.newUID = newUID;
    }
    public String getCurUID() {
        return curUID;
    }
    public void setCurUID(String curUID) {
        this.curUID = curUID;
    }
    /**
     * Static nested class, so it can be created without an enclosing H5PagesBean instance; it
     * holds just the room string.
     */
    public static class TargetBean {

        private String room;

        public String getRoom() {
            return room;
        }

        public void setRoom(String room) {
            this.room = room;
        }
    }
}
