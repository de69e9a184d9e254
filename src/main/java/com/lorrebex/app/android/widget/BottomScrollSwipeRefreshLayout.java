/*
 * Lets the content child be dragged past its bottom edge. As a nested scrolling parent,
 * onNestedPreScroll takes over upward drags once the child cannot scroll further down, and moves
 * this layout's own scrollY with growing resistance. When the gesture stops, an OverScroller
 * springs scrollY back to 0 frame by frame in computeScroll, and touches are swallowed until it is
 * nearly home. The base SwipeRefreshLayout still gets first pass at each nested pre-scroll.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.support.annotation.Px;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.lorrebex.fudaojunlib.utils.LibCalcUtil;

/**
 * 从底部滑动刷新布局
 */

public class BottomScrollSwipeRefreshLayout extends SwipeRefreshLayout implements
        NestedScrollingParent {

    private View mRefreshView;

    /**
     *  回弹动画过程中拦截触摸事件
     */
    private boolean mIsSmoothScrolling = false;
    /**
     * Half the measured height, updated on each onMeasure; a spring-back over this many pixels
     * takes MAX_DURATION ms.
     */
    private int MAX_LOADING_LAYOUG_HEIGHT;
    private int MAX_DURATION = 2000;

    private int OVERSCROLL_RANGE = 200;

    /**
     * Set when the nested scroll stops and cleared when a new one is accepted; computeScroll
     * blocks touches only while it is true.
     */
    boolean mIsRelease = false;
    /**
     * True while the current drag is handled as a bottom overscroll; reset at the start of each
     * nested scroll, and it makes scrollTo clamp negative targets to 0.
     */
    boolean mIsScrollFromBottom;
    /**
     * Holds the raw dy, then the damped step when one is applied; onNestedPreFling checks its
     * sign.
     */
    float mDy;

    private OverScroller scroller;
    Context mContext;

    public BottomScrollSwipeRefreshLayout(Context context) {
        super(context);
        init(context);
    }
    public BottomScrollSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        OVERSCROLL_RANGE = (int) LibCalcUtil.dp2px(context, OVERSCROLL_RANGE);
        scroller = new OverScroller(getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The base layout adds its own progress circle in its constructor, so the first child from
        // XML sits at index 1.
        mRefreshView = getChildAt(1);
    }

    @Override
    public void onMeasure(int w, int h) {
        super.onMeasure(w, h);
        MAX_LOADING_LAYOUG_HEIGHT = getMeasuredHeight() / 2;
        // Re-measures the child at exactly this layout's height, passing the width spec through
        // unchanged.
        mRefreshView.measure(w,
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Pins the child at the origin; the overscroll shows by changing this layout's scrollY,
        // not by moving the child.
        mRefreshView.layout(0, 0, mRefreshView.getMeasuredWidth(), mRefreshView.getMeasuredHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event is swallowed while springing back, so a new drag cannot fight the animation.
        if (mIsSmoothScrolling) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        mIsRelease = false;
    }

    /**
     * A nested scroll is accepted when the base layout accepts it, and the bottom-drag flag is
     * cleared at the start of each gesture.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        mIsScrollFromBottom = false;
        return super.onStartNestedScroll(child, target, nestedScrollAxes);
    }


    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
        mIsRelease = true;
        // Animates back to scrollY 0: at scrollY 120 this passes dy = -120.
        smoothScroll(0 - getScrollY());
    }

    /**
     * 平滑滚动 dy 距离，时长按距离计算
     * @param dy
     */
    private void smoothScroll(int dy) {
        // Duration grows linearly with distance: with a measured height of 1600,
        // MAX_LOADING_LAYOUG_HEIGHT is 800, so 120 px takes 120 / 800 * 2000 = 300 ms.
        int duration = calculateDuration(Math.abs(dy));
        scroller.startScroll(0, getScrollY(), 0, dy, duration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private int calculateDuration(int distance) {
        return (int) (distance * 1.f / MAX_LOADING_LAYOUG_HEIGHT * MAX_DURATION);
    }

    @Override
    public int getNestedScrollAxes() {
        return SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(target, dx, dy, consumed);
        mDy = dy;
        // Bottom drag applies when the finger pushes up (dy > 0) while the child is at its end and
        // the layout is not pulled down, or when the finger pulls down (dy < 0) while the layout
        // is still shifted up.
        mIsScrollFromBottom = (dy > 0 && !ViewCompat.canScrollVertically(mRefreshView, 1) && getScrollY() >= 0 || dy < 0 && getScrollY() > 0);
        int height = mRefreshView.getMeasuredHeight();
        int scrollY = getScrollY();
        if (mIsScrollFromBottom) {
            // The whole raw dy is reported as consumed so the child does not scroll, though only a
            // damped part moves the layout.
            consumed[1] = (int) mDy;
            // Resistance grows with the offset: height 1000, scrollY 200, dy 20 gives (1 - 0.2) *
            // 0.3 * 20 = 4.8, truncated to a 4 px scrollBy.
            mDy = (float) ((1 - scrollY * 1.0 / height) * 0.3 * dy);
            scrollBy(0, (int) mDy);
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Flings are eaten during a bottom drag, and also while the layout sits pulled down
        // (scrollY < 0) unless the last dy was negative.
        if (mIsScrollFromBottom) {
            return true;
        } else {
            if (!(mDy < 0) && getScrollY() < 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void scrollTo(@Px int x, @Px int y) {
        // During a bottom drag scrollY cannot go below 0, so pulling back past the rest position
        // stops at 0.
        super.scrollTo(x, mIsScrollFromBottom && y < 0 ? 0 : y);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Reads the scroller position from the previous frame; touches stay blocked after release
        // until it is within 8 px of 0.
        mIsSmoothScrolling = mIsRelease && Math.abs(scroller.getCurrY()) > 8;
        // Each scroller step is applied through scrollTo and the next frame requested until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
