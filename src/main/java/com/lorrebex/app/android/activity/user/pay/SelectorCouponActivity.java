/*
 * Shows the coupons that can apply to one goods item, lets the user pick one, and reports the
 * choice back by broadcast. onCreate reads the goods id and the current coupon id from the
 * "BUNDLE" extra, then requests the coupon list for that goods id. On success it fills the adapter
 * and pre-selects the row whose id matches the current coupon. A click on an applicable coupon
 * sends a "COUPON_BRO" broadcast with the coupon's id, discount and title, then closes the screen.
 */
package com.lorrebex.app.android.activity.user.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.user.SelectorCouponAdapter;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.user.CouponBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.widget.MultiStateView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectorCouponActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private SelectorCouponAdapter mAdapter;
    private String mGoodsId;
    private MultiStateView mMsv;
    /**
     * Last list delivered by the coupon request; click positions index into this list, so it must
     * stay in step with what the adapter shows.
     */
    private List<CouponBean> couponBeanList;
    /**
     * Id of the coupon chosen earlier; its row is marked as selected once the list arrives.
     */
    private int mCouponId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selector_coupon);
        initRequest();
        initTopbarWithBackBtn("选择代金券");
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        // The goods id arrives as an int but the coupon request takes it as a string.
        mGoodsId = String.valueOf(bundle.getInt("GOODS_ID"));
        mCouponId = bundle.getInt("COUPON_SELECTOR_ID");
        mRecyclerView = findViewById(R.id.rv_selector_coupon);
        mAdapter = new SelectorCouponAdapter(R.layout.item_selector_coupon);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        commonRequest(mServerApi.getCoupon(mGoodsId), new SimpleCallBack<List<CouponBean>>() {
            @Override
            public void onNext(List<CouponBean> list) {
                couponBeanList = list;
                // A null list and an empty list both show the EMPTY page state.
                if (list != null && list.size() > 0) {
                    mMsv.setState(MultiStateView.PageState.CONTENT);
                    mAdapter.refreshDatas(list);
                    // The loop does not stop at the first match, so if several coupons share the
                    // id, the last one's index is the one selected.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getId() == mCouponId) {
                            mAdapter.setIndex(i);
                        }
                    }
                } else {
                    mMsv.setState(MultiStateView.PageState.EMPTY);
                }
            }

            @Override
            public void onError() {
                // On failure the backup host is switched in and the request objects are rebuilt
                // for later calls; this load is not retried, and the page shows ERROR.
                HostUtils.changeBackupHost();
                initRequest();
                mMsv.setState(MultiStateView.PageState.ERROR);
            }

            @Override
            public void onComplete() {

            }
        });
        mAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            // Discount of the clicked coupon; it lives on the listener, so when parsing fails it
            // still holds the value from an earlier click, or null.
            private String mCouponPrice;

            @Override
            public void onItemClick(View view, int position) {
                // Coupons that do not apply ignore clicks, and the screen stays open.
                if (!couponBeanList.get(position).isMatch()) {
                    return;
                }
                CheckBox checkBox = mRecyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.coupon_cb);
                checkBox.setChecked(true);
                try {
                    // The use rules are a JSON array of objects with an integer "cut"; each pass
                    // overwrites the price, so the last entry wins, e.g. [{"cut":5},{"cut":10}]
                    // gives "10".
                    JSONArray array = new JSONArray(couponBeanList.get(position).getUseRuleArgs());
                    for (int i = 0; i < array.length(); i++) {
                        mCouponPrice = String.valueOf(array.getJSONObject(i).getInt("cut"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent("COUPON_BRO");
                intent.putExtra("COUPON_ID", couponBeanList.get(position).getId());
                intent.putExtra("COUPON_PRICE", mCouponPrice);
                intent.putExtra("COUPON_TITLE", couponBeanList.get(position).getTitle());
                sendBroadcast(intent);
                finish();
            }
        });
    }


    @Override
    public void initView() {
        mMsv = findViewById(R.id.msv_coupon_activity);
    }

    @Override
    public void bindEvent() {
        mMsv.setEmptyText(this.getResources().getString(R.string.no_coupon));
        mMsv.setEmptyImage(R.mipmap.default_icon_fail);
    }
}
