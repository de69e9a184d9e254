/*
 * Shows the stored audio and network test results and opens the audio or network test screens on
 * tap. Results are read with DBFlow from a single TestResult row in onResume, so anything those
 * screens save appears once the user returns. On the first visit no row exists, so an empty one is
 * saved with testDone false and both results read as none. Failing or weak results are shown in
 * red, missing ones in the disabled colour.
 */
package com.lorrebex.app.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.sql.TestResult;
import com.lorrebex.app.android.activity.user.setting.AudioTestActivity;
import com.lorrebex.app.android.activity.user.setting.NetTestActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.raizlabs.android.dbflow.sql.language.Select;

public class TestActivity extends BaseActivity implements View.OnClickListener {

    private TextView mVoiceResult;
    private TextView mNetResult;
    private TestResult mTestResult;

    @Override
    public void initView() {
        initTopbarWithBackBtn(getString(R.string.test_activitu));
        mVoiceResult = (TextView) findViewById(R.id.tv_voice_result);
        mNetResult = (TextView) findViewById(R.id.tv_net_result);
    }

    @Override
    public void bindEvent() {
        findViewById(R.id.rl_voice_test).setOnClickListener(this);
        findViewById(R.id.rl_net_test).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // querySingle gives one row, or null when the table is empty; any other rows are ignored.
        mTestResult = new Select()
                .from(TestResult.class)
                .querySingle();
        if (mTestResult != null) {
            if (mTestResult.audioResult != null && !mTestResult.audioResult.isEmpty()) {
                // For audio, only text equal to the test_failed string turns red; any other
                // non-empty result uses the normal colour.
                if (mTestResult.audioResult.equals(getString(R.string.test_failed))) {
                    mVoiceResult.setTextColor(getResources().getColor(R.color.mainRed));
                } else {
                    mVoiceResult.setTextColor(getResources().getColor(R.color.default_text_color2));
                }
                mVoiceResult.setText(mTestResult.audioResult);
            } else {
                // A null or empty result counts as no result and is shown greyed.
                mVoiceResult.setText(getString(R.string.no_result));
                mVoiceResult.setTextColor(getResources().getColor(R.color.disable_color));
            }
            if (mTestResult.netResult != null && !mTestResult.netResult.isEmpty()) {
                // Network colouring runs the other way: only net_level1 uses the normal colour,
                // and any other stored level turns red.
                if (mTestResult.netResult.equals(getString(R.string.net_level1))) {
                    mNetResult.setTextColor(getResources().getColor(R.color.default_text_color2));
                } else {
                    mNetResult.setTextColor(getResources().getColor(R.color.mainRed));
                }
                mNetResult.setText(mTestResult.netResult);
            } else {
                mNetResult.setText(getString(R.string.no_result));
                mNetResult.setTextColor(getResources().getColor(R.color.disable_color));
            }
        } else {
            // Seeds the row so later resumes and the test screens find one; both labels show no
            // result.
            mTestResult = new TestResult();
            mTestResult.testDone = false;
            mTestResult.save();
            mVoiceResult.setText(getString(R.string.no_result));
            mVoiceResult.setTextColor(getResources().getColor(R.color.disable_color));
            mNetResult.setText(getString(R.string.no_result));
            mNetResult.setTextColor(getResources().getColor(R.color.disable_color));
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Each row opens its test screen; results come back through the onResume re-read, not
        // through a result callback.
        switch (view.getId()) {
            case R.id.rl_voice_test:
                goToActivity(AudioTestActivity.class);
                break;
            case R.id.rl_net_test:
                goToActivity(NetTestActivity.class);
                break;
        }
    }
}
