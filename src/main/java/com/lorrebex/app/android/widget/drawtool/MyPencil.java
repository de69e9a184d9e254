/*
 * Records a freehand stroke as a Path and smooths it: each new point becomes the control point of
 * a quadratic curve that ends halfway to the next point. move starts the path on state 1 and
 * extends it on states 2 and 3 through bezierPaint. draw paints the path, or a single dot when the
 * stroke never left its start.
 */
package com.lorrebex.app.android.widget.drawtool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 铅笔：随手画的实线，用二次贝塞尔曲线平滑
 */
public class MyPencil extends Action {
    private Paint mPaint;
    private Path path;
    /**
     * -1 in mStopX and mOldX marks that no point has been recorded for them yet.
     */
    private float mStartX, mStartY, mStopX = -1, mStopY = -1, mOldX = -1, mOldY = -1;

    public MyPencil(int size, int color) {
        super(color);
        path = new Path();
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(size);
    }

    @Override
    public void draw(Canvas canvas) {
        // A tap, or a stroke that ends where it began, leaves one round dot.
        if (mStopX != -1 && (mStartX != mStopX || mStartY != mStopY)) {
            canvas.drawPath(path, mPaint);
        } else {
            canvas.drawPoint(mStartX, mStartY, mPaint);
        }
    }

    @Override
    public void move(float x, float y, int state) {
        if (state == 1) {
            isDownX = false;
            path.moveTo(x, y);
            mOldX = x;
            mOldY = y;
            mStartX = x;
            mStartY = y;
        } else if (state == 2) {
            bezierPaint(x, y);
            mStopX = x;
            mStopY = y;
        } else if (state == 3) {
            // An end event without a begin starts the path at its own point.
            if (isDownX) {
                isDownX = false;
                path.moveTo(x, y);
                mOldX = x;
                mOldY = y;
                mStartX = x;
                mStartY = y;
            } else {
                bezierPaint(x, y);
                mStopX = x;
                mStopY = y;
            }
        }
    }

    //以上一个点为控制点、中点为终点画二次贝塞尔曲线
    private void bezierPaint(float x, float y) {
        // With no earlier point, the path gets a straight line to this point, which then becomes
        // the first control point.
        if (mOldX == -1) {
            mOldX = x;
            mOldY = y;
            path.lineTo(x, y);
        } else if (x != mOldX || y != mOldY) {
            // With the last point at (0, 0) and a new one at (10, 4), the curve bends toward (0,
            // 0) and ends at (5, 2), where the next curve starts.
            path.quadTo(mOldX, mOldY, (x + mOldX) / 2, (y + mOldY) / 2);
            mOldX = x;
            mOldY = y;
        }
    }
}
