/*
 * Shows the home screen and fills it from a presenter: initialize() and a swipe refresh both send
 * four requests (banners, home page links, intro videos, teachers), and the matching *Suc
 * callbacks write the results into views and fields. The banner pager advances by itself through a
 * Handler that reposts one Runnable every 5000 ms. Touching or dragging the banner pauses that
 * loop, going idle restarts it, and destroying the view stops it. The teacher list is paged five
 * at a time and wraps back to page 1. Several click targets stay inert until the home page links
 * have arrived.
 */
package com.lorrebex.app.android.fragment.index;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.home.TeacherJudgeActivity;
import com.lorrebex.app.android.activity.home.TeacherJudgeDetailActivity;
import com.lorrebex.app.android.activity.home.course.CoursePlanActivity;
import com.lorrebex.app.android.activity.home.course.HistoryTeachingPlanDetailActivity;
import com.lorrebex.app.android.activity.login.LoginActivity;
import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.adapter.home.AboutLorrebexAdapter;
import com.lorrebex.app.android.adapter.home.BannerViewPagerAdapter;
import com.lorrebex.app.android.adapter.home.TeacherJudgeAdapter;
import com.lorrebex.app.android.base.BaseMvpFragment;
import com.lorrebex.app.android.model.bean.home.BannerListData;
import com.lorrebex.app.android.model.bean.home.HomePageUrlSingleBean;
import com.lorrebex.app.android.model.bean.home.IntroduceVedioWrapBean;
import com.lorrebex.app.android.model.bean.home.ResearchEffectBean;
import com.lorrebex.app.android.model.bean.home.SingleBannerData;
import com.lorrebex.app.android.model.bean.home.TeacherJudgeListBean;
import com.lorrebex.app.android.model.bean.home.TeachingDialogBean;
import com.lorrebex.app.android.model.bean.main.MainUrlBean;
import com.lorrebex.app.android.mvp.contract.index.HomeContract;
import com.lorrebex.app.android.mvp.presenter.index.HomePresenter;
import com.lorrebex.app.android.utils.EffectResearchDialog;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.SpKeyConstant;
import com.lorrebex.app.android.utils.TencentMTAUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.utils.WXUtils;
import com.lorrebex.app.android.widget.NestedScrollViewEx;
import com.lorrebex.app.android.widget.NewTeachingPlanDialog;
import com.lorrebex.app.android.widget.SwipeRefreshLayoutEx;
import com.lorrebex.app.android.widget.ViewPagerScroller;
import com.lorrebex.app.android.widget.popup.HomeMenuPopupWindow;
import com.lorrebex.fudaojunlib.utils.LibCalcUtil;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.app.android.widget.ViewPagerIndicator;

import java.util.List;

/**
 * 主页
 */
public class HomeFragment extends BaseMvpFragment<HomePresenter> implements HomeContract.View, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Top bar title; the scroll listener in bindEvent switches its size between 18 and 22 sp.
     */
    @BindView(R.id.tv_top_bar_left)
    TextView mTvTopBarLeft;

    /**
     * Banner pager; its page changes feed mIndicatorBanner, and its scroll state starts and stops
     * the auto-advance loop.
     */
    @BindView(R.id.vp_banner)
    ViewPager mVpBanner;

    @BindView(R.id.indicator_banner)
    ViewPagerIndicator mIndicatorBanner;

    @BindView(R.id.view_nsve)
    NestedScrollViewEx mScrollViewEx;

    @BindView(R.id.view_shadow)
    View mViewShadow;

    @BindView(R.id.tv_about_lorrebex)
    TextView mTvAboutLorrebex;

    @BindView(R.id.tv_teachers_title)
    TextView mTvTeachersTitle;

    /**
     * Pull-to-refresh container; this fragment is its listener, and hideLoadingProgress() stops
     * its spinner.
     */
    @BindView(R.id.srl_home)
    SwipeRefreshLayoutEx mSrlHome;

    /**
     * Stays null until getHomePageInfoSuc runs; the matching click branch returns early while it
     * is null.
     */
    private HomePageUrlSingleBean mReservationData;
    /**
     * Set together in getHomePageInfoSuc; the open-class and brand clicks return early while these
     * are null.
     */
    private HomePageUrlSingleBean mOpenClassData, mBrandData;

    private AlertDialog mAlertDialog;

    /**
     * Starts at -1 until the first banner list arrives; the loop Runnable advances pages only when
     * this is above 1.
     */
    private int mBannerTotalNum = -1;

    @BindView(R.id.vp_about_lorrebex)
    ViewPager mVp;
    List<SingleBannerData> mBannerDataList;
    /**
     * Teacher section; hidden when the first page is empty or the response is null.
     */
    @BindView(R.id.home_fragment_teachers)
    View mViewTeachers;

    @BindView(R.id.rv_teacher_list)
    RecyclerView mRvTeacherList;

    private HomeMenuPopupWindow mMenuPopupWindow;
    private TeacherJudgeAdapter mTeacherListAdapter;
    /**
     * Created on the first non-empty banner list and reused after that; loopViewPager does nothing
     * while it is null.
     */
    private Handler mHandler;
    /**
     * Kept so that a second plan response does not stack another dialog over a visible one.
     */
    private NewTeachingPlanDialog mNewPlanDialog;
    private EffectResearchDialog mResearchDialog;


    /**
     * Intro video section; hidden when the video response has no records.
     */
    @BindView(R.id.home_fragment_lorrebex_videos)
    View mAboutLorrebex;

    /**
     * Stores the title in the fragment arguments under the key "TRANSMIT".
     */
    public static HomeFragment getInstance(String title) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("TRANSMIT", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 分页码
     */
    private int mPage = 1;
    /**
     * 分页大小
     */
    private int mPageSize = 5;

    @Override
    public int initLayout() {
        return R.layout.fragment_home;
    }

    /**
     * Runs before bindEvent and initialize in the base flow, so the bound views already exist
     * here.
     */
    @Override
    public void initView() {
        //这里增加文本加粗
        mTvTopBarLeft.getPaint().setFakeBoldText(true);
        mTvAboutLorrebex.getPaint().setFakeBoldText(true);
        mTvTeachersTitle.getPaint().setFakeBoldText(true);
    }

    /**
     * Same four requests as getHomeData(); the teacher list starts at page 1 because reset is
     * true.
     */
    @Override
    public void initialize() {
        mPresenter.getBannerList(0);
        mPresenter.getHomePageInfo();
        mPresenter.getIntroduceVedio(1, 20);
        refreshTeacherList(true);
    }


    @Override
    public HomePresenter initPresenter() {
        return new HomePresenter(this);
    }

    /**
     * Wires the listeners and pager setup. It must run before any banner data arrives, because the
     * page change listener is what keeps the indicator in step.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindEvent() {
        //刷新监听
        mSrlHome.setOnRefreshListener(this);
        //教师列表
        mRvTeacherList.setLayoutManager(new LinearLayoutManager(mContext) {
            // The list never scrolls on its own; the outer NestedScrollViewEx scrolls the screen,
            // and more teachers come in through rtv_next_page.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mTeacherListAdapter = new TeacherJudgeAdapter();
        mRvTeacherList.setAdapter(mTeacherListAdapter);
        //解决刷新数据时，recycleView 抢夺焦点的问题
        mRvTeacherList.setFocusable(false);
        // Sends the tapped position under "TeacherJudge_DATA", inside a bundle filed under
        // "BUNDLE".
        mTeacherListAdapter.setOnItemClick(new TeacherJudgeAdapter.onItemClick() {
            @Override
            public void onClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("TeacherJudge_DATA", position);
                goToActivity(TeacherJudgeDetailActivity.class, bundle, "BUNDLE");
            }
        });

        //关于福道军 viewpager
        initAboutLorrebexVp();
        // Forwards pager motion to the indicator and uses the scroll state to pause and resume
        // auto-advance.
        mVpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicatorBanner.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mIndicatorBanner.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Each state change clears the pending post. Idle reposts with the full delay, so
                // the next automatic move comes 5 s after the user's swipe settles.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    loopViewPager(true);
                } else {
                    loopViewPager(false);
                }
            }
        });
        // Returns false so the ViewPager still gets the event and can be swiped; this listener
        // only pauses and resumes the loop.
        mVpBanner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        loopViewPager(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        loopViewPager(true);
                        break;
                }
                return false;
            }
        });
        initBannerVp();
        //界面滑动监听
        mScrollViewEx.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LibUtils.log("onScrollChange", " scrollX: " + scrollX);
                LibUtils.log("onScrollChange", " scrollX: " + scrollX);
                // Worked example: with a 60 px title and scrollY 70, surplus is -10 and the text
                // drops to 18. Scrolling back to 30 keeps it at 18, because 22 comes back only at
                // exactly scrollY 0.
                int surplus = mTvTopBarLeft.getHeight() - scrollY;
                if (surplus < 0) {
                    mTvTopBarLeft.setTextSize(18);
                }
                if (scrollY == 0) {
                    mTvTopBarLeft.setTextSize(22);
                }
            }
        });
    }

    /**
     * Sets a 10 dp page gap and a 2 dp dot radius with 5 dp spacing. It swaps in a scroller whose
     * page-change animation lasts mViewPagerAnimDuration (200 ms). That field is declared lower
     * down but is set at construction, so it already holds 200 here.
     */
    private void initBannerVp() {
        //导览图的间距
        mVpBanner.setPageMargin((int) LibCalcUtil.dp2px(BaseApplication.getContext(), 10));
        //圆点指示器半径设置
        mIndicatorBanner.setRadius((int) LibCalcUtil.dp2px(mContext, 2));
        //圆点指示器间距
        mIndicatorBanner.setSpacing((int) LibCalcUtil.dp2px(mContext, 5));
        ViewPagerScroller scroller = new ViewPagerScroller(mContext);
        scroller.setDuration(mViewPagerAnimDuration);
        scroller.initViewPagerScroll(mVpBanner);
        mVpBanner.setCurrentItem(0);
    }

    /**
     * Same scroller setup as the banner, with a 20 dp gap between video pages.
     */
    private void initAboutLorrebexVp() {
        //导览图的间距
        mVp.setPageMargin((int) LibCalcUtil.dp2px(BaseApplication.getContext(), 20));
        //当前页面的前后两个也让它可见
        mVp.setOffscreenPageLimit(3);
        ViewPagerScroller scroller = new ViewPagerScroller(mContext);
        scroller.setDuration(mViewPagerAnimDuration);
        scroller.initViewPagerScroll(mVp);
        mVp.setCurrentItem(0);
    }

    /**
     * 页面重新显示时，非游客获取新教学计划和效果反馈
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called when a fragment transaction shows or hides this fragment. The two dialog requests
        // go out only when it becomes visible and the user is not a visitor.
        super.onHiddenChanged(hidden);
        if (!hidden && !Utils.isVisitor()) {
            mPresenter.getNewTeachingPlanDialog();
            mPresenter.getResearchEffect();
        }
    }

    /**
     * 来回滚动时间
     */
    private int mViewPagerAnimDuration = 200;

    /**
     * One handler for every bound click target, split by view id.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.rl_open_class, R.id.rl_course_plan, R.id.rl_earn_tuition, R.id.phone_top_bar,
            R.id.rtv_next_page, R.id.iv_audition_appoint_pic, R.id.rl_audition_appoint, R.id.rl_teacher_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_open_class: //课程体验
                // The click is tracked before the null check, so taps made before the links load
                // are still counted. The loaded data only gates the jump; none of its fields are
                // read.
                TencentMTAUtils.trackClickEvent(mContext, "HOMETYPE_OPENCLASS");
                if (mOpenClassData == null) {
                    return;
                }
                //跳转原生小程序
                WXUtils.openWXApplet("/pages/learn/index/index");
                break;
            case R.id.rl_course_plan://课程规划
                // Visitors first store 4 on the host through setGotoActivity, then go to login;
                // the cast needs this fragment to be hosted in a MainActivity.
                if (Utils.isVisitor()) {
                    ((MainActivity) mActivity).setGotoActivity(4);
                    goToActivity(LoginActivity.class);
                    break;
                }
                goToActivity(CoursePlanActivity.class);
                break;
            case R.id.rl_earn_tuition://赚学费
                TencentMTAUtils.trackClickEvent(mContext, "BRAND");
                if (mBrandData == null) {
                    return;
                }
                // Opens the brand page titled "品牌报道", with sharing taken from the loaded brand
                // data.
                goToWebViewActivity(mBrandData.getLink(),
                        "品牌报道",
                        mBrandData.getShare_link(),
                        mBrandData.getShare_title(),
                        mBrandData.getShare_description(),
                        mBrandData.isShow_share_btn()
                );
                break;
            case R.id.phone_top_bar: //客服热线
                // Builds a new popup on every tap. Its click listener dismisses it first, then
                // acts on the id; only rl_phone has an action.
                mMenuPopupWindow = new HomeMenuPopupWindow(mContext, R.layout.popup_select_home_menu, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!mActivity.isFinishing()
                                && mMenuPopupWindow != null
                                && mMenuPopupWindow.isShowing()) {
                            mMenuPopupWindow.dismiss();
                        }
                        switch (view.getId()) {
                            case R.id.rl_phone:
                                callHotLine();
                                break;
                        }

                    }
                }, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Saves the choice under "SC_EYESHIELD" before asking the activity to
                        // apply it.
                        SPUtils.putBoolean("SC_EYESHIELD", isChecked);
                        //更改护眼模式
                        mActivity.openOrCloseEyeShield();
                    }
                });
                mMenuPopupWindow.showAsDropDown(view, Gravity.END, 0, 0);
                break;
            case R.id.iv_audition_appoint_pic:
            case R.id.rl_audition_appoint: //预约试听
                // Both ids take the same path and differ only in the tracked event name.
                if (view.getId() == R.id.iv_audition_appoint_pic) {
                    TencentMTAUtils.trackClickEvent(mContext, "APPOINTMENT_AUDITION_IMG");
                } else {
                    TencentMTAUtils.trackClickEvent(mContext, "APPOINTMENT_AUDITION");
                }
                if (mReservationData == null) {
                    return;
                }
                goToWebViewActivity(mReservationData.getLink(),
                        "预约试听",
                        mReservationData.getShare_link(),
                        mReservationData.getShare_title(),
                        mReservationData.getShare_description(),
                        mReservationData.isShow_share_btn()
                );
                break;
            case R.id.rl_teacher_more://显示更多老师
                goToActivity(TeacherJudgeActivity.class);
                break;
            // Requests the current mPage without resetting it, so repeated taps walk forward
            // through the pages.
            case R.id.rtv_next_page:
                refreshTeacherList(false);
                break;
            default:
                break;
        }
    }

    /**
     * 客服热线
     */
    private void callHotLine() {
        // Builds the dialog once and reuses it on later taps. Call dials the hotline and then
        // cancels; the other button only cancels.
        TencentMTAUtils.trackClickEvent(getContext(), "TELEPHONE_HOTLINE");
        if (mAlertDialog == null) {
            mAlertDialog = mActivity.getDialog(
                    "提分热线：" + getString(R.string.company_phone_number),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utils.callNumber(getContext(), getString(R.string.company_phone_number));
                            if (mAlertDialog != null && mAlertDialog.isShowing()
                                    && !mActivity.isFinishing()) {
                                mAlertDialog.cancel();
                            }
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mAlertDialog != null && mAlertDialog.isShowing()
                                    && !mActivity.isFinishing()) {
                                mAlertDialog.cancel();
                            }
                        }
                    }
            );
        }
        // Shown first because AlertDialog.getButton returns null until the dialog has been
        // created. The buttons are then restyled on every show.
        mAlertDialog.show();
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
        mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("呼叫");
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText("取消");
    }

    @Override
    public void getBannerListSuc(BannerListData data) {
        // A null response leaves the current banners and indicator as they are.
        if (data == null || data.getRecords() == null) {
            return;
        }
        // The indicator is made visible first, then hidden again below when the list is empty.
        mIndicatorBanner.setVisibility(View.VISIBLE);
        mBannerDataList = data.getRecords();
        // Stored for the loop Runnable, which advances only when there are two or more banners.
        mBannerTotalNum = mBannerDataList.size();
        if (mBannerDataList != null && mBannerTotalNum > 0) {
            mVpBanner.setAdapter(new BannerViewPagerAdapter(getChildFragmentManager(), mBannerDataList));
            mIndicatorBanner.setTotalPages(mBannerDataList.size());
            // Reuses one Handler across refreshes. setHandler restarts the loop, and loopViewPager
            // clears pending posts so only one loop chain runs.
            if (mHandler == null) {
                mHandler = new Handler();
            }
            setHandler(mHandler);
        } else {
            mIndicatorBanner.setVisibility(View.GONE);
        }
    }


    @Override
    public void getHomePageInfoSuc(MainUrlBean bean) {
        // Also saved as JSON in preferences under the key from SpKeyConstant.getReservationData().
        mReservationData = bean.getReservation_data();
        SPUtils.putString(SpKeyConstant.getReservationData(), Utils.toJson(mReservationData));
        //跳转到原生小程序()
        mOpenClassData = bean.getOpen_class_data();
        mBrandData = bean.getBrand_data();
    }

    @Override
    public void getIntroductVedioSuc(final IntroduceVedioWrapBean bean) {
        // Schedules only while attached, because the Runnable calls getChildFragmentManager.
        // Posting on mVp runs the adapter change on the UI thread through the view's queue.
        if (mVp != null && this.isAdded()) {
            mVp.post(new Runnable() {
                @Override
                public void run() {
                    if (bean == null || bean.getRecords() == null || bean.getRecords().size() <= 0) {
                        mAboutLorrebex.setVisibility(View.GONE);
                    } else {
                        //关于福道军视频列表
                        mVp.setAdapter(new AboutLorrebexAdapter(getChildFragmentManager(), bean.getRecords()));
                    }
                }
            });

        }
    }

    /**
     * 教师列表
     */
    @Override
    public void getTeacherListSuc(TeacherJudgeListBean bean) {
        // Paging example with page size 5: page 1 returns 5 records equal to the response size, so
        // mPage becomes 2. Page 2 returns 3, so mPage goes back to 1, and the next tap on
        // rtv_next_page starts over.
        if (bean != null) {
            if (bean.getRecords() != null) {
                // An empty first page hides the section. An empty later page means the previous
                // full page was the last one, so page 1 is requested again.
                if (bean.getRecords().size() == 0) {
                    if (mPage == 1) {
                        mViewTeachers.setVisibility(View.GONE);
                    } else {
                        refreshTeacherList(true);
                    }
                } else {
                    if (bean.getRecords().size() == bean.getSize()) {
                        ++mPage;
                    } else {
                        mPage = 1;
                    }
                    mTeacherListAdapter.refreshDatas(bean.getRecords());
                }
            }
        } else {
            mViewTeachers.setVisibility(View.GONE);
        }
    }


    /**
     * mBannerLoopDuration 后开始循环Banner
     */
    private long mBannerLoopDuration = 5000;

    /**
     * @param start true start,false stop
     */
    private void loopViewPager(boolean start) {
        // Does nothing until the banner list has created the Handler.
        if (mHandler == null) {
            return;
        }
        // Clears every pending post on this Handler, so a start never stacks a second loop and a
        // stop cancels the one running.
        mHandler.removeCallbacksAndMessages(null);
        if (start) {
            // The first move comes 5000 ms after the start. The Runnable then reposts itself every
            // 5000 ms, even when there is only one banner, until loopViewPager is called again.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mVpBanner != null && mBannerTotalNum > 1) {
                        // Moves one page forward, with animation, from whatever page is current.
                        mVpBanner.setCurrentItem(mVpBanner.getCurrentItem() + 1, true);
                    }
                    mHandler.postDelayed(this, mBannerLoopDuration);
                }
            }, mBannerLoopDuration);
        }
    }

    /**
     * The parameter shadows the field. A null Handler is ignored; otherwise it is stored and the
     * loop starts at once.
     */
    public void setHandler(Handler mHandler) {
        if (mHandler == null) {
            return;
        }
        this.mHandler = mHandler;
        loopViewPager(true);
    }

    /**
     * 新教学计划弹框
     */
    @Override
    public void getNewTeachingPlanDialogSuc(TeachingDialogBean bean) {
        // A null response shows nothing.
        if (bean == null) {
            return;
        }
        showNewTeachingPlanDialog(bean);
    }

    /**
     * 效果反馈
     */
    @Override
    public void getResearchEffectSuc(List<ResearchEffectBean> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        // Only the first entry of the list is shown.
        mResearchDialog = new EffectResearchDialog(mContext, list.get(0));
        mResearchDialog.show();
    }

    /**
     * Skips the request while a plan dialog is already visible.
     */
    private void showNewTeachingPlanDialog(final TeachingDialogBean bean) {
        if (mNewPlanDialog != null && mNewPlanDialog.isShowing()) {
            return;
        }
        mNewPlanDialog = new NewTeachingPlanDialog(mContext, bean, new NewTeachingPlanDialog.OnItemClickListener() {
            @Override
            public void onItemClickListener() {
                // Dismisses first, then opens the plan detail with the bean as JSON under
                // "BUNDLE".
                mNewPlanDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE", Utils.toJson(bean));
                goToActivity(HistoryTeachingPlanDetailActivity.class, bundle);
            }
        });
        // Not cancelable, so the dialog's item click is the only way out.
        mNewPlanDialog.setCancelable(false);
        mNewPlanDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSoftInputMethod();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the loop so no queued Runnable keeps moving the banner pager after its view is
        // destroyed.
        loopViewPager(false);
    }

    private void hideSoftInputMethod() {
        // Waits 200 ms before hiding the keyboard, using a Handler made on the main thread where
        // onResume runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LibUtils.hideKeyboard(mContentView);
            }
        }, 200);
    }

    /********************************* 重写加载接口 ***********************************/

    @Override
    public void onRefresh() {
        // The same four requests as initialize(); the teacher list goes back to page 1.
        getHomeData();
    }

    @Override
    public void hideLoadingProgress() {
        // Stops the pull-to-refresh spinner.
        mSrlHome.setRefreshing(false);
    }

    /**
     * 获取主页数据
     */
    private void getHomeData() {
        mPresenter.getBannerList(0);
        mPresenter.getHomePageInfo();
        mPresenter.getIntroduceVedio(1, 20);
        refreshTeacherList(true);
    }

    /**
     * 刷新教师列表
     *
     * @param reset 是否覆盖之前的数据
     */
    private void refreshTeacherList(boolean reset) {
        // With reset true the request starts from page 1; with false it asks for the page left in
        // mPage.
        if (reset) {
            mPage = 1;
        }
        mPresenter.getTeacherList(mPage, mPageSize);
    }
}
