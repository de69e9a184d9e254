/*
 * Shows the goods of one course-mall category in a two-column grid and runs the buy flow for them.
 * The category key arrives as an argument and selects a list from the host CourseMallActivity's
 * mDataMap, unless setData supplied a list first. init and showData push that list into the
 * adapter and switch the state view. Reloading, load errors and lost network all just post a
 * CourseMallEvent. A buy tap fetches the goods' coupons, picks the matching one with the largest
 * cut and opens a PayDialog with it.
 */
package com.lorrebex.app.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.CourseMallAdapter;
import com.lorrebex.app.android.base.BaseAdapter;
import com.lorrebex.app.android.base.BaseApplication;
import com.lorrebex.app.android.base.BaseRecyclerViewFragment;
import com.lorrebex.app.android.event.CourseMallEvent;
import com.lorrebex.app.android.model.bean.CouponBean;
import com.lorrebex.app.android.model.bean.GoodsBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.ui.activity.CourseMallActivity;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.PayDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class CourseMallFragment extends BaseRecyclerViewFragment {
    /**
     * This argument holds the category name, which is used as the mDataMap key.
     */
    private static final String POSITION = "position";

    /**
     * Set in onAttach; until then showData does nothing.
     */
    private CourseMallActivity mCtx;

    private String mTitle;
    /**
     * Null until setData or a map lookup fills it; once it is set, later lookups are skipped.
     */
    private List<GoodsBean> mGoodsBeen;
    private CourseMallAdapter mCourseMallAdapter;
    private boolean mIsVisibleToUser;
    /**
     * Replaced on every buy tap, so only the latest dialog is dismissed in onDestroy.
     */
    private PayDialog mPayDialog;

    public CourseMallFragment() {
    }

    public static CourseMallFragment getInstance(String position) {
        CourseMallFragment fragment = new CourseMallFragment();
        Bundle bundle = new Bundle();
        bundle.putString(POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = getArguments().getString(POSITION);
        setRefreshWhenEnter(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a still-showing dialog so it does not outlive the window it belongs to.
        if (mPayDialog != null && mPayDialog.isShowing()) {
            mPayDialog.dismiss();
        }
    }

    @Override
    protected BaseAdapter setAdapter() {
        if (Utils.isPad(getActivity())) {
            mCourseMallAdapter = new CourseMallAdapter(R.layout.item_course_mall_new_pad);
        } else {
            mCourseMallAdapter = new CourseMallAdapter(R.layout.item_course_mall_new);
        }
        mCourseMallAdapter.setBuyClickListener(new CourseMallAdapter.BuyNowClickListener() {
            @Override
            public void buyNow(final int position) {
                mPayDialog = new PayDialog(getContext());
                // Maps each matching coupon id to its cut, built fresh for each tap so results
                // from one tap never reach another.
                final Map<Integer, Double> map = new HashMap<>();

                commonRequest(mServerApi.getCoupon(String.valueOf(mGoodsBeen.get(position).getId())), new SimpleCallBack<List<CouponBean>>() {
                    @Override
                    public void onError() {
                        Toast toast = Toast.makeText(BaseApplication.getContext(), "连接错误，请稍后再试", Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                    }

                    @Override
                    public void onNext(List<CouponBean> couponBeanList) {
                        for (int i = 0; i < couponBeanList.size(); i++) {
                            // Only coupons flagged as matching count. Each rule array must hold
                            // objects with a numeric cut, and the last element wins; for example,
                            // [{cut:5},{cut:8}] stores 8.
                            if (couponBeanList.get(i).isMatch()) {//如果符合条件
                                double cut = 0;
                                try {
                                    JSONArray jsonArray = new JSONArray(couponBeanList.get(i).getUseRuleArgs());
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        cut = jsonArray.getJSONObject(j).getDouble("cut");
                                        map.put(couponBeanList.get(i).getId(), cut);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        //遍历找到优惠券id
                        int mMaxId = 0;
                        Double mMaxPrice = 0.0;
                        for (Map.Entry<Integer, Double> entry : map.entrySet()) {
                            if (entry.getValue() > mMaxPrice) {
                                mMaxPrice = entry.getValue();
                                mMaxId = entry.getKey();
                            }
                        }

                        //拿到标题
                        String mMaxTitle = null;
                        for (int i = 0; i < couponBeanList.size(); i++) {
                            if (couponBeanList.get(i).getId() == mMaxId) {
                                mMaxTitle = couponBeanList.get(i).getTitle();
                            }
                        }
                        mPayDialog.setData(mGoodsBeen.get(position), mMaxId, mMaxPrice, mMaxTitle);
                        mPayDialog.show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setAutoMeasureEnabled(false);
        mRy.setLayoutManager(gridLayoutManager);
        return mCourseMallAdapter;
    }

    @Override
    protected void init() {
        // Starts in the loading state and sets up the empty state as a network-failure page whose
        // button runs the same refresh as a pull-down.
        mMsv.setState(MultiStateView.PageState.LOADING);
        mMsv.setEmptyImage(R.mipmap.default_icon_fail);
        mMsv.setEmptyText("请检查网络连接是否正常");
        mMsv.setEmptyBtn("重新加载", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                refreshData(true);
            }
        });

        // A list given through setData takes precedence over the host map.
        if (mGoodsBeen == null) {
            mGoodsBeen = ((CourseMallActivity) getActivity()).mDataMap.get(mTitle);
        }

        // With no goods, the page stays in the loading state here; only showData switches to the
        // empty state.
        if (mGoodsBeen != null && mGoodsBeen.size() > 0) {
            mCourseMallAdapter.refreshDatas(mGoodsBeen);
            mMsv.setState(MultiStateView.PageState.CONTENT);
        }
        mSrl.setRefreshing(false);
    }

    @Override
    protected void refreshData(boolean isPullDown) {

        // No request is made here; reloading is left to subscribers of CourseMallEvent.
        EventBus.getDefault().post(new CourseMallEvent());

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Remembered so that showData shows the empty state only on the page the user is looking
        // at.
        mIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            showData();
        }
    }

    /**
     * Only stores the list; the grid changes on the next init or showData.
     */
    public void setData(List<GoodsBean> goodsBeen) {
        mGoodsBeen = goodsBeen;
    }

    /**
     * Follows the same path as init, and also shows the empty state when the list is missing or
     * empty and this page is visible.
     */
    public void showData() {
        if (mCtx != null) {
            if (mGoodsBeen == null) {
                mGoodsBeen = mCtx.mDataMap.get(mTitle);
            }

            if (mGoodsBeen != null && mGoodsBeen.size() > 0) {
                mCourseMallAdapter.refreshDatas(mGoodsBeen);
                mMsv.setState(MultiStateView.PageState.CONTENT);
            } else {
                if (mIsVisibleToUser) {
                    mMsv.setState(MultiStateView.PageState.EMPTY);
                }
            }
            mSrl.setRefreshing(false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a CourseMallActivity, otherwise this cast throws.
        mCtx = (CourseMallActivity) activity;
    }

    /**
     * Load errors and lost network both ask for a reload in the same way refreshData does.
     */
    @Override
    public void whenError() {
        EventBus.getDefault().post(new CourseMallEvent());
    }

    @Override
    public void whenNoNetwork() {
        EventBus.getDefault().post(new CourseMallEvent());
    }

}
