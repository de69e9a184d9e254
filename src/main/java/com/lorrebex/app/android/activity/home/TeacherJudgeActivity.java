/*
 * Lists teacher assessments page by page on the MVP base screen: refreshData asks the presenter
 * for page mPage, and the presenter answers through getData and hideLoadingProgress.
 * Pull-to-refresh, the first automatic load and the error or no-network retries all restart from
 * page 1. Scrolling near the end asks for the next page while the adapter still allows loading
 * more. Tapping a row opens the detail screen with that row's id.
 */
package com.lorrebex.app.android.activity.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.home.TeacherJudgeAdapter2;
import com.lorrebex.app.android.base.Mvp.BaseMvpActivity;
import com.lorrebex.app.android.model.bean.home.TeacherJudgeBean;
import com.lorrebex.app.android.model.bean.home.TeacherJudgeListBean;
import com.lorrebex.app.android.mvp.contract.home.TeacherJudgeConstract;
import com.lorrebex.app.android.mvp.presenter.home.TeacherJudgePresenter;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.MySwipeRefreshLayout;
import com.lorrebex.fudaojunlib.adapter.RecyclerScrollListner;

import java.util.List;

/**
 * 老师测评列表：首页"更多老师"进入，分页展示老师测评，点击进入老师详情。
 */
public class TeacherJudgeActivity extends BaseMvpActivity<TeacherJudgePresenter>
        implements TeacherJudgeConstract.View, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRy;
    private MySwipeRefreshLayout mSrl;
    private MultiStateView mMsv;
    private TeacherJudgeAdapter2 mAdapter;

    /**
     * Next page to request; starts at 1 and is reset to 1 on every refresh.
     */
    private int mPage = 1;
    /**
     * A page holding at least this many records is taken to mean more may follow.
     */
    private int mPageSize = 10;

    @Override
    protected TeacherJudgePresenter initPresenter() {
        return new TeacherJudgePresenter(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_teacher_judge;
    }

    @Override
    public MultiStateView setMultiStateView() {
        return mMsv;
    }

    @Override
    public void initTitleBar() {
        initTopbarWithBackBtn("老师测评");
    }

    @Override
    public void clickWhenError() {
        refreshData(true);
    }

    @Override
    public void clickWhenNoNetwork() {
        refreshData(true);
    }

    @Override
    public void initView() {
        mRy = (RecyclerView) findViewById(R.id.ry_teacher_judge);
        mSrl = (MySwipeRefreshLayout) findViewById(R.id.srl_teacher_judge);
        mMsv = (MultiStateView) findViewById(R.id.msv_teacher_judge);
        mMsv.setEmptyText("暂无老师测评");
        mMsv.setEmptyImage(R.mipmap.default_icon_fail);

        mRy.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TeacherJudgeAdapter2();
        mRy.setAdapter(mAdapter);
        mRy.addOnScrollListener(scrollListener);

        // Posted so the spinner shows once the layout is attached.
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(true);
                refreshData(true);
            }
        });
    }

    @Override
    public void bindEvent() {
        mSrl.setOnRefreshListener(this);
        mSrl.setColorSchemeResources(R.color.mainRed);
        mAdapter.setOnItemClick(new TeacherJudgeAdapter2.onItemClick() {
            @Override
            public void onClick(int id) {
                Bundle bundle = new Bundle();
                // The id travels under "TeacherJudge_DATA" inside a Bundle stored as the "BUNDLE"
                // extra, so the detail screen must read the same keys.
                bundle.putInt("TeacherJudge_DATA", id);
                goToActivity(TeacherJudgeDetailActivity.class, bundle, "BUNDLE");
            }
        });
    }

    public RecyclerScrollListner scrollListener = new RecyclerScrollListner() {
        @Override
        public void loadMore() {
            // When the adapter has load-more switched off, the scroll listener is marked finished
            // right away instead of requesting.
            if (mAdapter.getEnableLoadMore()) {
                refreshData(false);
            } else {
                scrollListener.finished();
            }
        }

        @Override
        public void refresh() {

        }
    };

    /**
     * A full page means more may follow; a shorter one ends the list and shows the end footer
     * under its last row. An empty first page shows the empty state.
     */
    @Override
    public void getData(TeacherJudgeListBean list, boolean pullRefresh) {
        List<TeacherJudgeBean> records = list.getRecords();
        if (records == null || records.size() == 0) {
            if (pullRefresh) {
                mMsv.setState(MultiStateView.PageState.EMPTY);
            } else {
                // An empty later page ends paging: load-more is switched off and the total is set
                // one below the data size, the same end marker a short page gets.
                mAdapter.setEnableLoadMore(false);
                mAdapter.setTotalCount(mAdapter.getDataSize() - 1);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            showContent();
            if (pullRefresh) {
                // A refresh replaces the rows; a load-more appends them.
                mAdapter.refreshDatas(records);
            } else {
                mAdapter.appendDatas(records);
            }
            if (records.size() >= mPageSize) {
                // mPage advances only after a full page, e.g. ten records on page 1 set mPage to 2
                // for the next load-more; a short page leaves it unchanged.
                mPage++;
                mAdapter.setEnableLoadMore(true);
                // Integer.MAX_VALUE is the total while more pages may follow; after the last page
                // it becomes the data size minus one.
                mAdapter.setTotalCount(Integer.MAX_VALUE);
            } else {
                mAdapter.setEnableLoadMore(false);
                mAdapter.setTotalCount(mAdapter.getDataSize() - 1);
            }
            mAdapter.notifyDataSetChanged();
        }
        // Only load-more results mark the scroll listener finished here.
        if (!pullRefresh) {
            scrollListener.finished();
        }
    }

    @Override
    public void hideLoadingProgress() {
        // Stops both the pull-to-refresh spinner and any pending load-more, whichever one started
        // the request.
        mSrl.setRefreshing(false);
        scrollListener.finished();
    }

    /**
     * A refresh restarts from page 1; loading more keeps the already advanced mPage.
     */
    private void refreshData(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        }
        mPresenter.sendData(mPage, mPageSize, isRefresh);
    }

    @Override
    public void onRefresh() {
        refreshData(true);
    }
}
