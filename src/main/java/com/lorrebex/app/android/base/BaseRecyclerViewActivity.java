/*
 * An activity shell that shows one fragment, supplied by a subclass, in a fixed container layout,
 * under a top bar with a back button titled by setTitle.
 */
package com.lorrebex.app.android.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorrebex.app.android.R;

public abstract class BaseRecyclerViewActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_base_recyclerview_activity);
		// Added only on first creation; after recreation the restored fragment is already
		// present.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container_default_recyclerview_activity, setFragment()).commit();
		}
	}

	@Override
	public void initView() {
		initTopbarWithBackBtn(setTitle());
	}

	@Override
	public void bindEvent() {

	}

	/**
	 * This is called only on first creation, so a fresh activity builds its fragment once.
	 */
	public abstract Fragment setFragment();
	public abstract String setTitle();

}
