/*
 * Filters touches before the seek bar sees them. On each ACTION_DOWN it compares the touch's x,
 * made relative to the bar by setLeftPosition, with the thumb centre computed from progress. It
 * sets mIgnoreGesture for the rest of the gesture.
 */
package com.lorrebex.fudaojunlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An EnableSeekBar that only lets a drag start near the thumb: a touch further than the useful
 * distance from the thumb is ignored, so a tap on the track does not jump. The left position is
 * the bar's x in the window, to turn the touch's raw x into the bar's own coordinates.
 */
public class SeekBarCompat extends EnableSeekBar {

    private int mLeftPosition;
    private int mUsefulDistance;
    private boolean mIgnoreGesture;

    public SeekBarCompat(Context context) {
        super(context);
    }

    public SeekBarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLeftPosition(int leftPosition) {
        mLeftPosition = leftPosition;
    }

    /**
     * Largest distance in pixels between a touch and the thumb centre for a drag to start; 0
     * accepts touches anywhere.
     */
    public void setUsefulDistance(int usefulDistance) {
        mUsefulDistance = usefulDistance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mIgnoreGesture = mUsefulDistance > 0 && isEnabled()
                    && Math.abs(event.getRawX() - mLeftPosition - getThumbCenterX()) > mUsefulDistance;
        }
        if (mIgnoreGesture) {
            // Refusing the down means the later events of that gesture go elsewhere too.
            return false;
        }
        return super.onTouchEvent(event);
    }

    private float getThumbCenterX() {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        float scale = getMax() > 0 ? (float) getProgress() / getMax() : 0f;
        // Width 300, padding 20 each side, progress 25 of 100 gives 20 + 260 * 0.25 = 85; a max of
        // 0 puts the thumb at the left padding.
        return getPaddingLeft() + available * scale;
    }
}
