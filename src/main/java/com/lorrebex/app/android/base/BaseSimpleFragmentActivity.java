package com.lorrebex.app.android.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorrebex.app.android.R;

/**
 * 此界面没有多少功能，只是装载一个 fragment
 */

public abstract class BaseSimpleFragmentActivity extends BaseActivity {

    /**
     * Title for the top bar, read in initView.
     */
    abstract public String setTitle();

    /**
     * Called in onCreate when there is no saved state; the returned fragment is added to the
     * container, so it must not be null.
     */
    abstract public Fragment setFragment();

    @Override
    public void initView() {
        initTopbarWithBackBtn(setTitle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The content view must be set before the fragment transaction, since the container id
        // lives in this layout.
        setContentView(R.layout.default_simple_fragment_layout);
        initRequest();

        if (savedInstanceState == null) {
            Fragment fragment = setFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.base_simple_fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    public void bindEvent() {

    }


}
