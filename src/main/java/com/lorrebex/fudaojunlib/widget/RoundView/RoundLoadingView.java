/*
 * Adds two busy modes to a rounded text button, and both block touches and clicks. setLoading runs
 * an endless one-second rotation animator, and onDraw uses its angle to draw a 270-degree arc in
 * the text colour in place of the text. startTimer saves the text, disables the view and posts
 * mTickRunnable once a second. Each tick shows one second less until the count reaches 0, when
 * stopTimer restores the text and enables the view. Detaching stops both the ticks and the
 * spinner; attaching again resumes the countdown where it was.
 */
package com.lorrebex.fudaojunlib.widget.RoundView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

/**
 * A rounded button. While loading it shows a spinning arc instead of its text and takes no
 * clicks; startTimer turns it into a countdown ("60s", "59s", …) that gives back its text and
 * enables it again at the end.
 */
public class RoundLoadingView extends RoundTextView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final long SPIN_DURATION = 1000;
    private static final long TICK = 1000;

    private boolean mLoading;
    private float mSpinAngle;
    private ValueAnimator mSpinAnimator;
    private final Paint mSpinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mSpinRect = new RectF();

    private boolean mCounting;
    private int mSecondsLeft;
    private CharSequence mTextBeforeTimer;

    /**
     * startTimer(3) shows 3s, then 2s and 1s a second apart, and a third tick later restores the
     * text.
     */
    private final Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            mSecondsLeft--;
            if (mSecondsLeft > 0) {
                setText(mSecondsLeft + "s");
                postDelayed(this, TICK);
            } else {
                stopTimer();
            }
        }
    };

    public RoundLoadingView(Context context) {
        this(context, null);
    }

    public RoundLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RoundLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A button centres its text unless the layout says otherwise.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "gravity") == null) {
            setGravity(Gravity.CENTER);
        }
        setClickable(true);
        mSpinPaint.setStyle(Paint.Style.STROKE);
        mSpinPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Shows or hides the spinning arc; while it shows, clicks are ignored.
     */
    public void setLoading(boolean loading) {
        // Repeated calls with the same state do nothing, so at most one animator runs.
        if (mLoading == loading) return;
        mLoading = loading;
        if (loading) {
            mSpinAnimator = ValueAnimator.ofFloat(0f, 360f);
            mSpinAnimator.setDuration(SPIN_DURATION);
            mSpinAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mSpinAnimator.setInterpolator(new LinearInterpolator());
            mSpinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mSpinAngle = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mSpinAnimator.start();
        } else if (mSpinAnimator != null) {
            mSpinAnimator.cancel();
            mSpinAnimator = null;
        }
        invalidate();
    }

    /**
     * Counts down from seconds, one a second, showing the seconds left; the view is disabled
     * meanwhile and gets its text back at the end.
     */
    public void startTimer(int seconds) {
        if (seconds <= 0) return;
        // A restart drops the pending tick and keeps the text saved at the first start, not the
        // countdown text.
        removeCallbacks(mTickRunnable);
        if (!mCounting) {
            mTextBeforeTimer = getText();
        }
        mCounting = true;
        mSecondsLeft = seconds;
        setEnabled(false);
        setText(mSecondsLeft + "s");
        postDelayed(mTickRunnable, TICK);
    }

    private void stopTimer() {
        removeCallbacks(mTickRunnable);
        mCounting = false;
        setText(mTextBeforeTimer);
        setEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLoading || mCounting) {
            // Returning true consumes the gesture, so no click is produced and parents do not
            // handle the touch either.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        if (mLoading || mCounting) {
            // Blocks clicks that arrive without a touch, such as performClick called from code.
            return false;
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mLoading) {
            super.onDraw(canvas);
            return;
        }
        // The background is drawn before onDraw; only the text is left out while loading.
        int size = Math.min(getWidth(), getHeight()) / 2;
        float stroke = Math.max(2f, size / 8f);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = size / 2f;
        mSpinRect.set(cx - r, cy - r, cx + r, cy + r);
        mSpinPaint.setStrokeWidth(stroke);
        mSpinPaint.setColor(getCurrentTextColor());
        // mSpinAngle rotates the start of the arc, so the 90-degree gap travels round.
        canvas.drawArc(mSpinRect, mSpinAngle, 270f, false, mSpinPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCounting) {
            // Ticks were removed on detach, so the countdown resumes one second after attaching,
            // with the seconds left unchanged.
            removeCallbacks(mTickRunnable);
            postDelayed(mTickRunnable, TICK);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mTickRunnable);
        if (mSpinAnimator != null) {
            mSpinAnimator.cancel();
        }
    }
}
