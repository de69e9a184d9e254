/*
 * Shows each selectable subject as a single text row in the item_teachingplan_pop layout, the same
 * layout the homework subject picker uses, and sets only tv_subject from the bean's subject name.
 */
package com.lorrebex.app.android.adapter.practice.mistake;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.base.NewBaseAdapter;
import com.lorrebex.app.android.adapter.base.NewBaseViewHolder;
import com.lorrebex.app.android.model.bean.practice.homework.SubjectLessonQuestioinSelectBean;

public class SubjectLessonQuestionSelectAdapter extends NewBaseAdapter<SubjectLessonQuestioinSelectBean> {
    public SubjectLessonQuestionSelectAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId(int viewType) {
        return R.layout.item_teachingplan_pop;
    }

    @Override
    protected void convert(@NonNull NewBaseViewHolder holder, SubjectLessonQuestioinSelectBean item) {
        // No click listener or selection state is kept in this adapter.
        holder.setText(R.id.tv_subject, item.getSubjectName());
    }
}
