/*
 * Draws an animated success mark. startAnim runs a ValueAnimator from 0 to 1 whose updates store
 * mProgress and redraw, and onDraw turns that one value into a clockwise circle for the first 60%
 * and the hook for the rest. onSizeChanged prepares the geometry every draw uses (circle bounds,
 * stroke width and the three-point hook path) from the smaller side of the view. The last value
 * stays after the animation ends, so the finished mark keeps being drawn.
 */
package com.lorrebex.fudaojunlib.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A success mark: startAnim draws a circle and then a hook (tick) inside it, in the set colour.
 * Before the animation nothing is drawn.
 */
public class HookIcon extends View {

    private static final long ANIM_DURATION = 800;
    /** Share of the animation spent on the circle; the rest draws the hook. */
    private static final float CIRCLE_PART = 0.6f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleRect = new RectF();
    private final Path mHookPath = new Path();
    private final Path mHookDrawn = new Path();
    private final PathMeasure mHookMeasure = new PathMeasure();
    private float mProgress;
    private ValueAnimator mAnimator;

    public HookIcon(Context context) {
        this(context, null);
    }

    public HookIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HookIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(Color.GREEN);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * Draws the circle and then the hook from the start.
     */
    public void startAnim() {
        // Restarting cancels the running animation first, so two animators never feed mProgress.
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float size = Math.min(w, h);
        // The stroke is a sixteenth of the smaller side, at least 2px; a 160px square gives a 10px
        // stroke, a radius of 70 and circle bounds from 10 to 150.
        float stroke = Math.max(2f, size / 16f);
        mPaint.setStrokeWidth(stroke);
        float cx = w / 2f;
        float cy = h / 2f;
        float r = size / 2f - stroke;
        mCircleRect.set(cx - r, cy - r, cx + r, cy + r);
        mHookPath.reset();
        // The hook runs from left of centre down to below centre and up to the upper right, all
        // scaled by the radius, so it fits any size.
        mHookPath.moveTo(cx - r * 0.5f, cy);
        mHookPath.lineTo(cx - r * 0.1f, cy + r * 0.4f);
        mHookPath.lineTo(cx + r * 0.55f, cy - r * 0.35f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mProgress <= 0f) return;
        float circle = Math.min(1f, mProgress / CIRCLE_PART);
        // Starting at -90 degrees begins the arc at the top; at progress 0.3 circle is 0.5, a half
        // circle.
        canvas.drawArc(mCircleRect, -90f, 360f * circle, false, mPaint);
        if (mProgress > CIRCLE_PART) {
            // At progress 0.8 hook is (0.8 - 0.6) / 0.4 = 0.5, so half the hook's length is drawn.
            float hook = (mProgress - CIRCLE_PART) / (1f - CIRCLE_PART);
            mHookMeasure.setPath(mHookPath, false);
            // getSegment adds to its destination, so the drawn part is cleared every frame.
            mHookDrawn.reset();
            mHookMeasure.getSegment(0f, mHookMeasure.getLength() * hook, mHookDrawn, true);
            canvas.drawPath(mHookDrawn, mPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) mAnimator.cancel();
    }
}
