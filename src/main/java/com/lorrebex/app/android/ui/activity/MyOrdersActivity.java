/*
 * Shows the user's orders as three tabs, each a MyOrdersFragment for one status, "new", "success"
 * or "cancel", matched to the titles by position. init keeps all three pages alive and reads
 * mTitles to do so, so setTitles must have run before it. The activity stays registered on
 * EventBus from onCreate to onDestroy.
 */
package com.lorrebex.app.android.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.flyco.tablayout.widget.MsgView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseViewPagerActivity;
import com.lorrebex.app.android.event.MyOrdersEvent;
import com.lorrebex.app.android.ui.fragment.MyOrdersFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单
 */
public class MyOrdersActivity extends BaseViewPagerActivity{

	private String[] mTitles;
	
	@Override
	public String[] setTitles() {
		mTitles = new String[] {
				getString(R.string.myorders_doing),
				getString(R.string.myorders_paid),
				getString(R.string.myorders_cancel)
		};
		return mTitles;
	}

	@Override
	public String setActivityTitle() {
		// Spreads the tabs evenly across the strip before returning the title.
		mStl.setTabSpaceEqual(true);
		return getString(R.string.myorders_title);
	}

	@Override
	public ArrayList<Fragment> setFragments() {
		ArrayList<Fragment> mFragments = new ArrayList<>();
		mFragments.add(MyOrdersFragment.getInstance("new"));
		mFragments.add(MyOrdersFragment.getInstance("success"));
		mFragments.add(MyOrdersFragment.getInstance("cancel"));
		return mFragments;
	}

	@Override
	public void init() {
		mVp.setOffscreenPageLimit(mTitles.length);
		// Tints the badge of the third tab red, if that tab has one.
		MsgView rtv = mStl.getMsgView(2);
		if (rtv != null) {
			rtv.setBackgroundColor(getResources().getColor(R.color.mainRed));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleEvent(MyOrdersEvent event){
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
