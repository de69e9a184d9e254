/*
 * Shows a paged list of stage summaries for one student and subject, backed by StageHistoryAdapter
 * inside a swipe-refresh layout. The arguments supply the student id, the subject as a numeric
 * string, the name and the grade. A pull-down, the no-network retry, a SubjectChangeEvent and the
 * first load in initView all call refreshData(true), which requests page 1 and replaces the list.
 * Scrolling to the bottom calls loadMore, which fetches the next page only while the adapter
 * allows load-more. Tapping a record opens StageSummaryActivity with that record's id.
 */
package com.lorrebex.app.android.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.home.course.StageSummaryActivity;
import com.lorrebex.app.android.adapter.course.StageHistoryAdapter;
import com.lorrebex.app.android.base.BaseFragment;
import com.lorrebex.app.android.base.view.DefaultLoadmoreView;
import com.lorrebex.app.android.event.course.SubjectChangeEvent;
import com.lorrebex.app.android.model.bean.home.StageHistory;
import com.lorrebex.app.android.model.bean.home.StageHistoryBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.MySwipeRefreshLayout;
import com.lorrebex.fudaojunlib.adapter.BaseViewHolder;
import com.lorrebex.fudaojunlib.adapter.RecyclerScrollListner;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 记录小结
 */
public class StageSummaryFragment extends BaseFragment implements SwipeRefreshLayout
        .OnRefreshListener {
    private MultiStateView mMsv;
    private MySwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRlvView;
    private String mName;  //学生姓名
    private String mGrade;  //年级
    private int mSubject;  //科目
    private int mStudentId;
    private StageHistoryAdapter mAdapter;
    /**
     * Next page to request; it is reset to 1 on a pull-down and advanced only after a full page
     * arrives.
     */
    private int mPage = 1;
    /**
     * Sent with every request and also used to detect a full page.
     */
    private int mPageSize = 10;
    protected DefaultLoadmoreView mDefaultLoadmoreView;

    public static StageSummaryFragment getInstance(int studentId, String subject, String studentName,
                                                   String grade) {
        // The subject travels as a string and is parsed to an int in onViewCreated, so it must be
        // numeric.
        StageSummaryFragment frament = new StageSummaryFragment();
        Bundle args = new Bundle();
        args.putString("STUDENT_NAME", studentName);
        args.putInt("TRANSMIT", studentId);
        args.putString("SUBJECT", subject);
        args.putString("STUDENT_GRADE", grade);
        frament.setArguments(args);
        return frament;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initRequest();
        Bundle bundle = getArguments();
        // Each key is optional; a missing key leaves the field at its default, which is 0 or null.
        if (bundle != null && bundle.containsKey("TRANSMIT")) {
            mStudentId = bundle.getInt("TRANSMIT");
        }
        if (bundle != null && bundle.containsKey("SUBJECT")) {
            String str = bundle.getString("SUBJECT");
            // A non-numeric subject makes parseInt throw NumberFormatException.
            mSubject = Integer.parseInt(str);
        }
        if (bundle != null && bundle.containsKey("STUDENT_NAME")) {
            mName = bundle.getString("STUDENT_NAME");
        }
        if (bundle != null && bundle.containsKey("STUDENT_GRADE")) {
            mGrade = bundle.getString("STUDENT_GRADE");
        }
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int initLayout() {
        return R.layout.swiprefresh_recycleview;
    }

    @Override
    public void initView() {
        mMsv = (MultiStateView) mContentView.findViewById(2131231184);
        mRefreshLayout = (MySwipeRefreshLayout) mContentView.findViewById(R.id.srl_announcement_fragment);
        mRlvView = (RecyclerView) mContentView.findViewById(R.id.rv_announcement);
        // Sets up the empty text and the retry action before the first load starts.
        setMultiStateView(mMsv);
        onRefresh();
    }

    private void setMultiStateView(MultiStateView msv) {
        if (msv == null) return;
        msv.setEmptyText("暂无阶段小结");
        msv.setEmptyImage(R.mipmap.default_icon_coupon);
        // Tapping the no-network view retries from page 1.
        msv.setNoNetWorkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
    }

    @Override
    public void bindEvent() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.mainRed);
        mRlvView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new StageHistoryAdapter(R.layout.adapter_stage_history);
        mDefaultLoadmoreView = new DefaultLoadmoreView(getContext());
        // The footer view shows the load-more state (normal or no more) below the last record.
        mAdapter.setFootView(mDefaultLoadmoreView.getView());
        mRlvView.setAdapter(mAdapter);
        mRlvView.addOnScrollListener(scrollListener);
        mAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                StageHistory stageHistory = (StageHistory) mAdapter.getData(position);
                // Only the record id is passed to the detail screen.
                bundle.putInt("STAGE_ID", stageHistory.getId());
                goToActivity(StageSummaryActivity.class, bundle);
            }
        });
    }

    @Override
    public void onRefresh() {
        refreshData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(SubjectChangeEvent event) {
        // A null subject is ignored; otherwise the new subject is parsed and page 1 is reloaded.
        if (event.getSubject() == null) {
            return;
        }
        mSubject = Integer.parseInt(event.getSubject());
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 滑动到底部时加载下一页
     */
    public RecyclerScrollListner scrollListener = new RecyclerScrollListner() {
        @Override
        public void loadMore() {
            // While more pages exist, the footer is reset to normal and the next page is
            // requested. Otherwise no request is made, the footer may show "no more", and finished
            // is called here directly to end the load-more.
            if (mAdapter.getEnableLoadMore()) {
                mDefaultLoadmoreView.setNormal();
                refreshData(false);
            } else {
                if (mAdapter.isShowNoMore()) {
                    mDefaultLoadmoreView.setNoMore(true);
                }
                scrollListener.finished();
            }
        }

        @Override
        public void refresh() {
        }
    };

    private void refreshData(final boolean isPullDown) {
        // A pull-down restarts at page 1, so the response replaces the list.
        if (isPullDown) {
            mPage = 1;
        }
        commonRequest(mServerApi.getStageHistoryList(mStudentId, mSubject, mPage, mPageSize),
                new SimpleCallBack<StageHistoryBean>() {
                    @Override
                    public void onNext(StageHistoryBean response) {
                        // A null response or a null record list leaves the list unchanged but
                        // still ends the loading indicator below.
                        if (response != null) {
                            List<StageHistory> datas = response.getRecords();
                            if (datas != null) {
                                if (datas.size() == 0) {
                                    if (mPage != 1) {
                                        mAdapter.setEnableLoadMore(false);
                                    } else {
                                        mMsv.setState(MultiStateView.PageState.EMPTY);
                                    }
                                } else {
                                    mMsv.setState(MultiStateView.PageState.CONTENT);
                                    // Only a page of exactly mPageSize counts as full. Ten records
                                    // on page 1 move mPage to 2 and switch load-more on; six
                                    // records switch it off.
                                    if (datas.size() == mPageSize) {
                                        mPage++;
                                        mAdapter.setEnableLoadMore(true);
                                    } else {
                                        mAdapter.setEnableLoadMore(false);
                                    }
                                    if (isPullDown) {
                                        mAdapter.refreshDatas(datas);
                                    } else {
                                        mAdapter.appendDatas(datas);
                                    }
                                }
                            }
                        }
                        if (isPullDown) {
                            mRefreshLayout.setRefreshing(false);
                        } else {
                            scrollListener.finished();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError() {
                        // Any error switches to the backup host, calls initRequest, and shows the
                        // empty state for both a pull-down and a load-more.
                        HostUtils.changeBackupHost();
                        initRequest();
                        mMsv.setState(MultiStateView.PageState.EMPTY);
                        if (isPullDown) {
                            mRefreshLayout.setRefreshing(false);
                        } else {
                            scrollListener.finished();
                        }
                    }
                });

    }
}
