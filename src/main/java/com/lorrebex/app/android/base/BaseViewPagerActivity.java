/*
 * Base activity that shows subclass-supplied fragments as swipeable tabs under a titled top bar
 * with a back button. onCreate sets the layout and calls init; initView reads the titles and
 * fragments from the subclass and builds the pager adapter, and bindEvent links the tab strip to
 * the pager.
 */
package com.lorrebex.app.android.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorrebex.app.android.R;

import java.util.ArrayList;

public abstract class BaseViewPagerActivity extends BaseActivity {

    protected SlidingTabLayout mStl;
    protected ViewPager mVp;
    /**
     * The page count comes from this array, so setFragments must return at least as many fragments
     * as there are titles, or getItem throws for the extra positions.
     */
    private String[] mTitles;
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    abstract public String setActivityTitle();

    abstract public void init();

    abstract public ArrayList<Fragment> setFragments();

    abstract public String[] setTitles();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_base_viewpager_activity);

        initRequest();
        init();
    }

    @Override
    public void initView() {

        mStl = (SlidingTabLayout) findViewById(R.id.stl);
        mVp = (ViewPager) findViewById(R.id.vp);

        initTopbarWithBackBtn(setActivityTitle());
        mTitles = setTitles();

        // Replaces the empty list the field started with; the adapter reads this list for each
        // page.
        mFragments = setFragments();

        mVp.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public void bindEvent() {

        // Must run after initView, since the pager needs its adapter before the tab strip reads
        // its titles.
        mStl.setViewPager(mVp);

    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }
    }

}
