/*
 * Binds course-ware records to list rows, showing each file's name in PDF form, its formatted size
 * and a download-state label. The constructor reads one stored UserInfo row to get the account,
 * which each bind passes with the record and position to a DownloadWareController that reports
 * whether the file is complete or in progress. Row clicks reach the callback only if
 * setOnWareItemClick was called before those rows were bound.
 */
package com.lorrebex.app.android.widget.materialcalendarview;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.user.CourseWareBean;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.utils.download.DownloadWareController;
import com.lorrebex.fudaojunlib.utils.LibFileUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

/*
 * 讲义下载
 */

public class CourseWareAdapter extends BaseSingleTypeAdapter<CourseWareBean, CourseWareAdapter.CourseWareHolder>{

    public OnWareItemClick mOnWareItemClick;
    /**
     * Stays empty when no UserInfo row exists, so controllers then receive an empty account.
     */
    private String mPhone = "";
    private DownloadWareController mDownloadWareController;

    public CourseWareAdapter(int itemLayoutId) {
        super(itemLayoutId);

        // querySingle yields null when the table is empty, which the check below handles.
        UserInfo user = SQLite.select().from(UserInfo.class).querySingle();
        if(user != null){
            mPhone = user.account;
        }
    }

    @Override
    public CourseWareHolder buildViewHolder(View view) {
        return new CourseWareHolder(view);
    }

    @Override
    public void bindDataToViewHolder(CourseWareHolder holder, final CourseWareBean data, final int position) {
        // Only the final row gets this treatment; with five items, position 4 shows
        // mBottomLineView and hides mBottomLine.
        if (position == getDataSize() -1){
            holder.mBottomLineView.setVisibility(View.VISIBLE);
            holder.mBottomLine.setVisibility(View.GONE);
        }

        // Rebuilt on every bind, so after binding the field refers to the most recently bound
        // row's controller.
        mDownloadWareController = new DownloadWareController(mPhone, data, position);
        // A finished file shows a grey "查看" label; otherwise the label is red and reads "继续下载"
        // while downloading, else "下载".
        if (mDownloadWareController.isWareDownloadComplete()){
            holder.mTvDownState.setText("查看");
            holder.mTvDownState.setTextColor(Color.parseColor("#999999"));
        }else{
            holder.mTvDownState.setTextColor(Color.parseColor("#F26355"));
            if (mDownloadWareController.isDownloading()){
                holder.mTvDownState.setText("继续下载");
            }else{
                holder.mTvDownState.setText("下载");
            }
        }

        holder.mTvTitle.setText(Utils.changeFileNameToPDF(data.getFileName()));
        holder.mTvRom.setText(LibFileUtils.transferSize(data.getFileSize()));

        // Checked at bind time, so rows bound while the callback is null keep no click listener.
        if (mOnWareItemClick != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnWareItemClick.onItemClick(position, data);
                }
            });
        }
    }

    public class CourseWareHolder extends BaseViewHolder {

        View mBottomLine;
        View mBottomLineView;
        TextView mTvTitle;
        TextView mTvRom;
        TextView mTvDownState;

        public CourseWareHolder(View v) {
            super(v);
            mBottomLine = v.findViewById(R.id.fdj_line_bottom);
            mBottomLineView = v.findViewById(R.id.fdj_line_bottom_view);
            mTvTitle = (TextView) v.findViewById(R.id.courseware_title);
            mTvRom = (TextView) v.findViewById(R.id.courseware_rom);
            mTvDownState = (TextView) v.findViewById(R.id.courseware_down_state);
        }
    }

    public void setOnWareItemClick(OnWareItemClick onWareItemClick){
        this.mOnWareItemClick = onWareItemClick;
    }

    public interface OnWareItemClick{
        void onItemClick(int position, CourseWareBean data);
    }

}
