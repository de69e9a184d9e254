/*
 * Binds knowledge-point mistake records into item_lesson_mistake rows. Each row has a title, the
 * practice time, the wrong-answer count, and a detail line built from subject, edition and grade.
 */
package com.lorrebex.app.android.adapter.practice.mistake;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.base.NewBaseAdapter;
import com.lorrebex.app.android.adapter.base.NewBaseViewHolder;
import com.lorrebex.app.android.model.bean.practice.homework.MistakeListBean;
import com.lorrebex.app.android.utils.CourseUtils;

/**
 * 知识点错题本适配器
 */

public class LessonMistakeListAdapter extends NewBaseAdapter<MistakeListBean.RecordsBean> {
    public LessonMistakeListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId(int viewType) {
        return R.layout.item_lesson_mistake;
    }

    @Override
    protected void convert(@NonNull NewBaseViewHolder holder, MistakeListBean.RecordsBean item) {
        // A null or empty basic name falls back to the fixed 其他错题 label.
        holder.setText(R.id.tv_character, TextUtils.isEmpty(item.getBasicName()) ? "其他错题" : item.getBasicName())
                .setText(R.id.tv_time, "刷题时间：" + item.getCreateTime())
                .setText(R.id.tv_num, String.valueOf(item.getWrongCount()));
        // The detail line starts with the subject name from CourseUtils. Edition and grade are
        // each appended only when non-null and non-empty, joined by a middle dot, so subject S,
        // edition E and an empty grade give "S·E".
        String detailText = "" + CourseUtils.getSubjectLessonQuestionName(item.getSubject());
        if (null != item.getEditionName() && !item.getEditionName().isEmpty()) {
            detailText += "·" + item.getEditionName();
        }
        if (null != item.getQgradeName() && !item.getQgradeName().isEmpty()) {
            detailText += "·" + item.getQgradeName();
        }
        holder.setText(R.id.tv_detail, detailText);
    }
}
