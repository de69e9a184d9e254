/*
 * Renders teaching-plan lessons as a vertical timeline where each row has a marker image, a
 * connector line above it, the lesson content, a time span and a date label. buildViewHolder looks
 * up the row views once, and bindDataToViewHolder fills them on each bind, passing the date label
 * to the holder's setClassTime. Each visual state is set in both branches, so a recycled row never
 * keeps the marker or line state of the lesson it showed before.
 */
package com.lorrebex.app.android.adapter.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.course.PlanLessonsBean;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibUtils;

public class NewTeachingPlanAdapter extends BaseSingleTypeAdapter<PlanLessonsBean, NewTeachingPlanAdapter.NewTeachingPlanViewHolder> {

    public NewTeachingPlanAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public NewTeachingPlanViewHolder buildViewHolder(View view) {
        return new NewTeachingPlanViewHolder(view);
    }

    @Override
    public void bindDataToViewHolder(NewTeachingPlanViewHolder holder, PlanLessonsBean mDataEntity, int position) {

        // The marker is chosen only from isIsUsed: the "current" timeline image when true, the
        // normal one otherwise.
        if (mDataEntity.isIsUsed()) {
            holder.mIvPoint.setBackgroundResource(R.mipmap.mine_plan_timeline_current);
        } else {
            holder.mIvPoint.setBackgroundResource(R.mipmap.mine_plan_timeline_nor);
        }

        // The first row has nothing above it, so its top connector is hidden; INVISIBLE, unlike
        // GONE, keeps the line's layout space.
        if (position == 0) {
            holder.teachingPlanTopLine.setVisibility(View.INVISIBLE);
        } else {
            holder.teachingPlanTopLine.setVisibility(View.VISIBLE);
        }

        holder.tvContent.setText(mDataEntity.getLessonContent());
        holder.tvTime.setText(mDataEntity.getTimeSpace());
        holder.setClassTime(mDataEntity.getStartTime());
    }

    class NewTeachingPlanViewHolder extends BaseViewHolder {

        View teachingPlanTopLine;
        ImageView mIvPoint;
        TextView tvContent;
        TextView tvTime;
        TextView tvDate;


        public NewTeachingPlanViewHolder(View itemView) {
            super(itemView);
            teachingPlanTopLine = itemView.findViewById(R.id.teaching_plan_top_line);
            mIvPoint = itemView.findViewById(R.id.iv_point);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvDate = itemView.findViewById(R.id.tv_date);
        }


        /**
         * Shows the day gap followed by the weekday, separated by a space. An empty or null time
         * clears tvDate, so a recycled row doesn't keep its previous text.
         */
        public void setClassTime(String time) {
            if (LibUtils.notNullNorEmpty(time)) {
                // Only the first 10 characters go to getDayInWeek, while getTimeDayGap gets the
                // whole string; a non-empty value shorter than 10 characters makes substring throw
                // StringIndexOutOfBoundsException.
                String date = time.substring(0, 10);
                String week = Utils.getDayInWeek(date);
                String dayGap = Utils.getTimeDayGap(time);
                StringBuilder sb = new StringBuilder();
                sb.append(dayGap);
                sb.append(" ");
                sb.append(week);
                tvDate.setText(sb.toString());
            } else {
                tvDate.setText("");
            }

        }
    }

}
