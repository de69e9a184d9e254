/*
 * Base for drawing tools that turn the touch points given to move into a shape that draw paints on
 * a canvas.
 */
package com.lorrebex.app.android.widget.drawtool;

import android.graphics.Canvas;
import android.graphics.Color;

/**
 * 更多是用于画图的移动坐标判断
 */

public abstract class Action {
    public int color = Color.BLACK;
    public String text;
    /**
     * Stays true until a subclass sees state 1; a state 3 that arrives while it is still true
     * starts the shape instead of ending it.
     */
    public boolean isDownX = true;


    Action() {
    }

    Action(int color) {
        this.color = color;
    }

    public abstract void draw(Canvas canvas);

    // state: 1 begins a stroke, 2 extends it, 3 ends it
    public abstract void move(float x, float y, int state);

}
