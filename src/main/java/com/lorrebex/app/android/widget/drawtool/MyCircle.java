/*
 * Draws an outlined circle centred on the start point, with its radius the distance to the latest
 * point. move sets the centre and clears the radius on state 1, then states 2 and 3 recompute the
 * radius; draw skips a radius of zero.
 */
package com.lorrebex.app.android.widget.drawtool;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 圆：以按下点为圆心，到当前点的距离为半径
 */
public class MyCircle extends Action {
    private float startX;
    private float startY;
    private float radius;
    private Paint mPaint;

    public MyCircle(int size, int color) {
        super(color);
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(size);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing shows until a second point has given the circle a size.
        if (radius > 0) {
            canvas.drawCircle(startX, startY, radius, mPaint);
        }
    }

    @Override
    public void move(float x, float y, int state) {
        if (state == 1) {
            startX = x;
            startY = y;
            radius = 0;
            isDownX = false;
        } else if (state == 2) {
            // For example, a centre at (10, 10) and a point at (13, 14) give a radius of 5.
            radius = (float) Math.hypot(x - startX, y - startY);
        } else if (state == 3) {
            // With isDownX set, the end event becomes the centre instead of setting the radius.
            if (isDownX) {
                startX = x;
                startY = y;
                isDownX = false;
            } else {
                radius = (float) Math.hypot(x - startX, y - startY);
            }
        }
    }
}
