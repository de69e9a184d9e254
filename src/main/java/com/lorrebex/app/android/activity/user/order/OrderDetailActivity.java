/*
 * Shows one order's details from a BillStatus parcelable passed in the "BUNDLE" extra. It maps the
 * status code to a label and button visibility, and fills the goods, price and time fields. It
 * then fetches the order detail, which is used only to fill the coupon card. The buttons lead to
 * three flows: cancel through a confirmation dialog and cancelBill, which posts
 * MyOrdersFragmentEvent and finishes; pay now through beforePay into ComfirmPayActivity; and
 * parent pay into ParentPayActivity. Every network error switches to the backup host and rebuilds
 * the request setup.
 */
package com.lorrebex.app.android.activity.user.order;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.user.pay.ComfirmPayActivity;
import com.lorrebex.app.android.activity.user.pay.ParentPayActivity;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.event.user.MyOrdersFragmentEvent;
import com.lorrebex.app.android.model.bean.user.order.BillStatus;
import com.lorrebex.app.android.model.bean.user.order.OrderDetail;
import com.lorrebex.app.android.model.bean.user.pay.BeforePay;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibCalcUtil;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Order passed in by the caller; it stays null when the extra is missing, and onClick then
     * does nothing.
     */
    private BillStatus mBillStatus;

    private TextView mStatus;
    private TextView mSn;
    private TextView mTime;
    private TextView mType;
    private TextView mTitle;
    private TextView mSinglePrice;
    private TextView mTvSinglePriceOriginal;
    private TextView mAllPrice;
    private TextView mPayPrice;
    private SimpleDraweeView mSdv;
    private View mLlBtn;
    private AlertDialog mAlertDialog;

    /**
     * 优惠券卡片
     */
    private LinearLayout mLlCoupon;
    private TextView mTvTitle;
    private TextView mTvCouponPrice;
    private TextView mTvCouponUseRuleDescription;
    private int mCouponId;
    private String mId;

    @Override
    public void initView() {
        // Called first so that mServerApi is ready for the getOrderDetail call at the end of this
        // method.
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
        mTvSinglePriceOriginal = (TextView) findViewById(R.id.tv_single_price_original);
        mSdv = (SimpleDraweeView) findViewById(R.id.sdv);
        mLlBtn = findViewById(R.id.ll_btn);

        mTvTitle = (TextView) findViewById(R.id.coupon_detail_title);
        mTvCouponPrice = (TextView) findViewById(R.id.coupon_detail_price);
        mLlCoupon = (LinearLayout) findViewById(R.id.ll_coupon);

        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        if (bundle != null && bundle.containsKey("BILL_STATUS")) {
            mBillStatus = bundle.getParcelable("BILL_STATUS");
            Gson gson = new Gson();
            gson.toJson(mBillStatus);

            int status = mBillStatus.getStatus();
            // Only status 0 (waiting) shows the cancel and pay buttons; 1, -1 and -4 hide them,
            // and any other code leaves the label and buttons as they are.
            switch (status) {
                case 0:
                    mStatus.setText(getString(R.string.order_status_waiting));
                    mLlBtn.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mStatus.setText(getString(R.string.order_status_success));
                    mLlBtn.setVisibility(View.GONE);
                    break;
                case -1:
                    mStatus.setText(getString(R.string.order_status_failed));
                    mLlBtn.setVisibility(View.GONE);
                    break;
                case -4:
                    mStatus.setText(getString(R.string.order_status_cancel));
                    mLlBtn.setVisibility(View.GONE);
                    break;
            }

            mSn.setText(getString(R.string.sn) + mBillStatus.getSn());
            mTime.setText(getString(R.string.start_time) + mBillStatus.getCreate_at());
            mSdv.setImageURI(mBillStatus.getGoods().getImg());
            String label = mBillStatus.getGoods().getLabel();

            // A label equal to the charge title marks a top-up order, which shows the fee before
            // the label and pads the image by 10dp; any other label is shown as a course order
            // with its amount.
            if (!label.equals(getString(R.string.charge_title))) {
                mType.setText(getString(R.string.course_order));
                mTitle.setText(label + "（" + mBillStatus.getGoods().getAmountStr() + "）");
                mSdv.setPadding(0, 0, 0, 0);
            } else {
                mType.setText(getString(R.string.charge_title));
                mTitle.setText(mBillStatus.getFee() + "元" + label);
                int dp10 = (int) LibCalcUtil.dp2px(this, 10);
                mSdv.setPadding(dp10, dp10, dp10, dp10);
            }
            String pay_price = Utils.showDecimalValue(mBillStatus.getFee());

            mTvSinglePriceOriginal.setText("¥" + Utils.showDecimalValue(mBillStatus.getGoods().getOriginal_price()));
            // setFlags replaces every paint flag, including anti-aliasing, so anti-aliasing is
            // turned back on right after.
            mTvSinglePriceOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mTvSinglePriceOriginal.getPaint().setAntiAlias(true);

            // Both the unit price and the total show discount_fee, while the amount to pay shows
            // fee.
            mSinglePrice.setText(getString(R.string.yuan) + Utils.showDecimalValue(mBillStatus.getDiscount_fee()));
            mAllPrice.setText(getString(R.string.yuan) + Utils.showDecimalValue(mBillStatus.getDiscount_fee()));
            mPayPrice.setText(getString(R.string.yuan) + pay_price);
        }

        // 从网络获取优惠券信息
        if (mBillStatus != null) {
            // The coupon card is filled only from this response; the BillStatus fields above do
            // not carry it.
            getOrderDetail(mBillStatus.getSn(), String.valueOf(mBillStatus.getId()));
        }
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
        // The layout is set here, and initView's findViewById calls depend on it being set first.
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    public void onClick(View v) {

        if (mBillStatus == null)
            return;

        // The Bundle is built before the switch for every button; the pay-now and parent-pay cases
        // use it, and the cancel case ignores it.
        Bundle bundle = new Bundle();
        bundle.putString("ACTIVITY_TITLE", getString(R.string.myorders_title));
        bundle.putDouble("FEE", mBillStatus.getFee());
        bundle.putString("SN", mBillStatus.getSn());
        bundle.putInt("MALL_GRADE", mBillStatus.getGoods().getGrade());
        bundle.putBoolean("FROM_COURSE_MALL", true);
        bundle.putString("LABEL", mBillStatus.getGoods().getLabel());
        bundle.putInt("O2O_COUNT", mBillStatus.getGoods().getO2o_count());
        bundle.putString("AMOUNT_STR", mBillStatus.getGoods().getAmountStr());

        switch (v.getId()) {
            case R.id.tv_cancel:
                // The dialog is built once and reused. The positive button requests cancellation
                // and then closes the dialog, and the negative button only closes it. Both check
                // isFinishing before closing.
                if (mAlertDialog == null) {
                    mAlertDialog = getDialog(getString(R.string.dialog_cancel_order), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelBill(mBillStatus.getSn(), mBillStatus.getId());
                            if (mAlertDialog != null && mAlertDialog.isShowing() && !isFinishing()) {
                                mAlertDialog.cancel();
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mAlertDialog != null && mAlertDialog.isShowing() && !isFinishing()) {
                                mAlertDialog.cancel();
                            }
                        }
                    });
                }
                // AlertDialog creates its buttons in show(), so the button text and colour can be
                // changed only after this call.
                mAlertDialog.show();
                mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
                mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(getString(R.string.dialog_positive));
                mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(getString(R.string.dialog_negative));
                break;
            case R.id.tv_pay_now:
                beforePay(mBillStatus.getSn(), bundle);
                break;
            case R.id.tv_parent_pay:
                // For example, a title and amount string give "title<amount>".
                bundle.putString("PAY_DESCRIBE", mBillStatus.getTitle() + "<" + mBillStatus.getGoods().getAmountStr() + ">");
                goToActivity(ParentPayActivity.class, bundle, "BUNDLE");
                break;
        }
    }

    /**
     * On success it shows a toast, posts MyOrdersFragmentEvent so the order lists can refresh, and
     * closes this screen.
     */
    private void cancelBill(String sn, int id) {
        commonRequest(mServerApi.cancelBill(sn, String.valueOf(id)), new SimpleCallBack<Object>() {
            @Override
            public void onNext(Object data) {

                showToast(getString(R.string.cancel_success));
                // 取消订单成功后刷新fragment
                EventBus.getDefault().post(new MyOrdersFragmentEvent());

                finish();

            }

            @Override
            public void onError() {

                HostUtils.changeBackupHost();
                initRequest();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void getOrderDetail(String sn, String id) {
        commonRequest(mServerApi.getorderDetail(sn, id), new SimpleCallBack<OrderDetail>() {
            @Override
            public void onNext(OrderDetail orderDetail) {
                setData(orderDetail);
            }

            @Override
            public void onError() {

                HostUtils.changeBackupHost();
                initRequest();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void setData(OrderDetail orderDetail) {
        // The card is shown only when the coupon has rule arguments. A missing coupon object
        // leaves the card as it is.
        if (orderDetail.getCouponDetailDto() != null
                && !LibUtils.isNullOrEmpty(orderDetail.getCouponDetailDto().getUseRuleArgs())) {
            mLlCoupon.setVisibility(View.VISIBLE);

            try {
                // Each element's "cut" value overwrites the price text, so the last element's
                // value is shown. A bad array or a missing "cut" key is caught, which leaves the
                // price text unchanged while the card stays visible and the title is still set.
                JSONArray jsonArray = new JSONArray(orderDetail.getCouponDetailDto().getUseRuleArgs());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    int cut = jsonObject.getInt("cut");
                    mTvCouponPrice.setText(getString(R.string.yuan) + Utils.showDecimalValue(cut));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mTvTitle.setText(orderDetail.getCouponDetailDto().getTitle());
        }
    }

    /**
     * The Bundle from onClick is filled further in the callback: on success it gains the
     * BEFORE_PAY parcelable and opens the confirm screen.
     */
    private void beforePay(String sn, Bundle bundle) {
        commonRequest(mServerApi.beforePay(sn), new SimpleCallBack<BeforePay>() {
            @Override
            public void onNext(BeforePay beforePay) {

                bundle.putParcelable("BEFORE_PAY", beforePay);

                goToActivity(ComfirmPayActivity.class, bundle, "BUNDLE");

            }

            @Override
            public void onError() {

                HostUtils.changeBackupHost();
                initRequest();

                // Unlike the other requests here, a failure also tells the user with a toast.
                showToast(getString(R.string.request_error));
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
