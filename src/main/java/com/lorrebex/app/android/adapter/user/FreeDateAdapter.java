/*
 * Shows a row of weekday cells and keeps one of them highlighted as the current choice.
 * mLastPosition holds the highlighted position and is shared by the click handler and the bind
 * step. A tap asks for the old and new cells to be rebound, moves mLastPosition and then reports
 * the position to the OnItemClickListener. Binding compares each position with mLastPosition to
 * pick the red selected style or the white unselected style.
 */
package com.lorrebex.app.android.adapter.user;

import android.view.View;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.user.FreeDate;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;

/**
 * 免费时间 星期选择
 */
public class FreeDateAdapter extends BaseSingleTypeAdapter<FreeDate, FreeDateAdapter.ManageWeekViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts at 0, so the first cell is highlighted before any tap.
     */
    private int mLastPosition = 0;

    public FreeDateAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public ManageWeekViewHolder buildViewHolder(View itemView) {
        return new ManageWeekViewHolder(itemView);
    }

    @Override
    public void bindDataToViewHolder(final ManageWeekViewHolder holder, FreeDate item, final int position) {
        holder.mTvWeek.setText(item.week);

        // The listener is set again on every bind, so a recycled cell reports the position it was
        // last bound to.
        holder.mOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These calls only schedule rebinds, which run on a later layout pass after
                // mLastPosition has been set below, so the old cell turns white and the new one
                // red.
                notifyItemChanged(mLastPosition);
                notifyItemChanged(position);
                mLastPosition = position;
                // setOnItemClickListener must be called before any tap, because this call has no
                // null check.
                mOnItemClickListener.onItemClick(position);
            }
        });
        //选中样式
        if (position == mLastPosition) {
            holder.mTvWeek.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.mainRed));
            holder.mTvWeek.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            //未选中样式
            holder.mTvWeek.setTextColor(mContext.getResources().getColor(R.color.default_color_3));
            holder.mTvWeek.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.white));

        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class ManageWeekViewHolder extends BaseViewHolder {
        RoundTextView mTvWeek;
        View mOutView;
        View mTodayIv;

        public ManageWeekViewHolder(View itemView) {
            super(itemView);
            mTvWeek = (RoundTextView) itemView.findViewById(R.id.tv_week);
            mOutView = itemView.findViewById(R.id.llDataItem);
            mTodayIv = itemView.findViewById(R.id.ig_today);
        }
    }
}
