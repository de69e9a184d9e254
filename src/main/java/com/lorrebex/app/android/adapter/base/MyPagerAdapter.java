/*
 * Backs a ViewPager with caller-supplied lists of fragments and titles matched by index; both
 * lists are kept by reference, so the page count follows the fragment list.
 */
package com.lorrebex.app.android.adapter.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 碎片 + 标题的 ViewPager adapter，标题给 SlidingTabLayout 使用
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private List<Fragment> mFragments;
    private List<String> mTitles;

    public MyPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mContext = context;
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Unlike getPageTitle there is no range check here; the pager asks only for positions
        // below getCount.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Example: three fragments with two titles give an empty title for position 2 instead of
        // an exception.
        if (mTitles == null || position >= mTitles.size()) {
            return "";
        }
        return mTitles.get(position);
    }
}
