/*
 * Shows a two-tab payment screen whose tabs are labelled from the wxpay and alipay strings, each
 * tab holding a ParentPayFragment. Both fragments get the same fee, order number and description,
 * read from the "BUNDLE" extra that OrderDetailActivity fills. setActivityTitle also sizes the tab
 * indicator once the tab strip has been laid out.
 */
package com.lorrebex.app.android.activity.user.pay;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseViewPagerActivity;
import com.lorrebex.app.android.fragment.user.ParentPayFragment;

import java.util.ArrayList;

public class ParentPayActivity extends BaseViewPagerActivity {
    /**
     * Payment data copied from the "BUNDLE" extra in setFragments. If a key is absent, mFee stays
     * 0.0, mSn stays null and mDescribe stays the empty string.
     */
    private double mFee;
    private String mSn, mDescribe = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String[] setTitles() {
        // Listed in the same order as setFragments adds its fragments: index 0, then index 1.
        return new String[]{getString(R.string.wxpay), getString(R.string.alipay)};
    }

    @Override
    public String setActivityTitle() {
        String title = "";
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        if (bundle != null && bundle.containsKey("ACTIVITY_TITLE")) {
            title = bundle.getString("ACTIVITY_TITLE");
        }
        mStl.setTabSpaceEqual(true);
        // Deferred with post so that getWidth reads the measured width instead of 0 before layout.
        // For example, a width of 1080 px at densityDpi 480 gives 540 px, then 160 × 540 / 480 +
        // 0.5 = 180.5.
        mStl.post(new Runnable() {
            @Override
            public void run() {
                int width = mStl.getWidth();
                // half the tab strip width, converted to dp
                float pd4 = width * 1.0f / 2.0f;
                float pd = 160.0f * pd4 / getResources().getDisplayMetrics().densityDpi + 0.5f;
                mStl.setIndicatorWidth(pd);

            }
        });
        return title;
    }

    @Override
    public ArrayList<Fragment> setFragments() {
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        if (bundle.containsKey("FEE")) {
            mFee = bundle.getDouble("FEE");
        }
        if (bundle.containsKey("SN")) {
            mSn = bundle.getString("SN");
        }
        if (bundle.containsKey("PAY_DESCRIBE")) {
            mDescribe = bundle.getString("PAY_DESCRIBE");
        }
        ArrayList<Fragment> list = new ArrayList<>();
        // The first argument is the only value that differs between the two tabs; fee, order
        // number and description are shared.
        list.add(ParentPayFragment.getInstance(0, mFee, mSn, mDescribe));
        list.add(ParentPayFragment.getInstance(1, mFee, mSn, mDescribe));
        return list;
    }

    @Override
    public void init() {
    }
}
