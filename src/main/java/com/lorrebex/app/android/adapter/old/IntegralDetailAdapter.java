/*
 * Binds each points log entry to a list row through the base single-type adapter. buildViewHolder
 * looks up the row's views once, and bindDataToViewHolder fills them for each position.
 */
package com.lorrebex.app.android.adapter.old;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.old.IntegrateLogBean;
import com.lorrebex.fudaojunlib.widget.FdjLine;

public class IntegralDetailAdapter extends BaseSingleTypeAdapter<IntegrateLogBean.DtosBean, IntegralDetailAdapter.IntegralDetailViewHolder> {

    /**
     * layoutId is handed unchanged to the base class, and the holder below expects that layout to
     * contain the four view ids it looks up.
     */
    public IntegralDetailAdapter(int layoutId) {
        super(layoutId);
    }


    @Override
    public IntegralDetailViewHolder buildViewHolder(View view) {
        return new IntegralDetailViewHolder(view);
    }

    @Override
    public void bindDataToViewHolder(IntegralDetailViewHolder holder, IntegrateLogBean.DtosBean bean, int position) {
        // The divider is hidden on the first row only and shown again on every other row, because
        // a recycled holder may arrive with it still hidden.
        if (position == 0) {
            holder.mFdjLine.setVisibility(View.GONE);
        } else {
            holder.mFdjLine.setVisibility(View.VISIBLE);
        }
        holder.mTvType.setText(bean.getType());
        holder.mTvCreateTime.setText(bean.getCreateAt());
        // Zero counts as a gain. For example, 5 shows as "+5" and 0 as "+0" in one color, while -3
        // shows as "-3" in the other color, with the minus sign coming from String.valueOf.
        if (bean.getPoint() >= 0) {
            holder.mTvNum.setText("+"+String.valueOf(bean.getPoint()));
            holder.mTvNum.setTextColor(Color.parseColor("#7DBB2E"));
        } else {
            holder.mTvNum.setText(String.valueOf(bean.getPoint()));
            holder.mTvNum.setTextColor(Color.parseColor("#FF7500"));
        }
    }

    public static class IntegralDetailViewHolder extends BaseViewHolder {
        private final TextView mTvType;
        private final TextView mTvCreateTime;
        private final TextView mTvNum;
        private FdjLine mFdjLine;

        public IntegralDetailViewHolder(View view) {
            super(view);
            mTvType = (TextView) view.findViewById(R.id.tv_fromal_course_name);
            mTvCreateTime = (TextView) view.findViewById(R.id.tv_formal_course_time);
            mTvNum = (TextView) view.findViewById(R.id.tv_formal_course_salary);
            mFdjLine = (FdjLine) view.findViewById(R.id.divide_line);

        }
    }
}
