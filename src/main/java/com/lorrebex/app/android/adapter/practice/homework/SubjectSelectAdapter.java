/*
 * Shows each subject choice as a single text row in the item_teachingplan_pop layout, putting the
 * bean's subject name into tv_subject; this adapter registers no click listener.
 */
package com.lorrebex.app.android.adapter.practice.homework;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.base.NewBaseAdapter;
import com.lorrebex.app.android.adapter.base.NewBaseViewHolder;
import com.lorrebex.app.android.model.bean.practice.homework.SubjectSelectBean;

/**
 * 作业科目选择适配器
 */

public class SubjectSelectAdapter extends NewBaseAdapter<SubjectSelectBean> {
    public SubjectSelectAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId(int viewType) {
        return R.layout.item_teachingplan_pop;
    }

    @Override
    protected void convert(@NonNull NewBaseViewHolder holder, SubjectSelectBean item) {
        // The name is shown exactly as the bean holds it, with no CourseUtils lookup.
        holder.setText(R.id.tv_subject, item.getSubjectName());
    }
}
