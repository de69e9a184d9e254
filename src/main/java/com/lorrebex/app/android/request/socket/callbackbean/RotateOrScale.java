/*
 * Immutable value set once through its constructor and read through getters. A scale of 0 means
 * unchanged, so a reader must test for 0 before multiplying by it, or the size would collapse to
 * nothing.
 */
package com.lorrebex.app.android.request.socket.callbackbean;

/**
 * 旋转/缩放背景图: the rotation change (degrees), the scale (0 when unchanged) and the position in local pixels.
 */
public class RotateOrScale {

    private int rotate;
    private float scaleX;
    private float scaleY;
    private int x;
    private int y;

    public RotateOrScale(int rotate, float scaleX, float scaleY, int x, int y) {
        this.rotate = rotate;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.x = x;
        this.y = y;
    }

    public int getRotate() {
        return rotate;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
