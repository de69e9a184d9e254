/*
 * Whiteboard color toolbar that inflates a pad or phone layout in its constructors and wires
 * nothing else there. Once setSupportManager is called with a FragmentManager, it pages between
 * two ColorFragment pages in a ViewPager. A dot indicator follows the pager through a page change
 * listener that forwards scroll and selection events to it.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.fragment.whiteboard.ColorFragment;
import com.lorrebex.app.android.utils.Utils;

import java.util.ArrayList;

/**
 * 用于白板颜色选择的自定义toolbar
 */
public class ColorBar extends RelativeLayout {
    private ViewPagerIndicator mIndicator;
    private ArrayList<Fragment> mFragments;
    private ViewPager mVp;
    private View mView;
    private Context mContext;

    public ColorBar(Context context) {
        this(context, null);
    }

    public ColorBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The pad layout is picked by Utils.isPad; both layouts must contain the indicator and
        // pager ids looked up later.
        if (Utils.isPad(context)) {
            mView = LayoutInflater.from(context).inflate(R.layout.layout_color_bar_pad, this, false);
        } else {
            mView = LayoutInflater.from(context).inflate(R.layout.layout_color_bar, this, false);
        }
        addView(mView);
    }

    /**
     * Each call creates fresh fragments and a new adapter and adds one more page change listener
     * to the pager.
     */
    public void setSupportManager(FragmentManager f) {

        mIndicator = (ViewPagerIndicator) mView.findViewById(R.id.indicator_guide_activity);
        mVp = (ViewPager) mView.findViewById(R.id.vp_color);

        // Two dots for the two fragments added below; the counts must stay equal.
        mIndicator.setTotalPages(2);
        mIndicator.setSelectedColor(mContext.getResources().getColor(R.color.toolbar_indicator_color_selected));
        mIndicator.setUnselectedColor(mContext.getResources().getColor(R.color.toolbar_indicator_color_unselected));
        mIndicator.setRadius(4);
        mIndicator.setSpacing(25);

        mFragments = new ArrayList<Fragment>();
        // getInstance takes the page index, 0 and 1.
        ColorFragment fragment1 = ColorFragment.getInstance(0);
        ColorFragment fragment2 = ColorFragment.getInstance(1);
        mFragments.add(fragment1);
        mFragments.add(fragment2);
        // The adapter reads mFragments, so the list is filled before it is set.
        mVp.setAdapter(new ColorViewpagerAdapter(f));
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scroll offsets are forwarded so the indicator moves between dots during a swipe,
                // not only on selection.
                mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Serves the fragments created in setSupportManager by position; getItem returns the stored
     * instance rather than building a new one.
     */
    private class ColorViewpagerAdapter extends FragmentPagerAdapter {
        public ColorViewpagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
