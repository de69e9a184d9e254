/*
 * Getter-only payload that places a background on the page named by slideUID and pageUID. Its
 * width, height, x and y are in the sender's pixels, while ImageInfo holds local pixels, so they
 * need converting before they are stored there. Numbers that are absent read as 0.
 */
package com.lorrebex.app.android.request.socket.bean;

/**
 * 加载背景图: the picture put as background of a page, its size, rotation, position (remote pixels) and type.
 */
public class LoadPic {

    private String userType;
    private String slideUID;
    private String pageUID;
    private String src;
    private int width;
    private int height;
    private int rotate;
    private int x;
    private int y;
    private int type;

    public String getUserType() {
        return userType;
    }

    public String getSlideUID() {
        return slideUID;
    }

    public String getPageUID() {
        return pageUID;
    }

    public String getSrc() {
        return src;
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

    public int getType() {
        return type;
    }
}
