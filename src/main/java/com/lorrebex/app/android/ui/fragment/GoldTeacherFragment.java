/*
 * Lists teachers in a paged recycler view and opens a web page for the tapped teacher.
 * BaseRecyclerViewFragment drives setAdapter, init and refreshData. refreshData requests page
 * mPage, replaces the list on pull-down or appends to it otherwise, and compares the returned page
 * size with the record count to decide whether more pages exist. Both retry hooks restart from
 * page one.
 */
package com.lorrebex.app.android.ui.fragment;

import android.view.View;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.GoldTeacherAdapter;
import com.lorrebex.app.android.base.BaseAdapter;
import com.lorrebex.app.android.base.BaseRecyclerViewFragment;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.SingleTeacherData;
import com.lorrebex.app.android.model.bean.old.TeacherListData;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.widget.MultiStateView;

import java.util.List;

public class GoldTeacherFragment extends BaseRecyclerViewFragment {


    private GoldTeacherAdapter mGoldTeacherAdapter;
    /**
     * 1-based page to request next; reset to 1 on pull-down and advanced only after a full page
     * arrives.
     */
    private int mPage = 1;


    @Override
    protected BaseAdapter setAdapter() {
        mGoldTeacherAdapter = new GoldTeacherAdapter(R.layout.item_gold_teacher);

        mGoldTeacherAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SingleTeacherData singleTeacherData = mGoldTeacherAdapter.getData(position);
                // Opens the item's link under the fixed gold-teacher title, passing its share
                // link, share title, share description and share-button flag.
                goToWebViewActivity(singleTeacherData.getLink(), getString(R.string.gold_teacher), singleTeacherData.getShare_link(), singleTeacherData.getShare_title(), singleTeacherData.getShare_description(), singleTeacherData.isShow_share_btn());
            }
        });
        return mGoldTeacherAdapter;
    }


    @Override
    protected void init() {
        setSrlMartinTopToZero();
        mMsv.setEmptyImage(R.mipmap.default_icon_fail);
        mMsv.setEmptyText("暂时还没有数据");
    }

    @Override
    protected void refreshData(final boolean isPullDown) {
        if (isPullDown) {
            mPage = 1;
        }
        commonRequest(mServerApi.getHomePageTeacherList(mPage), new SimpleCallBack<TeacherListData>() {
            @Override
            public void onNext(TeacherListData myorders) {
                List<SingleTeacherData> list = myorders.getRecords();
                // An empty page ends paging when it is a later page, but means there is no data at
                // all when it is page 1.
                if (list.size() == 0) {
                    if (mPage != 1) {
                        mGoldTeacherAdapter.setEnableLoadMore(false, true);
                        mDefaultLoadmoreView.setNoMore(true);
                    } else {
                        mMsv.setState(MultiStateView.PageState.EMPTY);
                    }
                } else {
                    mMsv.setState(MultiStateView.PageState.CONTENT);
                    // A full page suggests more data. For example, with size 10 and 10 records,
                    // mPage goes from 1 to 2 and load-more stays on; with 7 records, load-more is
                    // switched off and the footer shows no-more.
                    if (myorders.getSize() == list.size()) {
                        mPage++;
                        mGoldTeacherAdapter.setEnableLoadMore(true);
                        setRefreshWhenEnter(false);
                    } else {
                        mGoldTeacherAdapter.setEnableLoadMore(false, true);
                        mDefaultLoadmoreView.setNoMore(true);
                    }

                    if (isPullDown) {
                        mGoldTeacherAdapter.refreshDatas(list);
                    } else {
                        mGoldTeacherAdapter.appendDatas(list);
                    }
                }

                // Stops whichever indicator started the request: the swipe spinner for pull-down,
                // or the scroll listener for load-more.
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
        mSrl.setRefreshing(false);


    }

    /**
     * Error and no-network retries both reload from the first page.
     */
    @Override
    public void whenError() {
        refreshData(true);
    }

    @Override
    public void whenNoNetwork() {
        refreshData(true);
    }


}
