/*
 * Lists cached lecture files, each wrapped with a checked flag, and reports user actions to the
 * hosting page through EventBus instead of callbacks. Tapping delete in a swiped row posts
 * REMOVE_DATA with that row's index; in edit mode a tap toggles the checkbox, and each toggle
 * changes a running count that is posted as SET_CHECKBOX. Outside edit mode a tap opens the file
 * as a PDF through a FileProvider URI. setShowCheckbox and setChoosedPosition only change fields
 * and never refresh the list themselves.
 */
package com.lorrebex.app.android.adapter.user;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.event.user.CourseWareCachesEvent;
import com.lorrebex.app.android.model.bean.user.CourseWareWrap;
import com.lorrebex.app.android.sql.manage.CourseWareInfo;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibFileUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 讲义缓存 adapter：左滑删除单个讲义，编辑状态下多选，非编辑状态点击用系统应用打开 pdf
 */
public class CourseWareCachesAdapter extends BaseSingleTypeAdapter<CourseWareWrap, CourseWareCachesAdapter.CourseWareViewHolder> {
    /**
     * Used to build the FileProvider URI and to start the PDF viewer.
     */
    private Context mContext;
    /**
     * 是否显示 多选 checkbox
     */
    private boolean mShowCheckbox;
    /**
     * 选中的数量
     */
    private int mChoosedPosition;

    public CourseWareCachesAdapter(Context context, int layoutResId) {
        super(layoutResId);
        mContext = context;
    }

    /**
     * Replaces the running count that later toggles add to or subtract from.
     */
    public void setChoosedPosition(int choosedPosition) {
        mChoosedPosition = choosedPosition;
    }

    /**
     * Tap behavior follows the new value immediately, because the click listener reads the field,
     * but the checkbox column only appears or hides when rows are bound again.
     */
    public void setShowCheckbox(boolean isShow) {
        mShowCheckbox = isShow;
    }

    public boolean isShowCheckbox() {
        return mShowCheckbox;
    }

    @Override
    public CourseWareViewHolder buildViewHolder(View view) {
        return new CourseWareViewHolder(view);
    }

    @Override
    public void bindDataToViewHolder(final CourseWareViewHolder holder, final CourseWareWrap data, final int position) {
        final CourseWareInfo wareInfo = data.getCourseWareInfo();
        holder.mTitle.setText(Utils.changeFileNameToPDF(wareInfo.mWareTitle));
        holder.mSize.setText(LibFileUtils.transferSize(wareInfo.mWareFileCountLength));

        // 删除：事件类型 0 带上数据位置，由页面删除
        holder.mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SwipeMenuLayout) holder.itemView).quickClose();
                // Carries the data index captured when this row was last bound.
                CourseWareCachesEvent event = new CourseWareCachesEvent(CourseWareCachesEvent.REMOVE_DATA);
                event.setPosition(position);
                EventBus.getDefault().post(event);
            }
        });

        // 多选状态下 checkbox 列代替左边距
        if (mShowCheckbox) {
            holder.mCheckBoxRl.setVisibility(View.VISIBLE);
            holder.mMarginLeft.setVisibility(View.GONE);
        } else {
            holder.mCheckBoxRl.setVisibility(View.GONE);
            holder.mMarginLeft.setVisibility(View.VISIBLE);
        }

        holder.mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode is read at tap time, so it applies even to rows bound before the
                // switch; toggling the checkbox here fires its change listener and so also updates
                // the count.
                if (mShowCheckbox) {
                    holder.mCheckBox.setChecked(!holder.mCheckBox.isChecked());
                } else {
                    openPdf(wareInfo.mRealWareFilePath);
                }
            }
        });

        // 先去掉监听再恢复选中状态，复用的条目不会因此改变选中数量
        holder.mCheckBox.setOnCheckedChangeListener(null);
        holder.mCheckBox.setChecked(data.isCheck());
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The checked state is stored on the wrap object, so it survives recycling and is
                // restored by the setChecked call above on the next bind.
                data.setCheck(isChecked);
                setCheckbox(isChecked);
            }
        });
    }

    /**
     * 选中数量保持在 0..getDataSize() 之间，然后以事件类型 1 通知页面
     */
    private void setCheckbox(boolean isChecked) {
        // Example: with 5 items and a count of 5, another check leaves it at 5; with a count of 0,
        // an uncheck leaves it at 0.
        if (isChecked) {
            mChoosedPosition = Math.min(mChoosedPosition + 1, getDataSize());
        } else {
            mChoosedPosition = Math.max(mChoosedPosition - 1, 0);
        }
        CourseWareCachesEvent event = new CourseWareCachesEvent(CourseWareCachesEvent.SET_CHECKBOX);
        // The count travels in the event's position field; receivers distinguish it from a delete
        // by the SET_CHECKBOX type.
        event.setPosition(mChoosedPosition);
        EventBus.getDefault().post(event);
    }

    private void openPdf(String path) {
        // A null path or a file removed since it was cached gives a toast instead of launching a
        // viewer.
        if (path == null || !new File(path).exists()) {
            Utils.showToast("讲义文件不存在");
            return;
        }
        // The authority must match a FileProvider declared for the app, otherwise getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(mContext, "com.lorrebex.app.android.fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // Without this flag the viewer app would have no read access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles application/pdf; the user gets a toast instead
            // of a crash.
            Utils.showToast("没有可以打开pdf的应用");
        }
    }

    /**
     * Caches the row's views; mCheckBoxRl and mMarginLeft swap visibility between the normal and
     * the edit layout.
     */
    public static class CourseWareViewHolder extends BaseViewHolder {
        private final TextView mTitle;
        private final TextView mSize;
        private final View mDeleteView;
        private final View mContentView;
        private final CheckBox mCheckBox;
        private final View mCheckBoxRl;
        private final View mMarginLeft;

        public CourseWareViewHolder(View view) {
            super(view);
            mContentView = view.findViewById(R.id.ll_content_course_cache_item);
            mTitle = (TextView) view.findViewById(R.id.courseware_title);
            mSize = (TextView) view.findViewById(R.id.courseware_rom);
            mCheckBox = (CheckBox) view.findViewById(R.id.cb_course_cache_item);
            mCheckBoxRl = view.findViewById(R.id.rl_checkbox_course_cache);
            mDeleteView = view.findViewById(R.id.tv_delete_feature_item);
            mMarginLeft = view.findViewById(R.id.space_marginleft_course_item);
        }
    }
}
