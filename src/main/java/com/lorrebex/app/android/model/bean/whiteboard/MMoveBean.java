/*
 * Holds two int coordinates with plain getters and setters.
 */
package com.lorrebex.app.android.model.bean.whiteboard;

/**
 * The teacher's pointer position replayed in a lesson playback.
 */
public class MMoveBean {

    private int x;
    private int y;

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
}
