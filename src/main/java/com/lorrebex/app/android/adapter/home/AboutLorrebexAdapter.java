/*
 * Pages through introduction video entries, one TeacherNewFragment per list entry. Each page
 * reports 0.7 of the pager width, so part of the next page shows beside the current one.
 */
package com.lorrebex.app.android.adapter.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorrebex.app.android.fragment.home.TeacherNewFragment;
import com.lorrebex.app.android.model.bean.home.IntroduceVedioBean;

import java.util.List;

public class AboutLorrebexAdapter extends FragmentPagerAdapter {
    private int mTotalNum;
    private List<IntroduceVedioBean> mIntroduceVedioBeans;

    public AboutLorrebexAdapter(FragmentManager fragmentManager, List<IntroduceVedioBean> introduceVedioBeans) {
        super(fragmentManager);
        this.mIntroduceVedioBeans = introduceVedioBeans;
        // The size is read once here, so items added to or removed from the list later don't
        // change getCount.
        mTotalNum = introduceVedioBeans.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Because getCount equals the list size, positions passed in are already in range and the
        // modulo leaves them as they are.
        position %= mTotalNum;
        return TeacherNewFragment.getInstance(position,mIntroduceVedioBeans.get(position));
    }

    @Override
    public int getCount() {
        return mTotalNum;
    }

    @Override
    public float getPageWidth(int position) {
        return 0.7f;
    }
}
