/*
 * Draws an outlined isosceles triangle in the box spanned by the start point and the latest point.
 * The apex sits on the start point's horizontal edge, midway across, and the base lies along the
 * other edge. move sets the start and hides the shape on state 1, and states 2 and 3 set the other
 * corner and show it.
 */
package com.lorrebex.app.android.widget.drawtool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 三角形：在按下点和当前点围成的框内画等腰三角形，顶点在按下点一侧的边中间
 */
public class MyTriangle extends Action {
    private float startX;
    private float startY;
    private float stopX;
    private float stopY;
    private boolean mStart = false;
    private Paint mPaint;
    private Path mPath;

    public MyTriangle(int size, int color) {
        super(color);
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(size);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPath = new Path();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mStart) {
            mPath.reset();
            // Start (0, 0) and end (10, 20) give apex (5, 0) and base corners (10, 20) and (0,
            // 20); dragging upward puts the base above the apex, so the triangle points down.
            mPath.moveTo((startX + stopX) / 2, startY);
            mPath.lineTo(stopX, stopY);
            mPath.lineTo(startX, stopY);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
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
            // With isDownX set, the end event becomes the start point, and nothing shows until
            // another point arrives.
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
