/*
 * Shows the user's point total and a paged list of point log entries, with pull-to-refresh and
 * load-more on scroll. onCreate shows the total passed in the INTEGRAL extra, and every onResume
 * starts a refresh that reloads page 1. getIntegral is the single fetch path for both refresh and
 * load-more. mPage holds the next page to request: it is reset to 1 on pull-down and advanced only
 * after a full page arrives. The adapter's load-more flag tells mScrollListner whether another
 * page may be fetched.
 */
package com.lorrebex.app.android.activity.old;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.old.IntegralDetailAdapter;
import com.lorrebex.app.android.base.MultiStateActivity;
import com.lorrebex.app.android.base.view.DefaultLoadmoreView;
import com.lorrebex.app.android.model.bean.old.IntegrateLogBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.MySwipeRefreshLayout;
import com.lorrebex.fudaojunlib.adapter.RecyclerScrollListner;
import com.lorrebex.fudaojunlib.widget.FdjLine;

import java.util.List;

public class IntegralDetailActivity extends MultiStateActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    private FdjLine mFdjLineTop;
    private FdjLine mFdjLineBottom;
    private RecyclerView mRy;
    private MySwipeRefreshLayout mSrl;
    private MultiStateView mMsv;
    private TextView mTvMineIntegral;
    private TextView mTvPoints;
    /**
     * Next page number to request; it starts at 1 and is reset to 1 by each pull-down.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    private DefaultLoadmoreView mDefaultLoadmoreView;
    private int mPoint;
    private IntegralDetailAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_detail);
        initRequest();
        // The total comes from the INTEGRAL int extra of the starting intent; it is shown once and
        // not updated by the list requests.
        mPoint = getIntent().getExtras().getInt("INTEGRAL");
        mTvPoints.setText(String.valueOf(mPoint));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null == mSrl) {
            return;
        }
        // Posted to the layout's queue so the spinner shows and page 1 is reloaded each time the
        // screen returns to the front.
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    public void initView() {
        //顶部bar初始化
        initTopbarWithBackBtn("明细");
        mFdjLineTop = (FdjLine) findViewById(R.id.line_top);
        mFdjLineBottom = (FdjLine) findViewById(R.id.lint_bottom);
        mTvMineIntegral = (TextView) findViewById(R.id.tv_mine_integral);
        mRy = (RecyclerView) findViewById(R.id.rv_integral_detail);
        mSrl = (MySwipeRefreshLayout) findViewById(R.id.srl_allcourser_activity);
        mSrl.setColorSchemeResources(R.color.mainRed);
        mMsv = (MultiStateView) findViewById(R.id.msv_allcourses_activity);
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
    public void onRefresh() {
        getIntegral(true);
    }

    /**
     * When isPullDown is true, the request is a refresh that replaces the list; when false, it is
     * a load-more that appends the page in mPage.
     */
    private void getIntegral(boolean isPullDown) {
        if (isPullDown) {
            mPage = 1;
        }
        // The page number and page size are sent to the server as strings.
        commonRequest(mServerApi.getIntegrateLog(String.valueOf(mPage), String.valueOf(mPageSize)), new SimpleCallBack<IntegrateLogBean>() {

            @Override
            public void onError() {
                HostUtils.changeBackupHost();
                initRequest();
                mSrl.setRefreshing(false);
                // For a load-more, the scroll listener is told the load has ended, as onNext does
                // on success.
                if (!isPullDown) {
                    mScrollListner.finished();
                }
            }

            @Override
            public void onNext(IntegrateLogBean integrateLogBean) {
                List<IntegrateLogBean.DtosBean> dtos = integrateLogBean.getDtos();
                if(isPullDown){
                    mSrl.setRefreshing(false);
                }else{
                    mScrollListner.finished();
                }
                // An empty page hides both divider lines and leaves the adapter's items as they
                // are; load-more is switched off only when mPage is past the first page.
                if (dtos.size() == 0) {
                    mFdjLineTop.setVisibility(View.GONE);
                    mFdjLineBottom.setVisibility(View.GONE);
                    if (mPage != 1) {
                        mAdapter.setEnableLoadMore(false);
                    }
                } else {
                    mFdjLineTop.setVisibility(View.VISIBLE);
                    mFdjLineBottom.setVisibility(View.VISIBLE);
                    // A full page means more may follow. With pageSize 10 and 10 items, mPage goes
                    // from 1 to 2 and load-more stays on, while 7 items turn load-more off and
                    // leave mPage unchanged.
                    if (integrateLogBean.getPageSize() == dtos.size()) {
                        mPage++;
                        mAdapter.setEnableLoadMore(true);
                    } else {
                        mAdapter.setEnableLoadMore(false);
                    }
                    // A refresh replaces the list and a load-more appends to it.
                    if (isPullDown) {
                        mAdapter.refreshDatas(dtos);
                    } else {
                        mAdapter.appendDatas(dtos);
                    }

                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    public RecyclerScrollListner mScrollListner = new RecyclerScrollListner() {
        @Override
        public void refresh() {
        }
        @Override
        public void loadMore() {
            // When load-more is on, the footer is reset and the page in mPage is fetched.
            // Otherwise the footer shows no-more if the adapter asks for it, and the listener is
            // marked finished at once.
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

    /**
     * Taps on the no-network and error states do nothing on this screen.
     */
    @Override
    public void clickWhenNoNetwork() {

    }

    @Override
    public void clickWhenError() {

    }
}
