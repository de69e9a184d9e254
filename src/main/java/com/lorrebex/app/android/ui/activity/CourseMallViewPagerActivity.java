/*
 * Base for a screen with a top bar and a sliding tab strip over a ViewPager, whose titles and
 * fragments come from a subclass. onCreate sets the layout, runs initRequest and then the
 * subclass's init. initView builds the top bar; its right button opens a grade picker popup, and
 * choosing a grade updates the button label and the static mCurrentGrade and posts a
 * CourseMallEvent with key 1. A subclass that rebuilds its titles calls resetSlideTab to give the
 * pager and strip a new adapter over fresh setTitles and setFragments results.
 */
package com.lorrebex.app.android.ui.activity;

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
import com.lorrebex.app.android.event.CourseMallEvent;
import com.lorrebex.app.android.utils.CourseUtils;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.widget.CourseMallPopWindow;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public abstract class CourseMallViewPagerActivity extends BaseActivity {
    protected  SlidingTabLayout mStl;
    protected ViewPager mVp;

    private RelativeLayout mRlRightTopBar;
    private TextView mRightBtn;
    /**
     * Set from setTitles in initView and resetSlideTab; the adapter reads this field, so a new
     * title array in the subclass reaches the pager only through resetSlideTab.
     */
    private String[] mTitles;
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Static, so the chosen grade is shared by every instance of this class and its subclasses and
     * outlives the activity. It starts at 12, the same default used for USER_GRADE.
     */
    protected static int mCurrentGrade = 12;

    /**
     * init runs after the layout is set and initRequest has run.
     */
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

        mRlRightTopBar = (RelativeLayout) findViewById(R.id.rl_right_top_bar);
        mRlRightTopBar.setVisibility(View.VISIBLE);
        mRightBtn = (TextView) findViewById(R.id.text2_right_top_bar);

        // The button starts with the label for the stored grade, which defaults to 12.
        int userGrade = getUserGrade();
        String userClass = getUserClass(userGrade);
        initTopbarWithRightBtn(
                setActivityTitle(),
                userClass,
                new View.OnClickListener(){
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Turns the nav arrow up while the popup is open; the dismiss listener
                        // below turns it back down.
                        setNavImageUp();
                        RelativeLayout rlTopBar = (RelativeLayout) mContentView.findViewById(R.id.rl_top_bar);
                        String rightBtnStr = mRightBtn.getText().toString().trim();

                        // The popup receives the activity and the button's current label.
                        CourseMallPopWindow popupWindow = new CourseMallPopWindow(CourseMallViewPagerActivity.this,
                                rightBtnStr);
                        popupWindow.setOnClickListener(new CourseMallPopWindow.OnClickListener() {
                            @Override
                            public void onClickListener(View view) {
                                LibUtils.myLog("onClickListener-mCurrentGrade:" + mCurrentGrade);

                                // Each option sets the label and the grade number, then posts that
                                // grade with key 1 so the subscriber reloads and resets the tabs.
                                // The grades are 12, 11 and 10 for the senior years; 9, 8 and 7
                                // for the junior years; 6 for sixth grade; 1 for grades 1 to 5;
                                // and 13 for other.
                                switch(view.getId()) {
                                    case R.id.rtv_senior_high_three:
                                        mRightBtn.setText("高三");
                                        mCurrentGrade = 12;
                                        EventBus.getDefault().post(new CourseMallEvent(1, 12));
                                        break;
                                    case R.id.rtv_senior_high_two:
                                        mRightBtn.setText("高二");
                                        mCurrentGrade = 11;
                                        EventBus.getDefault().post(new CourseMallEvent(1, 11));
                                        break;
                                    case R.id.rtv_senior_high_one:
                                        mRightBtn.setText("高一");
                                        mCurrentGrade = 10;
                                        EventBus.getDefault().post(new CourseMallEvent(1, 10));
                                        break;
                                    case R.id.rtv_junior_high_three:
                                        mCurrentGrade = 9;
                                        mRightBtn.setText("初三");
                                        EventBus.getDefault().post(new CourseMallEvent(1, 9));
                                        break;
                                    case R.id.rtv_junior_high_two:
                                        mCurrentGrade = 8;
                                        mRightBtn.setText("初二");
                                        EventBus.getDefault().post(new CourseMallEvent(1, 8));
                                        break;
                                    case R.id.rtv_junior_high_one:
                                        mCurrentGrade = 7;
                                        mRightBtn.setText("初一");
                                        EventBus.getDefault().post(new CourseMallEvent(1, 7));
                                        break;
                                    case R.id.rtv_grade_six:
                                        mCurrentGrade = 6;
                                        mRightBtn.setText("六年级");
                                        EventBus.getDefault().post(new CourseMallEvent(1, 6));
                                        break;
                                    case R.id.rtv_grade_one_to_five:
                                        mCurrentGrade = 1;
                                        mRightBtn.setText("1-5年级");
                                        EventBus.getDefault().post(new CourseMallEvent(1, 1));
                                        break;
                                    case R.id.rtv_grade_other:
                                        mCurrentGrade = 13;
                                        mRightBtn.setText("其他");
                                        EventBus.getDefault().post(new CourseMallEvent(1, 13));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });

                        if (!(popupWindow instanceof PopupWindow)) {
                            popupWindow.showAsDropDown(rlTopBar);
                        } else {
                            VdsAgent.showAsDropDown((PopupWindow) popupWindow, rlTopBar);
                        }
                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                setNavImageDown();
                            }
                        });
                    }
                }
        );

        // 1. 初始化界面所需的数据
        mTitles = setTitles();
        // The adapter reads these fields, so titles and fragments must be assigned before the
        // adapter is created below.
        mFragments = setFragments();

        // 2. 创建适配器
        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mVp.setAdapter(vpAdapter);
    }

    /**
     * Reads USER_GRADE with 12 as the default. Unlike the subclass's reader, it passes grades 1 to
     * 5 through unchanged.
     */
    private int getUserGrade() {
        int userGrade = SPUtils.getInt("USER_GRADE", 12);
        return userGrade;
    }

    /**
     * Converts a grade number into the button label through CourseUtils.
     */
    public String getUserClass(int grade) {
        String userClass = CourseUtils.getCourseMallGradeName(grade);
        return userClass;
    }

    private void setNavImageDown() {
        SimpleDraweeView imgNav = (SimpleDraweeView) mContentView.findViewById(R.id.mine_mall_nav);
        imgNav.setImageResource(R.mipmap.mine_mall_nav_dropdown);
    }

    private void setNavImageUp() {
        SimpleDraweeView imgNav = (SimpleDraweeView) mContentView.findViewById(R.id.mine_mall_nav);
        imgNav.setImageResource(R.mipmap.mine_mall_nav_dropup);
    }

    /**
     * Selects tab 0, reloads titles and fragments from the subclass and installs a fresh adapter
     * so the pager picks up the new count and titles. The strip is bound again afterwards because
     * it builds its tabs from the pager's adapter, which must therefore be set first.
     */
    public void resetSlideTab() {
        mStl.setCurrentTab(0);
        mTitles = setTitles();
        mFragments = setFragments();

        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mVp.setAdapter(vpAdapter);
        mStl.setViewPager(mVp);
    }

    /**
     * Binds the strip to the pager, which needs the adapter installed by initView.
     */
    @Override
    public void bindEvent() {
        // 3. 绑定ViewPager
        mStl.setViewPager(mVp);
    }

    public abstract String setActivityTitle();
    public abstract String[] setTitles();
    public abstract ArrayList<Fragment> setFragments();
    public abstract void init();

    /**
     * Reads the enclosing activity's fields at call time, so it reflects the arrays assigned most
     * recently.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment is already attached for the
         * position. Because of this, mFragments must hold at least as many entries as mTitles.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        /**
         * The tab count comes from the titles, so fragments beyond it are never shown.
         */
        @Override
        public int getCount() {
            return mTitles.length;
        }

    }
}
