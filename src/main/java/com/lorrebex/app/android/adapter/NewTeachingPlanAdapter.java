/*
 * Renders lesson-plan entries as a vertical timeline. Each row gets a dot icon chosen from
 * isIsUsed, a top connector line hidden on the first row, the lesson content and time span, and a
 * date label. bindDataToViewHolder fills the plain fields itself and hands startTime to the
 * holder's setClassTime, which builds the date text from two Utils helpers.
 */
package com.lorrebex.app.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.PlanLessonsBean;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibUtils;

public class NewTeachingPlanAdapter extends BaseSingleTypeAdapter<PlanLessonsBean,NewTeachingPlanAdapter.NewTeachingPlanViewHolder> {

    public NewTeachingPlanAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public NewTeachingPlanViewHolder buildViewHolder(View itemView) {
        return new NewTeachingPlanViewHolder(itemView);
    }

    @Override
    public void bindDataToViewHolder(NewTeachingPlanViewHolder holder, PlanLessonsBean bean, int position) {

        // Used lessons get the current-timeline marker and all others the normal one; both
        // branches are needed because rows are recycled.
        if (bean.isIsUsed()){
            holder.mIvPoint.setBackgroundResource(R.mipmap.mine_plan_timeline_current);
        }else {
            holder.mIvPoint.setBackgroundResource(R.mipmap.mine_plan_timeline_nor);
        }

        if (position==0){
            // INVISIBLE, unlike GONE, keeps the line's layout space, so the first row is measured
            // the same way as the others.
            holder.teachingPlanTopLine.setVisibility(View.INVISIBLE);
        }else {
            holder.teachingPlanTopLine.setVisibility(View.VISIBLE);
        }

        holder.tvContent.setText(bean.getLessonContent());
        holder.tvTime.setText(bean.getTimeSpace());
        holder.setClassTime(bean.getStartTime());
    }

    class NewTeachingPlanViewHolder extends BaseViewHolder{
        View teachingPlanTopLine;
        ImageView mIvPoint;
        TextView tvContent,tvTime,tvDate;


        public NewTeachingPlanViewHolder(View itemView) {
            super(itemView);
            teachingPlanTopLine = itemView.findViewById(R.id.teaching_plan_top_line);
            mIvPoint = (ImageView) itemView.findViewById(R.id.iv_point);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }

        /**
         * When startTime is non-empty, Utils.getDayInWeek receives only its first ten characters,
         * while Utils.getTimeDayGap receives the full value. The label is the gap text, a space,
         * then the weekday text. A non-empty value shorter than ten characters makes substring
         * throw.
         */
        public void setClassTime(String startTime){
            if (LibUtils.notNullNorEmpty(startTime)) {
                String dayTimeStr = startTime.substring(0, 10);
                String dayInWeek = Utils.getDayInWeek(dayTimeStr);
                String dayGap = Utils.getTimeDayGap(startTime);
                tvDate.setText(dayGap + " " + dayInWeek);
            } else {
                // An empty or null time clears the label, so a recycled row does not keep an
                // earlier date.
                tvDate.setText("");
            }
        }
    }
}
