/*
 * Hosts the my-courses screen. It titles the top bar, hides the back button and shows two tabbed
 * MyCourseFragment pages, one created with LEARNING_COURSES and one with DONE_COURSED. bindEvent
 * builds the page list, the ViewPager adapter serves those pages by index, and the
 * SlidingTabLayout takes its tab titles from mTitles.
 */
package com.lorrebex.app.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseFragment;
import com.lorrebex.app.android.fragment.course.MyCourseFragment;

import java.util.ArrayList;

public class CourseFragment extends BaseFragment {

    private SlidingTabLayout mSlidingLayout;
    private ViewPager mViewpager;
    /**
     * Tab titles by index: index 0 pairs with the LEARNING_COURSES page and index 1 with
     * DONE_COURSED, matching the add order in bindEvent.
     */
    private final String[] mTitles = {"待上课程", "完成课程"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final int LEARNING_COURSES = 1; //正在进行的课程
    private final int DONE_COURSED = 2;   //已经 完成的课程

    public CourseFragment() {
    }

    public static CourseFragment getInstance() {
        CourseFragment fragment = new CourseFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRequest();
    }

    @Override
    public void initView() {
        TextView textView = (TextView) mContentView.findViewById(R.id.text_top_bar);
        textView.setText("我的课程");
        mContentView.findViewById(R.id.back_top_bar).setVisibility(View.INVISIBLE);
    }

    @Override
    public void bindEvent() {
        /**
         * Viewpager和子Fragment的绑定和事件的处理
         */
        mFragments.add(MyCourseFragment.getInstance(LEARNING_COURSES));
        mFragments.add(MyCourseFragment.getInstance(DONE_COURSED));

        // Both widgets are looked up through the activity's view tree, so they must be reachable
        // from the activity's window by the time bindEvent runs.
        mSlidingLayout = (SlidingTabLayout) getActivity().findViewById(R.id.slidinglayout_course);
        mViewpager = (ViewPager) getActivity().findViewById(R.id.vp_course);
        // The child fragment manager keeps both pages nested under this fragment.
        mViewpager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mSlidingLayout.setViewPager(mViewpager, mTitles);
        // Marks the first tab as selected from the start.
        mSlidingLayout.onPageSelected(0);
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_course;
    }


    /**
     * FragmentPagerAdapter calls getItem only for pages its manager does not already hold, so the
     * list entries are the instances that get shown.
     */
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
            // Fixed at two to match mTitles and the two added pages; adding a tab means changing
            // all three.
            return 2;
        }
    }

}
