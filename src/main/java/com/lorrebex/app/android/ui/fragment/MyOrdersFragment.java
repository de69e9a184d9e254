/*
 * Shows one category of the user's bills (pending, paid or cancelled) as a paged list, with the
 * category fixed by the argument that getInstance stores. Pages come from getMyBillList through
 * getData, and mPage moves forward only when a full page returns. EventBus events trigger reloads:
 * a MyOrdersFragmentEvent reloads at once if the tab is visible, or else sets a flag that
 * setUserVisibleHint acts on later, while a PaySucEvent reloads every tab except cancelled. Only
 * the pending tab loads on entry; the other tabs do their first load when they are first shown
 * after the adapter exists. Pay taps go either straight to parent payment or through a pre-pay
 * request to the confirm screen.
 */
package com.lorrebex.app.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.MyOrdersAdapter;
import com.lorrebex.app.android.base.BaseAdapter;
import com.lorrebex.app.android.base.BaseRecyclerViewFragment;
import com.lorrebex.app.android.event.MyOrdersFragmentEvent;
import com.lorrebex.app.android.event.PaySucEvent;
import com.lorrebex.app.android.model.bean.BeforePay;
import com.lorrebex.app.android.model.bean.BillStatus;
import com.lorrebex.app.android.model.bean.MyOrders;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.ui.activity.ComfirmPayActivity;
import com.lorrebex.app.android.ui.activity.CourseMallActivity;
import com.lorrebex.app.android.ui.activity.OrderDetailActivity;
import com.lorrebex.app.android.ui.activity.ParentPayActivity;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.MultiStateView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrdersFragment extends BaseRecyclerViewFragment {
    private static final String COURSE_TYPE = "course_type";
    /**
     * Placeholder until onCreate replaces it with the category from the arguments.
     */
    private String mCategory = PAYING;
    private MyOrdersAdapter mMyOrdersAdapter;
    /**
     * Next page to request: reset to 1 on pull-down and incremented after each full page.
     */
    private int mPage = 1;
    /**
     * These values are sent to the server as the list category and also choose the empty-state
     * look in init.
     */
    public static final String PAYING = "new", PAID = "success", CANCEL = "cancel";
    /**
     * mInited is set once the adapter is built, mIsVisible mirrors the user-visible hint,
     * mNeedFresh marks a reload deferred while hidden, and mFirstRefresh stays true until the
     * first visible refresh or the first pull-down that returns records.
     */
    private boolean mInited, mIsVisible, mNeedFresh, mFirstRefresh = true;

    /**
     * Create the fragment through this method, because onCreate reads the category from the
     * arguments and getArguments() is null when none were set.
     */
    public static MyOrdersFragment getInstance(String category) {
        MyOrdersFragment fragment = new MyOrdersFragment();
        Bundle bundle = new Bundle();
        bundle.putString(COURSE_TYPE, category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prepares the request helpers before any event or refresh can call getData.
        initRequest();
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole created lifetime, including while the tab is hidden.
        EventBus.getDefault().register(this);
        mCategory = getArguments().getString(COURSE_TYPE);
        // The paid and cancelled tabs skip the load on entry; their first load comes from
        // setUserVisibleHint.
        if (!mCategory.equals(PAYING)) {
            setRefreshWhenEnter(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(MyOrdersFragmentEvent event) {
        // A hidden tab only records the reload, and the next setUserVisibleHint call runs it.
        if (mIsVisible) {
            getData(true);
        } else {
            mNeedFresh = true;
        }
        Utils.myLog(mIsVisible + "=" + mCategory);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PaySucEvent event) {
        // A successful payment reloads the pending and paid tabs even when they are not visible.
        if (!mCategory.equals(CANCEL)) {
            getData(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BaseAdapter setAdapter() {
        mMyOrdersAdapter = new MyOrdersAdapter(mCategory, R.layout.item_my_orders);
        mMyOrdersAdapter.setBuyClickListener(new MyOrdersAdapter.PayClickListener() {
            @Override
            public void payNow(BillStatus data, int position, boolean isParentPay) {
                // A null bill is ignored and nothing opens.
                if (data != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ACTIVITY_TITLE", getString(R.string.myorders_title));
                    bundle.putDouble("FEE", data.getFee());
                    bundle.putString("SN", data.getSn());
                    // Parent payment opens directly with the bill title as its description;
                    // otherwise beforePay must fetch pre-pay data before the confirm screen can
                    // open.
                    if (isParentPay) {
                        bundle.putString("PAY_DESCRIBE", data.getTitle());
                        goToActivity(ParentPayActivity.class, bundle, "BUNDLE");
                    } else {
                        beforePay(data.getSn(), bundle);
                    }
                }
            }

            @Override
            public void orderDetail(BillStatus data) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("BILL_STATUS", data);
                goToActivity(OrderDetailActivity.class, bundle, "BUNDLE");
            }
        });
        mInited = true;
        return mMyOrdersAdapter;
    }

    /**
     * The caller has already put the title, fee and SN into the bundle; on success BEFORE_PAY is
     * added, and on error only a toast shows and no screen opens.
     */
    private void beforePay(String sn, Bundle bundle) {
        commonRequest(mServerApi.beforePay(sn), new SimpleCallBack<BeforePay>() {
            @Override
            public void onNext(BeforePay beforePay) {
                bundle.putParcelable("BEFORE_PAY", beforePay);
                goToActivity(ComfirmPayActivity.class, bundle, "BUNDLE");
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError() {
                showToast(getString(R.string.request_error));
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisible = isVisibleToUser;
        // Refreshes in two cases: a non-pending tab shown for the first time after its adapter
        // exists, or a reload deferred by an event. mSrl is null before the view exists. The work
        // is posted to the refresh layout so the spinner and onRefresh run after this call
        // returns.
        if (((isVisibleToUser && mInited && mFirstRefresh && !mCategory.equals(PAYING)) || mNeedFresh) && mSrl != null) {
            mSrl.post(new Runnable() {
                @Override
                public void run() {
                    mSrl.setRefreshing(true);
                    mOnRefreshListener.onRefresh();
                }
            });
            // Both flags are cleared as soon as the refresh is posted, so one visibility change
            // cannot queue it twice.
            mFirstRefresh = false;
            mNeedFresh = false;
        }
    }

    @Override
    protected void init() {
        // Only the pending tab gets a button that leads to the course mall; an unknown category
        // keeps the default empty view.
        if (mCategory.equals(PAYING)) {
            mMsv.setEmptyImage(R.mipmap.default_icon_order_to_be_paid);
            mMsv.setEmptyText(getString(R.string.no_order));
            mMsv.setEmptyBtn(getString(R.string.to_buy_course), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToActivity(CourseMallActivity.class);
                }
            });
        } else if (mCategory.equals(PAID)) {
            mMsv.setEmptyImage(R.mipmap.default_icon_order_finish);
            mMsv.setEmptyText(getString(R.string.no_paid_order));
        } else if (mCategory.equals(CANCEL)) {
            mMsv.setEmptyImage(R.mipmap.default_icon_order_cancel);
            mMsv.setEmptyText(getString(R.string.no_cancel_order));
        }
    }

    @Override
    protected void refreshData(boolean isPullDown) {
        getData(isPullDown);
    }

    private void getData(boolean isPullDown) {
        Utils.myLog(mCategory + " refreshData");
        if (isPullDown) {
            // A pull-down always starts again from the first page, whatever mPage had reached.
            mPage = 1;
        }
        commonRequest(mServerApi.getMyBillList(mPage, mCategory), new SimpleCallBack<MyOrders>() {
            @Override
            public void onNext(MyOrders myorders) {
                List<BillStatus> records = myorders.getRecords();
                // An empty later page only turns off load-more and keeps the list, while an empty
                // first page shows the empty state.
                if (records.size() == 0) {
                    if (mPage != 1) {
                        mMyOrdersAdapter.setEnableLoadMore(false);
                    } else {
                        mMsv.setState(MultiStateView.PageState.EMPTY);
                    }
                } else {
                    mMsv.setState(MultiStateView.PageState.CONTENT);
                    // A full page means more may follow: with size 10 and 10 records, mPage goes
                    // from 1 to 2 and load-more is on; with 7 records, mPage stays put and
                    // load-more is off.
                    if (myorders.getSize() == records.size()) {
                        mPage++;
                        mMyOrdersAdapter.setEnableLoadMore(true);
                        setRefreshWhenEnter(false);
                    } else {
                        mMyOrdersAdapter.setEnableLoadMore(false);
                    }
                    if (isPullDown) {
                        mMyOrdersAdapter.refreshDatas(records);
                        // Stops setUserVisibleHint from reloading again after data has arrived.
                        mFirstRefresh = false;
                    } else {
                        mMyOrdersAdapter.appendDatas(records);
                    }
                }
                // Exactly one loading indicator is cleared, matching how the request started.
                // onError clears it the same way.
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
                showToast(getString(R.string.request_error));
                if (isPullDown) {
                    mSrl.setRefreshing(false);
                } else {
                    scrollListener.finished();
                }
            }
        });
    }

    @Override
    public void whenError() {
        // Retrying after an error or with no network reloads from page 1.
        getData(true);
    }

    @Override
    public void whenNoNetwork() {
        getData(true);
    }
}
