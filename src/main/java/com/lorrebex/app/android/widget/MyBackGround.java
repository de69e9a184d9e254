/*
 * Draws a white board area centred on the screen with filled bands on either side, either above
 * and below or left and right. Nothing is drawn until setLocation supplies the sizes. setLocation
 * builds the paint, works out the band size and invalidates the view, and onDraw then paints three
 * rectangles from that state.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class MyBackGround extends View {

    private Paint mPaint;
    private int mGapColor;
    private int mType;
    /**
     * 白板与屏幕边缘之间的距离
     */
    private float mGapInstance;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mWhiteBoardWidth;
    private int mWhiteBoardHeight;

    public MyBackGround(Context context) {
        super(context);
    }

    public MyBackGround(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBackGround(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mPaint stays null until setLocation runs, so the view draws nothing before that.
        if (null != mPaint) {
            // Type 0 is a full-width board with bands at the top and bottom; type 1 is a
            // full-height board with bands at the left and right.
            if (mType == 0) {
                // 上下遮盖的背景
                mPaint.setColor(mGapColor);
                // 上面遮盖的
                canvas.drawRect(0, 0, mScreenWidth, mGapInstance, mPaint);
                // 中间的白色
                mPaint.setColor(Color.WHITE);
                canvas.drawRect(0, mGapInstance, mScreenWidth, mGapInstance + mWhiteBoardHeight, mPaint);
                // 下面遮盖的
                mPaint.setColor(mGapColor);
                canvas.drawRect(0, mGapInstance + mWhiteBoardHeight, mScreenWidth, mScreenHeight, mPaint);
            } else {
                // 左边遮盖的
                mPaint.setColor(mGapColor);
                canvas.drawRect(0, 0, mGapInstance, mScreenHeight, mPaint);
                // 中间的白色
                mPaint.setColor(Color.WHITE);
                canvas.drawRect(mGapInstance, 0, mGapInstance + mWhiteBoardWidth, mScreenHeight, mPaint);
                // 右边遮盖的
                mPaint.setColor(mGapColor);
                canvas.drawRect(mGapInstance + mWhiteBoardWidth, 0, mScreenWidth, mScreenHeight, mPaint);
            }

        }
    }

    /**
     * screenSize must hold the width at index 0 and the height at index 1.
     */
    public void setLocation(int whiteBoardWidth, int whiteBoardHeight, int[] screenSize) {
        mPaint = new Paint();
        mGapColor = Color.parseColor("#ffffff");
        mPaint.setColor(Color.WHITE);
        mScreenWidth = screenSize[0];
        mScreenHeight = screenSize[1];
        mWhiteBoardWidth = whiteBoardWidth;
        mWhiteBoardHeight = whiteBoardHeight;
        // A board as wide as the screen is centred vertically, otherwise horizontally, and the gap
        // is half the leftover. Example: a 1080x1920 screen with a 1080x1440 board gives type 0
        // and a gap of (1920 - 1440) / 2 = 240, so the bands cover 0 to 240 and 1680 to 1920.
        if (whiteBoardWidth == mScreenWidth) {
            // 上下遮盖，白板居中
            mType = 0;
            // Multiplying by 1.0 makes the division floating point, so an odd leftover keeps its
            // half pixel: 481 gives 240.5.
            mGapInstance = (float) ((mScreenHeight - whiteBoardHeight) * 1.0 / 2.0);
        } else {
            // 左右遮盖，白板居中
            mType = 1;
            mGapInstance = (float) ((mScreenWidth - whiteBoardWidth) * 1.0 / 2.0);
        }
        // Asks for a redraw so onDraw picks up the new layout.
        invalidate();
    }
}
