/*
 * Lists the user's bills for one status, with paging: "new" (awaiting payment), "success" (paid)
 * or "cancel" (cancelled). Taps on a bill lead to a payment screen or an order-detail screen. The
 * status comes from getInstance's argument and picks both the server query in getData and the
 * empty-state look in init. Tabs other than "new" turn off refresh on entry and instead refresh
 * the first time they become visible after setAdapter has run. Bus events reload a visible tab at
 * once, or set mNeedFresh so the next visibility change reloads. The fragment registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.lorrebex.app.android.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.user.CourseMallActivity;
import com.lorrebex.app.android.activity.user.order.OrderDetailActivity;
import com.lorrebex.app.android.activity.user.pay.ComfirmPayActivity;
import com.lorrebex.app.android.activity.user.pay.ParentPayActivity;
import com.lorrebex.app.android.adapter.user.order.MyOrdersAdapter;
import com.lorrebex.app.android.base.BaseAdapter;
import com.lorrebex.app.android.base.BaseRecyclerViewFragment;
import com.lorrebex.app.android.event.user.MyOrdersFragmentEvent;
import com.lorrebex.app.android.event.user.pay.PaySucEvent;
import com.lorrebex.app.android.model.bean.user.order.BillStatus;
import com.lorrebex.app.android.model.bean.user.order.MyOrders;
import com.lorrebex.app.android.model.bean.user.pay.BeforePay;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.MultiStateView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrdersFragment extends BaseRecyclerViewFragment {
    private static final String COURSE_TYPE = "course_type";
    public static final String PAYING = "new";
    public static final String PAID = "success";
    public static final String CANCEL = "cancel";
    /**
     * This default is replaced by the argument in onCreate.
     */
    private String mCategory = PAYING;
    /**
     * The 1-based page to request next. A pull-down resets it to 1, and it advances only after a
     * full page arrives.
     */
    private int mPage = 1;
    private MyOrdersAdapter mMyOrdersAdapter;
    /**
     * Set to false once the first-visible refresh has been scheduled or a pull-down load returns
     * records.
     */
    private boolean mFirstRefresh = true;
    private boolean mIsVisible;
    /**
     * Becomes true in setAdapter, so the first-visible refresh never fires before the adapter
     * exists.
     */
    private boolean mInited;
    /**
     * Records that an event came in while this tab was hidden.
     */
    private boolean mNeedFresh;

    public static MyOrdersFragment getInstance(String courseType) {
        MyOrdersFragment mdf = new MyOrdersFragment();
        Bundle bundle = new Bundle();
        bundle.putString(COURSE_TYPE, courseType);
        mdf.setArguments(bundle);

        return mdf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRequest();
        EventBus.getDefault().register(this);
        mCategory = getArguments().getString(COURSE_TYPE);
        // If the argument is missing, mCategory is null and this equals call throws.
        if (!mCategory.equals(PAYING)) {
            setRefreshWhenEnter(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(MyOrdersFragmentEvent event) {
        // A hidden tab defers the reload to its next setUserVisibleHint call.
        if (mIsVisible) {
            getData(true);
        } else {
            mNeedFresh = true;
        }

        Utils.myLog(mIsVisible + "=" + mCategory);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PaySucEvent event) {
        // A successful payment reloads the "new" and "paid" tabs even when they are hidden. The
        // cancelled tab ignores it.
        if (!mCategory.equals(CANCEL)) {
            getData(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus drops its reference to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BaseAdapter setAdapter() {
        mMyOrdersAdapter = new MyOrdersAdapter(mCategory, R.layout.item_my_orders);
        mMyOrdersAdapter.setBuyClickListener(new MyOrdersAdapter.PayClickListener() {
            @Override
            public void payNow(BillStatus status, int position, boolean isCanAutoRenew) {
                // A null status makes the tap do nothing.
                if (status != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ACTIVITY_TITLE", getString(R.string.myorders_title));
                    bundle.putDouble("FEE", status.getFee());
                    bundle.putString("SN", status.getSn());
                    bundle.putString("PLATFORM", status.getPlatform());
                    bundle.putInt("MALL_GRADE", status.getGoods().getGrade());
                    bundle.putBoolean("FROM_COURSE_MALL", true);
                    // Auto-renewable bills go straight to ParentPayActivity with a description
                    // such as "Math<3 months>". Other bills first fetch pre-pay data through
                    // beforePay.
                    if (isCanAutoRenew) {
                        bundle.putString("PAY_DESCRIBE", status.getTitle() + "<" + status.getGoods().getAmountStr() + ">");
                        goToActivity(ParentPayActivity.class, bundle, "BUNDLE");
                    } else {
                        beforePay(status.getSn(), bundle, status.getGoods().getLabel(),
                                status.getGoods().getO2o_count(), status.getGoods().getAmountStr(),
                                status.getGoods().getDesc() == null ? "暂无" : status.getGoods().getDesc());
                    }

                }
            }

            @Override
            public void orderDetail(BillStatus billStatus) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("BILL_STATUS", billStatus);
                goToActivity(OrderDetailActivity.class, bundle, "BUNDLE");
            }
        });
        // Set here rather than in onCreate so setUserVisibleHint can tell whether the list is
        // ready.
        mInited = true;
        return mMyOrdersAdapter;
    }

    private void beforePay(String beforePaySn, Bundle bundle, String goods_label,
                           int O2OCount, String amountStr, String apply_grade) {
        // The bundle built in payNow is completed and ComfirmPayActivity opens only when the
        // pre-pay request succeeds. On error the host is switched and a toast is shown instead.
        commonRequest(mServerApi.beforePay(beforePaySn), new SimpleCallBack<BeforePay>() {
            @Override
            public void onNext(BeforePay beforePay) {
                bundle.putParcelable("BEFORE_PAY", beforePay);
                bundle.putString("LABEL", goods_label);
                bundle.putInt("O2O_COUNT", O2OCount);
                bundle.putString("AMOUNT_STR", amountStr);
                bundle.putString("APPLY_GRADE", apply_grade);

                goToActivity(ComfirmPayActivity.class, bundle, "BUNDLE");
            }

            @Override
            public void onError() {
                HostUtils.changeBackupHost();
                initRequest();
                showToast(getString(R.string.request_error));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisible = isVisibleToUser;
        // && binds tighter than ||. So the test is (visible and inited and first refresh and not
        // "new") or mNeedFresh, which means a pending deferred reload fires even when the tab is
        // being hidden.
        if (isVisibleToUser && mInited && mFirstRefresh && !mCategory.equals(PAYING) || mNeedFresh) {
            // Before the view exists the method returns without clearing the flags, so the refresh
            // is tried again on a later call.
            if (null == mSrl) {
                return;
            }

            // Posting defers the work to the view's message queue. There the spinner is turned on
            // and the refresh listener is called directly.
            mSrl.post(new Runnable() {
                @Override
                public void run() {
                    mSrl.setRefreshing(true);
                    mOnRefreshListener.onRefresh();
                }
            });

            mFirstRefresh = false;
            mNeedFresh = false;
        }
    }

    @Override
    protected void init() {
        // Only the awaiting-payment tab gets a button, which leads to the course mall.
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

    private void getData(final boolean isPullDown) {
        Utils.myLog(mCategory + " refreshData");
        if (isPullDown) {
            // A pull-down always restarts from the first page.
            mPage = 1;
        }

        commonRequest(mServerApi.getMyBillList(mPage, mCategory), new SimpleCallBack<MyOrders>() {
            @Override
            public void onNext(MyOrders myOrders) {
                List<BillStatus> records = myOrders.getRecords();
                // An empty first page shows the EMPTY state. An empty later page only turns off
                // load-more.
                if (records.size() == 0) {
                    if (mPage != 1) {
                        mMyOrdersAdapter.setEnableLoadMore(false);
                    } else {
                        mMsv.setState(MultiStateView.PageState.EMPTY);
                    }
                } else {
                    mMsv.setState(MultiStateView.PageState.CONTENT);
                    // A full page means more may follow. Example: with a page size of 10, ten
                    // records move mPage from 1 to 2 and keep load-more on, while four records
                    // turn it off and leave mPage unchanged.
                    if (myOrders.getSize() == records.size()) {
                        mPage++;
                        mMyOrdersAdapter.setEnableLoadMore(true);
                        setRefreshWhenEnter(false);
                    } else {
                        mMyOrdersAdapter.setEnableLoadMore(false);
                    }
                    // A pull-down replaces the list, and load-more appends to it.
                    if (isPullDown) {
                        mMyOrdersAdapter.refreshDatas(records);
                        mFirstRefresh = false;
                    } else {
                        mMyOrdersAdapter.appendDatas(records);
                    }
                }

                // Stops whichever indicator started this load: the swipe spinner for a pull-down,
                // the scroll loader otherwise.
                if (isPullDown) {
                    mSrl.setRefreshing(false);
                } else {
                    scrollListener.finished();
                }
            }

            @Override
            public void onError() {
                // Switches to the backup host and ends the loading indicator without showing a message.
                HostUtils.changeBackupHost();
                initRequest();
                if (isPullDown) {
                    mSrl.setRefreshing(false);
                } else {
                    scrollListener.finished();
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void whenError() {
        // Both error and no-network reload from page 1.
        getData(true);
    }

    @Override
    public void whenNoNetwork() {
        getData(true);
    }
}
