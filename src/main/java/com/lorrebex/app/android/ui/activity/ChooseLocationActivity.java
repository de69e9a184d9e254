/*
 * Shows a single SimpleListFragment for choosing either a grade or a location, picked by the
 * "CHANGE_GRADE" extra. Mode 3 builds fragment type 3 with a grade title. Any other value builds
 * type 2 with a "rechoose" button in the top bar. Both that button and the back key call the
 * fragment's reChoose.
 */
package com.lorrebex.app.android.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.ui.fragment.SimpleListFragment;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ChooseLocationActivity extends BaseActivity implements View.OnClickListener {
    private SimpleListFragment mInstance;
    /**
     * Stays 0 when the extra is missing, which falls into location mode.
     */
    private int mCategory;

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("CHANGE_GRADE")) {
            mCategory = bundle.getInt("CHANGE_GRADE");
        }
        String title = "";
        if (mCategory == 3) {
            title = getResources().getString(R.string.choose_grade);
        } else {
            title = getResources().getString(R.string.choose_location);
            // Only location mode shows this top-bar button; grade mode leaves it untouched.
            RoundLoadingView mTopButton = (RoundLoadingView) findViewById(R.id.text_right_top_bar);
            mTopButton.setVisibility(View.VISIBLE);
            mTopButton.setText(getResources().getString(R.string.rechoose));
            mTopButton.setTextSize(15f);
            mTopButton.setOnClickListener(this);
        }
        initTopbarWithBackBtn(title);
    }

    @Override
    public void bindEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_location);
        // mCategory must already be set by initView at this point, or location mode is always
        // chosen.
        if (mCategory == 3) {
            mInstance = SimpleListFragment.getInstance(3);
        } else {
            mInstance = SimpleListFragment.getInstance(2);
        }
        getSupportFragmentManager().beginTransaction().
                add(R.id.fl_container_chooselocation_activity, mInstance)
                .commit();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.text_right_top_bar:
                // Its return value is ignored here; only onKeyDown uses it.
                mInstance.reChoose();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When reChoose returns false, back is consumed and the activity stays open; when it
            // returns true, normal back handling runs.
            if (!mInstance.reChoose()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
