/*
 * Collects a recharge amount and turns it into a payment. A text watcher keeps the input to two
 * decimals with no leading zero, enables the two pay buttons only while text is present, and shows
 * the formatted amount. Either button converts the amount to cents and chains three server calls
 * on the IO scheduler: getChargeGoods, then createBill with the goods id and cents, then beforePay
 * with the bill's sn, filling one Bundle along the way. The result opens the confirm-payment or
 * the parent-payment screen, depending on which button was tapped. The activity is registered on
 * EventBus between onCreate and onDestroy and finishes when a PaySucEvent arrives.
 */
package com.lorrebex.app.android.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.event.PaySucEvent;
import com.lorrebex.app.android.model.bean.BeforePay;
import com.lorrebex.app.android.model.bean.ChargeGoods;
import com.lorrebex.app.android.model.bean.CommenBean;
import com.lorrebex.app.android.model.bean.CreateBill;
import com.lorrebex.app.android.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 充值
 */
public class ChargeActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Leads to ComfirmPayActivity; enabled only while the amount field has text.
     */
    private TextView mPay;

    /**
     * Leads to ParentPayActivity with an extra PAY_DESCRIBE; enabled under the same rule as mPay.
     */
    private TextView mParentPay;

    /**
     * Shows the amount with the yuan label, and is empty whenever the field is empty.
     */
    private TextView mNeedPay;

    private EditText mMoneyEt;

    /**
     * Filled from the COSUME_DAY_POINT bundle entry in onCreate when present.
     */
    private TextView mTvTaskNum;

    @Override
    public void initView() {
        mPay = (TextView) findViewById(R.id.tv_pay);
        mParentPay = (TextView) findViewById(R.id.tv_parent_pay);
        mNeedPay = (TextView) findViewById(R.id.tv_need_pay);
        mMoneyEt = (EditText) findViewById(R.id.et_input_money);
        mTvTaskNum = (TextView) findViewById(R.id.tv_task_num);
        initTopbarWithBackBtn(getString(R.string.charge_title));
    }

    @Override
    public void bindEvent() {
        mPay.setOnClickListener(this);
        mParentPay.setOnClickListener(this);

        mMoneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each setText below re-enters this watcher with the new text, and setSelection
                // keeps the cursor at the end. For example, "12.345" has its dot at index 2, and 5
                // < 6, so it is cut to "12.34".
                if (charSequence.length() > 0) {
                    mPay.setEnabled(true);
                    mParentPay.setEnabled(true);
                    String s = charSequence.toString();
                    if (s.contains(".")) {
                        int index = s.indexOf(".");
                        if(index + 3 < s.length()) {    //只能输入两位小数
                            s = s.substring(0, index + 3);
                            mMoneyEt.setText(s);
                            mMoneyEt.setSelection(s.length());
                        }
                    }

                    // A lone "." is cleared; the re-entrant call then sees empty text and disables
                    // both buttons.
                    if(s.length() == 1 && s.equals(".")) {     //不能只输入“.”
                        s = "";
                        mMoneyEt.setText(s);
                        mMoneyEt.setSelection(s.length());
                    }

                    // Drops a leading zero once a second character is typed: "05" becomes "5",
                    // "0." is kept, and typing on from "00" gives "0".
                    if(s.length() == 2) {
                        String second = s.substring(1, 2);
                        String first = s.substring(0, 1);
                        if(first.equals("0") && !second.equals(".")){       //去掉整数部分开头的“0”
                            s = second;
                            mMoneyEt.setText(s);
                            mMoneyEt.setSelection(s.length());
                        }
                    }

                    // Reads the field again because the steps above may have rewritten it.
                    String money = mMoneyEt.getText().toString();
                    if(money.isEmpty()) {
                        mNeedPay.setText("");
                    } else {
                        mNeedPay.setText(getString(R.string.yuan) + " " + Utils.showDecimalValue(money));
                    }

                } else {
                    mPay.setEnabled(false);
                    mParentPay.setEnabled(false);
                    mNeedPay.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        initRequest();
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        if(bundle != null) {
            if(bundle.containsKey("COSUME_DAY_POINT")) {
                String pointStr = bundle.getString("COSUME_DAY_POINT");
                mTvTaskNum.setText(pointStr);
            }
        }
    }

    /**
     * Higher priority means this subscriber is reached before lower-priority ones on the same
     * thread mode; a successful payment closes this screen on the main thread.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void handleEvent(PaySucEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int clickId = view.getId();
        switch (clickId) {
            case R.id.tv_pay:
            case R.id.tv_parent_pay:
                // The buttons are enabled only for non-empty text and a lone "." is cleared, so
                // the text reaching here is a typed number; zero or negative amounts are rejected.
                Double money = Double.valueOf(mMoneyEt.getText().toString());
                if(money <= 0) {
                    showToast("请输入正确的金额");
                    return;
                }
                // Rounding rather than casting keeps cents exact: 4.35 × 100 is 434.99999999999994
                // as a double, which rounds to 435 where a cast would give 434.
                money = money * 100;
                int d = (int) Math.round(money);       //转换为以分为单位的整数
                String replaceMoney = String.valueOf(d);
                final Bundle bundle = new Bundle();
                bundle.putString("ACTIVITY_TITLE", getString(R.string.charge_title));
                // The three calls run in order, each using the previous response. The final Bundle
                // carries ACTIVITY_TITLE, FEE, SN and BEFORE_PAY.
                mServerApi.getChargeGoods()
                        .flatMap(new Func1<CommenBean<ChargeGoods>, Observable<CommenBean<CreateBill>>>() {
                            @Override
                            public Observable<CommenBean<CreateBill>> call(CommenBean<ChargeGoods> chargeGoodsCommenBean) {
                                ChargeGoods chargeGoods = chargeGoodsCommenBean.getData();
                                if(chargeGoods != null) {
                                    int goodsId = chargeGoods.getId();
                                    return mServerApi.createBill(String.valueOf(goodsId), replaceMoney);
                                }
                                return null;
                            }
                        }).flatMap(new Func1<CommenBean<CreateBill>, Observable<CommenBean<BeforePay>>>() {
                            @Override
                            public Observable<CommenBean<BeforePay>> call(CommenBean<CreateBill> createBillCommenBean) {
                                CreateBill createBill = createBillCommenBean.getData();
                                if(createBill != null) {
                                    String sn = createBill.getSn();
                                    // The bundle is captured by all the callbacks, so FEE and SN
                                    // set here travel with BEFORE_PAY to the next screen.
                                    bundle.putDouble("FEE", createBill.getFee());
                                    bundle.putString("SN", createBill.getSn());
                                    return mServerApi.beforePay(sn);
                                }
                                return null;
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<CommenBean<BeforePay>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // A failure at any step of the chain ends here with one generic
                                // error toast.
                                showToast(getString(R.string.request_error));
                            }

                            @Override
                            public void onNext(CommenBean<BeforePay> beforePayCommenBean) {
                                BeforePay beforePay = beforePayCommenBean.getData();
                                if (beforePay != null) {
                                    bundle.putParcelable("BEFORE_PAY", beforePay);
                                    // clickId is captured from the tap, so the button that started
                                    // the request picks the target screen.
                                    if(clickId == R.id.tv_pay) {
                                        goToActivity(ComfirmPayActivity.class, bundle, "BUNDLE");
                                    } else {
                                        bundle.putString("PAY_DESCRIBE", getString(R.string.charge_title));
                                        goToActivity(ParentPayActivity.class, bundle, "BUNDLE");
                                    }

                                }
                            }
                        });
                break;
            default:
                break;
        }
    }
}
