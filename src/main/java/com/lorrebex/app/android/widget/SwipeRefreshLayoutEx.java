/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it turns mostly horizontal, so
 * children that scroll sideways keep receiving it. The start point is recorded on down, and each
 * move compares the travel with the system touch slop. Once a horizontal drag is detected,
 * mIsVpDragger keeps interception off until up or cancel resets it.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lorrebex.app.android.R;

public class SwipeRefreshLayoutEx extends SwipeRefreshLayout {
    private float mStartX;
    private float mStartY;
    private int mTouchSlop;
    private boolean mIsVpDragger;

    public SwipeRefreshLayoutEx(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(getResources().getColor(R.color.mainRed));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
        }
    }

    // Horizontal drags are left to child views such as a ViewPager
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mIsVpDragger = false;
                mStartX = ev.getX();
                mStartY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Once the flag is set, later moves of the same gesture return false without
                // recomputing distances.
                if (mIsVpDragger) {
                    return false;
                }
                float x = ev.getX();
                float y = ev.getY();
                float dx = Math.abs(x - mStartX);
                float dy = Math.abs(y - mStartY);
                // Example with a slop of 16: a move of dx 30, dy 10 passes both tests and is left
                // to the children, while dx 30, dy 40 goes on to the refresh logic.
                if (dx > mTouchSlop && dx > dy) {
                    mIsVpDragger = true;
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mIsVpDragger = false;
                break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
