/*
 * Builds a row of equal-width tabs from CustomTabEntity items and switches their fragments by show
 * and hide. setTabData must run first: it stores the entities and fragments, adds every fragment
 * to the container, creates the tab views and selects tab 0. showCurrent then repaints icons and
 * title colours and shows only the current fragment. Clicks only call the listener, so the current
 * tab moves solely through setCurrentTab.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 主页底部的 tab 栏
 * <p>
 * Each tab shows its icon over its title and owns one fragment in the container. A tap does not
 * change the tab by itself: it is only reported (onTabSelect for another tab, onTabReselect for
 * the current one), and the page decides with setCurrentTab, e.g. after checking the login.
 */
public class CommonTabLayout extends LinearLayout {

    private static final int ICON_SIZE_DP = 24;
    private static final int TEXT_SIZE_SP = 11;
    private static final int SELECT_COLOR = Color.parseColor("#F26355");
    private static final int UNSELECT_COLOR = Color.parseColor("#999999");

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private FragmentManager mFragmentManager;
    /**
     * Index into both the tab views and mFragments; 0 until changed.
     */
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public CommonTabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds one tab per entity and puts every fragment into the container, all hidden but the
     * first. The entities and fragments are matched by index.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities, FragmentActivity activity, int containerViewId,
                           ArrayList<Fragment> fragments) {
        mTabEntities.clear();
        mTabEntities.addAll(tabEntities);
        mFragments.clear();
        mFragments.addAll(fragments);
        mFragmentManager = activity.getSupportFragmentManager();

        // Every fragment is added once and kept, so switching tabs keeps each fragment alive
        // instead of recreating it. commitAllowingStateLoss does not throw after the activity has
        // saved its state, but such a change can be lost on restore.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment fragment : mFragments) {
            transaction.add(containerViewId, fragment);
            transaction.hide(fragment);
        }
        transaction.commitAllowingStateLoss();

        // Views from an earlier call are dropped before the new tabs are added.
        removeAllViews();
        for (int i = 0; i < mTabEntities.size(); i++) {
            // Width 0 with weight 1 splits the row equally; with four tabs, each gets a quarter.
            addView(createTab(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        mCurrentTab = 0;
        showCurrent();
    }

    private View createTab(final int position) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);

        // 24 dp converted to pixels for this screen, e.g. 72 px at density 3.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ICON_SIZE_DP,
                getResources().getDisplayMetrics());
        ImageView icon = new ImageView(getContext());
        // The icon is child 0 and the title child 1; showCurrent casts by these indexes, so the
        // order must stay.
        tab.addView(icon, new LayoutParams(iconSize, iconSize));

        TextView title = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        title.setGravity(Gravity.CENTER);
        title.setText(mTabEntities.get(position).getTabTitle());
        tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }
                // Comparing with mCurrentTab picks the callback; with no listener set, a tap does
                // nothing.
                if (position != mCurrentTab) {
                    mListener.onTabSelect(position);
                } else {
                    mListener.onTabReselect(position);
                }
            }
        });
        return tab;
    }

    /**
     * Shows the tab's fragment and marks the tab. A position outside the tabs changes nothing.
     */
    public void setCurrentTab(int currentTab) {
        // Bounded by the tab views, not the fragments; a tab past the fragment list still repaints
        // through the check in showCurrent.
        if (currentTab < 0 || currentTab >= getChildCount()) {
            return;
        }
        mCurrentTab = currentTab;
        showCurrent();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    private void showCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = i == mCurrentTab;
            LinearLayout tab = (LinearLayout) getChildAt(i);
            CustomTabEntity entity = mTabEntities.get(i);
            ((ImageView) tab.getChildAt(0)).setImageResource(
                    selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? SELECT_COLOR : UNSELECT_COLOR);
        }
        // Before setTabData there is no manager. A current index past the fragment list leaves the
        // fragments as they are, e.g. three tabs, two fragments and tab 2 selected.
        if (mFragmentManager == null || mCurrentTab >= mFragments.size()) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Hiding every other fragment in the same transaction leaves exactly one visible.
        for (int i = 0; i < mFragments.size(); i++) {
            if (i == mCurrentTab) {
                transaction.show(mFragments.get(i));
            } else {
                transaction.hide(mFragments.get(i));
            }
        }
        transaction.commitAllowingStateLoss();
    }
}
