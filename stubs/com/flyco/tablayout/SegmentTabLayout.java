// Stand-in for FlycoTabLayout 2.1 (com.flyco.tablayout): a segmented control of title tabs in a rounded frame; the
// current one is filled, a tap is reported to the OnTabSelectListener and, when fragments are given, shows its fragment.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class SegmentTabLayout extends FrameLayout {

    private static final int COLOR = 0xFF222831;
    private static final int TEXT_UNSELECT_COLOR = 0xFF222831;
    private static final int TEXT_SELECT_COLOR = 0xFFFFFFFF;

    private final LinearLayout mTabsContainer;
    private final float mDensity;
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    private FragmentManager mFragmentManager;
    private ArrayList<Fragment> mFragments;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs and defStyleAttr only reach FrameLayout, and the colors, corner radius and text size
     * are fixed here; FlycoTabLayout reads them from its styled attributes.
     */
    public SegmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        mTabsContainer = new LinearLayout(context);
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(4 * mDensity);
        frame.setStroke((int) Math.max(1, mDensity), COLOR);
        mTabsContainer.setBackground(frame);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTabData(String[] titles) {
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be NULL or EMPTY !");
        }
        mTabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            addTab(i, titles[i]);
        }
        if (mCurrentTab >= titles.length) {
            mCurrentTab = 0;
        }
        updateTabSelection();
    }

    /**
     * Tabs with titles; fragment i belongs to tab i and is shown in containerViewId while its tab
     * is current (the others are hidden).
     */
    public void setTabData(String[] titles, FragmentActivity fa, int containerViewId, ArrayList<Fragment> fragments) {
        mFragmentManager = fa.getSupportFragmentManager();
        mFragments = fragments;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (!fragment.isAdded()) {
                transaction.add(containerViewId, fragment);
            }
            transaction.hide(fragment);
        }
        transaction.commit();
        setTabData(titles);
        showFragment();
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentTab != position) {
                    setCurrentTab(position);
                    if (mListener != null) {
                        mListener.onTabSelect(position);
                    }
                } else if (mListener != null) {
                    mListener.onTabReselect(position);
                }
            }
        });
        mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void updateTabSelection() {
        float radius = 4 * mDensity;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == mCurrentTab;
            tab.setTextColor(selected ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
            if (selected) {
                GradientDrawable fill = new GradientDrawable();
                fill.setColor(COLOR);
                boolean first = i == 0;
                boolean last = i == mTabsContainer.getChildCount() - 1;
                fill.setCornerRadii(new float[]{
                        first ? radius : 0, first ? radius : 0, last ? radius : 0, last ? radius : 0,
                        last ? radius : 0, last ? radius : 0, first ? radius : 0, first ? radius : 0});
                tab.setBackground(fill);
            } else {
                tab.setBackground(null);
            }
        }
    }

    private void showFragment() {
        if (mFragmentManager == null || mFragments == null) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            if (i == mCurrentTab) {
                transaction.show(mFragments.get(i));
            } else {
                transaction.hide(mFragments.get(i));
            }
        }
        transaction.commit();
    }

    /** Makes tab current (and shows its fragment) without telling the listener. */
    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabSelection();
        showFragment();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }
}
