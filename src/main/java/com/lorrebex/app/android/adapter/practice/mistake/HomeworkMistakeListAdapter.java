/*
 * Binds homework records into item_homework_mistake rows for the mistake book: subject name from
 * CourseUtils, content, answer time, teacher and the number of wrong answers.
 */
package com.lorrebex.app.android.adapter.practice.mistake;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.base.NewBaseAdapter;
import com.lorrebex.app.android.adapter.base.NewBaseViewHolder;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkListBean;
import com.lorrebex.app.android.utils.CourseUtils;

/**
 * 作业错题本适配器
 */

public class HomeworkMistakeListAdapter extends NewBaseAdapter<HomeworkListBean.RecordsBean> {
    public HomeworkMistakeListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId(int viewType) {
        return R.layout.item_homework_mistake;
    }

    @Override
    protected void convert(@NonNull NewBaseViewHolder holder, HomeworkListBean.RecordsBean item) {
        // Unlike the homework lists, this shows the end time rather than the close time and has no
        // status switch or click listener. String.valueOf turns the wrong count into text, so 3
        // shows as "3".
        holder.setText(R.id.tv_subject, CourseUtils.getSubjectName(item.getSubject()))
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_time, "答题时间：" + item.getEndTime())
                .setText(R.id.tv_teacher, "老师：" + item.getTeaName())
                .setText(R.id.tv_num, String.valueOf(item.getWrongCount()));
    }
}
