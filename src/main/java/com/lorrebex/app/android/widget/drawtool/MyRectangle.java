/*
 * Draws an outlined rectangle with the start point and the latest point as opposite corners. move
 * sets the start and hides the shape on state 1, and states 2 and 3 set the other corner and show
 * it. draw does nothing until that corner has arrived.
 */
package com.lorrebex.app.android.widget.drawtool;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 矩形：以按下点和当前点为对角的空心矩形
 */
public class MyRectangle extends Action {
    private float startX;
    private float startY;
    private float stopX;
    private float stopY;
    private boolean mStart = false;
    private Paint mPaint;

    public MyRectangle(int size, int color) {
        super(color);
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(size);
        mPaint.setStyle(Paint.Style.STROKE);
        // ROUND joins round off the four corners of the outline.
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mStart) {
            // The corners may come in any order, so the box is normalised before drawing.
            canvas.drawRect(Math.min(startX, stopX), Math.min(startY, stopY),
                    Math.max(startX, stopX), Math.max(startY, stopY), mPaint);
        }
    }

    @Override
    public void move(float x, float y, int state) {
        if (state == 1) {
            startX = x;
            startY = y;
            mStart = false;
            isDownX = false;
        } else if (state == 2) {
            stopX = x;
            stopY = y;
            mStart = true;
        } else if (state == 3) {
            // With isDownX set, the end event becomes the first corner, and nothing shows until
            // another corner arrives.
            if (isDownX) {
                startX = x;
                startY = y;
                isDownX = false;
                mStart = false;
            } else {
                stopX = x;
                stopY = y;
                mStart = true;
            }
        }
    }
}
