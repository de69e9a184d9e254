/*
 * Shows a device-test screen whose only action is a start button; pressing it opens
 * AudioTestActivity with a FORCE_TEST flag in its launch bundle and closes this screen.
 */
package com.lorrebex.app.android.activity.user.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ForceTestActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This string is both the key and the value of the flag put into the launch bundle.
     */
    public static final String FORCE_TEST = "FORCE_TEST";

    @Override
    public void initView() {
        // The back arrow is hidden, so the top bar offers no way back from this screen.
        findViewById(R.id.back_top_bar).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.text_top_bar)).setText("设备测试");
    }

    @Override
    public void bindEvent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_test);
        findViewById(R.id.start_test_btn).setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.start_test_btn:
                Bundle bundle = new Bundle();
                bundle.putString(FORCE_TEST, FORCE_TEST);
                Intent intent = new Intent(this, AudioTestActivity.class);
                intent.putExtra("BUNDLE", bundle);
                startActivity(intent);
                // Finishing here keeps this screen off the back stack, so leaving the audio test
                // does not return to it.
                finish();
                break;
        }
    }
}
