/*
 * Shows the user's orders in three tabs (pending, paid and cancelled), each backed by a
 * MyOrdersFragment built with the matching status key. The base pager activity calls these hooks.
 * init reads mTitles, so setTitles must have run before it.
 */
package com.lorrebex.app.android.activity.user.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.flyco.tablayout.widget.MsgView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseViewPagerActivity;
import com.lorrebex.app.android.event.user.MyOrdersEvent;
import com.lorrebex.app.android.fragment.user.MyOrdersFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单记录
 */

public class MyOrdersActivity extends BaseViewPagerActivity {

    private String[] mTitles;

    @Override
    public String[] setTitles() {

        // The order of these titles must match the order of the fragments in setFragments.
        mTitles = new String[]{getString(R.string.myorders_doing), getString(R.string.myorders_paid), getString(R.string.myorders_cancel)};
        return mTitles;
    }

    @Override
    public String setActivityTitle() {

        // Spreads the tabs evenly across the strip.
        mStl.setTabSpaceEqual(true);
        return getString(R.string.myorders_title);
    }

    @Override
    public ArrayList<Fragment> setFragments() {

        ArrayList<Fragment> fragments = new ArrayList<>();
        // The keys "new", "success" and "cancel" pair with the three titles above.
        fragments.add(MyOrdersFragment.getInstance("new"));
        fragments.add(MyOrdersFragment.getInstance("success"));
        fragments.add(MyOrdersFragment.getInstance("cancel"));
        return fragments;
    }

    @Override
    public void init() {

        // A limit equal to the tab count (3) keeps every order page alive while the user swipes.
        mVp.setOffscreenPageLimit(mTitles.length);
        // Index 2 is the third tab (cancelled); its badge is tinted red if the strip has one
        // there.
        MsgView msgView = mStl.getMsgView(2);
        if (msgView != null) {
            msgView.setBackgroundColor(getResources().getColor(R.color.mainRed));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(MyOrdersEvent event) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
