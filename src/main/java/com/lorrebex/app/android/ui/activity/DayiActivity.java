/*
 * Plain container screen: the base class hosts the DayiFragment returned by setFragment and shows
 * the title from the dayi_name string resource.
 */
package com.lorrebex.app.android.ui.activity;

import android.support.v4.app.Fragment;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSimpleFragmentActivity;
import com.lorrebex.app.android.ui.fragment.DayiFragment;

public class DayiActivity extends BaseSimpleFragmentActivity {

    @Override
    public Fragment setFragment() {
        return new DayiFragment();
    }

    @Override
    public String setTitle() {
        return getString(R.string.dayi_name);
    }
}
