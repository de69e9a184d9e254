/*
 * Abstract base activity that shows a tabbed pager of fragments, with a grade picker in the top
 * bar. Subclasses supply the window title, the tab titles and the fragments, and can read
 * mCurrentGrade. initView turns the stored grade into the right-button label, wires that button to
 * open a CourseMallPopWindow, and builds the pager adapter. Picking a grade in the popup updates
 * mCurrentGrade and the label, then posts a CourseMallEvent on the default EventBus. resetSlideTab
 * rebuilds the adapter from fresh subclass data.
 */
package com.lorrebex.app.android.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.event.user.CourseMallEvent;
import com.lorrebex.app.android.utils.CourseUtils;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.widget.CourseMallPopWindow;
import com.lorrebex.fudaojunlib.utils.LibUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public abstract class CourseMallViewPagerActivity extends BaseActivity {
    private RelativeLayout mRlRightTopBar;
    protected TextView mRightBtn;
    protected SlidingTabLayout mStl;
    protected ViewPager mVp;
    /**
     * mFragments and mTitles are parallel arrays: index i of each must describe the same tab,
     * because getItem and getPageTitle read them at the same position.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String[] mTitles;
    /**
     * Grade code chosen in the popup; it starts at 12 and changes only in selectGrade.
     */
    protected int mCurrentGrade = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_base_viewpager_activity);
        // Both hooks run after setContentView, so subclasses can find views; init is the abstract
        // subclass hook.
        initRequest();
        init();
    }


    @Override
    public void initView() {
        mStl = (SlidingTabLayout) findViewById(R.id.stl);
        mVp = (ViewPager) findViewById(R.id.vp);
        mRlRightTopBar = (RelativeLayout) findViewById(R.id.rl_right_top_bar);
        mRlRightTopBar.setVisibility(View.VISIBLE);
        mRightBtn = (TextView) findViewById(R.id.text2_right_top_bar);
        // Reads "USER_GRADE" from SPUtils, falling back to 12 when the key is absent; getUserClass
        // turns it into the button label.
        int userGrade = getUserGrade();
        initTopbarWithRightBtn(setActivityTitle(), getUserClass(userGrade), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nav arrow points up while the popup is open, and the dismiss listener below
                // turns it back down.
                setNavImageUp();
                RelativeLayout titleRl = (RelativeLayout) mContentView.findViewById(R.id.rl_top_bar);
                // The popup is given the label now on the button, such as "高三", rather than the
                // numeric mCurrentGrade.
                String currentGrade = mRightBtn.getText().toString().trim();
                CourseMallPopWindow popWindow = new CourseMallPopWindow(CourseMallViewPagerActivity.this, currentGrade);
                popWindow.setOnClickListener(new CourseMallPopWindow.OnClickListener() {
                    @Override
                    public void onClickListener(View view) {
                        LibUtils.myLog("onClickListener-mCurrentGrade:" + mCurrentGrade);
                        // Each option maps to a code and a label, and the codes are not
                        // contiguous: the first-to-fourth-grade option sends 1, the fifth-to-sixth
                        // option sends 6, and the rest run 7 to 13. A view id not listed here does
                        // nothing.
                        switch (view.getId()) {
                            case R.id.rtv_grade_one_to_five:
                                // 一到四年级
                                selectGrade(1, "1-4年级");
                                break;
                            case R.id.rtv_grade_six:
                                // 五到六年级
                                selectGrade(6, "5-6年级");
                                break;
                            case R.id.rtv_junior_high_one:
                                // 初一
                                selectGrade(7, "初一");
                                break;
                            case R.id.rtv_junior_high_two:
                                // 初二
                                selectGrade(8, "初二");
                                break;
                            case R.id.rtv_junior_high_three:
                                // 初三
                                selectGrade(9, "初三");
                                break;
                            case R.id.rtv_senior_high_one:
                                // 高一
                                selectGrade(10, "高一");
                                break;
                            case R.id.rtv_senior_high_two:
                                // 高二
                                selectGrade(11, "高二");
                                break;
                            case R.id.rtv_senior_high_three:
                                // 高三
                                selectGrade(12, "高三");
                                break;
                            case R.id.rtv_grade_other:
                                // 其他
                                selectGrade(13, "其他");
                                break;
                        }
                    }
                });
                // The popup drops down below the top-bar layout; the dismiss listener is attached
                // afterwards, which is fine because dismissal only happens later.
                popWindow.showAsDropDown(titleRl);
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setNavImageDown();
                    }
                });
            }
        });
        // Titles and fragments are fetched once here; the adapter reads the fields on each call,
        // so later reassignment needs a new adapter, as resetSlideTab does.
        mTitles = setTitles();
        mFragments = setFragments();
        mVp.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
    }

    /**
     * Example: choosing 初二 sets mCurrentGrade to 8, shows "初二" on the button, and posts
     * CourseMallEvent(1, 8, true) to subscribers.
     */
    private void selectGrade(int gradeCode, String gradeName) {
        mCurrentGrade = gradeCode;
        mRightBtn.setText(gradeName);

        EventBus.getDefault().post(new CourseMallEvent(1, gradeCode, true));
    }

    private int getUserGrade() {
        int grade = SPUtils.getInt("USER_GRADE", 12);
        return grade;
    }

    /**
     * A value of 0 maps to the "other" label; any other value, including the default 12, is passed
     * to CourseUtils.getCourseMallGradeName.
     */
    public String getUserClass(int i) {
        if (i == 0) {
            return "其他";
        } else {
            return CourseUtils.getCourseMallGradeName(i);
        }
    }

    public abstract void init();

    /**
     * @return activity界面标题
     */
    public abstract String setActivityTitle();

    /**
     * @return 选项卡分类数组
     */
    public abstract String[] setTitles();

    /**
     * @return 分类名称对应的Fragment ,顺序需要和setTitle的顺序一致
     */
    public abstract ArrayList<Fragment> setFragments();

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
            // The tab count follows mTitles, so mFragments must hold at least as many entries, or
            // getItem throws IndexOutOfBoundsException for the missing positions.
            return mTitles.length;
        }
    }

    private void setNavImageDown() {
        // The nav icon is looked up in mContentView on every call instead of being cached.
        SimpleDraweeView view = (SimpleDraweeView) mContentView.findViewById(R.id.mine_mall_nav);
        view.setImageResource(R.mipmap.mine_mall_nav_dropdown);
    }

    private void setNavImageUp() {
        SimpleDraweeView view = (SimpleDraweeView) mContentView.findViewById(R.id.mine_mall_nav);
        view.setImageResource(R.mipmap.mine_mall_nav_dropup);
    }


    /**
     * 重置SlideTab
     */
    public void resetSlideTab() {
        // 切换时重置slideTab位置到第一个栏位
        mStl.setCurrentTab(0);
        // Re-queries the subclass so the tabs reflect whatever it now returns, then installs a new
        // adapter over the new data.
        mTitles = setTitles();
        mFragments = setFragments();
        mVp.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        // The tab strip must be re-bound after the adapter is replaced.
        mStl.setViewPager(mVp);
    }

    @Override
    public void bindEvent() {
        // Binding the tab strip relies on mVp already having the adapter that initView sets.
        mStl.setViewPager(mVp);
    }
}
