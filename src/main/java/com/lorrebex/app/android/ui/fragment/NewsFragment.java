/*
 * Shows news as a paged list in which the first record of each page-one load fills a header view
 * and the remaining records fill the rows. Tapping the header or a row opens a web view with the
 * item's link and share details, but only when the link is not empty. Paging uses the same
 * full-page rule as the orders list, with mPage advancing only after a full page.
 */
package com.lorrebex.app.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.NewsAdapter;
import com.lorrebex.app.android.base.BaseAdapter;
import com.lorrebex.app.android.base.BaseRecyclerViewFragment;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.old.NewsListData;
import com.lorrebex.app.android.model.bean.SingleNewsData;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.fudaojunlib.utils.LibUtils;

import java.util.List;

public class NewsFragment extends BaseRecyclerViewFragment {

    private NewsAdapter mNewsAdapter;
    /**
     * Next page to request: reset to 1 on pull-down and incremented after each full page.
     */
    private int mPage = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The request setup runs before the base class builds the view and its list.
        initRequest();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected BaseAdapter setAdapter() {
        mNewsAdapter = new NewsAdapter(R.layout.item_news);
        mNewsAdapter.setHeadView(LayoutInflater.from(getActivity()).inflate(R.layout.item_news_head, null));
        mNewsAdapter.setOnHeadViewClickListener(new BaseViewHolder.OnHeadViewClickListener() {
            @Override
            public void onItemClick(View rootView, int position) {

            }

            @Override
            public void onHeadViewClick(View rootView, View view) {
                SingleNewsData data = mNewsAdapter.getHeadViewData();
                // The header may have no data before the first load, so a null check comes first.
                if (data != null && LibUtils.notNullNorEmpty(data.getLink())) {
                    goToWebViewActivity(data.getLink(), getString(R.string.news_detail), data.getShare_link()
                            , data.getShare_title(), data.getShare_description(), data.isShow_share_btn());
                }
            }
        });
        mNewsAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View rootView, int position) {
                // The row position goes through getPosition before getData, because the same
                // adapter also carries the header view.
                SingleNewsData data = (SingleNewsData) mNewsAdapter.getData(mNewsAdapter.getPosition(position));
                if (data != null && LibUtils.notNullNorEmpty(data.getLink())) {
                    goToWebViewActivity(data.getLink(), getString(R.string.news_detail), data.getShare_link()
                            , data.getShare_title(), data.getShare_description(), data.isShow_share_btn());
                }
            }
        });
        return mNewsAdapter;
    }

    @Override
    protected void init() {
        setSrlMartinTopToZero();
        mMsv.setEmptyImage(R.mipmap.default_icon_fail);
        mMsv.setEmptyText(getString(R.string.no_data));
    }

    @Override
    protected void refreshData(boolean isPullDown) {
        if (isPullDown) {
            mPage = 1;
        }
        commonRequest(mServerApi.getNewsList(mPage), new SimpleCallBack<NewsListData>() {
            @Override
            public void onNext(NewsListData myorders) {
                List<SingleNewsData> records = myorders.getRecords();
                // An empty later page disables load-more and shows the no-more footer; an empty
                // first page shows the empty state.
                if (records.size() == 0) {
                    if (mPage != 1) {
                        mNewsAdapter.setEnableLoadMore(false, true);
                        mDefaultLoadmoreView.setNoMore(true);
                    } else {
                        mMsv.setState(MultiStateView.PageState.EMPTY);
                    }
                } else {
                    mMsv.setState(MultiStateView.PageState.CONTENT);
                    // With size 10 and 10 records, mPage goes from 1 to 2; with fewer records,
                    // load-more is turned off and the no-more footer appears.
                    if (myorders.getSize() == records.size()) {
                        mPage++;
                        mNewsAdapter.setEnableLoadMore(true);
                        setRefreshWhenEnter(false);
                    } else {
                        mNewsAdapter.setEnableLoadMore(false, true);
                        mDefaultLoadmoreView.setNoMore(true);
                    }
                    if (isPullDown) {
                        // The first record of a fresh page is shown in the header view
                        mNewsAdapter.setHeadViewData(records.get(0));
                        // This branch only runs when records is non-empty, so get(0) is valid; 10
                        // records give 1 header and 9 rows, and a single record leaves no rows.
                        records.remove(0);
                        mNewsAdapter.refreshDatas(records);
                    } else {
                        mNewsAdapter.appendDatas(records);
                    }
                }
                // Exactly one loading indicator is cleared, matching how the request started.
                if (isPullDown) {
                    mSrl.setRefreshing(false);
                } else {
                    scrollListener.finished();
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError() {
            }
        });
        // This runs as soon as the request is issued, not when the response arrives, so the
        // pull-down spinner stops even if onError never clears it.
        mSrl.setRefreshing(false);
    }

    @Override
    public void whenError() {
        // Retrying after an error or with no network reloads from page 1.
        refreshData(true);
    }

    @Override
    public void whenNoNetwork() {
        refreshData(true);
    }
}
