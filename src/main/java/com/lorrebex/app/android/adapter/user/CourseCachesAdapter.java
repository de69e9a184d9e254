/*
 * Binds downloaded lesson caches to swipeable rows and keeps the selection state the hosting
 * screen needs. Each bind fills the teacher, title, time, size and watch progress from the
 * wrapper's CourseCacheInfo. It also wires a delete action that removes the cached files and posts
 * a CourseCachesEvent. The row click either toggles the checkbox in multi-select mode or opens
 * ReviewActivity. Checkbox changes update the wrapper's check flag and a shared counter clamped to
 * the data size, and the counter is posted in another CourseCachesEvent.
 */
package com.lorrebex.app.android.adapter.user;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.event.user.CourseCachesEvent;
import com.lorrebex.app.android.model.bean.user.CourseCacheWrapper;
import com.lorrebex.app.android.sql.CourseCacheInfo;
import com.lorrebex.app.android.activity.course.info.ReviewActivity;
import com.lorrebex.app.android.utils.SpKeyConstant;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibCalcUtil;
import com.lorrebex.fudaojunlib.utils.LibFileUtils;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程缓存adapter
 */

public class CourseCachesAdapter extends BaseSingleTypeAdapter<CourseCacheWrapper, CourseCachesAdapter.CourseViewHolder> {
    /**
     * Must be a BaseActivity, because the row click casts it to one to open the next page.
     */
    private Context mContext;
    /**
     * 提示跳转到2级页面
     */
    private int mWatchPosition = -1;
    /**
     * 是否显示 多选 checkbox
     */
    private boolean mShowCheckbox;

    /**
     * 上方间距
     */
    private int mNormalPadding;
    private int mBigPadding;
    /**
     * 选择的position
     */
    private int mChoosedPosition;

    public CourseCachesAdapter(Context context, int showType) {
        super(showType);
        mContext = context;
    }

    public int getWatchPosition() {
        return mWatchPosition;
    }

    public void setWatchPosition(int watchPosition) {
        mWatchPosition = watchPosition;
    }

    public int getChoosedPosition() {
        return mChoosedPosition;
    }

    public void setChoosedPosition(int choosedPosition) {
        mChoosedPosition = choosedPosition;
    }

    public void setShowCheckbox(boolean isShow){
        mShowCheckbox = isShow;
    }

    public boolean isShowCheckbox(){
        return mShowCheckbox;
    }

    @Override
    public CourseViewHolder buildViewHolder(View view) {
        return new CourseViewHolder(view);
    }

    @Override
    public void bindDataToViewHolder(final CourseViewHolder holder, final CourseCacheWrapper data, final int position) {
        // The dp-to-pixel values are computed on the first bind and kept; a normal padding of 0
        // marks them as not yet computed.
        if (mNormalPadding == 0) {
            mNormalPadding = (int) LibCalcUtil.dp2px(BaseApplication.getInstance(), 10);
            mBigPadding = (int) LibCalcUtil.dp2px(BaseApplication.getInstance(), 16);
        }

        // The first row gets 16dp of space above it, and every other row gets 10dp.
        if (position == 0) {
            holder.mOutView.setPadding(0, mBigPadding, 0, 0);
        } else {
            holder.mOutView.setPadding(0, mNormalPadding, 0, 0);
        }

        final CourseCacheInfo courseCacheInfo = data.getCourseCacheInfo();
        // 头像
        holder.mHeadIv.setImageURI(Uri.parse(courseCacheInfo.teacher_headimg));
        // 科目 已下载
        holder.mSubject.setText(courseCacheInfo.subject_str);
        holder.mSubject.setVisibility(View.VISIBLE);
        // 课程名称
        holder.mTitle.setText(courseCacheInfo.title);
        // 老师名称
        holder.mName.setText(courseCacheInfo.teacher_name);
        // 上课时间
        holder.setClassTime(courseCacheInfo.start_time, courseCacheInfo.time_range);
        // 学校名称
        holder.mUniversity.setText(courseCacheInfo.teacher_college);

        // 文件缓存大小
        holder.mFileSizeTv.setText(LibFileUtils.transferSize(courseCacheInfo.mDataFileCountLength +
                courseCacheInfo.mMediaFileCountLength));

        // Logs the raw progress and duration that the percentage below is computed from.
        LibUtils.myLog("adapter mCurrentProgress " + courseCacheInfo.mCurrentProgress +
                " mDuration " + courseCacheInfo.mDuration);
        // Progress shows as a whole percentage, because the pattern ## has no fraction digits. 30
        // of 120 gives 25.0 and shows 已观看25%, while 1 of 300 gives 0.33, formats to 0 and hides
        // the view. A duration of 0 also leaves 0 and hides it.
        if (courseCacheInfo.mCurrentProgress != 0) {
            DecimalFormat df = new DecimalFormat("##");
            String result = "0";
            if (courseCacheInfo.mDuration != 0){
                result = df.format(courseCacheInfo.mCurrentProgress * 100.0 / courseCacheInfo.mDuration);
            }
            if ("0".equals(result)){
                holder.mWatchProgress.setVisibility(View.GONE);
            }else {
                holder.mWatchProgress.setText("已观看" + result + "%");
                holder.mWatchProgress.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mWatchProgress.setVisibility(View.GONE);
        }

        // 删除
        holder.mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 文件
                LibFileUtils.deleteFile(courseCacheInfo.mDataFilePath);
                // 媒体文件
                LibFileUtils.deleteFile(courseCacheInfo.mMediaFilePath);
                // 重命名之后的文件
                LibFileUtils.deleteFile(courseCacheInfo.mRealDataFilePath);

                // The event carries the position captured when this row was bound. The adapter
                // deletes only the files here and does not touch its data list. The quickClose
                // cast needs the row's itemView to be a SwipeMenuLayout.
                CourseCachesEvent event = new CourseCachesEvent(0);
                event.setPosition(position);

                ((SwipeMenuLayout)holder.itemView).quickClose();

                EventBus.getDefault().post(event);
            }
        });

        // In multi-select mode the checkbox column replaces the left spacer, and outside it the
        // spacer replaces the checkbox column.
        if (mShowCheckbox){
            holder.mCheckBoxRl.setVisibility(View.VISIBLE);
            holder.mMarginLeft.setVisibility(View.GONE);
        }else {
            holder.mCheckBoxRl.setVisibility(View.GONE);
            holder.mMarginLeft.setVisibility(View.VISIBLE);
        }

        holder.mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mShowCheckbox){
                    // reverse 然后发出eventbus, activity监听 然后更新全部 checkbox 状态
                    boolean isOpen = !holder.mCheckBox.isChecked();
                    // Toggling through setChecked fires the listener set below, so a row click and
                    // a direct tap on the box update the counter and the data in the same way.
                    holder.mCheckBox.setChecked(isOpen);
                }else {
                    // Outside multi-select mode, the click records this position and opens
                    // ReviewActivity with the cached lesson token stored under the key from
                    // SpKeyConstant.getLessonToken().
                    mWatchPosition = position;

                    // 跳转 2级页面
                    Bundle bundle = new Bundle();
                    bundle.putString(SpKeyConstant.getLessonToken(), courseCacheInfo.mLessonToken);
                    ((BaseActivity) mContext).goToActivity(ReviewActivity.class, bundle);
                }
            }
        });

        // The old listener is cleared before the stored state is restored, so restoring it during
        // bind does not change the count.
        holder.mCheckBox.setOnCheckedChangeListener(null);
        holder.mCheckBox.setChecked(data.isCheck());
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
                // The shared counter and the wrapper's flag both follow the new state, so a row
                // that is rebound later shows as checked.
                setCheckbox(isChecked);

                data.setCheck(isChecked);
            }
        });
    }

    /**
     * Moves the checked-row counter by one and clamps it to the range 0 to getDataSize(). With 3
     * rows all checked, another check leaves it at 3; at 0, an uncheck leaves it at 0. It then
     * posts a CourseCachesEvent built with 1 that carries the new count.
     */
    private void setCheckbox(boolean isChecked) {
        if (isChecked){
            mChoosedPosition++;
            if (mChoosedPosition > getDataSize()){
                mChoosedPosition = getDataSize();
            }
        }else {
            mChoosedPosition--;
            if (mChoosedPosition < 0){
                mChoosedPosition = 0;
            }
        }

        CourseCachesEvent event = new CourseCachesEvent(1);
        event.setPosition(mChoosedPosition);

        EventBus.getDefault().post(event);
    }

    /**
     * Looks up the row views once, in the constructor; binding and the click listeners only read
     * these fields.
     */
    public static class CourseViewHolder extends BaseViewHolder {
        private final View mOutView;
        private final TextView mTitle;
        private final TextView mTime;
        private final TextView mName;
        private final TextView mUniversity;
        private final TextView mFileSizeTv;
        private final TextView mWatchProgress;
        private final View mDeleteView;
        private final View mContentView;
        private final CheckBox mCheckBox;
        private final View mCheckBoxRl;
        private final SimpleDraweeView mHeadIv;
        private final TextView mSubject;
        private final View mMarginLeft;

        public CourseViewHolder(View view) {
            super(view);
            mOutView = view.findViewById(R.id.outView);

            mContentView = view.findViewById(R.id.ll_content_course_cache_item);
            mHeadIv = (SimpleDraweeView) view.findViewById(R.id.sdv_photo_cache_item);
            mSubject = (TextView) view.findViewById(R.id.tv_subjuct_cache_item);
            mTitle = (TextView) view.findViewById(R.id.tv_title_cache_item);
            mName = (TextView) view.findViewById(R.id.tv_name_cache_item);
            mTime = (TextView) view.findViewById(R.id.tv_time_cache_item);
            mUniversity = (TextView) view.findViewById(R.id.tv_university_cache_item);
            mFileSizeTv = (TextView) view.findViewById(R.id.tv_content_state_course);
            mWatchProgress = (TextView) view.findViewById(R.id.tv_watch_progress_cache_item);
            mCheckBox = (CheckBox) view.findViewById(R.id.cb_course_cache_item);
            mCheckBoxRl = view.findViewById(R.id.rl_checkbox_course_cache);
            mDeleteView = view.findViewById(R.id.tv_delete_feature_item);
            mMarginLeft = view.findViewById(R.id.space_marginleft_course_item);
        }

        /**
         * 设置上课时间
         *
         * @param startTime
         * @param rangeTime 点到点说对的时间段
         */
        public void setClassTime(String startTime, String rangeTime) {
            // Only null is skipped, so a non-null startTime needs at least ten characters for the
            // substring. The time view shows the day gap, the weekday and the range text,
            // separated by spaces.
            if (startTime != null) {
                String sub = startTime.substring(0, 10);
                String week = Utils.getDayInWeek(sub);

                String range = Utils.getTimeDayGap(startTime);
                mTime.setText(range + " " + week + " " + rangeTime);
            }
        }
    }
}
