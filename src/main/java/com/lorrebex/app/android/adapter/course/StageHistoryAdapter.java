/*
 * Lists stage history entries, each row showing a stage title and a creation-date label with a
 * fixed caption in front. Holders get their two TextViews from ButterKnife annotation binding in
 * their constructor, and bindDataToViewHolder fills them, cutting the create time down to its
 * first 10 characters.
 */
package com.lorrebex.app.android.adapter.course;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.model.bean.home.StageHistory;
import com.lorrebex.fudaojunlib.adapter.BaseSingleTypeAdapter;
import com.lorrebex.fudaojunlib.adapter.BaseViewHolder;
import com.lorrebex.fudaojunlib.utils.LibUtils;

public class StageHistoryAdapter extends BaseSingleTypeAdapter<StageHistory, StageHistoryAdapter.StageHistoryViewHolder> {

    public StageHistoryAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public StageHistoryViewHolder buildViewHolder(View view) {
        return new StageHistoryViewHolder(view);
    }

    @Override
    public void bindDataToViewHolder(StageHistoryViewHolder holder, StageHistory mDataEntity, int position) {
        // A null entry leaves the row untouched, so a recycled holder keeps showing the previous
        // entry's text.
        if (mDataEntity != null) {
            holder.mTvStageTitle.setText(mDataEntity.getStageTitle());
            String time = "编写日期：" + getCreateTime(mDataEntity.getCreateTime());
            holder.mTvStageDate.setText(time);
        }
    }

    private String getCreateTime(String date) {
        if (LibUtils.notNullNorEmpty(date)) {
            // A non-empty string shorter than 10 characters makes substring throw; null or empty
            // gives an empty date after the caption.
            return date.substring(0, 10);
        }
        return "";
    }

    public static class StageHistoryViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_stage_title)
        TextView mTvStageTitle;
        @BindView(R.id.tv_stege_date)
        TextView mTvStageDate;

        public StageHistoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
