/*
 * Binds course-hour records to list rows. Each record's category decides whether the row shows
 * hours added or hours consumed, its status picks a label and colour, and its creation time
 * becomes a day description. bindDataToViewHolder does all the per-row work through the nested
 * holder, which looks up its views once when it is built. The adapter itself keeps only the
 * context and a margin value cached on the first bind. Rows are recycled, so each bind has to
 * overwrite what an earlier record left behind, which is why both margin branches set values
 * explicitly.
 */
package com.lorrebex.app.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.Record;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibCalcUtil;

public class AllCourseAdapter extends BaseSingleTypeAdapter<Record.RecordsBean, AllCourseAdapter.CouserListViewHolder> {

    /**
     * Used to convert the margin from dp and to resolve the status text colours.
     */
    private Context mContext;
    /**
     * Top margin in pixels for the first row. It is 0 until the first bind computes it, and later
     * binds reuse the cached value.
     */
    private int mMarginTop;

    public AllCourseAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.mContext = context;
    }

    @Override
    public CouserListViewHolder buildViewHolder(View itemView) {
        return new CouserListViewHolder(itemView);
    }

    @Override
    public void bindDataToViewHolder(CouserListViewHolder holder, Record.RecordsBean data, int position) {
        if (mMarginTop == 0) {
            mMarginTop = (int) LibCalcUtil.dp2px(mContext, 10);
        }
        // Only the first item gets a top margin
        if (holder.mOutView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            // The cast is guarded because only margin-aware layout params can hold margins; rows
            // with other params keep their layout unchanged.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.mOutView.getLayoutParams();
            if (position == 0) {
                layoutParams.setMargins(0, mMarginTop, 0, 0);

            } else {
                // Reset explicitly, because a holder that once showed row 0 can be recycled for a
                // later row and would otherwise keep the extra top margin.
                layoutParams.setMargins(0, 0, 0, 0);
            }
        }
        // Starts empty, so a status with no matching case clears any label a recycled row still
        // shows.
        String str = "";
        // Category 0: hours added, category 1: hours consumed
        if (data.getCategory() == 0) {
            // The title embeds the raw time length, whereas the count below formats it through
            // showDecimalValue.
            holder.mTitle.setText(data.getTitle() + " <" + data.getTime_length() + "课时>");
            holder.mNum.setText("+" + Utils.showDecimalValue(data.getTime_length()) + "课时");
            switch (data.getStatus()) {

                case 1:
                    str = "购买";
                    break;
                case 2:
                    str = "赠送";
                    break;
                case 3:
                    str = "奖励";
                    break;
                case 4:
                    str = "替换";
                    break;
                case 5:
                    str = "活动赠送";
                    break;
            }
            // Added hours use this one colour whatever their status.
            holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.green_color));
        } else if (data.getCategory() == 1) {
            holder.mTitle.setText(data.getTitle());
            holder.mNum.setText("-" + Utils.showDecimalValue(data.getTime_length()) + "课时");

            // Statuses 3 and 4 share one label and colour, and statuses 1 and 2 share the default
            // text colour.
            switch (data.getStatus()) {
                case 1:
                    str = "未开始";
                    holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.default_text_color2));
                    break;
                case 2:
                    str = "进行中";
                    holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.default_text_color2));
                    break;
                case 3:
                case 4:
                    str = "已完成";
                    holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.orange));
                    break;
            }
        }
        holder.mStatus.setText(str);
        // The creation time goes to the holder, which formats it into the time view.
        holder.setClassTime(data.getCreate_at());
    }


    public static class CouserListViewHolder extends BaseViewHolder {
        private final TextView mTitle;
        private final TextView mNum;
        private final TextView mTime;
        private final TextView mStatus;
        /**
         * Outer container whose top margin sets the first row apart.
         */
        private final View mOutView;

        public CouserListViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.tv_title_all_courses_item);
            mNum = (TextView) itemView.findViewById(R.id.tv_num_all_courser_item);
            mTime = (TextView) itemView.findViewById(R.id.tv_time_all_courses_item);
            mStatus = (TextView) itemView.findViewById(R.id.tv_status_all_courses_item);
            mOutView = itemView.findViewById(R.id.outView);
        }

        /**
         * Needs more than 16 characters, because it reads the first ten as the date part and
         * characters 11 to 15 as the clock part. Null or shorter input leaves mTime untouched.
         */
        public void setClassTime(String startTime) {
            if (startTime != null && startTime.length() > 16) {
                String dateTime = startTime.substring(0, 10);
                String dayWeek = Utils.getDayInWeek(dateTime);
                String dayGap = Utils.getTimeDayGap(dateTime);
                // The shown text is the day gap, the weekday and the clock part, separated by
                // spaces; both day values come from the ten-character date part.
                mTime.setText(dayGap + " " + dayWeek + " " + startTime.substring(11, 16));
            }


        }
    }
}
