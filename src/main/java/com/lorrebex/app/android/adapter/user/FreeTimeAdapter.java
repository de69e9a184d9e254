/*
 * Renders a grid of time-slot cells that the user toggles on and off, keeping each choice on the
 * FreeTimeAdapterBean through setChoosed. Binding reads isChoosed to draw either a red fill with
 * white text or a white fill with grey text and a grey stroke. A tap flips the flag and repaints
 * the same holder directly instead of asking for a rebind. Because the state lives on the beans,
 * later binds and any code holding the data list see the same selection. The divider after a cell
 * is hidden at the end of each group of four and at position 16.
 */
package com.lorrebex.app.android.adapter.user;

import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.user.FreeTime;
import com.lorrebex.app.android.model.bean.user.FreeTimeAdapterBean;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;

import java.util.List;

/**
 * The listener is stored and exposed through a getter; the tap handler here does not call it.
 */
public class FreeTimeAdapter extends BaseSingleTypeAdapter<FreeTimeAdapterBean, FreeTimeAdapter.FreeTimeViewHolder> {
    private OnItemClickListener mOnItemClickListener;

    public FreeTimeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public FreeTimeViewHolder buildViewHolder(View itemView) {
        return new FreeTimeViewHolder(itemView);
    }

    @Override
    public void bindDataToViewHolder(final FreeTimeViewHolder holder, final FreeTimeAdapterBean freeTime, final int position) {
        //每组四项的末项及第16项不显示分割线
        if ((position % 4 == 3) || (position == 16)) {
            holder.mTvLine.setVisibility(View.GONE);
        } else {
            holder.mTvLine.setVisibility(View.VISIBLE);
        }
        //选中
        if (freeTime.isChoosed()){
            // The pressed colour is also red, so pressing a selected cell keeps the same fill. The
            // stroke colours are not changed in this branch.
            holder.mTvLine.setBackgroundResource(R.drawable.mainRed);
            holder.mRtFreeTime.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mRtFreeTime.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.mainRed));
            holder.mRtFreeTime.getDelegate().setBackgroundColorPressed(mContext.getResources().getColor(R.color.mainRed));
            holder.mRtFreeTime.getDelegate().setBackgroundDisableColor(mContext.getResources().getColor(R.color.white));
        }else {
            // The stroke is set to grey for the normal, disabled and pressed states, and only in
            // this branch.
            holder.mTvLine.setBackgroundResource(R.drawable.white);
            holder.mRtFreeTime.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.mRtFreeTime.getDelegate().setBackgroundColorPressed(mContext.getResources().getColor(R.color.white));
            holder.mRtFreeTime.getDelegate().setBackgroundDisableColor(mContext.getResources().getColor(R.color.white));
            holder.mRtFreeTime.setTextColor(mContext.getResources().getColor(R.color.default_color_9));
            holder.mRtFreeTime.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.default_color_d));
            holder.mRtFreeTime.getDelegate().setStrokeDisableColor(mContext.getResources().getColor(R.color.default_color_d));
            holder.mRtFreeTime.getDelegate().setStrokeColorPressed(mContext.getResources().getColor(R.color.default_color_d));
        }
        // The text is set after the style, on every bind, so a recycled holder always shows the
        // current bean's text.
        holder.mRtFreeTime.setText(freeTime.getShowText());
        // The tap handler repeats the two styles above, so a change to either style must be made
        // both here and in the bind code. Because it works on the captured bean and holder, a
        // repaint here lasts only until the next rebind, which redraws from isChoosed.
        holder.mRtFreeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeTime.isChoosed()) {
                    freeTime.setChoosed(false);
                    holder.mTvLine.setBackgroundResource(R.drawable.white);
                    holder.mRtFreeTime.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    holder.mRtFreeTime.getDelegate().setBackgroundColorPressed(mContext.getResources().getColor(R.color.white));
                    holder.mRtFreeTime.getDelegate().setBackgroundDisableColor(mContext.getResources().getColor(R.color.white));
                    holder.mRtFreeTime.setTextColor(mContext.getResources().getColor(R.color.default_color_9));
                    holder.mRtFreeTime.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.default_color_d));
                    holder.mRtFreeTime.getDelegate().setStrokeDisableColor(mContext.getResources().getColor(R.color.default_color_d));
                    holder.mRtFreeTime.getDelegate().setStrokeColorPressed(mContext.getResources().getColor(R.color.default_color_d));
                } else {
                    // Setting the flag before repainting keeps the bean and the view in step.
                    freeTime.setChoosed(true);
                    holder.mTvLine.setBackgroundResource(R.drawable.mainRed);
                    holder.mRtFreeTime.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.mRtFreeTime.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.mainRed));
                    holder.mRtFreeTime.getDelegate().setBackgroundColorPressed(mContext.getResources().getColor(R.color.mainRed));
                    holder.mRtFreeTime.getDelegate().setBackgroundDisableColor(mContext.getResources().getColor(R.color.white));
                }
            }
        });
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public OnItemClickListener getmOnItemClickListener() {
        return mOnItemClickListener;
    }

    /**
     * The callback receives a list of FreeTime values, not the adapter's FreeTimeAdapterBean
     * items.
     */
    public interface OnItemClickListener {
        void onItemClick(List<FreeTime> freeTimeList);
    }

    public static class FreeTimeViewHolder extends BaseViewHolder {
        RoundTextView mRtFreeTime;
        TextView mTvLine;

        public FreeTimeViewHolder(View itemView) {
            super(itemView);
            mRtFreeTime = (RoundTextView) itemView.findViewById(R.id.rt_free_time);
            mTvLine = (TextView) itemView.findViewById(R.id.tv_line_free_time);
        }
    }
}
