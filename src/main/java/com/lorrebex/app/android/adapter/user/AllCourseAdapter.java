/*
 * Lists class-hour records: category 0 entries add hours and category 1 entries consume them. For
 * each row the adapter sets the top margin, the title, the signed hour amount, a status word with
 * its color, and the creation time as trimmed by the view holder. CouserListViewHolder looks up
 * its views once, and bindDataToViewHolder only writes into the views it holds.
 */
package com.lorrebex.app.android.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.user.Record;

/**
 * 所有课程的适配器
 */

public class AllCourseAdapter extends BaseSingleTypeAdapter<Record.RecordsBean, AllCourseAdapter.CouserListViewHolder> {

    /**
     * Used only to read color resources while binding.
     */
    private Context mContext;

    /**
     * Top margin given to the row at position 0 only.
     */
    private int mMarginTop;

    public AllCourseAdapter(Context context, int itemLayoutId) {
        super(itemLayoutId);
        this.mContext = context;
    }

    @Override
    public CouserListViewHolder buildViewHolder(View itemView) {
        return new CouserListViewHolder(itemView);
    }

    @Override
    public void bindDataToViewHolder(CouserListViewHolder holder, Record.RecordsBean obj, int position) {
        String status = "";
        // Every other position gets a zero margin, so a view that was laid out as the first row
        // does not keep the extra space elsewhere. Layout params without margins are skipped.
        if (holder.mOutView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.mOutView.getLayoutParams();
            if (position == 0) {
                params.setMargins(0, mMarginTop, 0, 0);
            } else params.setMargins(0, 0, 0, 0);
        }

        // Category 0 shows the hours with a plus sign, names how they were gained, and colors the
        // status green whatever the code. An unknown code leaves the word empty.
        if (obj.getCategory() == 0) {//充值
            holder.mTitle.setText(obj.getTitle());
            holder.mNum.setText("+" + obj.getClassHourStr());
            switch (obj.getStatus()) {
                case 1://购买
                    status = "购买";
                    break;
                case 2://赠送
                    status = "赠送";
                    break;
                case 3://奖励
                    status = "奖励";
                    break;
                case 4://替换
                    status = "替换";
                    break;
                case 5://活动赠送
                    status = "活动赠送";
                    break;
                default:
                    break;
            }
            holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.green_color));

        } else if (obj.getCategory() == 1) {
            holder.mTitle.setText(obj.getTitle());
            holder.mNum.setText("-" + obj.getClassHourStr());
            // Codes 3 and 4 both read 已完成 in orange. An unknown code leaves the text empty and the
            // color unchanged. Records of any other category get no title or hour text, only an
            // empty status.
            switch (obj.getStatus()) {
                case 1://未开始
                    status = "未开始";
                    holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.default_text_color2));
                    break;
                case 2://进行中
                    status = "进行中";
                    holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.default_text_color2));
                    break;
                case 3://已完成
                case 4:
                    status = "已完成";
                    holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.orange));
                    break;
                default:
                    break;
            }
        }

        holder.mStatus.setText(status);
        holder.setClassTime(obj.getCreate_at());
    }

    public static class CouserListViewHolder extends BaseViewHolder {

        private final TextView mTitle;
        private final TextView mNum;
        private final TextView mTime;
        private final TextView mStatus;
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
         * A time string longer than 16 characters keeps only its first 16, so a 19-character value
         * shows characters 0 to 15. A null value or one of 16 characters or fewer leaves mTime
         * unchanged.
         */
        public void setClassTime(String time) {
            if (time != null && time.length() > 16) {
                String minuteTime = time.substring(0, 16);
                mTime.setText(minuteTime);
            }
        }
    }

}
