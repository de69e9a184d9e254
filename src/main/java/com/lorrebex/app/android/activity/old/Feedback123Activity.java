/*
 * Collects feedback text from the user and posts it to the server, and lets the user call the
 * phone number shown on screen. initView looks up the views and opens the soft keyboard on the
 * text field. bindEvent wires the clicks and a watcher that keeps the submit button and the length
 * counter in step with the text. A submit tap sends the text through feedBack, whose callback
 * closes the screen on success, or on failure switches to the backup host and re-runs the request
 * setup.
 */
package com.lorrebex.app.android.activity.old;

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
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;

public class Feedback123Activity extends BaseActivity implements View.OnClickListener {

    private EditText mEditText;
    private TextView mTextLenght;
    private TextView mTvPhoneNumber;
    private View mOutView;
    /**
     * The top bar's right button serves as the submit button and also shows the loading state
     * while the request runs.
     */
    RoundLoadingView mTopButton;

    @Override
    public void initView() {
        initTopbarWithBackBtn(getResources().getString(R.string.feedback));
        mTextLenght = (TextView) findViewById(R.id.tv_length_feedback_activity);
        mEditText = (EditText) findViewById(R.id.et_feedback_activity);
        mOutView = findViewById(R.id.outView);
        mTvPhoneNumber = (TextView) findViewById(R.id.tv_phonenumber);
        mTopButton = (RoundLoadingView) findViewById(R.id.text_right_top_bar);

        // The keyboard is opened 100 ms later through the field's message queue rather than at
        // once inside initView.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                LibUtils.showKeyoard(Feedback123Activity.this, mEditText);
            }
        }, 100);
    }

    @Override
    public void bindEvent() {
        mTopButton.setOnClickListener(this);
        mTvPhoneNumber.setOnClickListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i,
                                          int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1,
                                      int i2) {
                // The submit button is enabled only while the field holds at least one character.
                if (charSequence.length() > 0) {
                    mTopButton.setEnabled(true);
                } else {
                    mTopButton.setEnabled(false);
                }
                // Shows the current length against 200, so five typed characters give "5/200".
                mTextLenght.setText(charSequence.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback1);
        initRequest();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_phonenumber:
                Utils.callNumber(this, mTvPhoneNumber.getText().toString().trim());
                break;
            case R.id.text_right_top_bar:
                String content = mEditText.getText().toString();
                // Text made only of spaces is not empty, so it is still sent.
                if (!content.isEmpty()) {
                    feedBack(content);
                } else {
                    showToast(getResources().getString(R.string.feedback_empty_content));
                }
                break;
        }
    }

    /**
     * the method is feedback opinon
     */

    public void feedBack(String content) {
        mTopButton.setLoading(true);
        commonRequest(mServerApi.feedBack(content, 1), new SimpleCallBack<Object>() {

            @Override
            public void onNext(Object integer) {
                showToast(getResources().getString(R.string.feedback_suc));
                mTopButton.setLoading(false);
                finish();
            }

            @Override
            public void onError() {
                // Nothing is resent here: the host is switched and initRequest is run again, and
                // the user has to tap submit again.
                HostUtils.changeBackupHost();
                initRequest();
                mTopButton.setLoading(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden through mOutView before the base class tears the activity down.
        LibUtils.hideKeyboard(mOutView);
        super.onDestroy();
    }
}
