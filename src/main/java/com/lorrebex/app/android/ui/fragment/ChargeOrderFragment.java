/*
 * Supplies the charge order layout through initLayout and adds no view setup or event binding of
 * its own.
 */
package com.lorrebex.app.android.ui.fragment;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseFragment;

public class ChargeOrderFragment extends BaseFragment {

    @Override
    public void initView() {

    }

    @Override
    public void bindEvent() {

    }

    @Override
    public int initLayout() {
        return R.layout.fragment_charge_order;
    }
}
