/*
 * Shows one order from the "BILL_STATUS" parcelable: status, number, time, goods, prices, plus
 * coupon details fetched later by getOrderDetail. onClick builds a shared bundle with title, fee
 * and order number for three buttons. Cancel asks for confirmation and then calls cancelBill. Pay
 * now runs beforePay, then opens ComfirmPayActivity. Parent pay opens ParentPayActivity with the
 * bill title added. Successful cancellation posts MyOrdersFragmentEvent so the order list can
 * refresh.
 */
package com.lorrebex.app.android.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.event.MyOrdersFragmentEvent;
import com.lorrebex.app.android.model.bean.BeforePay;
import com.lorrebex.app.android.model.bean.BillStatus;
import com.lorrebex.app.android.model.bean.OrderDetail;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibCalcUtil;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private SimpleDraweeView mSdv;
    /**
     * The order shown; every click handler and the detail request read its number and id.
     */
    private BillStatus mBillStatus;
    private TextView mAllPrice, mStatus, mSn, mTime, mType, mTitle, mSinglePrice, mPayPrice;
    private AlertDialog mAlertDialog;
    private View mLlBtn;

    private TextView mTvTitle;
    private TextView mTvCouponPrice;
    private LinearLayout mLlCoupon;
    private TextView mTvCouponUseRuleDescription;
    private String mId;
    private int mCouponId;

    @Override
    public void initView() {
        initRequest();
        initTopbarWithBackBtn("我的订单");
        mStatus = (TextView) findViewById(R.id.tv_status);
        mSn = (TextView) findViewById(R.id.tv_sn);
        mTime = (TextView) findViewById(R.id.tv_time);
        mType = (TextView) findViewById(R.id.tv_type);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mSinglePrice = (TextView) findViewById(R.id.tv_single_price);
        mAllPrice = (TextView) findViewById(R.id.tv_all_price);
        mPayPrice = (TextView) findViewById(R.id.tv_pay_price);
        mSdv = (SimpleDraweeView) findViewById(R.id.sdv);
        mLlBtn = findViewById(R.id.ll_btn);
        mTvTitle = (TextView) findViewById(R.id.coupon_detail_title);
        mTvCouponPrice = (TextView) findViewById(R.id.coupon_detail_price);
        mLlCoupon = (LinearLayout) findViewById(R.id.ll_coupon);
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        if (bundle != null && bundle.containsKey("BILL_STATUS")) {
            mBillStatus = bundle.getParcelable("BILL_STATUS");
            // Only -4, -1, 0 and 1 are handled, and only 0 (waiting) shows the action buttons. Any
            // other value leaves the status text and button visibility as the layout defines them.
            switch (mBillStatus.getStatus()) {
                case -4:// 已取消
                    mStatus.setText(getString(R.string.order_status_cancel));
                    mLlBtn.setVisibility(View.GONE);
                    break;
                case -1:
                    mStatus.setText(getString(R.string.order_status_failed));
                    mLlBtn.setVisibility(View.GONE);
                    break;
                case 0:// 待支付
                    mStatus.setText(getString(R.string.order_status_waiting));
                    mLlBtn.setVisibility(View.VISIBLE);
                    break;
                case 1:// 已支付
                    mStatus.setText(getString(R.string.order_status_success));
                    mLlBtn.setVisibility(View.GONE);
                    break;

            }
            mSn.setText(getString(R.string.sn) + mBillStatus.getSn());
            mTime.setText(getString(R.string.start_time) + mBillStatus.getCreate_at());
            mSdv.setImageURI(mBillStatus.getGoods().getImg());
            String title = mBillStatus.getGoods().getLabel();
            // The goods label picks the order type. A label equal to charge_title is a recharge,
            // shown as fee + "元" + label with a 10 dp image padding. Any other label is a course,
            // shown with its class count and no padding.
            if (!title.equals(getString(R.string.charge_title))) {
                mType.setText(getString(R.string.course_order));
                mTitle.setText(title + "（" + mBillStatus.getGoods().getO2o_count() + "课时）");
                mSdv.setPadding(0, 0, 0, 0);
            } else {
                mType.setText(getString(R.string.charge_title));
                mTitle.setText(mBillStatus.getFee() + "元" + title);
                int p10 = (int) LibCalcUtil.dp2px(this, 10);
                mSdv.setPadding(p10, p10, p10, p10);
            }

            String str = Utils.showDecimalValue(mBillStatus.getFee());


            // The single price and the total both show the discount fee, while the amount paid
            // below shows the full fee.
            mSinglePrice.setText(getString(R.string.yuan) + Utils.showDecimalValue(mBillStatus.getDiscount_fee()));

            mAllPrice.setText(getString(R.string.yuan) + Utils.showDecimalValue(mBillStatus.getDiscount_fee()));

            mPayPrice.setText(getString(R.string.yuan) + str);
        }

        // Requests coupon details using the order number and the id converted to a string; the
        // result goes to setData.
        getOrderDetail(mBillStatus.getSn(), String.valueOf(mBillStatus.getId()));

    }

    @Override
    public void bindEvent() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_pay_now).setOnClickListener(this);
        findViewById(R.id.tv_parent_pay).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Clicks do nothing until a bill is loaded. The bundle built here carries the title, fee
        // and order number; it is used by beforePay and by the ParentPayActivity launch, which
        // reads these keys from the "BUNDLE" extra.
        if (mBillStatus != null) {
            Bundle bundle = new Bundle();
            bundle.putString("ACTIVITY_TITLE", getString(R.string.myorders_title));
            bundle.putDouble("FEE", mBillStatus.getFee());
            bundle.putString("SN", mBillStatus.getSn());
            switch (view.getId()) {
                case R.id.tv_cancel:
                    // The confirmation dialog is built on first use and reused after that.
                    if (mAlertDialog == null) {
                        mAlertDialog = getDialog(getString(R.string.dialog_cancel_order), new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                // Starts the cancel request, then closes the dialog if it is still
                                // showing and the activity is not finishing.
                                cancelBill(mBillStatus.getSn(), mBillStatus.getId());
                                if (mAlertDialog != null && mAlertDialog.isShowing() && !isFinishing()) {
                                    mAlertDialog.cancel();
                                }
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                if (mAlertDialog != null && mAlertDialog.isShowing() && !isFinishing()) {
                                    mAlertDialog.cancel();
                                }
                            }
                        });
                    }
                    mAlertDialog.show();
                    // Button tweaks come after show because AlertDialog creates its buttons only
                    // when first shown.
                    mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                    mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
                    mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(getString(R.string.dialog_positive));
                    mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(getString(R.string.dialog_negative));

                    break;
                case R.id.tv_pay_now:
                    beforePay(mBillStatus.getSn(), bundle);
                    break;
                case R.id.tv_parent_pay:
                    // Only the parent-pay path adds PAY_DESCRIBE, which ParentPayActivity passes
                    // to both of its fragments.
                    bundle.putString("PAY_DESCRIBE", mBillStatus.getTitle());
                    goToActivity(ParentPayActivity.class, bundle, "BUNDLE");
                    break;
            }
        }

    }

    /**
     * Cancels by order number and string id. Errors are ignored; on success it shows a toast,
     * notifies the order list and closes this screen.
     */
    private void cancelBill(String sn, int id) { // 取消订单
        commonRequest(mServerApi.cancelBill(sn, String.valueOf(id)), new SimpleCallBack<Object>() {
            @Override
            public void onError() {

            }

            @Override
            public void onNext(Object o) {
                showToast(getString(R.string.cancel_success));
                EventBus.getDefault().post(new MyOrdersFragmentEvent());
                finish();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    private void getOrderDetail(String sn, String id) {
        commonRequest(mServerApi.getorderDetail(sn, id), new SimpleCallBack<OrderDetail>() {
            @Override
            public void onError() {

            }

            @Override
            public void onNext(OrderDetail orderDetail) {
                setData(orderDetail);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The coupon row is shown only when coupon detail exists and its rule arguments are non-empty.
     * Each array element overwrites the price text, so the last "cut" wins: [{"cut":5},{"cut":10}]
     * shows the yuan sign plus the formatted 10.
     */
    private void setData(OrderDetail orderDetail) {
        if (orderDetail.getCouponDetailDto() != null
                && !LibUtils.isNullOrEmpty(orderDetail.getCouponDetailDto().getUseRuleArgs())) {
            mLlCoupon.setVisibility(View.VISIBLE);
            try {
                JSONArray array = new JSONArray(orderDetail.getCouponDetailDto().getUseRuleArgs());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    int cut = jsonObject.getInt("cut");
                    mTvCouponPrice.setText(getString(R.string.yuan)+Utils.showDecimalValue(cut));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mTvTitle.setText(orderDetail.getCouponDetailDto().getTitle());

        }
    }

    /**
     * Requests payment data for the order number. On success it adds that data as BEFORE_PAY to
     * the click bundle, which already holds the title, fee and order number, then opens the
     * confirm screen. On failure it shows a request-error toast.
     */
    private void beforePay(String sn, final Bundle bundle) {
        commonRequest(mServerApi.beforePay(sn), new SimpleCallBack<BeforePay>() {
            @Override
            public void onError() {
                showToast(getString(R.string.request_error));
            }

            @Override
            public void onNext(BeforePay beforePay) {
                bundle.putParcelable("BEFORE_PAY", beforePay);
                goToActivity(ComfirmPayActivity.class, bundle, "BUNDLE");
            }

            @Override
            public void onComplete() {

            }
        });

    }
}
