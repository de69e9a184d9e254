/*
 * Shows a student's teaching plan for one subject: the current plan at the top and a paged list of
 * past plans below, inside a swipe-refresh layout and a multi-state view. A refresh can come from
 * a pull, the retry tap, getData or a subject change event. Each refresh clears two empty flags
 * and fires both requests, and the empty state appears only once both requests have reported no
 * data. History pages are requested through mPage and mPageSize, and later pages are pulled by the
 * scroll listener. Registration with EventBus in onCreate is paired with unregistering in
 * onDestroy.
 */
package com.lorrebex.app.android.fragment.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.home.course.HistoryTeachingPlanDetailActivity;
import com.lorrebex.app.android.adapter.RecyclerScrollListner;
import com.lorrebex.app.android.adapter.course.HistoryTeacherPlanAdapter;
import com.lorrebex.app.android.adapter.course.NewTeachingPlanAdapter;
import com.lorrebex.app.android.base.BaseFragment;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.base.view.DefaultLoadmoreView;
import com.lorrebex.app.android.event.course.SubjectChangeEvent;
import com.lorrebex.app.android.model.bean.home.HistoryTeachingPlanBean;
import com.lorrebex.app.android.model.bean.old.NewTeachingPlanBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.MySwipeRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 教学计划
 *
 */
public class TeachingPlanFragment extends BaseFragment {
    private LinearLayout mLayoutHis;
    private MultiStateView mMsv;
    private MySwipeRefreshLayout mSrl;
    private RecyclerView mRvNewPlan;
    private NewTeachingPlanAdapter mNewAdapter;
    private View mViewLineHis;
    private TextView mTvContent;
    private View mViewHis;
    private View mViewHis2;

    HistoryTeacherPlanAdapter mHistoryAdapter;
    private RecyclerView mRvHistory;
    private String mBeanJson;

    private DefaultLoadmoreView mDefaultLoadmoreView;
    /**
     * Stores the three values under the keys that onCreate reads back. The third argument is
     * stored under "SUBJECT".
     */
    public static TeachingPlanFragment getInstance(String username,String account,String grade){
        TeachingPlanFragment fragment = new TeachingPlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("USERNAME",username);
        bundle.putString("USER_ACCOUNT",account);
        bundle.putString("SUBJECT",grade);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int initLayout() {
        return R.layout.fragment_teachinplan;
    }

    private String mUsername;
    private String mAccount;
    private String mSubject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initRequest runs before the arguments are read. The keys must match those written in
        // getInstance.
        initRequest();
        Bundle bundle = getArguments();
        mUsername = bundle.getString("USERNAME");
        mAccount = bundle.getString("USER_ACCOUNT");
        mSubject = bundle.getString("SUBJECT");
        EventBus.getDefault().register(this);
    }

    private View outView;
    @Override
    public void initView() {
        // Binds the views and sets up both adapters, then ends with getData. getData posts its
        // work, so the refresh listener created in bindEvent is looked up only when the posted
        // runnable runs. If it is still null then, only the spinner appears.
        outView = mContentView.findViewById(R.id.outView);
        mViewLineHis = mContentView.findViewById(R.id.view_line_his);
        mTvContent = mContentView.findViewById(R.id.tv_content);
        mViewHis = mContentView.findViewById(R.id.view_line_his_top);
        mViewHis2 = mContentView.findViewById(R.id.line_his_2);
        mLayoutHis = mContentView.findViewById(R.id.ll_his_teaching_plan);
        mMsv = mContentView.findViewById(R.id.msv_teaching_plan_activity);
        mSrl = mContentView.findViewById(R.id.srl_teaching_plan);
        mSrl.setColorSchemeResources(R.color.mainRed);
        mRvNewPlan = mContentView.findViewById(R.id.rv_new_teaching_plan);
        mTvStage = mContentView.findViewById(R.id.tv_teaching_plan_content);
        mTvTeacher = mContentView.findViewById(R.id.tv_teacher);
        mTvCreateTime = mContentView.findViewById(R.id.tv_create_time);

        //历史教学计划
        mRvHistory = mContentView.findViewById(R.id.rv_history_teaching_plan);
        mHistoryAdapter = new HistoryTeacherPlanAdapter(R.layout.item_history_teaching_plan);
        mRvHistory.setAdapter(mHistoryAdapter);
        mDefaultLoadmoreView = new DefaultLoadmoreView(getContext());
        mHistoryAdapter.setFootView(mDefaultLoadmoreView.getView());
        mRvHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        //新的计划
        mNewAdapter = new NewTeachingPlanAdapter(R.layout.item_new_teaching_plan);
        mRvNewPlan.setAdapter(mNewAdapter);
        // Vertical scrolling is turned off for the new-plan list, so that list does not handle
        // scroll gestures on its own.
        mRvNewPlan.setLayoutManager(new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        getData();
    }
    /**
     * mPage is the 1-based number of the next history page to request. It is reset to 1 on a
     * clearing load and is incremented only after a full page arrives.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * A clearing load (clear=true) comes from a refresh and replaces the list. A non-clearing load
     * comes from loadMore and appends. Each callback ends the indicator that matches its mode: the
     * refresh spinner or the scroll listener's loading state.
     */
    private void getHistoryPlan(boolean clear){
        if (mAccount==null||mAccount.isEmpty()){
            return;
        }
        if (clear)mPage = 1;
        commonRequest(
                mServerApi.gethistoryteachingplan(mAccount,String.valueOf(mSubject),String.valueOf(mPage),String.valueOf(mPageSize))
                , new SimpleCallBack<HistoryTeachingPlanBean>() {

                    @Override
                    public void onError() {
                        // On failure the backup host is selected and initRequest runs again, so
                        // that the next request goes through the new host.
                        HostUtils.changeBackupHost();
                        initRequest();
                        if (clear){
                            mSrl.setRefreshing(false);
                        }else {
                            scrollListener.finished();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(HistoryTeachingPlanBean historyTeachingPlanBean) {
                        // outView becomes visible on any successful response, even an empty one.
                        outView.setVisibility(View.VISIBLE);
                        if (clear){
                            mSrl.setRefreshing(false);
                        }else {
                            scrollListener.finished();
                        }

                        // An empty first page hides the whole history section and marks history as
                        // empty. An empty later page only means the list has run out.
                        if (historyTeachingPlanBean==null||historyTeachingPlanBean.getTeachPlans()==null||historyTeachingPlanBean.getTeachPlans().size()<=0){
                            if (mPage!=1){
                                mHistoryAdapter.setEnableLoadMore(false,true);
                                mDefaultLoadmoreView.setNoMore(true);

                            }else {
                                mViewHis2.setVisibility(View.GONE);
                                mViewHis.setVisibility(View.GONE);
                                mRvHistory.setVisibility(View.GONE);
                                mViewLineHis.setVisibility(View.GONE);
                                mLayoutHis.setVisibility(View.GONE);
                                mEmptyHistoryPlan = true;
                                // The empty state is shown only when the new-plan request has also
                                // reported empty. Whichever callback arrives second switches the
                                // state.
                                if (mEmptyHistoryPlan&&mEmptyNewTeachingPlan){
                                    mMsv.setState(MultiStateView.PageState.EMPTY);
                                }
                            }

                        }else {
                            mViewHis2.setVisibility(View.VISIBLE);
                            mViewHis.setVisibility(View.VISIBLE);
                            mRvHistory.setVisibility(View.VISIBLE);
                            List<HistoryTeachingPlanBean.TeachPlansBean> datas = historyTeachingPlanBean.getTeachPlans();
                            mViewLineHis.setVisibility(View.VISIBLE);
                            mLayoutHis.setVisibility(View.VISIBLE);
                            //判断是否要加载更多
                            if (historyTeachingPlanBean.getPageSize()==datas.size()){
                                mPage++;
                                mHistoryAdapter.setEnableLoadMore(true);
                            }else {
                                mHistoryAdapter.setEnableLoadMore(false,true);
                                mDefaultLoadmoreView.setNoMore(true);
                            }

                            if (clear){
                                mHistoryAdapter.refreshDatas(datas);
                            }else {
                                mHistoryAdapter.appendDatas(datas);
                            }
                        }

                    }
                });
    }
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;
    /**
     * Returns early if initView has not bound the views yet. Posting to the swipe layout lets the
     * spinner show after layout. The same listener as a pull-to-refresh then runs both requests.
     */
    private void getData(){
        if (mSrl==null)return;
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(true);
                if (mOnRefreshListener!=null){
                    mOnRefreshListener.onRefresh();
                }
            }
        });
    }
    /**
     * bootomLayout picks the error handling. When true, the spinner stops and the page switches to
     * ERROR; otherwise the footer shows an error. The refresh listener passes true.
     */
    private void getNewTeachingPlan(boolean bootomLayout){
        if (mAccount==null||mAccount.isEmpty()){
            return;
        }
        commonRequest(mServerApi.getnewteachingplan(mAccount,String.valueOf(mSubject)), new SimpleCallBack<NewTeachingPlanBean>() {

            @Override
            public void onError() {
                HostUtils.changeBackupHost();
                initRequest();
                if (bootomLayout){
                    mSrl.setRefreshing(false);
                    mMsv.setState(MultiStateView.PageState.ERROR);
                }else {
                    if (null!=mDefaultLoadmoreView){
                        mDefaultLoadmoreView.setError();
                    }
                    scrollListener.finished();
                }


            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(NewTeachingPlanBean newTeachingPlanBean) {
                // A missing or empty lesson list only sets the flag. The spinner is left for the
                // history callback to stop.
                if (newTeachingPlanBean==null||newTeachingPlanBean.getPlanLessons()==null
                        ||newTeachingPlanBean.getPlanLessons().size()==0){
                    mEmptyNewTeachingPlan = true;
                    if (mEmptyHistoryPlan&&mEmptyNewTeachingPlan){
                        mMsv.setState(MultiStateView.PageState.EMPTY);
                    }

                }else {
                    mMsv.setState(MultiStateView.PageState.CONTENT);
                    // The two timestamps are compared as strings. If they differ, the update date
                    // is shown; if they are identical, the creation date is shown. Both are
                    // reformatted through Utils.
                    if (!newTeachingPlanBean.getModifyAt().equals(newTeachingPlanBean.getCreateAt())){
                        mTvCreateTime.setText("更新日期："+Utils.getDateString(Utils.getDateFromString(newTeachingPlanBean.getModifyAt())));
                    }else {
                        mTvCreateTime.setText("编写日期："+Utils.getDateString(Utils.getDateFromString(newTeachingPlanBean.getCreateAt())));
                    }
                    mTvTeacher.setText(newTeachingPlanBean.getTeacherName());
                    mTvStage.setText("第"+newTeachingPlanBean.getStage()+"阶段教学计划");
                    mNewAdapter.refreshDatas(newTeachingPlanBean.getPlanLessons());
                    // The history callback also stops the spinner, so the two responses can arrive
                    // in either order.
                    mSrl.setRefreshing(false);
                    mTvContent.setText("亲爱的"+mUsername+"同学，以下为老师根据您的情况制定的课程计划，如需调整请与老师沟通");
                }
            }
        });

    }

    @Override
    public void bindEvent() {
        // Sets the empty-state text and image. Tapping retry in the no-network state starts the
        // same refresh as a pull.
        mMsv.setEmptyText(getResources().getString(R.string.no_teaching_plan));
        mMsv.setEmptyImage(R.mipmap.default_icon_coupon);
        mMsv.setNoNetWorkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSrl.setRefreshing(true);
                if (mOnRefreshListener!=null){
                    mOnRefreshListener.onRefresh();
                }
            }
        });
        mRvHistory.addOnScrollListener(scrollListener);
        //加载
        mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both flags are cleared before the pair of requests. Otherwise an empty result
                // from an earlier load could combine with one new empty result and show the empty
                // page too early.
                mEmptyHistoryPlan = false;
                mEmptyNewTeachingPlan = false;
                getNewTeachingPlan(true);
                getHistoryPlan(true);
            }
        };
        mSrl.setOnRefreshListener(mOnRefreshListener);
        //历史计划点击进入详情
        mHistoryAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked history item is serialized to JSON and passed to the detail screen
                // under the key "BUNDLE".
                mBeanJson = Utils.toJson(mHistoryAdapter.getData(position));
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE",mBeanJson);
                goToActivity(HistoryTeachingPlanDetailActivity.class,bundle);
            }
        });
    }
    private boolean mEmptyHistoryPlan = false;
    private boolean mEmptyNewTeachingPlan = false;
    private TextView mTvTeacher;
    private TextView mTvCreateTime;
    private TextView mTvStage;
    @Subscribe(threadMode = ThreadMode.MAIN )
    public void handleEvent(SubjectChangeEvent subjectChangeEvent) {
        // A null subject is ignored. Otherwise the new subject replaces mSubject and getData
        // reloads both parts, with history starting again from page 1.
        if (subjectChangeEvent.getSubject() == null) {
        } else {
            mSubject = subjectChangeEvent.getSubject();
            getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Drives history paging. The history callbacks call finished on non-clearing loads, and
     * loadMore calls it when nothing is fetched, so the listener can trigger again.
     */
    public RecyclerScrollListner scrollListener = new RecyclerScrollListner(){
        @Override
        public void refresh() {

        }

        @Override
        public void loadMore() {
            // If the adapter still allows loading more, the footer is reset and the next page is
            // fetched with clear=false. Otherwise the footer shows "no more" when the adapter asks
            // for it, and the listener is finished at once.
            if (mHistoryAdapter.getEnableLoadMore()){
                mDefaultLoadmoreView.setNormal();
                getHistoryPlan(false);
            }else {
                if (mHistoryAdapter.isShowNoMore()){
                    mDefaultLoadmoreView.setNoMore(true);
                }
                scrollListener.finished();
            }
        }
    };
}
