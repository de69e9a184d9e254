/*
 * Shows the user's vouchers in a pull-to-refresh list and switches a multi-state view between
 * content and empty pages. Every load goes through getTicketInfo, whether it comes from a swipe,
 * the first load in onCreate, or a retry tap in the error or no-network state. The request
 * callback stops the spinner and picks the page state. onCreate depends on mSrl and
 * mOnRefreshListener already being assigned by initView and bindEvent.
 */
package com.lorrebex.app.android.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.TicketAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.activity.user.CourseMallActivity;
import com.lorrebex.app.android.base.MultiStateActivity;
import com.lorrebex.app.android.model.bean.old.Ticket;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.MySwipeRefreshLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class TicketActivity extends MultiStateActivity implements View.OnClickListener {

    private MultiStateView mMsv;
    private MySwipeRefreshLayout mSrl;
    private RecyclerView mRy;

    /**
     * Kept in a field so onCreate can start the first load through the same path a swipe uses.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;
    private TicketAdapter mTicketAdapter;

    @Override
    public void initView() {
        initTopbarWithBackBtn("我的优惠");

        mMsv = (MultiStateView) findViewById(R.id.msv_ticket_activity);
        mSrl = (MySwipeRefreshLayout) findViewById(R.id.srl_ticket_activity);
        mSrl.setColorSchemeResources(R.color.mainRed);
        mRy = ((RecyclerView) findViewById(R.id.ry_ticket_activity));

    }

    @Override
    public void bindEvent() {
        mMsv.setEmptyImage(R.mipmap.default_icon_coupon);
        mMsv.setEmptyText("暂时没有可用的优惠券");

        mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTicketInfo();
            }
        };

        mSrl.setOnRefreshListener(mOnRefreshListener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        mRy.setLayoutManager(linearLayoutManager);
        mRy.setItemAnimator(new DefaultItemAnimator());
        mTicketAdapter = new TicketAdapter(R.layout.item_ticket);

        // Any tapped voucher opens the course mall, whatever its position; footer clicks do
        // nothing.
        mTicketAdapter.setOnItemClickListener(new BaseViewHolder.OnFootViewClickListener() {
            @Override
            public void onFootViewClick(View view, View clickView) {

            }

            @Override
            public void onItemClick(View view, int position) {
                goToActivity(CourseMallActivity.class);
            }
        });
        mRy.setAdapter(mTicketAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        initRequest();

        // Posting waits until the layout is attached so the spinner can show, then calls the
        // listener directly to start the first load.
        mSrl.post(new Runnable() {

            @Override
            public void run() {
                mSrl.setRefreshing(true);
                mOnRefreshListener.onRefresh();
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the top bar's back button is handled; clicks from any other id are ignored.
        switch (v.getId()) {
            case R.id.back_top_bar:
                finish();
                break;
        }
    }

    /**
     * A null or zero-size voucher list shows the empty page and leaves the adapter's previous
     * items in place. Only a non-empty list replaces the adapter's data.
     */
    private void getTicketInfo() {
        commonRequest(mServerApi.getTicket(), new SimpleCallBack<Ticket>() {

            @Override
            public void onNext(Ticket ticket) {
                if (ticket.getVouchers() == null || ticket.getVouchers().size() == 0) {
                    mMsv.setState(MultiStateView.PageState.EMPTY);
                } else {
                    mMsv.setState(MultiStateView.PageState.CONTENT);
                    mTicketAdapter.refreshDatas(ticket.getVouchers());
                }
                mSrl.setRefreshing(false);
            }

            // Left empty because onNext and onError already stop the spinner.
            @Override
            public void onComplete() {
            }

            // A failure shows the empty page, not an error page, so the user sees the no-coupon
            // message.
            @Override
            public void onError() {
                mSrl.setRefreshing(false);
                mMsv.setState(MultiStateView.PageState.EMPTY);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the spinner so no refresh indicator stays active after the activity is destroyed.
        mSrl.setRefreshing(false);
    }

    /**
     * Gives the base class the view whose states it switches.
     */
    @Override
    public MultiStateView setMultiStateView() {
        return mMsv;
    }

    /**
     * Retrying reruns the request without turning the swipe spinner on.
     */
    @Override
    public void clickWhenError() {
        getTicketInfo();
    }

    @Override
    public void clickWhenNoNetwork() {
        getTicketInfo();
    }
}
