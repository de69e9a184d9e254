/*
 * Draws a solid straight segment from the stroke's first point to the latest point, hidden until a
 * second point arrives; it handles states the same way as the dashed line tool.
 */
package com.lorrebex.app.android.widget.drawtool;

import android.graphics.Canvas;
import android.graphics.Paint;

public class MyLine extends Action{
    private float startX;
    private float startY;
    private float stopX;
    private float stopY;
    private boolean mStart=false;
    private Paint mPaint;

    public MyLine(int size, int color) {
        super(color);
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(size);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        if(mStart){
            canvas.drawLine(startX,startY,stopX,stopY,mPaint);
        }
    }

    @Override
    public void move(float x, float y, int state) {
        if (state == 1) {
            startX = x;
            startY = y;
            // Clearing mStart on a new stroke keeps draw from showing a line to an end point left
            // over from an earlier stroke.
            mStart = false;
            isDownX = false;
        } else if (state == 2) {
            stopX = x;
            stopY = y;
            mStart = true;
        } else if (state == 3) {
            // With no earlier state 1, the final point becomes the start and nothing is drawn.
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
