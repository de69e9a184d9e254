/*
 * Scales each pager page by how far it sits from the centre position. Pages more than one page
 * away stay at mMinScale, and pages within one page grow linearly toward full size at position 0.
 * The pivot slides so that each page shrinks toward the side nearest the centre page.
 */
package com.lorrebex.fudaojunlib.anim;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleTransformer implements ViewPager.PageTransformer {

    public static final float DEFAULT_CENTER = 0.5f;

    private float mMinScale = 1;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        float scaleFactor;
        view.setPivotY(view.getHeight() / 2);

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
            view.setPivotX(pageWidth);
        } else if (position <= 1) { // [-1,1]
            if (position < 0) {
                // Both branches give 1 at position 0 and mMinScale at -1 or 1. For example,
                // position -0.5 gives mMinScale + 0.5 * (1 - mMinScale).
                scaleFactor = mMinScale + (1 + position) * (1 - mMinScale);
            } else {
                scaleFactor = mMinScale + (1 - position) * (1 - mMinScale);
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // The pivot is pageWidth at -1, half the width at 0 and 0 at 1, so it tracks the edge
            // facing the centre page.
            view.setPivotX(pageWidth * ((1 - position) * DEFAULT_CENTER));
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setPivotX(0);
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
        }
    }
}
