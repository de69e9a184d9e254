/*
 * Draws one dot per page in a row centered in the view, then draws the current page as a second
 * dot in the selected color on top of that row. It listens to a ViewPager. With animated false,
 * only onPageSelected moves the marker, which jumps to the new page; with animated true,
 * onPageScrolled slides it by the scroll offset. setTotalPages sets the dot count and redraws.
 * Spacing and radius are in pixels.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.lorrebex.app.android.R;
import com.lorrebex.fudaojunlib.utils.ViewUtils;

public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {

    private Paint mPaint;
    private int mTotalPages = 0;
    private int mCurrentPage = 0;
    private float mCurrentPageOffset = 0f;
    /**
     * Starts at 20 and init scales it by screen density with an int-truncating compound
     * assignment; at density 2.75 it becomes 55 px.
     */
    private int mSpacing = 20;
    private int mRadius = 7;
    private Point mCenter;
    private boolean animated = false;
    private int mColor;
    private int mUnselectedColor;

    public ViewPagerIndicator(Context context) {
        super(context);
        init(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // Only the attrs constructor switches the radius to 4 dp; the single-argument constructor
        // keeps 7 px.
        mRadius = ViewUtils.dip2px(context, 4);
    }

    public void setSelectedColor(int color) {
        this.mColor = color;
    }

    public void setUnselectedColor(int color) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        float density = context.getResources().getDisplayMetrics().density;
        mSpacing *= density;
        mColor = getResources().getColor(R.color.mainRed);
        mUnselectedColor = getResources().getColor(R.color.disable_color);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (animated) {
            mCurrentPage = arg0;
            // On the last page the offset is forced to 0, so the marker cannot slide past the
            // final dot.
            mCurrentPageOffset = mCurrentPage == mTotalPages - 1 ? 0f : arg1;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        if (!animated) {
            mCurrentPage = arg0;
            mCurrentPageOffset = 0f;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        // The center is computed on the first draw from the view's bounds at that moment and
        // cached for every later draw.
        if (mCenter == null) {
            mCenter = getCenter();
        }
        float first = getFirstDotPosition(mCenter.x);
        mPaint.setColor(mUnselectedColor);
        for (int i = 0; i < mTotalPages; i++) {
            float cx = first + i * mSpacing;
            c.drawCircle(cx, mCenter.y, mRadius, mPaint);
        }
        mPaint.setColor(mColor);
        // Example: page 1 with offset 0.5 puts the marker halfway between the second and third
        // dots.
        float cx = first + (mCurrentPage + mCurrentPageOffset) * mSpacing;
        c.drawCircle(cx, mCenter.y, mRadius, mPaint);
    }


    private float getFirstDotPosition(float centerX) {
        // Example: 4 pages gives offset 3, half 1 by integer division, then 1.5, so the dots sit
        // at -1.5, -0.5, +0.5 and +1.5 spacings from the center. 5 pages gives half 2, which puts
        // the middle dot on the center.
        int offset = mTotalPages % 2 == 0 ? mTotalPages - 1 : mTotalPages;
        float half = (float) Math.floor(offset / 2);
        half = mTotalPages % 2 == 0 ? (float) (half + 0.5) : half;
        return centerX - (mSpacing) * half;
    }

    private Point getCenter() {
        int width = (getRight() - getLeft()) / 2;
        int height = (getBottom() - getTop()) / 2;
        return new Point(width, height);
    }

    public void setTotalPages(int totals) {
        mTotalPages = totals;
        invalidate();
    }

    public void setRadius(int radius) {
        this.mRadius = radius;
    }

    public void setSpacing(int spacing) {
        // Replaces the density-scaled default with a raw pixel value and does not trigger a
        // redraw.
        this.mSpacing = spacing;
    }
}
