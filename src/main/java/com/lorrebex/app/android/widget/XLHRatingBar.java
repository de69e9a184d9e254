/*
 * Five-star rating control that draws and hit-tests the same row of stars. onMeasure asks for 24dp
 * stars with 10dp gaps, while onDraw and countAt both shrink them to the room actually given, so a
 * touch lands on the star drawn there. Each star is either painted as a path or drawn with a
 * shared state drawable.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分条
 * <p>
 * Five stars in a row. A tap or drag selects every star up to the touched one; the count runs
 * from 0 (nothing rated) to 5. A change made by touch is reported to the listener, a change made
 * through setCountSelected is not.
 */
public class XLHRatingBar extends View {

    private static final int COUNT_NUM = 5;
    private static final int STAR_SIZE_DP = 24;
    private static final int STAR_SPACE_DP = 10;

    /**
     * Always within 0 to 5: setCountSelected clamps, and countAt never returns outside 1 to 5.
     */
    private int mCountSelected;
    private boolean mEnable = true;
    private OnRatingChangeListener mOnRatingChangeListener;

    private Paint mFillPaint;
    private Paint mEmptyPaint;
    private Path mStarPath = new Path();
    /**
     * When set, replaces the painted stars; one drawable serves all five, its state switched
     * before each draw.
     */
    private android.graphics.drawable.Drawable mStateDrawable;
    private float mStarSize;
    private float mStarSpace;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XLHRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStarSize = dp(STAR_SIZE_DP);
        mStarSpace = dp(STAR_SPACE_DP);
        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(Color.parseColor("#F26355"));
        mEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEmptyPaint.setStyle(Paint.Style.FILL);
        mEmptyPaint.setColor(Color.parseColor("#DDDDDD"));
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public int getCountSelected() {
        return mCountSelected;
    }

    public void setCountSelected(int count) {
        // Out-of-range input is clamped: 7 becomes 5, -1 becomes 0.
        mCountSelected = Math.max(0, Math.min(COUNT_NUM, count));
        invalidate();
    }

    /**
     * A disabled bar only shows its count.
     */
    public void setRatingbarEnable(boolean enable) {
        // No redraw is needed, since the bar looks the same either way.
        mEnable = enable;
    }

    /**
     * Draws each star with this selector: selected for a chosen star, plain for the others.
     */
    public void setStateResId(int resId) {
        mStateDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mOnRatingChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Natural size: 5 x 24dp plus 4 x 10dp is 160dp wide and 24dp high, plus padding;
        // resolveSize lets the parent's limit win.
        int width = (int) (COUNT_NUM * mStarSize + (COUNT_NUM - 1) * mStarSpace) + getPaddingLeft() + getPaddingRight();
        int height = (int) mStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stars shrink to fit when the view is given less room than they ask for.
        float size = Math.min(mStarSize, getHeight() - getPaddingTop() - getPaddingBottom());
        // The leftover width is shared among the four gaps, never below 0 nor above 10dp. With
        // 140dp of content width and 24dp stars, each gap is (140 - 120) / 4 = 5dp.
        float space = Math.min(mStarSpace, Math.max(0,
                (getWidth() - getPaddingLeft() - getPaddingRight() - COUNT_NUM * size) / (COUNT_NUM - 1)));
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < COUNT_NUM; i++) {
            float left = getPaddingLeft() + i * (size + space);
            if (mStateDrawable != null) {
                // An empty state array gives the drawable's plain look.
                mStateDrawable.setState(i < mCountSelected ? new int[]{android.R.attr.state_selected} : new int[0]);
                mStateDrawable.setBounds((int) left, (int) top, (int) (left + size), (int) (top + size));
                mStateDrawable.draw(canvas);
                continue;
            }
            buildStar(left, top, size);
            canvas.drawPath(mStarPath, i < mCountSelected ? mFillPaint : mEmptyPaint);
        }
    }

    /**
     * A five-pointed star inside the square at (left, top), point up.
     */
    private void buildStar(float left, float top, float size) {
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2;
        float inner = outer * 0.4f;
        mStarPath.reset();
        // Ten corners, 36 degrees apart, alternate between outer and inner radius; starting at -90
        // degrees puts the first point straight up.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            // Returning false leaves a disabled bar's touches to its parent.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int count = countAt(event.getX());
                // Only a change is reported, so dragging within one star notifies once.
                if (count != mCountSelected) {
                    mCountSelected = count;
                    invalidate();
                    if (mOnRatingChangeListener != null) {
                        mOnRatingChangeListener.onChange(count);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Lets click listeners and accessibility see the tap.
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * The star under x and all before it; a touch left of the first star still selects one.
     */
    private int countAt(float x) {
        // Same size and gap as onDraw, so the touch slots line up with the stars drawn.
        float size = Math.min(mStarSize, getHeight() - getPaddingTop() - getPaddingBottom());
        float space = Math.min(mStarSpace, Math.max(0,
                (getWidth() - getPaddingLeft() - getPaddingRight() - COUNT_NUM * size) / (COUNT_NUM - 1)));
        float slot = size + space;
        if (slot <= 0) {
            // A view with no room for stars keeps its count.
            return mCountSelected;
        }
        // Each slot is a star plus the gap after it. With 34dp slots and no padding, x = 50dp
        // gives 1.47, truncated to 1, so count 2; any x left of the first star truncates to 0 or
        // below and is raised to 1, so a touch never clears the rating.
        int count = (int) ((x - getPaddingLeft()) / slot) + 1;
        return Math.max(1, Math.min(COUNT_NUM, count));
    }

    public interface OnRatingChangeListener {
        void onChange(int countSelected);
    }
}
