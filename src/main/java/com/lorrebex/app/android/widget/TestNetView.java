/*
 * Draws a red arc that circles the middle of the view at a steady speed while a network check
 * runs. star() creates a repeating animator whose updates store the angle and redraw; onDraw
 * paints only while mIsRunning is set, so stop() both halts the animator and blanks the view with
 * one redraw.
 */
package com.lorrebex.app.android.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 网络检测时表盘上转动的扫描弧
 * <p>
 * It lies over the dial image. star() sets an arc sweeping round the dial until stop(), which
 * clears it again.
 */
public class TestNetView extends View {

    private static final long ROUND_TIME = 1500;
    private static final float SWEEP_ANGLE = 60;

    private Paint mPaint;
    private RectF mRect = new RectF();
    private ValueAnimator mAnimator;
    private float mAngle;
    private boolean mIsRunning;

    public TestNetView(Context context) {
        this(context, null);
    }

    public TestNetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestNetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.parseColor("#F26355"));
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
    }

    public void star() {
        // A second call while running returns here, so only one animator ever drives mAngle.
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        mAnimator = ValueAnimator.ofFloat(0, 360);
        mAnimator.setDuration(ROUND_TIME);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stop() {
        mIsRunning = false;
        if (mAnimator != null) {
            mAnimator.cancel();
            // Dropping the animator lets the next star() build a fresh one starting from angle 0.
            mAnimator = null;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // An infinite animator would otherwise keep ticking and redrawing after the view has left
        // the window.
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mIsRunning) {
            return;
        }
        // The circle is inset by a full stroke width on each side so the round-capped stroke stays
        // inside the view. For a 200 x 100 px view and a 4 px stroke: size 92, left 54, top 4.
        float inset = mPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - inset * 2;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        mRect.set(left, top, left + size, top + size);
        // drawArc counts 0 degrees at three o'clock, so subtracting 90 puts angle 0 at twelve
        // o'clock; the 60 degree arc then runs clockwise from there.
        canvas.drawArc(mRect, mAngle - 90, SWEEP_ANGLE, false, mPaint);
    }
}
