/*
 * Draws three filled red circles that grow from the button's radius out to the view's edge and
 * fade as they grow, repeating while a voice check runs. star() drives one shared fraction from 0
 * to 1 every two seconds, and onDraw offsets it per ring so the rings take turns. stop(), also run
 * on leaving the window, cancels the animator and clears the view.
 */
package com.lorrebex.app.android.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 声音检测时话筒按钮外一圈圈扩散的波纹
 * <p>
 * The rings start at the button's edge (setOriginalRadiu) and grow out to the view's edge,
 * fading as they go, from star() until stop().
 */
public class TestVoiceView extends View {

    private static final int RING_COUNT = 3;
    private static final long RING_TIME = 2000;

    private Paint mPaint;
    /**
     * Pixels; while it is 0 the rings start from the center.
     */
    private int mOriginalRadiu;
    private ValueAnimator mAnimator;
    private float mFraction;
    private boolean mIsRunning;

    public TestVoiceView(Context context) {
        this(context, null);
    }

    public TestVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The radius the rings start from, usually half the button width.
     */
    public void setOriginalRadiu(int radius) {
        mOriginalRadiu = radius;
        invalidate();
    }

    public void star() {
        // Guards against stacking a second animator on the first.
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(RING_TIME);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stop() {
        mIsRunning = false;
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mIsRunning) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The rings stop at the nearer edge, so they stay round inside a non-square view.
        float maxRadius = Math.min(cx, cy);
        float range = maxRadius - mOriginalRadiu;
        // Nothing is drawn when the button already fills the view or the view has no size yet.
        if (range <= 0) {
            return;
        }
        // The rings are spread evenly over one cycle, so one is always leaving the button.
        for (int i = 0; i < RING_COUNT; i++) {
            // With mFraction 0.5 the rings sit at 0.5, 0.83 and 0.17 of the range; the modulo
            // wraps a ring that reaches the edge back to the button.
            float fraction = (mFraction + i / (float) RING_COUNT) % 1f;
            // Alpha falls from 80 at the button to 0 at the edge, so a ring fades out just before
            // it wraps; the rings above get 40, 13 and 66.
            int alpha = (int) (80 * (1 - fraction));
            mPaint.setColor(Color.argb(alpha, 0xF2, 0x63, 0x55));
            canvas.drawCircle(cx, cy, mOriginalRadiu + range * fraction, mPaint);
        }
    }
}
