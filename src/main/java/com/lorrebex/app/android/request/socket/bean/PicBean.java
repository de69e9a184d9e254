/*
 * Getter-only payload for a change to the background of the page named by slideUID and pageUID.
 * For a removal only these identifiers matter, and the numbers read as 0. Sizes and position are
 * in remote pixels, unlike the local pixels held in ImageInfo.
 */
package com.lorrebex.app.android.request.socket.bean;

/**
 * 背景图变化: the new size, rotation and position (remote pixels) of a page's background picture, or the page
 * whose picture was removed.
 */
public class PicBean {

    private String userType;
    private String slideUID;
    private String pageUID;
    private int width;
    private int height;
    private int rotate;
    private int x;
    private int y;

    public String getUserType() {
        return userType;
    }

    public String getSlideUID() {
        return slideUID;
    }

    public String getPageUID() {
        return pageUID;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotate() {
        return rotate;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
