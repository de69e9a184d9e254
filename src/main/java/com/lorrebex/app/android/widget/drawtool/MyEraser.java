/*
 * Erases pixels along a touch stroke by painting with the CLEAR transfer mode, which turns the
 * covered pixels transparent on the target canvas. A stroke that moved draws a smoothed path of
 * quadratic curves. A tap, or any stroke while only-click is set, clears a filled circle of the
 * eraser's width at the start point. While the finger is down, an optional trail bitmap 1.5 times
 * the eraser width is drawn centred on the latest point; state 3 hides it.
 */
package com.lorrebex.app.android.widget.drawtool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.utils.ViewUtils;

/**
 * 橡皮擦
 * 增加移动橡皮擦
 */

public class MyEraser extends Action {

    private Paint mPaint;
    public int mSize;
    private Path path;
    private Paint mPaint2;
    private Paint mPaint3;
    /**
     * -1 marks a value not yet set; mOldX and mOldY hold the previous point, which becomes the
     * next curve's control point.
     */
    private float mStartX, mStartY, mStopX = -1, mStopY = -1, mOldX = -1, mOldY = -1;
    /**
     * With zero tolerance any movement adds a curve segment; only an exactly repeated point is
     * skipped.
     */
    private final float TOUCH_TOLERANCE = 0;
    private int mBitmapSize;
    private Bitmap mBitmap = null;
    private float mLastX = -1;
    private float mLastY = -1;
    private boolean mIsOnlyClick;

    public MyEraser(int size, int color) {
        super(color);
        mSize = size;
        init();
    }

    public MyEraser(Context context, int size, int color) {
        this(size, color);
        // The cast truncates, so size 15 gives a bitmap size of 22.
        mBitmapSize = (int) (mSize * 1.5);
        try {

            Utils.myLog("橡皮差bitmap");
            // Picks the pad or the phone trail image; on an exception the error is logged and
            // mBitmap stays null, so no trail is drawn.
            if (Utils.isPad(context)) {
                mBitmap = ViewUtils.getBitmap(context, mBitmapSize, mBitmapSize, R.mipmap.pad_rubber_trail);

            } else {
                mBitmap = ViewUtils.getBitmap(context, mBitmapSize, mBitmapSize, R.mipmap.rubber_trail);
            }
        } catch (Exception e) {
            Utils.myLog("eraser getBitmap = null exception " + e.toString());
        }
    }

    public MyEraser(int size, int color, Bitmap bitmap) {
        this(size, color);
        mBitmapSize = (int) (mSize * 1.5);
        mBitmap = bitmap;
    }

    private void init() {
        path = new Path();
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAlpha(0);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.TRANSPARENT);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mSize);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // CLEAR ignores the paint colour and clears every pixel the stroke covers.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setBitmapNull() {
        mBitmap = null;
    }

    public Bitmap getBitmap(){
        return mBitmap;
    }

    public void setIsOnlyClick(boolean isOnlyClick) {
        mIsOnlyClick = isOnlyClick;
    }

    @Override
    public void draw(Canvas canvas) {
        // The path is used only when a later point arrived and the stroke ended away from its
        // start; a tap, where start equals stop, falls back to the circle.
        if (!mIsOnlyClick && (mStopX != -1 && (mStartX != mStopX || mStartY != mStopY))) {
            canvas.drawPath(path, mPaint);
        } else {
            if(mPaint2 == null){
                mPaint2 = new Paint();
                mPaint2.setStyle(Paint.Style.FILL); //设置填满
                mPaint2.setDither(true);
                mPaint2.setAlpha(0);
                mPaint2.setAntiAlias(true);
                mPaint2.setColor(Color.TRANSPARENT);
                mPaint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
            // The radius uses integer division, so size 15 gives a radius of 7.
            canvas.drawCircle(mStartX, mStartY, mSize / 2, mPaint2);
        }

        // No trail is drawn when no image is loaded, or after state 3 has reset mLastX to -1.
        if (mBitmap == null || mLastX == -1) {
            return;
        }
        if(mPaint3 == null) {
            mPaint3 = new Paint();
            mPaint3.setColor(Color.BLUE);
            mPaint3.setStrokeWidth(5);
            mPaint3.setDither(true);
            mPaint3.setAntiAlias(true);
            mPaint3.setStyle(Paint.Style.STROKE);
            mPaint3.setStrokeJoin(Paint.Join.ROUND);
            mPaint3.setStrokeCap(Paint.Cap.ROUND);
        }
        // Offsetting by half the bitmap size centres the image on the finger; a bitmap size of 22
        // places it 11 pixels up and to the left.
        canvas.drawBitmap(mBitmap, mLastX - mBitmapSize / 2, mLastY - mBitmapSize / 2, mPaint3);
    }

    @Override
    public void move(float x, float y, int state) {
        if (state == 1) {
            path.moveTo(x, y);
            mStartX = x;
            mStartY = y;
            mOldX = x;
            mOldY = y;
            isDownX = false;
            mLastX = x;
            mLastY = y;
        } else if (state == 2) {
            bezierPaint(x, y);
            mStopX = x;
            mStopY = y;
            mLastX = x;
            mLastY = y;
        } else if (state == 3) {
            // A start still at (0,0) means no state 1 set up this stroke, so the end point also
            // becomes the start.
            if (mStartX == 0 && mStartY == 0) {
                mStartX = x;
                mStartY = y;
            }
            if (isDownX) {
                path.moveTo(x, y);
                isDownX = false;
                mOldX = x;
                mOldY = y;
            } else {
                bezierPaint(x, y);
                mStopX = x;
                mStopY = y;
            }
            // Hides the trail once the stroke ends.
            mLastX = -1;
        }
    }

    //以上一个点为控制点、中点为终点画二次贝塞尔曲线
    private void bezierPaint(float x, float y) {
        if (mOldX == -1) {
            mOldX = x;
            mOldY = y;
            path.lineTo(x, y);
        } else {
            float dx = Math.abs(x - mOldX);
            float dy = Math.abs(y - mOldY);
            if (dx > TOUCH_TOLERANCE || dy > TOUCH_TOLERANCE) {
                // The previous point is the control point and the midpoint is the end: old (10,10)
                // and new (20,30) give quadTo(10,10,15,20).
                path.quadTo(mOldX, mOldY, (x + mOldX) / 2, (y + mOldY) / 2);
                mOldX = x;
                mOldY = y;
            }
        }
    }
}
