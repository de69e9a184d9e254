/*
 * Hosts two course lists under a segmented tab bar. onCreate builds two MyCourseFragment pages,
 * and initView hands them to the tab layout along with the container they are shown in. Switching
 * tabs asks the newly selected page to refresh silently, and two text views open the plan and
 * schedule screens.
 */
package com.lorrebex.app.android.fragment.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.course.PlanActivity;
import com.lorrebex.app.android.activity.course.ScheduleActivity;
import com.lorrebex.app.android.base.BaseFragment;
import com.lorrebex.app.android.fragment.course.MyCourseFragment;

import java.util.ArrayList;

/**
 * 一对一课程
 */
public class OneToOneFragment extends BaseFragment {

    // view
    @BindView(R.id.slidinglayout_course)
    SegmentTabLayout mSlidTab;


    // 常量
    private final String[] mTitles = {"待上课程", "完成课程"};

    // 数据
    private ArrayList<Fragment> mFragments = new ArrayList<>();


    /**
     * 获取实例
     *
     * @return 一对一课程Fragment
     */
    public static OneToOneFragment getInstance(String name) {

        // The name argument is stored under the key "TRANSMIT" in the arguments bundle, which the
        // system keeps when it recreates the fragment.
        OneToOneFragment mFragment = new OneToOneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TRANSMIT", name);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    public SegmentTabLayout getSlidTab() {
        return mSlidTab;
    }

    public ArrayList<Fragment> getFragments() {
        return mFragments;
    }

    @Override
    public void initView() {

        // Depends on onCreate having already filled mFragments; titles and pages pair up by index,
        // so both must keep two entries in the same order.
        mSlidTab.setTabData(mTitles, mActivity, R.id.fl_course_container, mFragments);
    }

    @Override
    public void bindEvent() {
        // 切换标签时刷新对应课程列表
        mSlidTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                // Position 0 maps to the page at index 0 and any other position to index 1; the
                // cast requires both pages to be MyCourseFragment instances.
                if (position == 0) {

                    // 静默刷新
                    ((MyCourseFragment) mFragments.get(0)).silentRefresh();
                } else {

                    // 静默刷新
                    ((MyCourseFragment) mFragments.get(1)).silentRefresh();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }


    @Override
    public int initLayout() {

        return R.layout.fragment_onetoone;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 碎片序列
        mFragments.add(MyCourseFragment.getInstance(0));
        // Added in the same order as mTitles, so the page at index i sits under title i.
        mFragments.add(MyCourseFragment.getInstance(1));
    }

    @OnClick({R.id.tv_plan, R.id.tv_schedule})
    public void onViewClicked(View view) {
        // Ids other than the two listed fall through with no effect.
        switch (view.getId()) {
            case R.id.tv_plan: {

                // 跳转计划课
                goToActivity(PlanActivity.class);
            }
            break;

            case R.id.tv_schedule: {

                // 跳转课程安排
                goToActivity(ScheduleActivity.class);
            }
            break;
        }
    }
}
