/*
 * Shows the user's messages in a RecyclerView with pull-to-refresh and scroll paging of 20 per
 * page. onCreate reads the account from the single UserInfo row and posts an initial refresh;
 * getAllMsg sends nothing without an account. mNextPage is shared by both paths: a pull-down
 * resets it to 1, and a full page advances it and enables loading more. Tapping an item marks an
 * unread message read on the server and locally, expands it, and opens activity messages (flag 3)
 * in a web view.
 */
package com.lorrebex.app.android.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.MsgCenterAdapter;
import com.lorrebex.app.android.adapter.RecyclerScrollListner;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.base.MultiStateActivity;
import com.lorrebex.app.android.model.bean.MsgCenter;
import com.lorrebex.app.android.model.bean.SingleMsg;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.ui.view.DefaultLoadmoreView;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.MySwipeRefreshLayout;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

/**
 * 消息中心界面
 */

public class MsgCenterActivity extends MultiStateActivity {
    /**
     * One-based number of the next page to request; set back to 1 on every pull-down.
     */
    private int mNextPage = 1;
    private int mPageSize = 20;
    private MultiStateView mMsv;
    private MySwipeRefreshLayout mSrl;
    private RecyclerView mRy;
    private MsgCenterAdapter mMsgCenterAdapter;
    private DefaultLoadmoreView mDefaultLoadmoreView;
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;

    private String mAccount;

    public RecyclerScrollListner scrollListener;

    {
        // Built in an instance initializer, so the listener exists before bindEvent registers it;
        // refresh is left empty because pull-down goes through the swipe layout.
        scrollListener = new RecyclerScrollListner() {
            @Override
            public void refresh() {

            }

            @Override
            public void loadMore() {
                // Loading more only happens when the last page came back full; otherwise
                // finished() ends the scroll listener's loading state at once.
                if (mMsgCenterAdapter.getEnableLoadMore()) {
                    mDefaultLoadmoreView.setNormal();
                    getAllMsg(false);
                } else {
                    scrollListener.finished();
                }
            }
        };
    }

    @Override
    public void initView() {
        initTopbarWithBackBtn("消息中心");
        mMsv = ((MultiStateView) findViewById(R.id.msv_msgcenter_activity));
        mSrl = ((MySwipeRefreshLayout) findViewById(R.id.srl_msgcenter_activity));
        mSrl.setColorSchemeResources(R.color.mainRed);
        mRy = ((RecyclerView) findViewById(R.id.ry_msgcenter_activity));
    }

    @Override
    public void bindEvent() {
        mMsv.setEmptyText(getResources().getString(R.string.no_msg));
        mMsv.setEmptyImage(R.mipmap.default_icon_notice);
        //下拉刷新
        mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAllMsg(true);
            }
        };
        mSrl.setOnRefreshListener(mOnRefreshListener);
        //初始化RecycleView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRy.setLayoutManager(linearLayoutManager);
        mDefaultLoadmoreView = new DefaultLoadmoreView(FlowManager.getContext());
        mMsgCenterAdapter = new MsgCenterAdapter(R.layout.item_msg_center, new MsgCenterAdapter.CheckClickListener() {
            @Override
            public void click(int type, int lessonCategory, String token) {
                Bundle bundle = new Bundle();
                bundle.putInt("LESSON_CATEGORY", lessonCategory);
                bundle.putString("LESSON_TOKEN", token);
                // Type 1 opens course info and type 2 opens teacher comments, each receiving the
                // lesson category and token in a bundle under "BUNDLE"; any other type does
                // nothing.
                if (type == 1) {
                    goToActivity(CourseInfoActivity.class, bundle, "BUNDLE");
                } else if (type == 2) {
                    goToActivity(TeacherCommentActivity.class, bundle, "BUNDLE");
                }
            }
        });
        mMsgCenterAdapter.setEnableLoadMore(false);
        mMsgCenterAdapter.setContext(this);
        //取消Item动画
        mRy.setItemAnimator(null);
        //添加上拉加载的View
        mMsgCenterAdapter.setFootView(mDefaultLoadmoreView.getView());
        mMsgCenterAdapter.setEnableLoadMore(false);
        mMsgCenterAdapter.setOnItemClickListener(new BaseViewHolder.OnFootViewClickListener() {
            @Override
            public void onItemClick(View view, int itemPosition) {
                /**
                 * 更新消息的阅读状态
                 */
                SingleMsg msgBean = mMsgCenterAdapter.getData(itemPosition);
                // A status of 0 is treated as unread: the server call is made and the local status
                // becomes 1 at once, so a failed call only shows a toast and the item stays marked
                // read.
                if (msgBean.getStatus() == 0) {
                    readMsg(msgBean.getId());
                    msgBean.setStatus(1);
                }

                boolean open = msgBean.isOpen();
                Utils.myLog("position " + itemPosition + " " + open);
                if (!msgBean.isOpen()) {
                    msgBean.setOpen(true);
                }
                // The tapped position is passed to the adapter as the open item after the bean has
                // been marked open.
                mMsgCenterAdapter.setOpenPosition(itemPosition);

                if (msgBean.getFlag() == 3) { //  活动类消息
                    goToWebViewActivity(msgBean.getH5_url(), "活动");
                }
            }

            @Override
            public void onFootViewClick(View view, View convertView) {

            }
        });
        mRy.setAdapter(mMsgCenterAdapter);
        mRy.addOnScrollListener(scrollListener);
    }

    /**
     * 标记消息为已读
     */
    private void readMsg(int msgId) {
        commonRequest(mServerApi.readMsg(msgId), new SimpleCallBack<Object>() {
            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError() {
                showToast("消息状态设置错误");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center);
        initRequest();
        // Posting the refresh delays it until after onCreate returns, by which time mAccount has
        // been read below; calling the listener directly makes it follow the same path as a
        // pull-down.
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(true);
                mOnRefreshListener.onRefresh();
            }
        });

        //获取用户的账号
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        // Without a UserInfo row mAccount stays null, so getAllMsg returns without a request.
        if (userInfo != null) {
            mAccount = userInfo.account;
        }
    }

    @Override
    public MultiStateView setMultiStateView() {
        return mMsv;
    }

    @Override
    public void clickWhenError() {
        getAllMsg(true);
    }

    @Override
    public void clickWhenNoNetwork() {
        getAllMsg(true);
    }

    /**
     * 获取消息列表
     */
    private void getAllMsg(final boolean isPullDown) {
        if (mAccount == null || mAccount.isEmpty()) return;
        // A pull-down always restarts from the first page, e.g. after loading pages 1 to 3 it
        // requests page 1 again.
        if (isPullDown) mNextPage = 1;
        commonRequest(mServerApi.getAllMsg(mAccount, mNextPage, mPageSize), new SimpleCallBack<MsgCenter>() {
            @Override
            public void onNext(MsgCenter msgCenter) {
                List<SingleMsg> records = msgCenter.getRecords();
                // An empty page means different things: on a later page it only stops further
                // loading, while on page 1 the empty state is shown.
                if (records.size() == 0) { //没有消息
                    //上拉加载没有消息
                    if (mNextPage != 1) {
                        mMsgCenterAdapter.setEnableLoadMore(false);
                    } else { //第一页没有消息
                        mMsv.setState(MultiStateView.PageState.EMPTY);
                    }
                } else {
                    mMsv.setState(MultiStateView.PageState.CONTENT);
                    // Another page is assumed when this page came back full, e.g. 20 records with
                    // size 20 moves to the next page, while a shorter page stops paging.
                    if (records.size() == mPageSize) { //如果本页条数等于每页个数，说明可能有可以上拉加载的
                        mNextPage++;
                        mMsgCenterAdapter.setEnableLoadMore(true);
                    } else { //不可以上拉加载
                        mMsgCenterAdapter.setEnableLoadMore(false);
                    }
                    // A pull-down replaces the adapter's list, while a scroll load appends to it.
                    if (isPullDown) {
                        mMsgCenterAdapter.refreshDatas(records);
                    } else {
                        mMsgCenterAdapter.appendDatas(records);
                    }
                }
                //结束刷新或加载状态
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
                // A failed pull-down shows the error page, whose retry calls getAllMsg(true); a
                // failed load only marks the footer as an error and leaves the list shown.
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
        });
    }
}
