/*
 * Takes a top-up amount typed by the user and keeps the text in money form (at most two decimals,
 * no lone dot, no leading zero before a digit), enabling the two pay buttons only while it is
 * non-empty. Either button runs three chained server calls: fetch the charge goods, create a bill
 * for the amount in cents, then fetch pre-payment data. One Bundle collects the fee, serial number
 * and pre-payment data along the way and opens the confirm-pay or parent-pay screen, depending on
 * the button. EventBus registration in onCreate and unregistration in onDestroy let a PaySucEvent
 * close this screen.
 */
package com.lorrebex.app.android.activity.user.pay;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.event.user.pay.PaySucEvent;
import com.lorrebex.app.android.model.bean.CommenBean;
import com.lorrebex.app.android.model.bean.user.pay.BeforePay;
import com.lorrebex.app.android.model.bean.user.pay.ChargeGoods;
import com.lorrebex.app.android.model.bean.user.pay.CreateBill;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChargeActivity extends BaseActivity implements View.OnClickListener {
    private TextView mPay;
    private TextView mParentPay;
    private TextView mNeedPay;
    private EditText mMoneyEt;
    private TextView mTvTaskNum;

    @Override
    public void initView() {
        mPay = (TextView) findViewById(R.id.tv_pay);
        mParentPay = (TextView) findViewById(R.id.tv_parent_pay);
        mNeedPay = (TextView) findViewById(R.id.tv_need_pay);
        mMoneyEt = (EditText) findViewById(R.id.et_input_money);
        mTvTaskNum = (TextView) findViewById(R.id.tv_task_num);

        initTopbarWithBackBtn(this.getString(R.string.charge_title));
    }

    @Override
    public void bindEvent() {
        mPay.setOnClickListener(this);
        mParentPay.setOnClickListener(this);
        mMoneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text enables both pay buttons. Empty text disables them and clears the
                // shown amount.
                if (s.length() > 0) {
                    mPay.setEnabled(true);
                    mParentPay.setEnabled(true);
                    String temp = s.toString();
                    // 判断是否超过两位小数
                    if(temp.contains(".")){
                        int posDot = temp.indexOf(".");
                        // Keeps at most two digits after the dot. For example, "12.345" has posDot
                        // 2 and 2 + 3 = 5 < 6, so it is cut to "12.34". The setText call fires
                        // this watcher again with the shorter text, and the cursor is moved to the
                        // end.
                        if (posDot + 3 < temp.length()) {
                            temp = temp.substring(0, posDot + 3);
                            mMoneyEt.setText(temp);
                            mMoneyEt.setSelection(temp.length());
                        }
                    }
                    // 判断首字符是否为"."
                    if(temp.length() == 1 && temp.equals(".")){
                        temp = "";
                        mMoneyEt.setText(temp);
                        mMoneyEt.setSelection(temp.length());
                    }
                    //判断第二个首字符一直为0时候，去掉首字符为0
                    if(temp.length() == 2){
                        String str = temp.substring(1, 2);
                        if(temp.substring(0, 1).equals("0") && !str.equals(".")){
                            temp = str;
                            mMoneyEt.setText(temp);
                            mMoneyEt.setSelection(temp.length());
                        }
                    }
                    // Reads the field again instead of using temp, because the setText calls above
                    // may have replaced its contents.
                    String moneyStr = mMoneyEt.getText().toString();
                    if (moneyStr.isEmpty()) {
                        mNeedPay.setText("");
                    } else {
                        // Shows the amount prefixed with the currency string, formatted by
                        // Utils.showDecimalValue.
                        mNeedPay.setText(ChargeActivity.this.getString(R.string.yuan) + " " + Utils.showDecimalValue(moneyStr));
                    }
                } else {
                    mPay.setEnabled(false);
                    mParentPay.setEnabled(false);
                    mNeedPay.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        initRequest();
        EventBus.getDefault().register(this);
        // The task count comes from the launching intent's "BUNDLE" extra and is set only when
        // that extra holds the key.
        Bundle mbundle = getIntent().getBundleExtra("BUNDLE");
        if (mbundle != null && mbundle.containsKey("COSUME_DAY_POINT")) {
            mTvTaskNum.setText(mbundle.getString("COSUME_DAY_POINT"));

        }
    }

    /**
     * Runs on the main thread and closes this screen once a payment success event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 2)
    public void handleEvent(PaySucEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        final int clickId = v.getId();
        if (clickId == R.id.tv_pay || clickId == R.id.tv_parent_pay) {
            // The buttons are only enabled for non-empty text. Amounts of zero or below are
            // rejected here with a toast before any request is sent.
            Double money = Double.valueOf(mMoneyEt.getText().toString());
            if (money <= 0) {
                showToast("请输入正确的金额");
                return;
            }
            // Converts yuan to cents with rounding. For example, 12.34 times 100 may give
            // 1233.9999… as a double, and Math.round turns it into 1234.
            final String replaceMoney = String.valueOf((int) Math.round(money * 100)); //乘以100，转为分

            // This Bundle is filled across the chain: the title now, FEE and SN in the second
            // step, and BEFORE_PAY plus a label in onNext.
            final Bundle bundle = new Bundle();
            bundle.putString("ACTIVITY_TITLE", ChargeActivity.this.getString(R.string.charge_title));
            // The goods id from the first response and the cents amount go into createBill. The
            // bill's sn then goes into beforePay.
            mServerApi.getChargeGoods().flatMap(new Func1<CommenBean<ChargeGoods>, Observable<CommenBean<CreateBill>>>() {
                @Override
                public Observable<CommenBean<CreateBill>> call(CommenBean<ChargeGoods> charge) {
                    ChargeGoods chargeGoods = charge.getData();
                    if (chargeGoods != null) {
                        int id = chargeGoods.getId();
                        return mServerApi.createBill(String.valueOf(id), replaceMoney);
                    }
                    return null;
                }
            }).flatMap(new Func1<CommenBean<CreateBill>, Observable<CommenBean<BeforePay>>>() {
                @Override
                public Observable<CommenBean<BeforePay>> call(CommenBean<CreateBill> createBillCommenBean) {
                    CreateBill createBill = createBillCommenBean.getData();
                    if (createBill != null) {
                        String sn = createBill.getSn();
                        bundle.putDouble("FEE", createBill.getFee());
                        bundle.putString("SN", createBill.getSn());
                        return mServerApi.beforePay(sn);
                    }
                    return null;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommenBean<BeforePay>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Any failure in the chain switches the host through HostUtils, calls
                    // initRequest again and shows the request error toast. The user can then press
                    // a button to retry.
                    HostUtils.changeBackupHost();
                    initRequest();
                    ChargeActivity.this.showToast(ChargeActivity.this.getString(R.string.request_error));
                }

                @Override
                public void onNext(CommenBean<BeforePay> beforePayCommenBean) {
                    BeforePay beforePay = beforePayCommenBean.getData();
                    // Navigation happens only when pre-payment data is present. Otherwise nothing
                    // follows.
                    if (beforePay != null) {
                        bundle.putParcelable("BEFORE_PAY", beforePay);
                        // The tv_pay button opens ComfirmPayActivity with a LABEL. The parent-pay
                        // button opens ParentPayActivity with a PAY_DESCRIBE. Both receive the
                        // bundle under "BUNDLE".
                        if (clickId == R.id.tv_pay) {
                            bundle.putString("LABEL", ChargeActivity.this.getString(R.string.charge_title));
                            ChargeActivity.this.goToActivity(ComfirmPayActivity.class, bundle, "BUNDLE");
                        } else {
                            bundle.putString("PAY_DESCRIBE", ChargeActivity.this.getString(R.string.charge_title));
                            ChargeActivity.this.goToActivity(ParentPayActivity.class, bundle, "BUNDLE");
                        }
                    }
                }
            });
        }
    }


}
