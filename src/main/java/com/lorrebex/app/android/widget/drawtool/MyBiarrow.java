/*
 * Draws the same shaft as MyArrow and calls drawHead a second time with the ends swapped, so a
 * second pair of barbs points at the start.
 */
package com.lorrebex.app.android.widget.drawtool;

import android.graphics.Canvas;

/**
 * 双向箭头：和箭头一样的直线，两端都带箭头
 */
public class MyBiarrow extends MyArrow {

    public MyBiarrow(int size, int color) {
        super(size, color);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mStart) {
            canvas.drawLine(startX, startY, stopX, stopY, mPaint);
            drawHead(canvas, startX, startY, stopX, stopY);
            drawHead(canvas, stopX, stopY, startX, startY);
        }
    }
}
