/*
 * Fills one row per ResidueTimeBean with a course package name and its total, remaining and used
 * time strings, all taken ready-made from the bean. The footer view is shown only on the last row,
 * so it appears once, below the whole list.
 */
package com.lorrebex.app.android.adapter.user;

import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.model.bean.user.ResidueTimeBean;
import com.lorrebex.fudaojunlib.adapter.BaseSingleTypeAdapter;
import com.lorrebex.fudaojunlib.adapter.BaseViewHolder;

public class ResidueTimeAdapter extends BaseSingleTypeAdapter<ResidueTimeBean, ResidueTimeAdapter.ResidueTimeViewHolder> {

    /**
     * The layout id goes to the base adapter unchanged.
     */
    public ResidueTimeAdapter(int itemLayoutRid) {
        super(itemLayoutRid);
    }

    @Override
    public ResidueTimeViewHolder buildViewHolder(View view) {
        return new ResidueTimeViewHolder(view);
    }

    @Override
    public void bindDataToViewHolder(ResidueTimeViewHolder holder, ResidueTimeBean data, int position) {
        holder.mTvCoursePackageName.setText(data.getPackageName());
        holder.mTvCoursePackageAllTime2.setText(data.getSumLengthStr());
        holder.mTvCourseResidueTime.setText(data.getBalanceStr());
        holder.mTvCourseUsedTime.setText(data.getUsedStr());
        // Visibility is set in both cases because holders are reused, so a former last row must
        // hide its footer again.
        if (position == getDataSize() - 1) {
            holder.mView.setVisibility(View.VISIBLE);
        } else {
            holder.mView.setVisibility(View.GONE);
        }
    }

    public static class ResidueTimeViewHolder extends BaseViewHolder {

        private TextView mTvCoursePackageName;
        private TextView mTvCoursePackageAllTime;
        private TextView mTvCoursePackageAllTime2;
        private TextView mTvCourseResidueTime;
        private TextView mTvCourseUsedTime;
        private View mView;

        /**
         * Only the four text fields and the footer are looked up; mTvCoursePackageAllTime is never
         * assigned here.
         */
        public ResidueTimeViewHolder(View view) {
            super(view);
            mTvCoursePackageName = (TextView) view.findViewById(R.id.tv_course_package_name);
            mTvCoursePackageAllTime2 = (TextView) view.findViewById(R.id.tv_course_package_all_time2);
            mTvCourseResidueTime = (TextView) view.findViewById(R.id.tv_course_residue_time);
            mTvCourseUsedTime = (TextView) view.findViewById(R.id.tv_course_used_time);
            mView = view.findViewById(R.id.ll_foot_view);
        }
    }
}
