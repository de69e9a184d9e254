/*
 * Draws a translucent highlighter stroke as a path of quadratic curves through the touch points. A
 * stroke whose end differs from its start draws the path. A tap draws a single square dot at the
 * start point.
 */
package com.lorrebex.app.android.widget.drawtool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class MyMarkPen extends Action {
    private Paint mPaint;
    private Path path;
    /**
     * -1 marks a value not yet set; mOldX and mOldY keep the previous point, used as the next
     * curve's control point.
     */
    private float mStartX, mStartY,mStopX = -1, mStopY = -1, mOldX = -1, mOldY = -1;
    private final float TOUCH_TOLERANCE = 0;

    public MyMarkPen(int size, int color) {
        super(color);
        path = new Path();
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        mPaint.setStrokeWidth(size);
        // An alpha of 60 out of 255 is about a quarter opacity, so marked content stays visible.
        // It is set after setColor, so it replaces the colour's own alpha and keeps its RGB.
        mPaint.setAlpha(60);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mStopX != -1 && (mStartX != mStopX ||  mStartY != mStopY)) {
            canvas.drawPath(path, mPaint);
        } else {
            // With square caps, drawPoint paints a square whose side equals the stroke width,
            // centred on the point.
            canvas.drawPoint(mStartX, mStartY, mPaint);
        }
    }

    @Override
    public void move(float x, float y, int state) {
        if (state == 1) {
            isDownX =false;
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

            // A start still at (0,0) means no state 1 came, so the end point is used as the start.
            if(mStartX == 0&&mStartY == 0){
                mStartX = x;
                mStartY = y;
            }
            if (isDownX) {
                isDownX =false;
                path.moveTo(x,y);
                mOldX = x;
                mOldY = y;
            } else {
                bezierPaint(x, y);
                mStopX = x;
                mStopY = y;
            }
        }
    }

    private void bezierPaint(float x, float y) {
        if (mOldX == -1) {
            mOldX = x;
            mOldY = y;
            path.lineTo(x, y);
        } else {
            float dx = Math.abs(x - mOldX);
            float dy = Math.abs(y - mOldY);
            // With zero tolerance, only an exactly repeated point is skipped.
            if (dx > TOUCH_TOLERANCE || dy > TOUCH_TOLERANCE) {
                //使用上一次点击的作为控制点，中点作为终点绘制贝塞尔曲线
                path.quadTo(mOldX, mOldY, (x + mOldX) / 2, (y + mOldY) / 2);
                mOldX = x;
                mOldY = y;
            }
        }
    }
}
