/*
 * Shows a confirmation screen for paying an order, identified by its serial number, with account
 * balance, Alipay or WeChat Pay. Balance is counted in points at 100 points per yuan. onCreate
 * reads the order and the allowed payment options from the intent's "BUNDLE" extra, decides which
 * payment rows are visible, and calls setNeedPayMoney to render the amount owed and the pay button
 * label. Tapping pay posts the order to a server path picked by the selected method. The reply
 * either marks the order as settled or carries a third-party payload, which is handed to the
 * Alipay SDK on a worker thread or to the WeChat API. Each success route posts a PaySucEvent,
 * which this activity receives on the main thread and answers by finishing; it registers on the
 * default EventBus in onCreate and unregisters in onDestroy.
 */
package com.lorrebex.app.android.activity.user.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.event.user.pay.PaySucEvent;
import com.lorrebex.app.android.model.bean.user.pay.BeforePay;
import com.lorrebex.app.android.model.bean.user.pay.PayBean;
import com.lorrebex.app.android.pay.PayResult;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.ShareUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.utils.Base64Utils;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ComfirmPayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message code the Alipay worker thread puts on its result so mHandler can tell that message
     * apart.
     */
    private static final int SDK_PAY_FLAG = 1;

    private TextView mTvNeedMoney, mTvBalanceMoney, mTvNeedMoneyTips, mTvPay, mTvSn;
    private RadioButton mRbAlipay, mRbWechatPay;
    private CheckBox mCbBalance, mCbServerProtocol;

    /**
     * Amount due in yuan; set to -1 when a bundle arrives and only overwritten if it carries
     * "FEE".
     */
    private double mFee;
    private double mOriginalFee;
    private String mSn;
    /**
     * Balance converted from points to yuan; stays -1 until a non-null "BEFORE_PAY" parcel is
     * read.
     */
    private double mBalance;
    private String mLabel;
    private int mO2OCount;

    private View mRlBalancePay, mRlAliPay, mRlWechatPay;


    /**
     * True once the balance covers the whole fee; then balance and a third-party method become
     * alternatives rather than a combination.
     */
    private boolean mBalanceCanPay;
    /**
     * Mirrors the visibility of the balance row and picks the branch taken in setNeedPayMoney.
     */
    private boolean mIsBalanceShow;
    /**
     * When true, the protocol box starts unchecked and the agreement link carries the Base64 order
     * details from getProtocolPostfix.
     */
    private boolean mIsFromCourseMall;

    @Override
    public void initView() {
        mCbBalance = (CheckBox) findViewById(R.id.cb_balance_pay);
        mCbServerProtocol = (CheckBox) findViewById(R.id.cb_server_protocol);
        mRbAlipay = (RadioButton) findViewById(R.id.cb_alipay);
        mRbWechatPay = (RadioButton) findViewById(R.id.cb_wechat_pay);

        mTvPay = (TextView) findViewById(R.id.tv_pay);
        mTvSn = (TextView) findViewById(R.id.tv_order_num);
        mTvNeedMoney = (TextView) findViewById(R.id.tv_pay_money);
        mTvNeedMoneyTips = (TextView) findViewById(R.id.tv_remaining_money);
        mTvBalanceMoney = (TextView) findViewById(R.id.tv_balance_money);

        mRlBalancePay = findViewById(R.id.rl_balance_pay);
        mRlAliPay = findViewById(R.id.rl_ali_pay);
        mRlWechatPay = findViewById(R.id.rl_wechat_pay);

        // Only enables the pay button when a radio becomes checked; unchecking a radio never
        // disables it here.
        CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mTvPay.setEnabled(true);
                }
            }
        };
        mRbAlipay.setOnCheckedChangeListener(checkListener);
        mRbWechatPay.setOnCheckedChangeListener(checkListener);
    }

    @Override
    public void bindEvent() {
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        mCbBalance.setOnClickListener(this);
        mRlBalancePay.setOnClickListener(this);
        mRlAliPay.setOnClickListener(this);
        mRlWechatPay.setOnClickListener(this);
        // These look up the same radio views as mRbAlipay and mRbWechatPay; a CompoundButton
        // toggles before its click listener runs, so onClick sees the state after the tap.
        findViewById(R.id.cb_alipay).setOnClickListener(this);
        findViewById(R.id.cb_wechat_pay).setOnClickListener(this);
        mTvPay.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comfirm_pay);
        EventBus.getDefault().register(this);
        initRequest();
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");

        if (bundle != null) {
            // -1 marks fee and balance as not supplied; with fee -1, any balance of zero or more
            // counts as covering it.
            mBalance = -1;
            mFee = -1;
            // Defaults to 0, so without "BEFORE_PAY" setNeedPayMoney is told the balance is not
            // selected.
            int mDayIpoint = 0;
            if (bundle.containsKey("ACTIVITY_TITLE")) {
                String title = bundle.getString("ACTIVITY_TITLE");
                initTopbarWithBackBtn(title);
            }
            if (bundle.containsKey("FEE")) {
                mFee = bundle.getDouble("FEE");
                String content = getString(R.string.yuan) + Utils.showDecimalValue(mFee);
                mTvNeedMoney.setText(content);
            }
            if (bundle.containsKey("ORIGINAL_FEE")) {
                mOriginalFee = bundle.getDouble("ORIGINAL_FEE");
            }
            if (bundle.containsKey("SN")) {
                mSn = bundle.getString("SN");
                mTvSn.setText(mSn);
            }
            if (bundle.containsKey("LABEL")) {
                mLabel = bundle.getString("LABEL");
            }
            if (bundle.containsKey("O2O_COUNT")) {
                mO2OCount = bundle.getInt("O2O_COUNT");
            }
            if (bundle.containsKey("FROM_COURSE_MALL")) {
                mIsFromCourseMall = bundle.getBoolean("FROM_COURSE_MALL");
                if (mIsFromCourseMall) {
                    mCbServerProtocol.setChecked(false);
                }
            }
            if (bundle.containsKey("BEFORE_PAY")) {
                BeforePay beforePayInfo = bundle.getParcelable("BEFORE_PAY");
                if (beforePayInfo == null) {
                    // Returning here skips setNeedPayMoney, so the tips text and pay label keep
                    // whatever the layout gives them.
                    return;
                }
                //100个积分 = 1元
                mBalance = beforePayInfo.getPoint() * 1.0 / 100;
                // Example: 250 points give 2.5 yuan, which covers a fee of 2.0 but not a fee of
                // 3.0.
                if (mBalance >= mFee) {
                    mBalanceCanPay = true;
                }
                mDayIpoint = beforePayInfo.getDayipoint();

                // The row is hidden when the daily flag is 0 or there are no points; clearing the
                // checkbox keeps balance out of the pay request, since onClick sends its state.
                if (mDayIpoint == 0 || beforePayInfo.getPoint() == 0) {
                    mRlBalancePay.setVisibility(View.GONE);
                    mIsBalanceShow = false;
                    mCbBalance.setChecked(false);
                } else {
                    mIsBalanceShow = true;
                    mRlBalancePay.setVisibility(View.VISIBLE);
                    StringBuilder builder = new StringBuilder();
                    mTvBalanceMoney.setText(builder.append("使用余额支付").append("(可抵用余额")
                            .append(getString(R.string.yuan)).append(Utils.showDecimalValue(mBalance)).append("元)"));
                }
                // Each third-party row is shown only when its flag is exactly 1.
                if (beforePayInfo.getAlipay() == 1) {
                    mRlAliPay.setVisibility(View.VISIBLE);
                } else {
                    mRlAliPay.setVisibility(View.GONE);
                }
                if (beforePayInfo.getWepay() == 1) {
                    mRlWechatPay.setVisibility(View.VISIBLE);
                } else {
                    mRlWechatPay.setVisibility(View.GONE);
                }
            }
            // A daily flag of 1 is passed as "balance selected", so the first render subtracts the
            // balance; this call does not touch mCbBalance itself.
            setNeedPayMoney(mDayIpoint == 1);
        }
    }

    /**
     * Priority 1 makes EventBus deliver to this subscriber before lower-priority main-thread
     * subscribers of the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void handleEvent(PaySucEvent event) {
        Utils.myLog("PaySucEvent 0");
        showToast("支付成功");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Renders the tips line and pay label from the fee, the balance and whether balance is
     * selected. Example: fee 10, balance 4, balance checked gives "still short ¥6" and a ¥6
     * button. If balance covers everything and is checked, both radios are cleared and the label
     * shows no amount. The button is always re-enabled on exit.
     */
    private void setNeedPayMoney(boolean balanceCheck) {
        double count;
        if (mIsBalanceShow) {
            if (mBalanceCanPay) {
                mTvNeedMoneyTips.setText("您还可以选择以下支付方式");
                if (balanceCheck) {
                    mRbAlipay.setChecked(false);
                    mRbWechatPay.setChecked(false);
                    mTvPay.setText(Html.fromHtml("确认支付"));
                } else {
                    count = mFee;
                    mTvPay.setText(Html.fromHtml("确认支付" + "<big> &yen;"
                            + Utils.showDecimalValue(count) + "</big>"));
                }

            } else {
                if (balanceCheck) {
                    count = mFee - mBalance;
                } else {
                    count = mFee;
                }
                mTvNeedMoneyTips.setText("您还差" + getString(R.string.yuan)
                        + Utils.showDecimalValue(count) + "元，请继续选择支付方式");

                mTvPay.setText(Html.fromHtml("确认支付" + "<big> &yen;"
                        + Utils.showDecimalValue(count) + "</big>"));
                // Defaults to Alipay when neither method is picked, so a third-party method is
                // always selected to cover any remainder.
                if (!mRbWechatPay.isChecked() && !mRbAlipay.isChecked()) {
                    mRbAlipay.setChecked(true);
                }
            }
        } else {
            count = mFee;
            mTvNeedMoneyTips.setText("需要支付" + getString(R.string.yuan)
                    + Utils.showDecimalValue(count) + "元，请选择支付方式");
            mTvPay.setText(Html.fromHtml("确认支付" + "<big> &yen;"
                    + Utils.showDecimalValue(count) + "</big>"));
            if (!mRbWechatPay.isChecked() && !mRbAlipay.isChecked()) {
                mRbAlipay.setChecked(true);
            }
        }
        mTvPay.setEnabled(true);
    }

    private String getProtocolPostfix() {
        // Reads the single stored UserInfo row; returns null when none exists, and the agreement
        // link then falls back to the plain page.
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        String parm = null;
        if (userInfo != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("nick=").append(userInfo.userName)
                    .append("&phone=").append(userInfo.userConnectPhone)
                    .append("&mLabel=").append(mLabel)
                    .append("&o2ocount=").append(mO2OCount)
                    .append("&originalPrice=").append(mOriginalFee)
                    .append("&needPay=").append(mFee);
            // The query string of nickname, phone, label, session count, original price and amount
            // due is Base64-encoded as a whole before being appended to the agreement address.
            parm = Base64Utils.getBase64(builder.toString());
        }
        return parm;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay:
                // Taps are ignored when the order serial is null or empty.
                if (mSn != null && !mSn.isEmpty()) {
                    if (!mCbServerProtocol.isChecked()) {
                        showToast("请先同意课程协议");
                        break;
                    }
                    String cahtPath;
                    // Only a checked WeChat radio picks the WeChat path; otherwise, including when
                    // neither radio is checked in a balance-only payment, the Alipay path is used.
                    if (mRbWechatPay.isChecked()) {
                        cahtPath = "/bill/pay/wepay/app";
                    } else {
                        cahtPath = "/bill/pay/alipay/app";
                    }
                    // The server is told whether to spend balance from the checkbox state at the
                    // moment of tapping.
                    commonRequest(mServerApi.pay(cahtPath, mSn, "android",
                            mCbBalance.isChecked()),
                            new SimpleCallBack<PayBean>() {
                                @Override
                                public void onError() {

                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onNext(PayBean mPayBean) {
                                    // done == 1 means the server settled the order without a third
                                    // party; otherwise the method is chosen from the radio state
                                    // when the reply arrives, not when the request was sent.
                                    if (mPayBean.getDone() == 1) {
                                        //余额支付
                                        paySuccess();
                                    } else if (mRbAlipay.isChecked()) {
                                        pay(mPayBean.getThird());
                                    } else {
                                        wxPay(mPayBean);
                                    }
                                }
                            });
                }
                break;
            case R.id.rl_balance_pay:
                // When balance can cover everything and is already checked, a row tap does
                // nothing, so balance cannot be left as the only unchecked option this way.
                // Otherwise the row toggles the box and re-renders.
                if (mBalanceCanPay && mCbBalance.isChecked()) {
                    break;
                }
                mCbBalance.setChecked(!mCbBalance.isChecked());
                setNeedPayMoney(mCbBalance.isChecked());
                break;
            case R.id.cb_balance_pay:
                // The checkbox has already toggled; if balance could pay and no radio is picked,
                // it is re-checked so some payment method always stays selected.
                if (mBalanceCanPay && !mRbAlipay.isChecked() && !mRbWechatPay.isChecked()) {
                    mCbBalance.setChecked(true);
                    break;
                }
                setNeedPayMoney(mCbBalance.isChecked());
                break;
            case R.id.rl_ali_pay:
                // Selects Alipay exclusively; when balance alone could pay, balance is cleared
                // because the two are then alternatives, and the full fee is shown.
                if (!mRbAlipay.isChecked()) {
                    mRbAlipay.setChecked(true);
                    mRbWechatPay.setChecked(false);
                    if (mBalanceCanPay) {
                        mCbBalance.setChecked(false);
                        setNeedPayMoney(false);
                    }
                }
                break;
            case R.id.cb_alipay:
                // The radio has already toggled, so only the other radio needs clearing.
                if (mRbAlipay.isChecked()) {
                    mRbWechatPay.setChecked(false);
                }
                if (mBalanceCanPay) {
                    mCbBalance.setChecked(false);
                    setNeedPayMoney(false);
                }
                break;
            case R.id.rl_wechat_pay:
                if (!mRbWechatPay.isChecked()) {
                    mRbWechatPay.setChecked(true);
                    mRbAlipay.setChecked(false);
                    if (mBalanceCanPay) {
                        mCbBalance.setChecked(false);
                        setNeedPayMoney(false);
                    }
                }
                break;
            case R.id.cb_wechat_pay:
                if (mRbWechatPay.isChecked()) {
                    mRbAlipay.setChecked(false);
                }
                if (mBalanceCanPay) {
                    mCbBalance.setChecked(false);
                    setNeedPayMoney(false);
                }
                break;
            case R.id.tv_agreement:
                String parm = getProtocolPostfix();
                // Order details are attached only for course-mall orders with a stored user; that
                // page is opened through the variant without a token.
                if (mIsFromCourseMall && parm != null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("https://m.app.example/app/agreement.html?").append(parm);
                    goToWebViewWithoutToken(builder.toString(),
                            "云帆科技服务协议");
                } else {
                    goToWebViewActivity("https://m.app.example/app/agreement.html",
                            "云帆科技服务协议");
                }
                break;
        }
    }

    private void wxPay(PayBean payBean) {
        // The button stays disabled while the request is built and sent to WeChat, then is
        // re-enabled below whatever the outcome.
        mTvPay.setEnabled(false);

        PayReq request = new PayReq();
        String third = payBean.getThird();
        try {
            // The third-party payload is a JSON object whose keys map onto PayReq fields; note
            // "pkg" feeds packageValue and "paySign" feeds sign.
            JSONObject jsonObject = new JSONObject(third);
            request.appId = jsonObject.getString("appId");
            request.partnerId = jsonObject.getString("partnerId");
            request.prepayId = jsonObject.getString("prepayId");
            request.packageValue = jsonObject.getString("pkg");
            request.nonceStr = jsonObject.getString("nonceStr");
            request.timeStamp = jsonObject.getString("timeStamp");
            request.sign = jsonObject.getString("paySign");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // sendReq only reports whether the request reached WeChat; a false result is shown as a
        // prompt to install it. The payment outcome does not come back through this method.
        boolean isSuccess = ShareUtils.getWXApi(ComfirmPayActivity.this).sendReq(request);
        if (!isSuccess) {
            showToast(getString(R.string.please_install_wxpay));
        }
        mTvPay.setEnabled(true);
    }

    private void pay(final String pay) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread; its result map is
        // passed to mHandler to be handled on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ComfirmPayActivity.this);
                // The second argument asks the Alipay SDK to show its own loading indicator.
                Map<String, String> result = alipay.payV2(pay, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and can touch
     * views and show toasts.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                    } else {
                        // Any status other than success, including a user cancel, is reported as a
                        // failure.
                        showToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void paySuccess() {
        // Only posts the event; handleEvent on this activity then shows the success toast and
        // closes the screen.
        EventBus.getDefault().post(new PaySucEvent());
    }

}
