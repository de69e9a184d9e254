/*
 * Shows the user's contracts as a paged list with pull-to-refresh and loading on scroll.
 * refreshData asks MineContractPresenter for page mPage of mPageSize rows. The presenter answers
 * through getContractSuc, which replaces or appends rows depending on isRefresh. mPage is the
 * shared cursor: a refresh resets it to 1, and only a full page advances it. Tapping a row opens
 * its contract URL in a web view.
 */
package com.lorrebex.app.android.activity.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.user.MineContractAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.base.Mvp.BaseMvpActivity;
import com.lorrebex.app.android.base.view.DefaultLoadmoreView;
import com.lorrebex.app.android.model.bean.user.MineContractBean;
import com.lorrebex.app.android.model.bean.user.MineContractBeanWarp;
import com.lorrebex.app.android.mvp.contract.user.Mine2Contract;
import com.lorrebex.app.android.mvp.presenter.user.MineContractPresenter;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.MySwipeRefreshLayout;
import com.lorrebex.fudaojunlib.adapter.RecyclerScrollListner;

import java.util.List;

public class MineContractActivity extends
    BaseMvpActivity<MineContractPresenter> implements Mine2Contract.View, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.ry)
    RecyclerView mRy;
    @BindView(R.id.srl)
    MySwipeRefreshLayout mSrl;
    @BindView(R.id.msv)
    MultiStateView mMsv;

    private MineContractAdapter mAdapter;

    /**
     * The page to request next. It starts at 1 and increases only after a page comes back with
     * exactly mPageSize rows.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    protected DefaultLoadmoreView mDefaultLoadmoreView;

    @Override
    protected MineContractPresenter initPresenter() {
        return new MineContractPresenter(this);
    }

    @Override
    public MultiStateView setMultiStateView() {
        return mMsv;
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_mine_contract;
    }

    @Override
    public void initTitleBar()
    {
        initTopbarWithBackBtn("我的合同");
    }

    @Override
    public void clickWhenError()
    {
        refreshData(true);
    }

    @Override
    public void clickWhenNoNetwork()
    {
        refreshData(true);
    }

    @Override
    public void initView() {
        mMsv.setEmptyText("暂无合同");
        mMsv.setEmptyImage(R.mipmap.default_icon_lesson_period);

        mDefaultLoadmoreView = new DefaultLoadmoreView(this);
        mRy.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MineContractAdapter(R.layout.adapter_mine_contract, this);
        mAdapter.setFootView(mDefaultLoadmoreView.getView());
        mRy.setAdapter(mAdapter);
        mRy.addOnScrollListener(scrollListener);

        // Posted, so the spinner and the first load run from the view's message queue after
        // initView returns.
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

        mAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                MineContractBean item = (MineContractBean) mAdapter.getData(position);
                goToWebViewActivity(item.getContractUrl(), "我的合同");
            }
        });
    }

    public RecyclerScrollListner scrollListener = new RecyclerScrollListner() {
        @Override
        public void loadMore() {
            // The adapter's load-more flag is set in getContractSuc. When it is off, the footer
            // shows no-more if the adapter allows it, and the listener is told the load is
            // finished.
            if (mAdapter.getEnableLoadMore()) {
                mDefaultLoadmoreView.setNormal();
                // Passing false keeps mPage, so this fetches the page after the last full one.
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

    @Override
    public void getContractSuc(MineContractBeanWarp beanWarp, boolean isRefresh) {
        // A null beanWarp changes nothing, including the spinner and the scroll listener.
        if(beanWarp != null) {
            List<MineContractBean> records = beanWarp.getRecords();
            if(records != null) {
                if(records.size() == 0) {
                    // No rows on page 1 means there are no contracts at all. On a later page it
                    // means the previous full page was the last: 20 contracts give pages of 10,
                    // 10, then 0.
                    if(mPage != 1) {
                        mAdapter.setEnableLoadMore(false);
                    } else {
                        mMsv.setState(MultiStateView.PageState.EMPTY);
                    }
                } else {
                    showContent();
                    // With 25 contracts the pages return 10, 10 and 5. mPage goes from 1 to 2 to
                    // 3, and the short third page turns load-more off.
                    if(records.size() == mPageSize) {
                        mPage ++;
                        mAdapter.setEnableLoadMore(true);
                    } else {
                        mAdapter.setEnableLoadMore(false);
                    }
                    if(isRefresh) {
                        mAdapter.refreshDatas(records);
                    } else {
                        mAdapter.appendDatas(records);
                    }
                }
            }
            // Ends whichever indicator started the request: the pull spinner for a refresh, or the
            // scroll listener for a load-more.
            if(isRefresh) {
                mSrl.setRefreshing(false);
            } else {
                scrollListener.finished();
            }
        }
    }

    private void refreshData(boolean isRefresh) {
        if(isRefresh) {
            // A refresh always starts over from page 1, and getContractSuc then replaces rows
            // rather than appending them.
            mPage = 1;
        }
        mPresenter.getContractList(mPage, mPageSize, isRefresh);
    }


    @Override
    public void onRefresh() {
        refreshData(true);
    }
}
