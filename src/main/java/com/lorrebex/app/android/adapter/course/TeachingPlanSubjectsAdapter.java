/*
 * Lists the subjects of a teaching plan from integer category ids, turning each id into a display
 * name with CourseUtils.getSubjectName. Each row has a divider line that shows on every row but
 * the first.
 */
package com.lorrebex.app.android.adapter.course;

import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.utils.CourseUtils;

public class TeachingPlanSubjectsAdapter extends BaseSingleTypeAdapter<Integer, TeachingPlanSubjectsAdapter.TeachingPlanSubjects> {

    public TeachingPlanSubjectsAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public TeachingPlanSubjects buildViewHolder(View view) {
        return new TeachingPlanSubjects(view);
    }

    @Override
    public void bindDataToViewHolder(TeachingPlanSubjects holder, Integer cateId, int position) {

        // GONE removes the first row's divider together with its space, and because both branches
        // set visibility, a recycled row always gets the right state.
        if (position == 0) {
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }

        holder.mTvSubject.setText(CourseUtils.getSubjectName(cateId));

    }


    class TeachingPlanSubjects extends BaseViewHolder {

        TextView mTvSubject;
        View mLine;

        public TeachingPlanSubjects(View itemView) {
            super(itemView);
            mTvSubject = itemView.findViewById(R.id.tv_subject);
            mLine = itemView.findViewById(R.id.v_subject_line);
        }
    }
}
