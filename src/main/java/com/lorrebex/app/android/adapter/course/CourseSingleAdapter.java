/*
 * Binds one ScheduleLessonsBean to each row of a single-layout list, filling the teacher photo,
 * subject, title, teacher name and college, a formatted class time and a status label. The holder
 * looks up its views once in its constructor, and bindDataToViewHolder calls its two helpers,
 * setClassTime and setState, on every bind. Because holders are reused, every branch of the status
 * logic either sets the label's text and color and shows it, or hides it.
 */
package com.lorrebex.app.android.adapter.course;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.model.bean.course.ScheduleLessonsBean;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.adapter.BaseSingleTypeAdapter;
import com.lorrebex.fudaojunlib.adapter.BaseViewHolder;

/**
 * 课程表中某一天的课程列表：学科、标题、老师、上课时间，以及上课中 / 评价状态
 */
public class CourseSingleAdapter extends BaseSingleTypeAdapter<ScheduleLessonsBean, CourseSingleAdapter.CourseSingleViewHolder> {

    public CourseSingleAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public CourseSingleViewHolder buildViewHolder(View itemView) {
        return new CourseSingleViewHolder(itemView);
    }

    @Override
    public void bindDataToViewHolder(CourseSingleViewHolder holder, ScheduleLessonsBean data, int position) {
        if (data.getTeacher_headimg() != null) {
            holder.mHeadIv.setImageURI(data.getTeacher_headimg());
        }
        holder.mSubject.setText(data.getSubject_str());
        holder.mTitle.setText(data.getTitle());
        holder.mName.setText(data.getTeacher_name());
        holder.mUniversity.setText(data.getTeacher_college());
        holder.setClassTime(data.getStart_time(), data.getTime_range());

        // 状态 2 为正在上课，4 及以上为已上完的课，显示评价状态；其余不显示
        if (data.getStatus() == 2) {
            holder.setState("正在上课", R.color.mainRed);
        } else if (data.getStatus() >= 4) {
            // Any nonzero commentStatus counts as commented. Example: status 4 with commentStatus
            // 1 shows 已评价 in default_color_9, and status 5 with commentStatus 0 shows 未评价 in
            // mainRed.
            if (data.getCommentStatus() == 0) {
                holder.setState("未评价", R.color.mainRed);
            } else {
                holder.setState("已评价", R.color.default_color_9);
            }
        } else {
            // Hiding is needed here because setState makes the label visible, and without this a
            // recycled holder would keep the previous row's state, for example on a status 1 or 3
            // lesson.
            holder.mState.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row's views, looked up once per inflated item so binding does no view lookups.
     */
    public static class CourseSingleViewHolder extends BaseViewHolder {
        private final SimpleDraweeView mHeadIv;
        private final TextView mSubject;
        private final TextView mTitle;
        private final TextView mName;
        private final TextView mTime;
        private final TextView mUniversity;
        private final TextView mState;

        public CourseSingleViewHolder(View itemView) {
            super(itemView);
            mHeadIv = (SimpleDraweeView) itemView.findViewById(R.id.sdv_photo_info_layout);
            mSubject = (TextView) itemView.findViewById(R.id.tv_class_info_layout);
            mTitle = (TextView) itemView.findViewById(R.id.tv_title_info_layout);
            mName = (TextView) itemView.findViewById(R.id.tv_name_info_layout);
            mTime = (TextView) itemView.findViewById(R.id.tv_time_info_layout);
            mUniversity = (TextView) itemView.findViewById(R.id.tv_university_info_layout);
            mState = (TextView) itemView.findViewById(R.id.tv_content_state_course);
        }

        /**
         * 例如 "今天 周三 14:00-15:00"
         */
        void setClassTime(String startTime, String rangeTime) {
            // Nothing is written when startTime is null; a null range is printed as an empty
            // string, which leaves a trailing space after the weekday.
            if (startTime != null) {
                mTime.setText(Utils.getTimeDayGap(startTime) + " " + Utils.getDayInWeek(startTime)
                        + " " + (rangeTime == null ? "" : rangeTime));
            }
        }

        /**
         * Shared by every visible status, so text, color and visibility always change together.
         */
        void setState(String text, int colorRes) {
            mState.setText(text);
            // The color is resolved through the application instance rather than the row's
            // context.
            mState.setTextColor(BaseApplication.getInstance().getResources().getColor(colorRes));
            mState.setVisibility(View.VISIBLE);
        }
    }
}
