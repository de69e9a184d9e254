package com.lorrebex.app.android.ui.activity;

import android.support.v4.app.Fragment;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseRecyclerViewActivity;
import com.lorrebex.app.android.ui.fragment.GoldTeacherFragment;

/**
 * Screen that only hosts a GoldTeacherFragment titled with gold_teacher, using the recycler view
 * base.
 */
public class GoldTeacherActivity extends BaseRecyclerViewActivity {

    @Override
    public Fragment setFragment() {
        return new GoldTeacherFragment();
    }

    @Override
    public String setTitle() {
        return getString(R.string.gold_teacher);
    }
}
