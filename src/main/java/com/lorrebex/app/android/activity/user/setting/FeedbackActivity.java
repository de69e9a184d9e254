/*
 * Collects a feedback message and a category, 1 or 2, and posts them to the server. The two type
 * tabs switch the category and swap highlight styles. A text watcher updates the character counter
 * and enables the submit button only while there is text. Submitting disables the button and sends
 * the trimmed text. On success a toast is shown and the screen closes; on failure the backup host
 * is switched in with no message, and the button stays disabled until the text is edited again,
 * because only the watcher re-enables it.
 */
package com.lorrebex.app.android.activity.user.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.Utils;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvType1;
    private TextView mTvType2;
    private EditText mEtContent;
    private TextView mTvCount;
    private TextView mTvPhone;
    private TextView mTvOk;
    /**
     * Selected feedback type sent with the text; 1 for the first tab, 2 for the second.
     */
    private int category = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void initView() {
        initTopbarWithBackBtn(getResources().getString(R.string.feedback));
        initRequest();
        mTvType1 = findViewById(R.id.tv_type_1);
        mTvType2 = findViewById(R.id.tv_type_2);
        mEtContent = findViewById(R.id.et_content);
        mTvCount = findViewById(R.id.tv_count);
        mTvPhone = findViewById(R.id.tv_phone);
        mTvOk = findViewById(R.id.tv_ok);
    }

    @Override
    public void bindEvent() {
        mTvType1.setOnClickListener(this);
        mTvType2.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);
        mTvOk.setOnClickListener(this);
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the raw length with spaces, e.g. "abc " shows 4/200; the 200
                // is not enforced here.
                mTvCount.setText(s.length() + "/200");
                // Whitespace-only text still enables the button; onClick rejects it after
                // trimming.
                if (s.length() > 0) {
                    mTvOk.setEnabled(true);
                } else {
                    mTvOk.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_type_1:
                // Restyling is skipped when the tab is already selected.
                if (category != 1) {
                    mTvType1.setTextColor(getResources().getColor(R.color.c_f26355));
                    mTvType1.setBackgroundResource(R.drawable.bg_20f26355_r4);
                    mTvType2.setTextColor(getResources().getColor(R.color.c_333333));
                    mTvType2.setBackgroundResource(R.drawable.bg_f7f8f9_r4);
                    category = 1;
                }
                break;
            case R.id.tv_type_2:
                if (category != 2) {
                    mTvType1.setTextColor(getResources().getColor(R.color.c_333333));
                    mTvType1.setBackgroundResource(R.drawable.bg_f7f8f9_r4);
                    mTvType2.setTextColor(getResources().getColor(R.color.c_f26355));
                    mTvType2.setBackgroundResource(R.drawable.bg_20f26355_r4);
                    category = 2;
                }
                break;
            case R.id.tv_phone:
                Utils.callNumber(this, "400-000-0000");
                break;
            case R.id.tv_ok:
                // Whitespace-only text is rejected silently.
                if (!mEtContent.getText().toString().trim().isEmpty()) {
                    // Disabling first keeps repeated taps from sending the same feedback twice.
                    mTvOk.setEnabled(false);
                    sendFeedback();
                }
                break;
        }
    }

    private void sendFeedback() {
        commonRequest(mServerApi.feedBack(mEtContent.getText().toString().trim(), category), new SimpleCallBack<Object>() {
            @Override
            public void onNext(Object object) {
                showToast(getResources().getString(R.string.feedback_suc));
                finish();
            }

            @Override
            public void onError() {
                // The backup host is switched in and the request objects are rebuilt for the next
                // try; this send is not retried.
                HostUtils.changeBackupHost();
                initRequest();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
