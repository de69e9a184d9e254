/*
 * Supplies banner entries to a ViewPager as BannerFragment pages and wraps each requested position
 * back into the list with a modulo. Example: with 3 banners, position 7 gives 7 % 3 = 1, which is
 * the second banner.
 */
package com.lorrebex.app.android.adapter.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorrebex.app.android.fragment.home.BannerFragment;
import com.lorrebex.app.android.model.bean.home.SingleBannerData;

import java.util.List;

/**
 * Reports Integer.MAX_VALUE pages (none when the list is empty) so the banner appears to scroll without end.
 */
public class BannerViewPagerAdapter extends FragmentPagerAdapter {
    List<SingleBannerData> mBannerDataList;
    private int mTotalNum;

    public BannerViewPagerAdapter(FragmentManager fragmentManager, List<SingleBannerData> bannerDataList) {
        super(fragmentManager);
        this.mBannerDataList = bannerDataList;
        // The count is fixed at construction, so later changes to the list don't alter which
        // entries the modulo can reach.
        mTotalNum = bannerDataList.size();
    }

    @Override
    public Fragment getItem(int position) {
        position %= mTotalNum;
        return BannerFragment.getInstance(position,mBannerDataList.get(position));
    }

    @Override
    public int getCount() {
        // An empty list reports zero pages, so getItem is never asked for a page and its modulo
        // never divides by zero.
        return mTotalNum == 0 ? 0 : Integer.MAX_VALUE;
    }
}
