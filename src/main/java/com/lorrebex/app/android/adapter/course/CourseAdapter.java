/*
 * Binds lesson entries to rows showing the teacher's photo, subject, title, name, college and
 * schedule. The category passed at construction changes the rows. Category 0 may show a countdown
 * or a status hint on the first row when that lesson's student id equals the current user id.
 * Category 1 shows a comment-state label on every row. The first row's padding is read during its
 * bind and reused for later rows, so rows bound before row 0 keep the layout's own padding.
 */
package com.lorrebex.app.android.adapter.course;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.course.info.LessonsBean;
import com.lorrebex.app.android.utils.Utils;

public class CourseAdapter extends BaseSingleTypeAdapter<LessonsBean, CourseAdapter.CourseViewHolder> {

    /**
     * 0 and 1 are the only values that bindDataToViewHolder reacts to.
     */
    private int mCategory;
    /**
     * Compared with each lesson's student id. setUserId changes it, and the change shows at the
     * next bind.
     */
    private int mUserId;
    /**
     * The padding values are captured from row 0's container. mPaddingBottom stays 0 until then,
     * and later rows skip their padding change while it is 0.
     */
    private int mPaddingLeft;
    private int mPaddingBottom;

    public CourseAdapter(int layoutResId, int category, int userId) {
        super(layoutResId);
        mCategory = category;
        mUserId = userId;
    }

    public void setUserId(int userId) {
        this.mUserId = userId;
    }

    @Override
    public CourseViewHolder buildViewHolder(View itemView) {
        return new CourseViewHolder(itemView);
    }

    @Override
    public void bindDataToViewHolder(CourseViewHolder holder, LessonsBean data, int position) {
        if (position == 0) {
            mPaddingBottom = holder.mOutView.getPaddingBottom();
            mPaddingLeft = holder.mOutView.getPaddingLeft();
            // Row 0 uses its bottom padding as top padding too, while later rows get zero top
            // padding, so only the first row has space above it.
            holder.mOutView.setPadding(mPaddingLeft, mPaddingBottom, mPaddingLeft, mPaddingBottom);
            // The remaining-time hint is shown only on the first upcoming lesson of the current student
            if (mCategory == 0) {
                if (mUserId == data.getStudent_id()) {
                    // Status 2 shows a fixed label in place of the countdown and hides the second
                    // hint view.
                    if (data.getStatus() == 2) {
                        holder.mTimeTv.setText("正在上课");
                        holder.mTimeTv.setVisibility(View.VISIBLE);
                        holder.mTimeTv2.setVisibility(View.GONE);
                    } else {

                        if (data.getStart_time() != null) {
                            // An empty result from getRemainTime falls back to the status: status
                            // 1 shows a waiting label, and any other status hides both hint views.
                            String str = Utils.getRemainTime(data.getStart_time());
                            if (!str.isEmpty()) {
                                holder.mTimeTv.setVisibility(View.VISIBLE);
                                holder.mTimeTv2.setVisibility(View.VISIBLE);

                                holder.mTimeTv.setText(str);
                            } else {
                                if (data.getStatus() == 1) {
                                    holder.mTimeTv.setText("等待中");
                                    holder.mTimeTv.setVisibility(View.VISIBLE);
                                    holder.mTimeTv2.setVisibility(View.GONE);

                                } else {
                                    holder.mTimeTv.setVisibility(View.GONE);
                                    holder.mTimeTv2.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            holder.mTimeTv.setVisibility(View.GONE);
                            holder.mTimeTv2.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {
            // If row 0 was never bound, no padding was captured and this row keeps the layout's
            // padding.
            if (mPaddingBottom != 0) {
                holder.mOutView.setPadding(mPaddingLeft, 0, mPaddingLeft, mPaddingBottom);
            }
            // The hint views are hidden on every row after the first, so a recycled row-0 view
            // does not carry its countdown along.
            holder.mTimeTv.setVisibility(View.GONE);
            holder.mTimeTv2.setVisibility(View.GONE);
        }

        holder.mHeadIv.setImageURI(Uri.parse(data.getTeacher_headimg()));
        holder.mMyClass.setText(data.getSubject_str());
        holder.mMyClass.setVisibility(View.VISIBLE);
        holder.mTitle.setText(data.getTitle());
        holder.mName.setText(data.getTeacher_name());
        // The holder builds the schedule text from the start time and the range.
        holder.setClassTime(data.getStart_time(),data.getTime_range());
        holder.mUniversity.setText(data.getTeacher_college());

        // Category 1 shows the comment state; comment statuses other than 0 or 1 leave the label's
        // text and colour as they were.
        if (mCategory == 1) {
            holder.mCommentState.setVisibility(View.VISIBLE);

            switch (data.getCommentStatus()) {

                case 0:
                    holder.mCommentState.setText("未评价");
                    holder.mCommentState.setTextColor(BaseApplication.getInstance().getResources()
                            .getColor(R.color.mainRed));
                    break;
                case 1:
                    holder.mCommentState.setText("已评价");
                    holder.mCommentState.setTextColor(BaseApplication.getInstance().getResources()
                            .getColor(R.color.default_color_9));
                    break;

            }
        }
    }


    public static class CourseViewHolder extends BaseViewHolder {
        private final SimpleDraweeView mHeadIv;
        private final TextView mMyClass;
        private final TextView mTitle;
        private  final TextView mTimeTv;
        /**
         * Companion view to mTimeTv; it is shown only when a non-empty countdown string is set.
         */
        private  final View mTimeTv2;
        private  final TextView mName;
        private  final TextView mTime;
        private  final TextView mUniversity;
        private  final TextView mCommentState;
        private final View mOutView;

        public CourseViewHolder(View itemView) {
            super(itemView);
            mOutView = itemView.findViewById(R.id.outView);
            mHeadIv = (SimpleDraweeView) itemView.findViewById(R.id.sdv_photo_info_layout);
            mMyClass = (TextView) itemView.findViewById(R.id.tv_class_info_layout);
            mTitle = (TextView) itemView.findViewById(R.id.tv_title_info_layout);
            mName = (TextView) itemView.findViewById(R.id.tv_name_info_layout);
            mTime = (TextView) itemView.findViewById(R.id.tv_time_info_layout);
            mCommentState = (TextView) itemView.findViewById(R.id.tv_content_state_course);
            mTimeTv = (TextView) itemView.findViewById(R.id.tv_time_remaining_info_layout);
            mTimeTv2 = itemView.findViewById(R.id.tv_time_remaining_info_layout2);
            mUniversity = (TextView) itemView.findViewById(R.id.tv_university_info_layout);
        }

        /**
         * Reads the first ten characters of startTime as the date for the weekday, passes the
         * whole string for the day gap, and appends rangeTime unchanged. A null start leaves mTime
         * untouched.
         */
        public void setClassTime(String startTime, String  rangeTime) {
            if (startTime != null) {
                String dateTime = startTime.substring(0, 10);
                String dayWeek = Utils.getDayInWeek(dateTime);
                String dayGap = Utils.getTimeDayGap(startTime);
                mTime.setText(dayGap + " " + dayWeek + " " + rangeTime);
            }
        }
    }
}
