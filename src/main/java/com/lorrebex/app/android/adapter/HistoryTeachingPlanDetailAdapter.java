/*
 * Renders the rows of a timeline. The first row gets the current-stage marker with its upper
 * connector hidden, and later rows get the normal marker with the connector shown. Each row's text
 * comes from the plan's lesson list. The holder also offers setClassTime, which formats a start
 * time into the date view using Utils helpers.
 */
package com.lorrebex.app.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.home.HistoryTeachingPlanBean;
import com.lorrebex.app.android.model.bean.course.PlanLessonsBean;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibUtils;

/**
 * 历史教学计划详情
 */
public class HistoryTeachingPlanDetailAdapter extends BaseSingleTypeAdapter<HistoryTeachingPlanBean.TeachPlansBean, HistoryTeachingPlanDetailAdapter.HistoryTeachingPlanViewHolder> {
    public HistoryTeachingPlanDetailAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public HistoryTeachingPlanViewHolder buildViewHolder(View view) {
        return null;
    }

    @Override
    public void bindDataToViewHolder(HistoryTeachingPlanViewHolder holder, HistoryTeachingPlanBean.TeachPlansBean data, int position) {
        // INVISIBLE rather than GONE keeps the connector's space, so the first row keeps the same
        // layout as the rows below it.
        if (position==0){
            holder.mIvPoint.setBackgroundResource(R.mipmap.mine_plan_timeline_current);
            holder.teachingPlanTopLine.setVisibility(View.INVISIBLE);
        }else {
            holder.mIvPoint.setBackgroundResource(R.mipmap.mine_plan_timeline_nor);
            holder.teachingPlanTopLine.setVisibility(View.VISIBLE);
        }
        // The row position is also the index into this item's lesson list, so that list needs at
        // least position + 1 entries. The element is cast to PlanLessonsBean to read its lesson
        // content.
        holder.tvContent.setText(((PlanLessonsBean) data.getPlanLessons().get(position)).getLessonContent());
    }

    class HistoryTeachingPlanViewHolder extends BaseViewHolder{
        View teachingPlanTopLine;
        ImageView mIvPoint;
        TextView tvTime;
        TextView tvDate;
        TextView tvContent;
        public HistoryTeachingPlanViewHolder(View view) {
            super(view);
            teachingPlanTopLine =  view.findViewById(R.id.teaching_plan_top_line);
            mIvPoint =
                    (ImageView) view.findViewById(R.id.iv_point);
            tvContent =
                    (TextView) view.findViewById(R.id.tv_content);
            tvTime =
                    (TextView) view.findViewById(R.id.tv_time);
            tvDate =
                    (TextView) view.findViewById(R.id.tv_date);
        }

        /**
         * Does nothing for null or empty input. Otherwise startTime must have at least ten
         * characters, because the first ten go to Utils.getDayInWeek while the whole string goes
         * to Utils.getTimeDayGap. The date view shows the two results separated by a space.
         */
        public void setClassTime(String startTime) {
            if (LibUtils.notNullNorEmpty(startTime)) {
                String sub = startTime.substring(0, 10);
                String week = Utils.getDayInWeek(sub);

                String range = Utils.getTimeDayGap(startTime);
                tvDate.setText(range + " " + week);
            }
        }
    }
}
