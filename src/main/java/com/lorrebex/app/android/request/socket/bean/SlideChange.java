/*
 * Getter-only slide-turn payload in which newUID is the slide id; like userType, it is null when
 * absent.
 */
package com.lorrebex.app.android.request.socket.bean;

/**
 * 翻幻灯片: the slide turned to.
 */
public class SlideChange {

    private String userType;
    private String newUID;

    public String getUserType() {
        return userType;
    }

    public String getNewUID() {
        return newUID;
    }
}
