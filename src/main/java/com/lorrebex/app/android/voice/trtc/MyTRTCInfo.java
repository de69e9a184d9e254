/*
 * Holds one eagerly created instance for the process, carrying whether the TRTC user is a parent;
 * the flag is false until setIsParent is called.
 */
package com.lorrebex.app.android.voice.trtc;

/**
 * The user of the TRTC voice room, kept for the app's lifetime: whether the user only listens
 * (parent).
 */
public class MyTRTCInfo {

    private static MyTRTCInfo ourInstance = new MyTRTCInfo();

    private boolean isParent;

    public static MyTRTCInfo getInstance() {
        return ourInstance;
    }

    private MyTRTCInfo() {
    }

    public void setIsParent(boolean isParent) {
        this.isParent = isParent;
    }
}
