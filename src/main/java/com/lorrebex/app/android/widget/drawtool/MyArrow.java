/*
 * Draws a straight arrow whose shaft runs from the start point to the end point, with two barbs at
 * the end. move takes the pointer events: state 1 sets the start and hides the arrow, and states 2
 * and 3 set the end and show it. The barb geometry sits in drawHead, so MyBiarrow can put a head
 * at each end. The point fields and paint are package-visible for that subclass.
 */
package com.lorrebex.app.android.widget.drawtool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 箭头：从按下点指向当前点的直线，终点带箭头
 */
public class MyArrow extends Action {
    /**
     * The two barbs make this angle with the shaft.
     */
    static final double HEAD_ANGLE = Math.PI / 6;

    float startX;
    float startY;
    float stopX;
    float stopY;
    /**
     * Stays false until an end point has arrived, so draw never uses an unset end.
     */
    boolean mStart = false;
    Paint mPaint;
    private int mSize;
    private Path mPath = new Path();

    public MyArrow(int size, int color) {
        super(color);
        mSize = size;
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
        if (mStart) {
            canvas.drawLine(startX, startY, stopX, stopY, mPaint);
            drawHead(canvas, startX, startY, stopX, stopY);
        }
    }

    /**
     * Draws the barbs at (toX, toY) for a shaft coming from (fromX, fromY). The barbs grow with
     * the line width, with a floor so thin lines still show a head, and never outgrow the shaft.
     */
    void drawHead(Canvas canvas, float fromX, float fromY, float toX, float toY) {
        double length = Math.hypot(toX - fromX, toY - fromY);
        // A zero-length shaft has no direction for atan2, so no head is drawn.
        if (length == 0) {
            return;
        }
        // With pen width 2 the barbs are max(8, 15) = 15 long, with width 5 they are 20, and on a
        // shaft only 12 long they are cut to 12.
        double headLength = Math.min(Math.max(mSize * 4, 15), length);
        double angle = Math.atan2(toY - fromY, toX - fromX);
        mPath.reset();
        // Each barb runs back from the tip along the shaft direction turned by plus or minus 30
        // degrees, which is why the offset is subtracted from the tip.
        mPath.moveTo((float) (toX - headLength * Math.cos(angle - HEAD_ANGLE)),
                (float) (toY - headLength * Math.sin(angle - HEAD_ANGLE)));
        mPath.lineTo(toX, toY);
        mPath.lineTo((float) (toX - headLength * Math.cos(angle + HEAD_ANGLE)),
                (float) (toY - headLength * Math.sin(angle + HEAD_ANGLE)));
        canvas.drawPath(mPath, mPaint);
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
            // With isDownX set, the end event is taken as the start point, and the arrow stays
            // hidden until an end point follows.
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
