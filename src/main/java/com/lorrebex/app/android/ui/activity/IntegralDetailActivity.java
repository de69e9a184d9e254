/*
 * Shows the points total from the "INTEGRAL" intent extra above a paged list of point log entries
 * fetched from the server. Every resume and every pull-down resets to page 1 and replaces the
 * list. Reaching the bottom of the list appends the next page through the scroll listener. mPage
 * advances only after a full page arrives, and the adapter's load-more flag set in getIntegral
 * decides whether later scroll-ends fetch again.
 */
package com.lorrebex.app.android.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.IntegralDetailAdapter;
import com.lorrebex.app.android.base.MultiStateActivity;
import com.lorrebex.app.android.model.bean.IntegrateLogBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.ui.view.DefaultLoadmoreView;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.MySwipeRefreshLayout;
import com.lorrebex.fudaojunlib.adapter.RecyclerScrollListner;
import com.lorrebex.fudaojunlib.widget.FdjLine;

import java.util.List;

public class IntegralDetailActivity extends MultiStateActivity implements SwipeRefreshLayout.OnRefreshListener {
    private FdjLine mFdjLineTop;
    private FdjLine mFdjLineBottom;
    private TextView mTvMineIntegral;
    private RecyclerView mRy;
    private MySwipeRefreshLayout mSrl;
    private MultiStateView mMsv;
    private TextView mTvPoints;
    private int mPoint;
    private IntegralDetailAdapter mAdapter;
    private DefaultLoadmoreView mDefaultLoadmoreView;
    /**
     * The next 1-based page to request; it is reset to 1 on each pull-down.
     */
    private int mPage = 1;
    private int mPageSize = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_detail);
        initRequest();

        mPoint = getIntent().getExtras().getInt("INTEGRAL");
        mTvPoints.setText(String.valueOf(mPoint));

    }
    @Override
    protected void onResume() {
        super.onResume();
        if(mSrl!=null){

            // Posting queues this on the view's message queue, so the spinner is turned on and
            // page 1 requested after the current pass, on every resume including the first.
            mSrl.post(new Runnable() {
                @Override
                public void run() {
                    mSrl.setRefreshing(true);
                    onRefresh();
                }
            });
        }
    }
    @Override
    public void initView() {
        initTopbarWithBackBtn("明细");
        mFdjLineTop = (FdjLine) findViewById(R.id.line_top);
        mFdjLineBottom = (FdjLine) findViewById(R.id.lint_bottom);
        mTvMineIntegral = (TextView) findViewById(R.id.tv_mine_integral);
        mRy = (RecyclerView) findViewById(R.id.rv_integral_detail);
        mSrl = (MySwipeRefreshLayout) findViewById(R.id.srl_allcourser_activity);
        mSrl.setColorSchemeResources(R.color.mainRed);
        mMsv = (MultiStateView) findViewById(R.id.msv_allcourses_activity);
        // This is the same tv_mine_integral view as mTvMineIntegral; onCreate writes the points
        // into it.
        mTvPoints = (TextView) findViewById(R.id.tv_mine_integral);
    }

    @Override
    public void bindEvent() {
        mRy.setLayoutManager(new LinearLayoutManager(this));
        mRy.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new IntegralDetailAdapter(R.layout.item_integral_ldetail_list);
        mRy.setAdapter(mAdapter);
        mDefaultLoadmoreView = new DefaultLoadmoreView(this);
        mRy.addOnScrollListener(mScrollListner);
        mSrl.setOnRefreshListener(this);
    }

    @Override
    public MultiStateView setMultiStateView() {
        return mMsv;
    }

    @Override
    public void clickWhenNoNetwork() {

    }

    @Override
    public void clickWhenError() {

    }

    @Override
    public void onRefresh() {

        getIntegral(true);

    }
    public RecyclerScrollListner mScrollListner = new RecyclerScrollListner() {

        @Override
        public void refresh() {
        }

        @Override
        public void loadMore() {
            // When load-more is off, no request will finish the listener, so it is finished here
            // at once.
            if (mAdapter.getEnableLoadMore()) {
                mDefaultLoadmoreView.setNormal();
                getIntegral(false);
            } else {
                if (mAdapter.isShowNoMore()) {
                    mDefaultLoadmoreView.setNoMore(true);
                }

                mScrollListner.finished();
            }

        }

    };
    private void getIntegral(final boolean isPullDown) {
        if(isPullDown){
            mPage = 1;
        }
        commonRequest(mServerApi.getIntegrateLog(String.valueOf(mPage),String.valueOf(mPageSize)), new SimpleCallBack<IntegrateLogBean>() {
            @Override
            public void onNext(IntegrateLogBean integrateLogBean) {
                List<IntegrateLogBean.DtosBean> dtosBeanList = integrateLogBean.getDtos();
                // Only the indicator that started this request is stopped: the spinner for a
                // pull-down, the listener for a load-more.
                if(isPullDown){
                    mSrl.setRefreshing(false);
                } else {
                    mScrollListner.finished();
                }
                // An empty page hides both divider lines, and after page 1 it also turns load-more
                // off.
                if (dtosBeanList.size() == 0){
                    mFdjLineTop.setVisibility(View.GONE);
                    mFdjLineBottom.setVisibility(View.GONE);
                    if(mPage != 1){
                        mAdapter.setEnableLoadMore(false);
                    }
                } else {
                    mFdjLineTop.setVisibility(View.VISIBLE);
                    mFdjLineBottom.setVisibility(View.VISIBLE);

                    // A page as long as the server's pageSize counts as full: with 10 of 10 items,
                    // mPage goes from 1 to 2 and load-more stays on; with 7 items it turns off and
                    // mPage stays.
                    if(integrateLogBean.getPageSize() == dtosBeanList.size()){
                        mPage++;
                        mAdapter.setEnableLoadMore(true);
                    }else{
                        mAdapter.setEnableLoadMore(false);
                    }
                    // A pull-down replaces the adapter's items, while a load-more adds them after
                    // the existing ones.
                    if (isPullDown){
                        mAdapter.refreshDatas(dtosBeanList);
                    }else{
                        mAdapter.appendDatas(dtosBeanList);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError() {
                // On error the pull-down indicator is stopped and a pending load-more is finished.
                mSrl.setRefreshing(false);
                if (!isPullDown) {
                    mScrollListner.finished();
                }
            }
        });
    }
}
