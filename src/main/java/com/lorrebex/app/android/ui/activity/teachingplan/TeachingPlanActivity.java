/*
 * Shows a user's course plan for one subject: the latest plan with its lessons on top, and a paged
 * list of earlier plans below. onCreate reads the stored UserInfo row and the USERNAME and SUBJECT
 * extras. Each onResume fires the shared refresh listener with isFirstCom set, so the subject list
 * is fetched first. That step picks mSubject and then requests the latest plan and history page 1.
 * Later refreshes from a swipe, a retry or a popup pick skip the subject fetch. Further history
 * pages come from scrollListener, using mPage as the shared cursor.
 */
package com.lorrebex.app.android.ui.activity.teachingplan;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.course.HistoryTeacherPlanAdapter;
import com.lorrebex.app.android.adapter.course.NewTeachingPlanAdapter;
import com.lorrebex.app.android.adapter.RecyclerScrollListner;
import com.lorrebex.app.android.adapter.course.TeachingPlanSubjectsAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.base.MultiStateActivity;
import com.lorrebex.app.android.model.bean.home.HistoryTeachingPlanBean;
import com.lorrebex.app.android.model.bean.old.NewTeachingPlanBean;
import com.lorrebex.app.android.model.bean.course.TeachingPlanSubjectsBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.base.view.DefaultLoadmoreView;
import com.lorrebex.app.android.activity.home.course.HistoryTeachingPlanDetailActivity;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.MySwipeRefreshLayout;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.HashMap;
import java.util.List;

public class TeachingPlanActivity extends MultiStateActivity {

    //头部
    private TextView mTitle;
    private TextView mTvContent;

    private SimpleDraweeView mBack;

    private MultiStateView mMsv;
    private MySwipeRefreshLayout mSrl;

    private RoundTextView mRightSubject;
    private View mArrow;//弹框箭头

    private RecyclerView mRvNewPlan;//最新讲义的recyclerView
    private TextView mTvStage;
    private TextView mTvTeacher;
    private TextView mTvCreateTime;//讲义的创建老师和时间
    private View mViewLineHis;
    private View mViewHis;//上面的分割线
    private View mViewHis2;//下面的分割线
    private LinearLayout mLayoutHis;
    /**
     * Subject ids from the server's subject list, in popup order; the popup adapter shows them and
     * a tapped position indexes back into this list.
     */
    private List<Integer> mList;


    private String mAccount;//用户id
    private String mName;//标题的用户名称

    //历史讲义
    HistoryTeachingPlanBean mBean;//返回值的bean
    HistoryTeacherPlanAdapter mHistoryAdapter;
    private RecyclerView mRvHistory;
    /**
     * Next history page to request: it is reset to 1 by a pull-down and advanced only when a full
     * page arrives.
     */
    private int mPage = 1;//页码
    private int mPageSize = 10;//每页显示数据

    private String mBeanJson;

    private NewTeachingPlanAdapter mNewAdapter;
    /**
     * Holds a subject id as text; it is passed to both plan requests and parsed with
     * Integer.parseInt to look up its label in mMap, so it must be numeric.
     */
    private String mSubject;//学科类型，默认是自己的
    TeachingPlanSubjectsAdapter mPopAdapter;
    private String mDialogSubject;//来自讲义的学科

    //科目Map
    private HashMap<Integer, String> mMap = new HashMap<>();

    private DefaultLoadmoreView mDefaultLoadmoreView;

    /**
     * Picks what the shared refresh listener does: when true it refetches the subject list first;
     * when false it reloads only the latest and history plans for mSubject.
     */
    private boolean isFirstCom;//等于true就是第一次打开讲义，false就是手动点选的
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachinplan);
        initRequest();
        // Reads the single locally stored user row; if there is none, mAccount stays null and both
        // plan requests are skipped.
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        mName = getIntent().getStringExtra("USERNAME");
        if (userInfo != null) {
            mAccount = String.valueOf(userInfo.userId);
            if (mName == null) {//等于空表示来自通知,这时候name就用自己的
                mName = userInfo.userName;
            }
        }
        // Kept aside rather than applied here: once the subject list arrives it overrides the
        // server's default subject.
        if (getIntent().getExtras() != null) {
            mDialogSubject = getIntent().getExtras().getString("SUBJECT");
        }

        mTitle.setText(mName + "的课程计划");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume sets isFirstCom again, so a subject picked earlier from the popup is
        // replaced by the server default, or by the SUBJECT extra, after the reload. Posting to
        // the view queue runs the spinner and the refresh after the current resume pass.
        if (mSrl != null) {
            isFirstCom = true;
            mSrl.post(new Runnable() {
                @Override
                public void run() {
                    mSrl.setRefreshing(true);
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh();
                    }
                }
            });
        }
    }

    @Override
    public void initView() {
        // Ids 15 to 19 have no entry.
        mMap.put(1, "语文");
        mMap.put(2, "数学");
        mMap.put(3, "英语");
        mMap.put(4, "物理");
        mMap.put(5, "化学");
        mMap.put(7, "生物");
        mMap.put(6, "地理");
        mMap.put(8, "历史");
        mMap.put(9, "政治");
        mMap.put(10, "理综");
        mMap.put(11, "文综");
        mMap.put(12, "艺考");
        mMap.put(13, "自招");
        mMap.put(14, "竞赛");
        mMap.put(20, "咨询");
        mMap.put(21, "科学");
        mMap.put(22, "技术");
        mMap.put(23, "金牌课");


        mTitle = (TextView) findViewById(R.id.text_top_bar);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mArrow = findViewById(R.id.phone_top_bar);
        mViewLineHis = findViewById(R.id.view_line_his);//历史讲义分割线
        mViewHis = findViewById(R.id.view_line_his_top);//历史讲义分割线上面
        mViewHis2 = findViewById(R.id.line_his_2);//历史讲义分割线下面
        mLayoutHis = (LinearLayout) findViewById(R.id.ll_his_teaching_plan);
        mMsv = (MultiStateView) findViewById(R.id.msv_teaching_plan_activity);
        mSrl = (MySwipeRefreshLayout) findViewById(R.id.srl_teaching_plan);
        mBack = (SimpleDraweeView) findViewById(R.id.back_top_bar);
        mRightSubject = (RoundTextView) findViewById(R.id.text2_right_top_bar);
        mRvNewPlan = (RecyclerView) findViewById(R.id.rv_new_teaching_plan);
        mTvStage = (TextView) findViewById(R.id.tv_teaching_plan_content);
        mTvTeacher = (TextView) findViewById(R.id.tv_teacher);
        mTvCreateTime = (TextView) findViewById(R.id.tv_create_time);

        //历史讲义
        mRvHistory = (RecyclerView) findViewById(R.id.rv_history_teaching_plan);
        // The footer comes from DefaultLoadmoreView; getHistoryPlan and scrollListener switch it
        // between normal, error and no-more states.
        mHistoryAdapter = new HistoryTeacherPlanAdapter(R.layout.item_history_teaching_plan);
        mRvHistory.setAdapter(mHistoryAdapter);
        mDefaultLoadmoreView = new DefaultLoadmoreView(this);
        mHistoryAdapter.setFootView(mDefaultLoadmoreView.getView());
        mRvHistory.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        mNewAdapter = new NewTeachingPlanAdapter(R.layout.item_new_teaching_plan);
        mRvNewPlan.setAdapter(mNewAdapter);
        mRvNewPlan.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    /**
     * 根据科目获取历史讲义
     *
     * @param isPullDown 是否是下拉刷新
     */
    private void getHistoryPlan(final boolean isPullDown) {
        // Nothing is requested without a non-empty account id.
        if (mAccount != null && !mAccount.isEmpty()) {
            if (isPullDown) {
                // A pull-down restarts at page 1, so the result replaces the list instead of being
                // appended.
                mPage = 1;
            }
            commonRequest(mServerApi.gethistoryteachingplan(mAccount, String.valueOf(mSubject), String
                    .valueOf(mPage), String.valueOf(mPageSize)), new SimpleCallBack<HistoryTeachingPlanBean>() {
                @Override
                public void onError() {
                    // Only a load-more failure marks the footer as failed and releases the scroll
                    // listener so another load can start.
                    if (!isPullDown) {
                        mDefaultLoadmoreView.setError();
                        scrollListener.finished();
                    }
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(HistoryTeachingPlanBean bean) {
                    mBean = bean;
                    // A pull-down stops the swipe spinner; a load-more instead tells the scroll
                    // listener its load has finished.
                    if (isPullDown) {
                        mSrl.setRefreshing(false);
                    } else {
                        scrollListener.finished();
                    }
                    // An empty or missing first page hides the whole history section, including both
                    // divider lines.
                    if (bean != null && bean.getTeachPlans() != null && bean.getTeachPlans().size() > 0) {
                        mViewHis2.setVisibility(View.VISIBLE);
                        mViewHis.setVisibility(View.VISIBLE);
                        mRvHistory.setVisibility(View.VISIBLE);
                        List<HistoryTeachingPlanBean.TeachPlansBean> list = bean.getTeachPlans();
                        mViewLineHis.setVisibility(View.VISIBLE);
                        mLayoutHis.setVisibility(View.VISIBLE);
                        // A full page means more may follow: with a page size of 10, 10 items move
                        // mPage from 1 to 2 and keep load-more on; 7 items leave mPage unchanged
                        // and show the no-more footer.
                        if (bean.getPageSize() == list.size()) {
                            mPage++;
                            mHistoryAdapter.setEnableLoadMore(true);
                        } else {
                            mHistoryAdapter.setEnableLoadMore(false, true);
                            mDefaultLoadmoreView.setNoMore(true);
                        }
                        // Page 1 from a pull-down replaces the adapter data; later pages are
                        // appended after it.
                        if (isPullDown) {
                            mHistoryAdapter.refreshDatas(list);
                        } else {
                            mHistoryAdapter.appendDatas(list);
                        }
                    } else {//没数据隐藏
                        if (mPage == 1) {
                            mViewHis2.setVisibility(View.GONE);
                            mViewHis.setVisibility(View.GONE);
                            mRvHistory.setVisibility(View.GONE);
                            mViewLineHis.setVisibility(View.GONE);
                            mLayoutHis.setVisibility(View.GONE);
                        }
                        // On page 1 an empty result only hides the section. On later pages it only
                        // marks the end of the list.
                        if (mPage != 1) {
                            mHistoryAdapter.setEnableLoadMore(false, true);
                            mDefaultLoadmoreView.setNoMore(true);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取讲义的科目列表
     */
    private void getTeachingPlanSubjects() {
        // Fetches the subject list; success needs both a default subject type and the id list
        // before any plan is requested.
        commonRequest(mServerApi.getSubjects(), new SimpleCallBack<TeachingPlanSubjectsBean>() {
            @Override
            public void onError() {
                mSrl.setRefreshing(false);
                mMsv.setState(MultiStateView.PageState.ERROR);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(TeachingPlanSubjectsBean result) {
                // If either part is missing, the page shows the empty state, the subject button is
                // disabled and its arrow hidden, so no plan request is made.
                if (result.getSubjectType() != null && result.getSubjectTypeList() != null) {
                    mList = result.getSubjectTypeList();
                    mMsv.setState(MultiStateView.PageState.CONTENT);
                    // The label shows the subject in use, which the SUBJECT extra may override.
                    mSubject = result.getSubjectType();
                    if (mDialogSubject != null) {
                        mSubject = mDialogSubject;
                    }
                    // Integer.parseInt throws NumberFormatException if the chosen subject is not a
                    // number.
                    mRightSubject.setText(mMap.get(Integer.parseInt(mSubject)));
                    // Both plan requests are sent only after mSubject is set here, and neither
                    // waits for the other.
                    getNewTeachingPlan(true);
                    getHistoryPlan(true);
                    mTvContent.setText("亲爱的" + mName + "同学，以下为老师根据您的情况制定的课程计划，如需调整请与老师沟通");
                } else {
                    mArrow.setVisibility(View.GONE);
                    mMsv.setState(MultiStateView.PageState.EMPTY);
                    mRightSubject.setEnabled(false);
                    mSrl.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 获取最新讲义信息
     *
     * @param isPullDown 是否是下拉刷新
     */
    private void getNewTeachingPlan(final boolean isPullDown) {
        // Loads the newest plan for mAccount and mSubject; the multi-state page view shows content
        // or the empty state from this result.
        if (mAccount != null && !mAccount.isEmpty()) {
            commonRequest(mServerApi.getnewteachingplan(mAccount, String.valueOf(mSubject)),
                    new SimpleCallBack<NewTeachingPlanBean>() {
                        @Override
                        public void onError() {
                            // On a pull-down a failure shows the error page; otherwise the history
                            // footer is marked as failed and the scroll listener is released.
                            if (isPullDown) {
                                mSrl.setRefreshing(false);
                                mMsv.setState(MultiStateView.PageState.ERROR);
                            } else {
                                if (mDefaultLoadmoreView != null) {
                                    mDefaultLoadmoreView.setError();
                                }
                                scrollListener.finished();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(NewTeachingPlanBean bean) {
                            // No lessons counts as no plan, and the empty state is shown instead.
                            if (bean == null || bean.getPlanLessons() == null || bean.getPlanLessons().size() == 0) {
                                mMsv.setState(MultiStateView.PageState.EMPTY);
                                return;
                            }
                            mMsv.setState(MultiStateView.PageState.CONTENT);
                            // The dates are compared as strings: if they differ, the modify date
                            // is shown as an update date; if not, the create date is shown as the
                            // writing date.
                            if (!bean.getModifyAt().equals(bean.getCreateAt())) {//更新时间和创建时间不一样
                                mTvCreateTime.setText("更新日期：" + Utils
                                        .getDateString(Utils.getDateFromString(bean.getModifyAt())));
                            } else {
                                mTvCreateTime.setText("编写日期：" + Utils
                                        .getDateString(Utils.getDateFromString(bean.getCreateAt())));
                            }

                            mTvTeacher.setText(bean.getTeacherName());
                            mTvStage.setText("第" + bean.getStage() + "阶段教学计划");
                            mNewAdapter.refreshDatas(bean.getPlanLessons());
                            mSrl.setRefreshing(false);
                        }
                    });
        }
    }

    @Override
    public void bindEvent() {
        // The page starts in the loading state until the first subject or plan response changes
        // it.
        mMsv.setState(MultiStateView.PageState.LOADING);//页面加载转圈
        mMsv.setEmptyText(getResources().getString(R.string.no_teaching_plan));//没数据默认图和字
        mMsv.setEmptyImage(R.mipmap.default_icon_fail);
        mMsv.setNoNetWorkListener(new View.OnClickListener() {//没网络重试按钮
            @Override
            public void onClick(View v) {
                mSrl.setRefreshing(true);
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }
        });

        // Scrolling the history list calls scrollListener.loadMore, which loads further history
        // pages.
        mRvHistory.addOnScrollListener(scrollListener);

        // One listener serves the swipe gesture, onResume, the error and no-network retries and
        // the subject popup, so what it does depends only on isFirstCom.
        mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isFirstCom) {
                    getTeachingPlanSubjects();
                } else {
                    getNewTeachingPlan(true);
                    getHistoryPlan(true);
                }
            }
        };

        mSrl.setOnRefreshListener(mOnRefreshListener);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRightSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup and adapter are built on every tap, filled from mList as it was set
                // by the last subject fetch.
                View contentview = LayoutInflater.from(getApplicationContext()).inflate(R.layout
                        .selector_subject_pop, null);
                final PopupWindow mPopupWindow = new PopupWindow(contentview, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setFocusable(true);
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                RecyclerView mRvPop = (RecyclerView) contentview.findViewById(R.id.rv_teachingplan_subjects);
                mPopAdapter = new TeachingPlanSubjectsAdapter(R.layout.item_teachingplan_pop);
                mRvPop.setAdapter(mPopAdapter);
                mRvPop.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                mPopAdapter.refreshDatas(mList);

                mPopAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Clearing isFirstCom makes the refresh below reload only the two plan
                        // lists for the new subject, not the subject list.
                        isFirstCom = false;
                        if (mList.size() >= position) {
                            // Tapping the subject already in use only updates the label and closes
                            // the popup, with no reload.
                            if (!mSubject.equals(String.valueOf(mList.get(position)))) {
                                mSubject = String.valueOf(mList.get(position));
                                mSrl.setRefreshing(true);
                                if (mOnRefreshListener != null) {
                                    mOnRefreshListener.onRefresh();
                                }
                            }
                            mRightSubject.setText(mMap.get(Integer.parseInt(mSubject)));
                            mPopupWindow.dismiss();
                        }
                    }
                });
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    View view = findViewById(R.id.text2_right_top_bar);
                    mPopupWindow.showAsDropDown(view, 0, 0, 5);
                    // The window is dimmed to 0.7 while the popup is open; the dismiss listener
                    // set below restores it to 1.0.
                    Utils.backgroundAlpha(TeachingPlanActivity.this, 0.7f);
                }
                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Utils.backgroundAlpha(TeachingPlanActivity.this, 1.0f);
                    }
                });
            }
        });

        mHistoryAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped history item is serialized to JSON and sent under the BUNDLE key, so
                // the detail screen gets the whole item, not an id.
                mBeanJson = Utils.toJson(mHistoryAdapter.getData(position));
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE", mBeanJson);
                goToActivity(HistoryTeachingPlanDetailActivity.class, bundle);
            }
        });
    }


    @Override
    public MultiStateView setMultiStateView() {
        // Gives the base activity the same multi-state view whose states are set throughout this
        // class.
        return mMsv;
    }

    @Override
    public void clickWhenError() {
        //刷新课程教学
        mSrl.setRefreshing(true);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    @Override
    public void clickWhenNoNetwork() {
        //刷新课程教学
        mSrl.setRefreshing(true);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }


    /**
     * Drives history paging: loadMore runs when the history list is scrolled, and finished() must
     * be called after each attempt before the next load-more can start.
     */
    public RecyclerScrollListner scrollListener = new RecyclerScrollListner() {
        @Override
        public void refresh() {

        }

        @Override
        public void loadMore() {
            // When load-more is disabled, no request is made: the no-more footer is shown again if
            // the adapter allows it.
            if (mHistoryAdapter.getEnableLoadMore()) {//如果可以进行上拉刷新，那么就请求并在获得data后判断是否真的能够进行下次的上拉刷新
                mDefaultLoadmoreView.setNormal();
                getHistoryPlan(false);
            } else {//以为没有更多数据，所以点击的时候要再展示出来
                if (mHistoryAdapter.isShowNoMore()) {//如果允许显示没有更多数据，那么就设置一下
                    mDefaultLoadmoreView.setNoMore(true);
                }
                scrollListener.finished();//防止无法下拉的情况
            }
        }
    };
}
