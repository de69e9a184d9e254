/*
 * Lists the coupons the server offers for one goods id and lets the user pick one. The goods id
 * and the id of any coupon already chosen come from the "BUNDLE" extra. The response fills the
 * adapter, switches the MultiStateView between content, empty and error, and marks the previously
 * chosen coupon. Tapping a coupon whose isMatch is true checks its box and reads a "cut" amount
 * from its use-rule JSON. It then broadcasts "COUPON_BRO" with the id, price and title, and closes
 * the screen.
 */
package com.lorrebex.app.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.SelectorCouponAdapter;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.CouponBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.widget.MultiStateView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择代金券
 */
public class SelectorCouponActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private SelectorCouponAdapter mAdapter;
    private String mGoodsId;
    private MultiStateView mMsv;
    /**
     * Holds the latest server list, which the item-click listener reads by adapter position.
     */
    private List<CouponBean> couponBeanList;
    /**
     * Id of the coupon chosen earlier; Bundle.getInt returns 0 when the key is absent.
     */
    private int mCouponId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selector_coupon);
        initRequest();

        initTopbarWithBackBtn("选择代金券");
        Intent intent = getIntent();
        Bundle bundleExtra = intent.getBundleExtra("BUNDLE");
        // The goods id arrives as an int and is turned into a string for the request.
        mGoodsId = String.valueOf(bundleExtra.getInt("GOODS_ID"));
        mCouponId = bundleExtra.getInt("COUPON_SELECTOR_ID");

        mRecyclerView = (RecyclerView)findViewById(R.id.rv_selector_coupon);
        mAdapter = new SelectorCouponAdapter(R.layout.item_selector_coupon);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // mMsv is assigned in initView and must be set before these callbacks run.
        commonRequest(mServerApi.getCoupon(mGoodsId), new SimpleCallBack<List<CouponBean>>() {
            @Override
            public void onNext(List<CouponBean> couponBeanList) {
                SelectorCouponActivity.this.couponBeanList = couponBeanList;
                // A null or empty list shows the empty state, and any other list shows the
                // content.
                if ((couponBeanList != null) && (couponBeanList.size() > 0)) {
                    mMsv.setState(MultiStateView.PageState.CONTENT);
                } else {
                    mMsv.setState(MultiStateView.PageState.EMPTY);
                }
                mAdapter.refreshDatas(couponBeanList);
                if (couponBeanList != null) {
                    // Marks the row whose id equals mCouponId. If several rows match, the last
                    // matching index is the one left set.
                    for (int i = 0 ; i < couponBeanList.size() ; i++){
                        if (couponBeanList.get(i).getId() == mCouponId){
                            mAdapter.setIndex(i);
                        }
                    }
                }
            }
            @Override
            public void onComplete() {

            }
            @Override
            public void onError() {
                mMsv.setState(MultiStateView.PageState.ERROR);
            }
        });

        mAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {

            private String mCouponPrice;

            @Override
            public void onItemClick(View view, int position) {
                // Taps on coupons where isMatch is false are ignored, so the screen stays open.
                if (couponBeanList.get(position).isMatch()){
                    // Gets the visible row view for this position and checks its box before the
                    // screen closes.
                    CheckBox checkBox = (CheckBox) mRecyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.coupon_cb);
                    checkBox.setChecked(true);
                    try {
                        // Parses the use-rule string as a JSON array. Each object's "cut"
                        // overwrites mCouponPrice, so the last object's value is the one
                        // broadcast.
                        JSONArray jsonArray = new JSONArray(couponBeanList.get(position).getUseRuleArgs());
                        for (int i = 0 ; i < jsonArray.length() ; i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            mCouponPrice = String.valueOf(jsonObject.getInt("cut"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Receivers registered for "COUPON_BRO" get the coupon id, price string and
                    // title.
                    Intent intent = new Intent("COUPON_BRO");
                    intent.putExtra("COUPON_ID", couponBeanList.get(position).getId());
                    intent.putExtra("COUPON_PRICE", mCouponPrice);
                    intent.putExtra("COUPON_TITLE", couponBeanList.get(position).getTitle());
                    sendBroadcast(intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void initView() {
        mMsv = (MultiStateView) findViewById(R.id.msv_coupon_activity);
    }

    @Override
    public void bindEvent() {
        // Sets the text and image shown when the coupon list comes back empty.
        mMsv.setEmptyText(getResources().getString(R.string.no_coupon));
        mMsv.setEmptyImage(R.mipmap.default_icon_fail);
    }
}
