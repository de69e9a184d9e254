/*
 * Holds a page's background picture on the local side as a mutable record, built with or without a
 * type and then adjusted through setters. No constructor takes x or y, so the position is only set
 * through setX and setY and starts at 0. Both argument constructors store exactly what they are
 * given, with no scaling or checks.
 */
package com.lorrebex.app.android.request.socket.bean;

/**
 * 背景图信息: the background picture of the page as shown here (address, size and position in local pixels,
 * rotation, and type, 0 for the old kind).
 */
public class ImageInfo {

    private String imageUri;
    private int imageWidth;
    private int imageHeight;
    private int imageRotate;
    private int x;
    private int y;
    private int type;

    /**
     * Leaves the address null and every number 0, so a JSON parser or the setters can fill it in.
     */
    public ImageInfo() {
    }

    /**
     * Leaves x, y and type at 0, so the picture counts as the old kind at the origin until a
     * setter changes them.
     */
    public ImageInfo(String imageUri, int imageWidth, int imageHeight, int imageRotate) {
        this.imageUri = imageUri;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageRotate = imageRotate;
    }

    /**
     * Works like the four-argument form but also stores type; x and y still start at 0.
     */
    public ImageInfo(String imageUri, int imageWidth, int imageHeight, int imageRotate, int type) {
        this.imageUri = imageUri;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageRotate = imageRotate;
        this.type = type;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getImageRotate() {
        return imageRotate;
    }

    public void setImageRotate(int imageRotate) {
        this.imageRotate = imageRotate;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
