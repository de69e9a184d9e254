/*
 * Shows CouponBean rows as selectable coupons, with a title, an amount and a rule taken from JSON
 * strings, and a start–end date range. One row at a time is checked, chosen by position through
 * setIndex. Coupons whose isMatch is false are dimmed, lose their checkbox and show a reason from
 * a JSON array.
 */
package com.lorrebex.app.android.adapter.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.user.CouponBean;
import com.lorrebex.app.android.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectorCouponAdapter extends BaseSingleTypeAdapter<CouponBean, SelectorCouponAdapter.SelectorCouponHolder> {

    /**
     * Position of the checked row; it starts at 0, so the first row is checked until setIndex is
     * called.
     */
    private int index;

    public SelectorCouponAdapter(int itemLayoutRid) {
        super(itemLayoutRid);
    }

    @Override
    public SelectorCouponHolder buildViewHolder(View view) {
        return new SelectorCouponHolder(view);
    }

    /**
     * Rebinds every row so the old selection is unchecked and the new one checked.
     */
    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    public void bindDataToViewHolder(SelectorCouponHolder holder, CouponBean data, int position) {
        // The checked state is set even on rows whose checkbox is hidden below.
        if (position == index) {
            holder.mCheckBox.setChecked(true);
        } else {
            holder.mCheckBox.setChecked(false);
        }
        holder.mTitle.setText(data.getTitle());
        try {
            // Each element overwrites the price text, so with several rules only the last "cut"
            // shows; an empty array leaves the text unchanged.
            JSONArray jsonArray = new JSONArray(data.getUseRuleArgs());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jb = jsonArray.getJSONObject(i);
                int cut = jb.getInt("cut");
                holder.mPrice.setText(String.valueOf(cut));
            }
            // A parse failure in the first array skips this one too, since both sit in one try
            // block, and the JSONException is only printed.
            JSONArray jsonArray2 = new JSONArray(data.getUseRuleDescription());
            for (int i = 0; i < jsonArray2.length(); i++) {
                String object = jsonArray2.getString(i);
                holder.mUseRuleDescription.setText(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both timestamps are formatted by Utils.getymd and joined with " - ".
        holder.mTime.setText(Utils.getymd(data.getStartedAt()) + " - " + Utils.getymd(data.getExpiredAt()));
        // A non-matching coupon is shown at half opacity with no checkbox, so it cannot look
        // selectable.
        if (!data.isMatch()) {
            holder.mLinearLayout.setAlpha(0.5f);
            holder.mCheckBox.setVisibility(View.GONE);
            holder.mFailed.setVisibility(View.VISIBLE);
            JSONArray jsonArray = null;
            try {
                // As with the rules, only the last reason string ends up shown, and a parse
                // failure leaves the reason text as it was.
                jsonArray = new JSONArray(data.getDisMatchReason());
                for (int i = 0; i < jsonArray.length(); i++) {
                    String object = jsonArray.getString(i);
                    holder.mFailed.setText(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            holder.mLinearLayout.setAlpha(1f);
            holder.mFailed.setVisibility(View.GONE);
            holder.mCheckBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An inner non-static class, so each holder keeps a reference to its adapter.
     */
    class SelectorCouponHolder extends BaseViewHolder {
        CheckBox mCheckBox;
        TextView mTitle;
        TextView mPrice;
        TextView mTime;
        TextView mFailed;

        TextView mUseRuleDescription;
        LinearLayout mLinearLayout;

        public SelectorCouponHolder(View view) {
            super(view);
            mTime = (TextView) view.findViewById(R.id.coupon_time);
            mPrice = (TextView) view.findViewById(R.id.coupon_price);
            mTitle = (TextView) view.findViewById(R.id.coupon_title);
            mUseRuleDescription = (TextView) view.findViewById(R.id.coupon_useRuleDescription);
            mCheckBox = (CheckBox) view.findViewById(R.id.coupon_cb);
            mLinearLayout = (LinearLayout) view.findViewById(R.id.ll_coupon);
            mFailed = (TextView) view.findViewById(R.id.coupon_disMatchReason);
        }
    }
}
