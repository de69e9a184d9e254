/*
 * Lists a teacher's plan stages, one row per plan: a top divider on every row but the first, a
 * title built from the stage number, and a date line. The date line reads as an update date when
 * the modify and create timestamps differ, and as a writing date otherwise. The holder finds its
 * three views once, and binding only sets their text and visibility.
 */
package com.lorrebex.app.android.adapter.course;

import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.home.HistoryTeachingPlanBean;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.widget.FdjLine;

/**
 * 历史教学计划
 */

public class HistoryTeacherPlanAdapter extends BaseSingleTypeAdapter<HistoryTeachingPlanBean.TeachPlansBean, HistoryTeacherPlanAdapter.HistoryTeacherPlanViewHolder> {
    public HistoryTeacherPlanAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public HistoryTeacherPlanViewHolder buildViewHolder(View view) {
        return new HistoryTeacherPlanViewHolder(view);
    }

    @Override
    public void bindDataToViewHolder(HistoryTeacherPlanViewHolder holder, HistoryTeachingPlanBean.TeachPlansBean data, int position) {
        // GONE removes the first row's divider together with its space, so the list starts with no
        // line above it.
        if (position == 0){
            holder.mFdjLine.setVisibility(View.GONE);
        }else {
            holder.mFdjLine.setVisibility(View.VISIBLE);
        }
        // For stage 2 the title reads 第2阶段教学计划.
        holder.mTvTeachingPlanContent.setText("第"+data.getStage()+"阶段教学计划");
        // The timestamps are compared as strings, and getModifyAt must not be null because equals
        // is called on it. Both branches parse the chosen string with Utils.getDateFromString and
        // reformat it with Utils.getDateString.
        if (!data.getModifyAt().equals(data.getCreateAt())) {
            holder.mTvCreateTime.setText("更新日期：" + Utils.getDateString(Utils.getDateFromString(data.getModifyAt())));
        } else {
            holder.mTvCreateTime.setText("编写日期："+Utils.getDateString(Utils.getDateFromString(data.getCreateAt())));
        }
    }

    class HistoryTeacherPlanViewHolder extends BaseViewHolder {

        TextView mTvTeachingPlanContent;
        TextView mTvCreateTime;
        FdjLine mFdjLine;

        public HistoryTeacherPlanViewHolder(View view) {
            super(view);
            mTvTeachingPlanContent =
                    (TextView) view.findViewById(R.id.tv_teaching_plan_content);
            mTvCreateTime =
                    (TextView) view.findViewById(R.id.tv_create_time);
            mFdjLine = (FdjLine)view.findViewById(R.id.fdj_line_top);
        }
    }
}
