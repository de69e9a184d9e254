/*
 * Binds coupons into selectable rows. The row at index is checked. The amount and rule text are
 * parsed from JSON-array strings on the bean, and the validity range is built from two
 * Utils.getymd calls. Coupons that do not match are dimmed, with the checkbox replaced by the
 * reason text. Selection lives only in index: setIndex updates it and redraws every row through
 * notifyDataSetChanged.
 */
package com.lorrebex.app.android.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.CouponBean;
import com.lorrebex.app.android.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectorCouponAdapter extends BaseSingleTypeAdapter<CouponBean,SelectorCouponAdapter.SelectorCouponHolder> {

    /**
     * Starts at 0, so the first row is checked until setIndex is called; a value outside the list,
     * such as -1, leaves every box unchecked.
     */
    private int index;
    public SelectorCouponAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public SelectorCouponHolder buildViewHolder(View itemView) {
        return new SelectorCouponHolder(itemView);
    }

    public void setIndex(int index){
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    public void bindDataToViewHolder(SelectorCouponHolder holder, CouponBean couponBean, int position) {

        if (position == index){
            holder.mCheckBox.setChecked(true);
        }else {
            holder.mCheckBox.setChecked(false);
        }

        holder.mTitle.setText(couponBean.getTitle());

        // A JSONException anywhere in this block is printed and skips the rest of it. A bad args
        // string therefore also leaves the description text unset.
        try {
            //优惠抵扣面额
            JSONArray jsonArray = new JSONArray(couponBean.getUseRuleArgs());
            // Each element overwrites the price text, so only the last element's cut is shown:
            // [{"cut":5},{"cut":10}] shows 10. An element without cut throws JSONException, and an
            // empty array leaves the text unchanged.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int cut = jsonObject.getInt("cut");
                holder.mPrice.setText(String.valueOf(cut));
            }
            //优惠券描述
            JSONArray jsonArray1 = new JSONArray(couponBean.getUseRuleDescription());
            // Also last-wins: only the final string of the description array stays on screen.
            for (int i = 0; i < jsonArray1.length(); i++) {
                String s = jsonArray1.getString(i);
                holder.mUseRuleDescription.setText(s);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //有效日期时间
        holder.mTime.setText(Utils.getymd(couponBean.getStartedAt())+" - "+Utils.getymd(couponBean.getExpiredAt()));
        //是否匹配,不匹配显示灰色
        if(!couponBean.isMatch()){
            // Alpha is applied to the whole coupon layout, dimming every child at once.
            holder.mLinearLayout.setAlpha(0.5f);
            //隐藏多选框,显示文字
            holder.mCheckBox.setVisibility(View.GONE);
            holder.mFailed.setVisibility(View.VISIBLE);
            //文字不匹配原因
            try {
                // Parsed in its own try, so a bad reason string does not undo the dimming and
                // checkbox hiding above; only the last reason is kept.
                JSONArray jsonArray2 = new JSONArray(couponBean.getDisMatchReason());
                for (int i = 0; i < jsonArray2.length(); i++) {
                    String s = jsonArray2.getString(i);
                    holder.mFailed.setText(s);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            // Matching coupons restore full alpha and the checkbox explicitly, because a recycled
            // holder may have been dimmed by a non-matching coupon.
            holder.mLinearLayout.setAlpha(1f);
            holder.mFailed.setVisibility(View.GONE);
            holder.mCheckBox.setVisibility(View.VISIBLE);
        }

    }

    class SelectorCouponHolder extends BaseViewHolder{

        TextView mTime;//有效时间
        TextView mPrice;//优惠金额
        TextView mTitle;//类型
        TextView mUseRuleDescription;//规则
        CheckBox mCheckBox;
        LinearLayout mLinearLayout;
        TextView mFailed;//不匹配的原因

        public SelectorCouponHolder(View itemView) {
            super(itemView);
            mTime = (TextView) itemView.findViewById(R.id.coupon_time);
            mPrice = (TextView) itemView.findViewById(R.id.coupon_price);
            mTitle = (TextView) itemView.findViewById(R.id.coupon_title);
            mUseRuleDescription = (TextView) itemView.findViewById(R.id.coupon_useRuleDescription);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.coupon_cb);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_coupon);
            mFailed = (TextView) itemView.findViewById(R.id.coupon_disMatchReason);
        }
    }
}
