/*
 * Draws an outlined oval whose bounds run from the stroke's first point to the latest point.
 */
package com.lorrebex.app.android.widget.drawtool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class MyEllipse extends Action {
    private Paint mPaint;
    private RectF mRectF;
    private float startX;
    private float startY;
    private int size;

    public MyEllipse(int size, int color) {
        super(color);
        this.size = size;
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(size);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mRectF = new RectF();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawOval(mRectF, mPaint);
    }

    @Override
    public void move(float x, float y, int state) {
        if (state == 1) {
            startX = x;
            startY = y;
            isDownX = false;
        } else if (state == 2) {
            // The bounds grow by half the stroke width using integer division. Size 5 gives 2, so
            // start (10,10) and point (50,30) give the rect (8,8,52,32).
            mRectF.set(startX - size / 2, startY - size / 2, x + size / 2, y + size / 2);
        } else if (state == 3) {
            // A state 3 with no earlier state 1 only records the start point, and the oval keeps
            // its previous bounds.
            if (isDownX) {
                startX = x;
                startY = y;
                isDownX = false;
            } else {
                mRectF.set(startX - size / 2, startY - size / 2, x + size / 2, y+ size / 2);
            }
        }
    }
}
