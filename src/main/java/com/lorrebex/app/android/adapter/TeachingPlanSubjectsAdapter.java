/*
 * Turns a list of Integer subject codes into rows of subject names, using a fixed code-to-name
 * table filled in the constructor. A divider appears above every row except the first.
 */
package com.lorrebex.app.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;

import java.util.HashMap;

public class TeachingPlanSubjectsAdapter extends BaseSingleTypeAdapter<Integer,TeachingPlanSubjectsAdapter.TeachingPlanSubjects> {

    /**
     * Built once per adapter and never changed afterwards; it holds codes 1 to 14 and 20 to 23,
     * with nothing for 15 to 19.
     */
    private final HashMap<Integer, String> mMap;

    public TeachingPlanSubjectsAdapter(int layoutId) {
        super(layoutId);
        mMap = new HashMap<>();

        mMap.put(1,"语文");
        mMap.put(2,"数学");
        mMap.put(3,"英语");
        mMap.put(4,"物理");
        mMap.put(5,"化学");
        mMap.put(7,"生物");
        mMap.put(6,"地理");
        mMap.put(8,"历史");
        mMap.put(9,"政治");
        mMap.put(10,"理综");
        mMap.put(11,"文综");
        mMap.put(12,"艺考");
        mMap.put(13,"自招");
        mMap.put(14,"竞赛");

        mMap.put(20,"咨询");
        mMap.put(21,"科学");
        mMap.put(22,"技术");
        mMap.put(23,"金牌课");
    }

    @Override
    public TeachingPlanSubjects buildViewHolder(View itemView) {
        return new TeachingPlanSubjects(itemView);
    }

    @Override
    public void bindDataToViewHolder(TeachingPlanSubjects holder, Integer bean, int position) {
        if (position==0){
            holder.mLine.setVisibility(View.GONE);
        }else {
            holder.mLine.setVisibility(View.VISIBLE);
        }
        // For a code missing from the table, such as 0 or 15, get returns null and that null is
        // passed to setText.
        holder.mTvSubject.setText(mMap.get(bean));
    }

    class TeachingPlanSubjects extends BaseViewHolder{
        TextView mTvSubject;
        View mLine;

        public TeachingPlanSubjects(View itemView) {
            super(itemView);
            mTvSubject = (TextView) itemView.findViewById(R.id.tv_subject);
            mLine = itemView.findViewById(R.id.v_subject_line);
        }
    }
}
