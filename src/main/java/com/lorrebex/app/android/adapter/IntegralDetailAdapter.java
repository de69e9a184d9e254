/*
 * Binds point-log entries into list rows. The base adapter asks buildViewHolder for a holder per
 * inflated row and then calls bindDataToViewHolder for each position, which fills in the type, the
 * creation time and a signed point amount.
 */
package com.lorrebex.app.android.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.IntegrateLogBean;
import com.lorrebex.fudaojunlib.widget.FdjLine;

public class IntegralDetailAdapter extends BaseSingleTypeAdapter<IntegrateLogBean.DtosBean, IntegralDetailAdapter.IntegralDetailViewHolder> {

    public IntegralDetailAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public IntegralDetailViewHolder buildViewHolder(View itemView) {
        return new IntegralDetailViewHolder(itemView);
    }

    @Override
    public void bindDataToViewHolder(IntegralDetailViewHolder holder, IntegrateLogBean.DtosBean integrateLogBean, int position) {
        // The divider is hidden only on the first row, so the list has no line above its top item
        // while each later row has one.
        if (position == 0) {
            holder.mFdjLine.setVisibility(View.GONE);
        } else {
            holder.mFdjLine.setVisibility(View.VISIBLE);
        }
        holder.mTvType.setText(integrateLogBean.getType());
        holder.mTvCreateTime.setText(integrateLogBean.getCreateAt());
        // Zero counts as a gain: 5 shows "+5" and 0 shows "+0" in the first color, while -3 shows
        // "-3", with its own sign, in the second color.
        if (integrateLogBean.getPoint() >= 0) {
            holder.mTvNum.setText("+" + integrateLogBean.getPoint());
            holder.mTvNum.setTextColor(Color.parseColor("#7DBB2E"));
        } else {
            holder.mTvNum.setText(integrateLogBean.getPoint() + "");
            holder.mTvNum.setTextColor(Color.parseColor("#FF7500"));
        }
    }

    /**
     * Looks up the row's views once per inflated item. The type, time and amount sit under ids
     * named for a course name, time and salary, so layout edits must keep those ids.
     */
    public static class IntegralDetailViewHolder extends BaseViewHolder {


        private final TextView mTvType;
        private final TextView mTvNum;
        private final TextView mTvCreateTime;
        private FdjLine mFdjLine;

        public IntegralDetailViewHolder(View itemView) {
            super(itemView);
            mTvType = itemView.findViewById(R.id.tv_fromal_course_name);
            mTvCreateTime = itemView.findViewById(R.id.tv_formal_course_time);
            mTvNum = itemView.findViewById(R.id.tv_formal_course_salary);
            mFdjLine = itemView.findViewById(R.id.divide_line);
        }
    }
}
