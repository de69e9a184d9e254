/*
 * Shows a bottom dialog with a course product's price, a coupon discount and the resulting price,
 * then turns a pay tap into an order. setData must run before the dialog is shown, because
 * setBeforeShow calls initView, which fills the labels from the goods bean and the best-coupon
 * amount. Tapping the coupon row opens the coupon selector; the choice comes back as a
 * "COUPON_BRO" broadcast that updates the coupon id and the shown prices. Either pay button
 * creates a bill, then requests pre-payment data for that bill's serial number, then opens the
 * confirm-pay or parent-pay screen from the hosting CourseMallActivity.
 */
package com.lorrebex.app.android.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.user.CourseMallActivity;
import com.lorrebex.app.android.activity.user.pay.ComfirmPayActivity;
import com.lorrebex.app.android.activity.user.pay.ParentPayActivity;
import com.lorrebex.app.android.activity.user.pay.SelectorCouponActivity;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.model.bean.CommenBean;
import com.lorrebex.app.android.model.bean.user.GoodsBean;
import com.lorrebex.app.android.model.bean.user.pay.BeforePay;
import com.lorrebex.app.android.model.bean.user.pay.CreateBill;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.Dialog.BaseBottomDialog;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayDialog extends BaseBottomDialog<PayDialog> implements View.OnClickListener {
    private Context mContext;
    /**
     * Zero or negative means no coupon and selects the createBill call without a coupon id; the
     * receiver also resets it to 0 when the broadcast carries none.
     */
    private int mCouponId = 0;
    private TextView mOriginalView, mTvGrade, mTitle, mPrice, mAllPrice, mRealPrice, mTvCouponTitle;
    private SimpleDraweeView mSdv;

    private View mParentPay, mPay;
    private GoodsBean mGoodsBean;
    private TextView mTvCoupon;
    private LinearLayout mLinearLayout;
    /**
     * Registered in setBeforeShow on each show.
     */
    private CouponBroadcastReceiver couponBroadcastReceiver = new CouponBroadcastReceiver();
    /**
     * Kept as text from the broadcast and parsed to a number for the price calculation.
     */
    private String mCouponPrice;
    private Observable<CommenBean<CreateBill>> mBill;
    /**
     * Initial discount shown before the user picks a coupon; zero or less shows the no-coupon
     * text.
     */
    private double mMaxPrice;
    private String mMaxTitle;


    /**
     * id seeds mCouponId, so an order placed without opening the selector still uses this coupon
     * when id is positive.
     */
    public void setData(GoodsBean bean, int id, double maxPrice, String maxTitle) {
        mGoodsBean = bean;
        mMaxPrice = maxPrice;
        mCouponId = id;
        mMaxTitle = maxTitle;
    }


    public PayDialog(Context context) {
        super(context);
        this.mContext = context;
        this.mInnerAnimationDuration = 300;
    }

    @Override
    public View onCreateView() {
        // Only inflates; child views are looked up in setBeforeShow and initView once the view
        // exists.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_layout_pay_detail, null, false);
        return inflate;
    }

    @Override
    public void setBeforeShow() {
        initView();

        // The null checks keep the lookup and listener setup to the first show when the dialog is
        // shown again.
        if (mParentPay == null) {
            mParentPay = mOnCreateView.findViewById(R.id.tv_parent_pay_pay_dialog);
            mParentPay.setOnClickListener(this);
        }
        if (mPay == null) {
            mPay = mOnCreateView.findViewById(R.id.tv_pay_now_pay_dialog);
            mPay.setOnClickListener(this);
        }
        // Only broadcasts from senders holding the custom permission reach the receiver.
        mContext.registerReceiver(couponBroadcastReceiver, new IntentFilter("COUPON_BRO"),
                "com.lorrebex.app.android.custom.permission", null);
    }

    public class CouponBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields 0, which makes the next order skip the coupon.
            mCouponId = intent.getIntExtra("COUPON_ID", 0);
            mCouponPrice = intent.getStringExtra("COUPON_PRICE");
            String stringExtra = intent.getStringExtra("COUPON_TITLE");

            mTvCoupon.setText("¥" + Utils.showDecimalValue(mCouponPrice));

            // Prices are truncated to whole units before subtracting, for example price 199.9 and
            // coupon "20.5" give 199 - 20 = 179; a coupon at or above the price shows 0.
            // COUPON_PRICE must be present and numeric or parseDouble throws.
            int price = (int) mGoodsBean.getPrice();
            int take = (int) Double.parseDouble(mCouponPrice);
            int nowPriceInt = price > take ? price - take : 0;
            mRealPrice.setText("¥" + Utils.showDecimalValue(String.valueOf(nowPriceInt)));
            if (LibUtils.isNullOrEmpty(stringExtra))
                mTvCouponTitle.setText("优惠折扣");
            else
                mTvCouponTitle.setText("优惠折扣(" + stringExtra + ")");

        }
    }

    private void initView() {
        // Looked up through the dialog on every show, so the coupon row listener below is replaced
        // each time.
        mTvCouponTitle = (TextView) findViewById(R.id.tv_coupon_price);
        mTvCoupon = (TextView) findViewById(R.id.tv_coupon);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_coupon);
        mTvGrade = (TextView) findViewById(R.id.tv_grade_pay_dialog);
        mTvGrade.setText(mGoodsBean.getDesc());
        // Passes the goods id and current coupon id so the selector can mark the active choice;
        // the context must be a BaseActivity.
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("GOODS_ID", mGoodsBean.getId());
                bundle.putInt("COUPON_SELECTOR_ID", mCouponId);
                ((BaseActivity) mContext).goToActivity(SelectorCouponActivity.class, bundle, "BUNDLE");
            }
        });


        // Strike-through, anti-aliasing and bold are set once, on the first show, together with
        // the other lookups.
        if (mOriginalView == null) {
            mOriginalView = (TextView) mOnCreateView.findViewById(R.id.tv_original_price);
            mOriginalView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
            mOriginalView.getPaint().setAntiAlias(true);// 设置抗锯齿
            mTitle = (TextView) mOnCreateView.findViewById(R.id.tv_title_pay_dialog);
            mTitle.getPaint().setFakeBoldText(true);
            mPrice = (TextView) mOnCreateView.findViewById(R.id.tv_pay_price_pay_dialog);
            mAllPrice = (TextView) mOnCreateView.findViewById(R.id.tv_all_price_pay_dialog);
            mRealPrice = (TextView) mOnCreateView.findViewById(R.id.tv_now_price_pay_dialog);
            mSdv = (SimpleDraweeView) mOnCreateView.findViewById(R.id.sdv_img_pay_dialog);
        }

        // Unit price, total and payable start equal; the payable label is overwritten below once
        // the discount is applied.
        if (mGoodsBean != null) {
            mPrice.setText("¥" + String.valueOf(Utils.showDecimalValue(String.valueOf(mGoodsBean.getPrice()))));
            mAllPrice.setText("¥" + String.valueOf(Utils.showDecimalValue(String.valueOf(mGoodsBean.getPrice()))));
            mRealPrice.setText("¥" + String.valueOf(Utils.showDecimalValue(String.valueOf(mGoodsBean.getPrice()))));
        }
        if (mGoodsBean != null) {
            mOriginalView.setText(String.valueOf("¥" + Utils.showDecimalValue(mGoodsBean.getOriginal_price())));

            // The amount string is wrapped in escaped angle brackets so Html.fromHtml shows them
            // as literal characters inside the coloured span.
            mTitle.setText(Html.fromHtml(mGoodsBean.getLabel()
                    + " <font color='#F26355'>&lt;" + mGoodsBean.getAmountStr() +
                    "&gt;</font> "));

            mSdv.setImageResource(R.mipmap.mall_img_small);
        }
        // Same truncating rule as the receiver, for example price 99.0 with a best coupon of 120
        // gives 0.
        int price = (int) mGoodsBean.getPrice();
        int take = (int) mMaxPrice;
        int nowPriceInt = price > take ? price - take : 0;

        if (mMaxPrice <= 0) {

            mTvCoupon.setText("暂无可用优惠券");
        } else {

            mTvCoupon.setText("¥" + Utils.showDecimalValue(mMaxPrice));
        }
        mRealPrice.setText("¥" + Utils.showDecimalValue(String.valueOf(nowPriceInt)));
        if (LibUtils.isNullOrEmpty(mMaxTitle))
            mTvCouponTitle.setText("优惠折扣");
        else
            mTvCouponTitle.setText("优惠折扣(" + mMaxTitle + ")");


    }


    @Override
    public void onClick(final View v) {
        // Captured as final so the nested callbacks can tell later which button was tapped.
        final int id = v.getId();
        if (id == R.id.tv_parent_pay_pay_dialog || id == R.id.tv_pay_now_pay_dialog) {

            // A positive coupon id selects the createBill overload that sends it along with the
            // goods id.
            if (mCouponId <= 0) {
                mBill =
                        MyRequest.getServerApi().createBill(String.valueOf(mGoodsBean.getId()),
                                "1");
            } else
                mBill =
                        MyRequest.getServerApi().createBill(mCouponId, String.valueOf(mGoodsBean.getId()),
                                "1");

            // Requests run on the IO scheduler and results arrive on the main thread, so the
            // callbacks can show toasts and start activities.
            mBill.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CommenBean<CreateBill>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any failure switches the request host to the backup before the error
                            // toast, so a retry goes to the other host.
                            HostUtils.changeBackupHost();
                            Toast.makeText(BaseApplication.getContext(), "连接错误，请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(CommenBean<CreateBill> commenBill) {
                            // Serial number and fee come from the server's bill, not from the
                            // locally computed price.
                            final String cardOrderSn = commenBill.getData().getSn();
                            final double taskFee = commenBill.getData().getFee();

                            MyRequest.getServerApi().beforePay(cardOrderSn)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<CommenBean<BeforePay>>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            HostUtils.changeBackupHost();
                                            Toast.makeText(BaseApplication.getContext(), "连接错误，请稍后再试", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onNext(CommenBean<BeforePay> commenBeforePay) {
                                            BeforePay beforePay = commenBeforePay.getData();
                                            // A null payload ends the flow silently, with no
                                            // screen opened and no message.
                                            if (beforePay != null) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("ACTIVITY_TITLE", "课程商城");
                                                // FEE is the server's bill fee; the original price
                                                // is taken from the goods bean.
                                                bundle.putDouble("FEE", taskFee);
                                                bundle.putDouble("ORIGINAL_FEE", mGoodsBean.getOriginal_price());
                                                bundle.putBoolean("FROM_COURSE_MALL", true);
                                                bundle.putString("SN", cardOrderSn);
                                                bundle.putString("APPLY_GRADE", mGoodsBean.getDesc());
                                                bundle.putInt("MALL_GRADE", mGoodsBean.getGrade());
                                                bundle.putString("LABEL", mGoodsBean.getLabel());
                                                bundle.putInt("O2O_COUNT", mGoodsBean.getO2o_count());
                                                bundle.putString("AMOUNT_STR", mGoodsBean.getAmountStr());

                                                // Pay-now passes the pre-payment data to the confirm
                                                // screen; the parent button instead adds a
                                                // plain-text description and opens the parent-pay
                                                // screen; both require the context to be a
                                                // CourseMallActivity.
                                                if (id == R.id.tv_pay_now_pay_dialog) {
                                                    //去支付界面
                                                    bundle.putParcelable("BEFORE_PAY", beforePay);
                                                    ((CourseMallActivity) mContext).
                                                            goToActivity(ComfirmPayActivity.class, bundle, "BUNDLE");

                                                } else {
                                                    //家长代付界面
                                                    bundle.putString("PAY_DESCRIBE", mGoodsBean.getLabel()
                                                            + " <" + mGoodsBean.getAmountStr() + ">");
                                                    ((CourseMallActivity) mContext).
                                                            goToActivity(ParentPayActivity.class, bundle, "BUNDLE");

                                                }

                                            }

                                        }
                                    });
                        }
                    });

        }

    }

}
