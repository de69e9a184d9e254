/*
 * Shows a message center screen: a swipe-to-refresh list inside a multi-state view, driven by
 * MsgCenterAdapter. onCreate reads the account from the single stored UserInfo row, and initialize
 * posts a refresh that ends in getAllMsg. getAllMsg only resets the page counter and switches the
 * view to its empty state. Tapping an item marks an unread message as read on the server and
 * locally, marks it open, and for flag 3 opens a web page. The adapter's check callback opens the
 * course info or teacher comment screen depending on its flag.
 */
package com.lorrebex.app.android.activity.user;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.course.info.CourseInfoActivity;
import com.lorrebex.app.android.activity.course.info.comment.TeacherCommentActivity;
import com.lorrebex.app.android.adapter.RecyclerScrollListner;
import com.lorrebex.app.android.adapter.user.MsgCenterAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.base.MultiStateActivity;
import com.lorrebex.app.android.base.view.DefaultLoadmoreView;
import com.lorrebex.app.android.model.bean.user.SingleMsg;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.MySwipeRefreshLayout;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;

public class MsgCenterActivity extends MultiStateActivity {
    private RecyclerView mRy;
    private MultiStateView mMsv;
    private MySwipeRefreshLayout mSrl;
    private DefaultLoadmoreView mDefaultLoadmoreView;
    private MsgCenterAdapter mMsgCenterAdapter;
    private String mAccount;

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;
    /**
     * Page number for the next fetch; a refresh puts it back to 1.
     */
    private int mNextPage = 1;
    private int mPageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center);
        initRequest();
        // querySingle yields one row or null; with no stored user mAccount stays null and
        // getAllMsg then does nothing.
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        if (userInfo != null) mAccount = userInfo.account;

    }

    @Override
    public void initView() {
        initTopbarWithBackBtn("消息中心");
        mMsv = (MultiStateView) findViewById(R.id.msv_msgcenter_activity);
        mSrl = (MySwipeRefreshLayout) findViewById(R.id.srl_msgcenter_activity);
        mSrl.setColorSchemeResources(R.color.mainRed);
        mRy = (RecyclerView) findViewById(R.id.ry_msgcenter_activity);
    }

    @Override
    public void bindEvent() {
        mMsv.setEmptyText(getResources().getString(R.string.no_msg));
        mMsv.setEmptyImage(R.mipmap.default_icon_notice);
        mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAllMsg(true);
            }
        };
        mSrl.setOnRefreshListener(mOnRefreshListener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRy.setLayoutManager(linearLayoutManager);
        mDefaultLoadmoreView = new DefaultLoadmoreView(FlowManager.getContext());
        // Flag 1 opens course info and flag 2 opens teacher comments, both with the category and
        // sell id bundled under "BUNDLE"; any other flag is ignored.
        mMsgCenterAdapter = new MsgCenterAdapter(R.layout.item_msg_center, new MsgCenterAdapter.CheckClickListener() {
            @Override
            public void click(int flag, int category, String sellId) {
                Bundle bundle = new Bundle();
                bundle.putInt("LESSON_CATEGORY", category);
                bundle.putString("LESSON_TOKEN", sellId);
                if (flag == 1) goToActivity(CourseInfoActivity.class,bundle, "BUNDLE");
                else if (flag == 2) goToActivity(TeacherCommentActivity.class,bundle, "BUNDLE");
            }
        });
        // With load more off, the scroll listener's loadMore only calls finished and never
        // fetches.
        mMsgCenterAdapter.setEnableLoadMore(false);
        mMsgCenterAdapter.setContext(this);
        mRy.setItemAnimator(null);
        mMsgCenterAdapter.setFootView(mDefaultLoadmoreView.getView());
        mMsgCenterAdapter.setEnableLoadMore(false);
        mMsgCenterAdapter.setOnItemClickListener(new BaseViewHolder.OnFootViewClickListener() {
            @Override
            public void onFootViewClick(View view, View footView) {

            }

            @Override
            public void onItemClick(View view, final int position) {
                SingleMsg data = mMsgCenterAdapter.getData(position);
                // Status 0 means unread, so the server call and the local switch to 1 happen once
                // per message; later taps skip this block even if readMsg failed.
                if (data.getStatus() == 0) {
                    readMsg(data.getId());
                    data.setStatus(1);
                }

                Utils.myLog("position "+position+" "+data.isOpen());
                if (!data.isOpen()) data.setOpen(true);
                mMsgCenterAdapter.setOpenPosition(position);
                // Flag 3 messages open their H5 page only after being marked read and open.
                if (data.getFlag() == 3) {
                    goToWebViewActivity(data.getH5_url(),"活动");
                    return;
                }

            }
        });
        mRy.setAdapter(mMsgCenterAdapter);
        mRy.addOnScrollListener(scrollListener);
    }

    /**
     * The server response is ignored on success; on failure the host is switched and initRequest
     * rebuilds the request objects so later calls use the backup host.
     */
    private void readMsg(int msgId) {
        commonRequest(mServerApi.readMsg(msgId), new SimpleCallBack<Object>() {
            @Override
            public void onError() {
                HostUtils.changeBackupHost();
                initRequest();
                showToast("消息状态设置错误");
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    @Override
    public void initialize() {
        // Posting defers the start until the view is ready, and the listener is called directly
        // because setRefreshing(true) does not fire onRefresh.
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(true);
                mOnRefreshListener.onRefresh();
            }
        });
    }

    public RecyclerScrollListner scrollListener = new RecyclerScrollListner() {
        @Override
        public void refresh() {
        }

        @Override
        public void loadMore() {
            // Load more is disabled in bindEvent, so this normally takes the else branch.
            if (mMsgCenterAdapter.getEnableLoadMore()) {
                mDefaultLoadmoreView.setNormal();
                getAllMsg(false);
            } else {
                scrollListener.finished();
            }
        }
    };

    // No messages are requested; a logged-in user always sees the empty state.
    private void getAllMsg(boolean isRefresh) {
        // Without an account the method returns before touching the spinner or the page state.
        if (mAccount == null || mAccount.isEmpty()) return;
        if (isRefresh) {
            mNextPage = 1;
        }
        mSrl.setRefreshing(false);
        mMsv.setState(MultiStateView.PageState.EMPTY);
    }

    @Override
    public MultiStateView setMultiStateView() {
        return mMsv;
    }

    @Override
    public void clickWhenError() {
        // Both retry paths run a full refresh from page 1.
        getAllMsg(true);
    }

    @Override
    public void clickWhenNoNetwork() {
        getAllMsg(true);
    }
}
