/*
 * Shows one category of goods in a two-column grid and, when a buy button is tapped, fetches that
 * item's coupons and opens a pay dialog preset with the matching coupon that has the largest cut.
 * The goods list comes from setData or, failing that, from the hosting CourseMallActivity's
 * mDataMap, keyed by the string passed to getInstance. The fragment never loads goods itself:
 * refresh, error and no-network all just post a CourseMallEvent. init and showData fill the
 * adapter the same way, and showData does nothing until onAttach has stored the host.
 */
package com.lorrebex.app.android.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.user.CourseMallActivity;
import com.lorrebex.app.android.adapter.user.CourseMallAdapter;
import com.lorrebex.app.android.base.BaseAdapter;
import com.lorrebex.app.android.base.BaseRecyclerViewFragment;
import com.lorrebex.app.android.event.user.CourseMallEvent;
import com.lorrebex.app.android.model.bean.user.CouponBean;
import com.lorrebex.app.android.model.bean.user.GoodsBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.PayDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class CourseMallFragment extends BaseRecyclerViewFragment {
    private CourseMallAdapter mCourseMallAdapter;
    private CourseMallActivity mCtx;
    private List<GoodsBean> mGoodsBeen;
    private boolean mIsVisibleToUser;
    /**
     * Argument key whose value becomes mTitle, the key used to look up this page's goods in the
     * host's mDataMap.
     */
    private static final String POSITION = "position";
    private String mTitle;
    private PayDialog mPayDialog;

    public static CourseMallFragment getInstance(String position) {
        CourseMallFragment sf = new CourseMallFragment();
        Bundle args = new Bundle();
        args.putString(POSITION, position);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = getArguments().getString(POSITION);
        // Turns off the base class's refresh on entry, since the goods list is handed over by the
        // host activity.
        setRefreshWhenEnter(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps it from outliving the fragment that
        // created it.
        if (mPayDialog != null && mPayDialog.isShowing()) {
            mPayDialog.dismiss();
        }
    }

    @Override
    protected BaseAdapter setAdapter() {
        // Tablets and phones use different item layouts, but both go through the same adapter and
        // click listener.
        if (Utils.isPad(getActivity())) {
            mCourseMallAdapter = new CourseMallAdapter(R.layout.item_course_mall_new_pad);
        } else {
            mCourseMallAdapter = new CourseMallAdapter(R.layout.item_course_mall_new);
        }
        mCourseMallAdapter.setBuyClickListener(new CourseMallAdapter.BuyNowClickListener() {
            @Override
            public void buyNow(final int position) {
                // Each tap creates a new dialog, so onDestroy can reach only the most recently
                // created one.
                mPayDialog = new PayDialog(getContext());
                // Maps coupon id to its cut value. It is refilled on every tap because it is
                // created inside buyNow.
                final Map<Integer, Double> couponMap = new HashMap<>();
                commonRequest(mServerApi.getCoupon(
                        String.valueOf(mGoodsBeen.get(position).getId()))
                        , new SimpleCallBack<List<CouponBean>>() {
                            @Override
                            public void onNext(List<CouponBean> couponBeen) {
                                String couponNmae = null;
                                int couponId = 0;
                                Double maxCut = 0.0;
                                if (couponBeen != null) {
                                    for (int i = 0; i < couponBeen.size(); i++) {
                                        if (couponBeen.get(i).isMatch()) {
                                            JSONArray jsonArray = null;
                                            try {
                                                // useRuleArgs must be a JSON array of objects that
                                                // each hold a numeric "cut". On a JSONException, any
                                                // cut already stored for this coupon stays and the
                                                // loop moves on to the next coupon.
                                                jsonArray = new JSONArray(couponBeen.get(i).getUseRuleArgs());
                                                double aDouble;
                                                for (int j = 0; j < jsonArray.length(); j++) {
                                                    aDouble = jsonArray
                                                            .getJSONObject(j)
                                                            .getDouble("cut");
                                                    // put overwrites, so a coupon with several rules
                                                    // keeps the cut of its last rule:
                                                    // [{cut:20},{cut:10}] stores 10.
                                                    couponMap.put(couponBeen.get(i).getId(), aDouble);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                    // pick the coupon with the largest cut
                                    for (Map.Entry<Integer, Double> entry : couponMap.entrySet()) {
                                        // The comparison is strict. Cuts of zero or less are never
                                        // picked, and in that case couponId stays 0 and maxCut
                                        // stays 0.0. Among equal cuts, the one met first in
                                        // HashMap order wins.
                                        if (entry.getValue() > maxCut) {
                                            maxCut = entry.getValue();
                                            couponId = entry.getKey();
                                        }
                                    }

                                    // This finds the title of the chosen coupon. If no coupon has
                                    // the id couponId, couponNmae stays null.
                                    for (int k = 0; k < couponBeen.size(); k++) {
                                        if (couponBeen.get(k).getId() == couponId) {
                                            couponNmae = couponBeen.get(k).getTitle();
                                        }
                                    }
                                }

                                // Example: coupon id 3 matches with cut 5, id 7 matches with cut
                                // 12, and id 9 does not match. The dialog gets couponId 7, maxCut
                                // 12.0 and coupon 7's title. If the list is null, it gets 0, 0.0
                                // and null.
                                mPayDialog.setData(mGoodsBeen.get(position), couponId, maxCut, couponNmae);
                                mPayDialog.show();
                            }

                            @Override
                            public void onError() {
                                // On failure the dialog is never shown. The request setup switches
                                // to the backup host, and the user sees a short connection-error
                                // toast.
                                HostUtils.changeBackupHost();
                                initRequest();
                                Toast.makeText(BaseApplication.getContext(), "连接错误，请稍后再试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });


            }
        });
        // Two columns, with auto-measure turned off before the manager is attached to the
        // RecyclerView.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setAutoMeasureEnabled(false);
        mRy.setLayoutManager(gridLayoutManager);
        return mCourseMallAdapter;
    }

    @Override
    protected void init() {
        // The empty state is worded as a network failure. Its reload button calls refreshData,
        // which only posts the event.
        mMsv.setEmptyImage(R.mipmap.default_icon_fail);
        mMsv.setEmptyText("请检查网络连接是否正常");
        mMsv.setEmptyBtn("重新加载", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData(true);
            }
        });

        // A list already set through setData takes precedence over the host's map.
        if (mGoodsBeen == null) {
            mGoodsBeen = ((CourseMallActivity) getActivity()).mDataMap.get(mTitle);
        }

        // A null or empty list leaves the page state untouched here. showData, by contrast,
        // switches to EMPTY.
        if (null != mGoodsBeen && mGoodsBeen.size() > 0) {
            mCourseMallAdapter.refreshDatas(mGoodsBeen);

            mMsv.setState(MultiStateView.PageState.CONTENT);
        }

        mSrl.setRefreshing(false);
    }


    @Override
    protected void refreshData(boolean isPullDown) {
        // isPullDown is ignored. Every refresh only notifies event subscribers through a
        // CourseMallEvent.
        EventBus.getDefault().post(new CourseMallEvent());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        // This can run before onAttach. In that case showData returns early because mCtx is still
        // null.
        if (isVisibleToUser) {
            showData();
        }
    }

    /**
     * Only stores the list. Nothing is displayed until showData or init runs.
     */
    public void setData(List<GoodsBean> goodsBeen) {
        mGoodsBeen = goodsBeen;
    }

    public void showData() {
        if (null == mCtx) {
            return;
        }

        if (mGoodsBeen == null) {
            mGoodsBeen = mCtx.mDataMap.get(mTitle);
        }

        // A null or empty list shows the EMPTY state whether or not the page is visible.
        if (null != mGoodsBeen && mGoodsBeen.size() > 0) {
            mCourseMallAdapter.refreshDatas(mGoodsBeen);

            mMsv.setState(MultiStateView.PageState.CONTENT);
        } else {
            if (mIsVisibleToUser) {
                mMsv.setState(MultiStateView.PageState.EMPTY);
            } else {
                mMsv.setState(MultiStateView.PageState.EMPTY);
            }
        }

        // The refresh spinner is stopped whether content or the empty state was shown.
        mSrl.setRefreshing(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to CourseMallActivity. Any other host activity throws
        // ClassCastException here.
        mCtx = (CourseMallActivity) activity;
    }

    /**
     * Errors trigger the same host-side reload as a manual refresh.
     */
    @Override
    public void whenError() {
        EventBus.getDefault().post(new CourseMallEvent());
    }

    @Override
    public void whenNoNetwork() {
        EventBus.getDefault().post(new CourseMallEvent());
    }

    public void setLoading() {
        // mMsv is null until the view exists, so the host can call this early without crashing.
        if (null == mMsv) {
            return;
        }
        mMsv.setState(MultiStateView.PageState.LOADING);
    }

    public void setError() {
        if (null == mMsv) {
            return;
        }
        mMsv.setState(MultiStateView.PageState.ERROR);
    }
}
