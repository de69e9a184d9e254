/*
 * Makes every page change of a ViewPager take the same time: the scroller is placed into the
 * pager's private scroller field, and both startScroll forms discard any duration they are given
 * and use mDuration, 500 ms unless setDuration changes it.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 控制 ViewPager 翻页动画时长的 Scroller
 * <p>
 * ViewPager picks its own duration for each page change; this scroller replaces it with a fixed
 * one. ViewPager has no setter for its scroller, so initViewPagerScroll puts it in by reflection.
 */
public class ViewPagerScroller extends Scroller {

    /**
     * Page change time in milliseconds.
     */
    private int mDuration = 500;

    public ViewPagerScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }

    /**
     * Only scrolls started afterwards use the new value.
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration ViewPager computes from distance and speed is ignored here.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    /**
     * Makes the pager use this scroller. If the pager's field cannot be reached, the pager keeps
     * its own animation.
     */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            // Replaces the scroller the pager built for itself; page changes before this call use
            // the pager's own timing.
            scroller.set(viewPager, this);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
