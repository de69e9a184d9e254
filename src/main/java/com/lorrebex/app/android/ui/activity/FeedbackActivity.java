/*
 * Feedback form: the user types text, a counter shows its length, and the top-bar button submits
 * it. That button is enabled only while the text is non-empty. Submitting first records the text
 * through SentryUtil, then sends it with mServerApi.feedBack, and the button shows a loading state
 * until the reply or an error. On success a toast is shown and the screen closes. The keyboard
 * opens shortly after start and is hidden on destroy.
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
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.SentryUtil;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEditText;
    private TextView mTextLenght;
    private View mOutView;
    RoundLoadingView mTopButton;

    @Override
    public void initView() {
        initTopbarWithBackBtn(getResources().getString(R.string.feedback));
        mTextLenght = (TextView) findViewById(R.id.tv_length_feedback_activity);
        mEditText = (EditText) findViewById(R.id.et_feedback_activity);
        mOutView = findViewById(R.id.outView);
        mTopButton = (RoundLoadingView) findViewById(R.id.text_right_top_bar);
        mTopButton.setVisibility(View.VISIBLE);
        // The button stays disabled until the text watcher sees at least one character.
        mTopButton.setEnabled(false);
        mTopButton.setText(getResources().getString(R.string.feedback_rightbtn));
        // Opening the keyboard is delayed by 100 ms and posted on the edit text rather than done
        // at once.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                LibUtils.showKeyoard(FeedbackActivity.this, mEditText);
            }
        },100);
    }

    @Override
    public void bindEvent() {
        mTopButton.setOnClickListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int advisoryDialog = s.length();
                // Toggles the submit button on each edit: any character enables it, and clearing
                // the field disables it again.
                if (advisoryDialog > 0) {
                    mTopButton.setEnabled(true);
                } else {
                    mTopButton.setEnabled(false);
                }
                // The counter shows the current length over 200, e.g. 37/200 after 37 characters.
                mTextLenght.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initRequest();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.text_right_top_bar:
                String content = mEditText.getText().toString();
                // Empty content gets a toast instead of a request.
                if (!content.isEmpty()) {
                    feedBack(content);
                } else {
                    showToast(getResources().getString(R.string.feedback_empty_content));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Loading is cleared in onNext and onError, since onComplete does nothing here.
     */
    public void feedBack(String content) {
        SentryUtil.captureMessage("意见反馈：" + content);
        mTopButton.setLoading(true);
        commonRequest(mServerApi.feedBack(content), new SimpleCallBack<Object>() {
            @Override
            public void onNext(Object s) {
                showToast(getResources().getString(R.string.feedback_suc));
                mTopButton.setLoading(false);
                // The screen closes only after a successful reply; on error the user stays with
                // the text intact.
                finish();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError() {
                mTopButton.setLoading(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden through mOutView before the base teardown runs.
        LibUtils.hideKeyboard(mOutView);
        super.onDestroy();
    }
}
