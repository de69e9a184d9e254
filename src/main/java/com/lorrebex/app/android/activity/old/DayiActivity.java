/*
 * Hosts a DayiFragment as the screen's only content, with the title taken from the dayi_name
 * string resource.
 */
package com.lorrebex.app.android.activity.old;

import android.support.v4.app.Fragment;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSimpleFragmentActivity;
import com.lorrebex.app.android.fragment.old.DayiFragment;

public class DayiActivity extends BaseSimpleFragmentActivity {

    @Override public Fragment setFragment() {
        return new DayiFragment();
    }

    @Override public String setTitle() {
        return getString(R.string.dayi_name);
    }
}
