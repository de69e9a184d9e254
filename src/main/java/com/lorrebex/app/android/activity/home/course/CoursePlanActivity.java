/*
 * Shows a course plan for one subject as two swipeable pages, a teaching plan and a stage summary,
 * under a segmented tab bar. initView finds the views and calls getSubjects, whose reply supplies
 * the current subject and the list of subjects; only after that reply are both page fragments
 * built and the pager adapter attached. The subject label in the top bar opens a popup list, and a
 * pick there updates mSubject, relabels the bar and posts a SubjectChangeEvent on the default
 * EventBus. A failed request switches to a backup host and shows the error state, whose retry
 * actions call getSubjects again.
 */
package com.lorrebex.app.android.activity.home.course;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.course.TeachingPlanSubjectsAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.base.MultiStateActivity;
import com.lorrebex.app.android.event.course.SubjectChangeEvent;
import com.lorrebex.app.android.fragment.home.StageSummaryFragment;
import com.lorrebex.app.android.fragment.home.TeachingPlanFragment;
import com.lorrebex.app.android.model.bean.course.TeachingPlanSubjectsBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.CourseUtils;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CoursePlanActivity extends MultiStateActivity {
    private MultiStateView mMultiStateView;
    private SegmentTabLayout mTabLayout;
    private ViewPager mViewPager;
    private View mBack;
    private RoundTextView mRightSubject;
    private View mArrow;
    /**
     * onNext fills this with two pages; the pager adapter reads it by position, so it must hold at
     * least as many entries as mTitles.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab labels in page order: teaching plan, then stage summary; their count is also the pager's
     * page count.
     */
    private final String[] mTitles = {"教学计划", "阶段小结"};
    private String mAccount;
    private String mName;
    /**
     * Current subject code kept as a string; it goes through Integer.parseInt whenever a label is
     * shown, so it must hold a decimal number.
     */
    private String mSubject;
    /**
     * Subject codes offered in the popup, in display order; assigned only from a successful reply,
     * so it stays null before one arrives.
     */
    private List<Integer> mList;

    TeachingPlanSubjectsAdapter mPopAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request setup runs before the layout is set; getSubjects sends through mServerApi, and
        // its error path repeats this call after switching host.
        initRequest();
        setContentView(R.layout.activity_course_plan);
    }

    @Override
    public MultiStateView setMultiStateView() {
        // Returns null until initView has run, since the field is assigned only there.
        return mMultiStateView;
    }

    @Override
    public void clickWhenError() {
        getSubjects();
    }

    @Override
    public void clickWhenNoNetwork() {
        getSubjects();
    }

    @Override
    public void initView() {
        mMultiStateView = findViewById(R.id.msv_courses_plan_activity);
        mMultiStateView.setEmptyText("暂时没有课程计划");
        mTabLayout = findViewById(R.id.slidinglayout_course_plan);
        mViewPager = findViewById(R.id.vp_course_plan);
        mBack = findViewById(R.id.back_top_bar);
        mRightSubject = findViewById(R.id.text2_right_top_bar);
        mArrow = findViewById(R.id.phone_top_bar);
        getSubjects();
    }


    @Override
    public void bindEvent() {
        // Keeps the tab bar in step with swipes; the tab listener below does the reverse, so
        // either control moves the other.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Labels come from mTitles, so tab index and page index line up one to one.
        mTabLayout.setTabData(mTitles);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRightSubject.setOnClickListener(new View.OnClickListener() {
            // The showAsDropDown overload that takes a gravity argument exists only from API 19,
            // which this annotation records.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                View popView = LayoutInflater.from(CoursePlanActivity.this).inflate(R.layout.selector_subject_pop, null);
                // A new popup and a new adapter are built on every tap, so the list always shows
                // the current mList.
                final PopupWindow mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setFocusable(true);
                // A background drawable together with outside-touchable lets a tap outside the
                // popup close it.
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                RecyclerView rvSubjects = popView.findViewById(R.id.rv_teachingplan_subjects);
                mPopAdapter = new TeachingPlanSubjectsAdapter(R.layout.item_teachingplan_pop);
                rvSubjects.setAdapter(mPopAdapter);
                rvSubjects.setLayoutManager(new LinearLayoutManager(CoursePlanActivity.this));
                mPopAdapter.refreshDatas(mList);
                mPopAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        if (mList.size() < position) return;
                        // Picking the subject already shown still posts the event and relabels the
                        // bar. Example: with mList [2, 5], a tap at position 1 sets mSubject to
                        // "5" and the label to the name for 5.
                        if (!mSubject.equals(String.valueOf(mList.get(position)))) {
                            mSubject = String.valueOf(mList.get(position));
                        }
                        EventBus.getDefault().post(new SubjectChangeEvent(mSubject));
                        mRightSubject.setText(CourseUtils.getSubjectName(Integer.parseInt(mSubject)));
                        mPopupWindow.dismiss();
                    }
                });
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    mPopupWindow.showAsDropDown(mRightSubject, 0, 0, 5);
                    // Dims the activity to 0.7 alpha while the popup is open; the dismiss listener
                    // below restores 1.
                    Utils.backgroundAlpha(CoursePlanActivity.this, 0.7f);
                }
                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        Utils.backgroundAlpha(CoursePlanActivity.this, 1f);
                    }
                });
            }
        });
    }

    private void getSubjects() {
        // Fetches the current subject and the subject list; the reply decides whether the selector
        // and the pages appear.
        commonRequest(mServerApi.getSubjects(), new SimpleCallBack<TeachingPlanSubjectsBean>() {
            @Override
            public void onError() {
                // Switches to the backup host and rebuilds the request setup, so a retry from the
                // error page goes to the other host.
                HostUtils.changeBackupHost();
                initRequest();
                mMultiStateView.setState(MultiStateView.PageState.ERROR);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(TeachingPlanSubjectsBean bean) {
                // Both the current subject and the list are required; if either is missing, the
                // selector and arrow are hidden, the selector is disabled and the page shows its
                // empty state.
                if (bean.getSubjectType() != null && bean.getSubjectTypeList() != null) {
                    mRightSubject.setVisibility(View.VISIBLE);
                    mArrow.setVisibility(View.VISIBLE);
                    mList = bean.getSubjectTypeList();
                    // Set before the user lookup; when no stored user exists, EMPTY replaces it
                    // below and no pages are attached.
                    mMultiStateView.setState(MultiStateView.PageState.CONTENT);
                    mSubject = bean.getSubjectType();
                    mRightSubject.setText(CourseUtils.getSubjectName(Integer.parseInt(bean.getSubjectType())));
                    UserInfo info = new Select().from(UserInfo.class)
                            .querySingle();
                    // A USERNAME extra on the launching intent wins; the stored userName fills in
                    // only when that extra is absent.
                    mName = getIntent().getStringExtra("USERNAME");
                    if (info != null) {
                        mAccount = String.valueOf(info.userId);
                        if (mName == null) {
                            mName = info.userName;
                        }
                    }
                    if (info == null) {
                        mMultiStateView.setState(MultiStateView.PageState.EMPTY);
                        return;
                    }
                    // Each fragment gets the subject current at this moment; later picks are only
                    // posted as SubjectChangeEvent.
                    mFragments.add(TeachingPlanFragment.getInstance(mName, mAccount, mSubject));
                    // This reads info fields directly, so it relies on the stored UserInfo row
                    // checked above.
                    mFragments.add(StageSummaryFragment.getInstance(info.userId, mSubject, mName, info.userClass));
                    mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
                } else {
                    mRightSubject.setVisibility(View.GONE);
                    mArrow.setVisibility(View.GONE);
                    mMultiStateView.setState(MultiStateView.PageState.EMPTY);
                    mRightSubject.setEnabled(false);
                }

            }
        });
    }

    /**
     * Serves pages from mFragments and titles from mTitles; its count is fixed at the length of
     * mTitles, two.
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
            return mTitles.length;
        }
    }
}
