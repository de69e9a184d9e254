/*
 * Shows the app version and opens the phone dialer with the number from string resources when the
 * phone row is tapped.
 */
package com.lorrebex.app.android.activity.user.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.utils.Utils;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvVersion;

    @Override
    public void initView() {
        mTvVersion = findViewById(R.id.tv_version_aboutus_activity);
        // Formats the fixed version string into the aboutus_version template.
        mTvVersion.setText(String.format(getString(R.string.aboutus_version), "2.7.8"));
        initTopbarWithBackBtn(getResources().getString(R.string.about_us_version));
    }

    @Override
    public void bindEvent() {
        findViewById(R.id.rl_phone_aboutus_activity).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // bindEvent registers only the phone row, so this is the only case that can arrive.
            case R.id.rl_phone_aboutus_activity:
                Utils.callNumber(this,getString(R.string.company_phone_number));
                break;
        }
    }
}
