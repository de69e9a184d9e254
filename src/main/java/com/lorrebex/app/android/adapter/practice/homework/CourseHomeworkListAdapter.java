/*
 * Binds homework records into rows of the item_homework layout. Each row gets its subject,
 * content, deadline and teacher, and then a status label, label color and count views chosen from
 * the record's own status value. CourseUtils turns the subject code into a display name, and the
 * listener registered on cl_content lets the host react to taps on a row.
 */
package com.lorrebex.app.android.adapter.practice.homework;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.base.NewBaseAdapter;
import com.lorrebex.app.android.adapter.base.NewBaseViewHolder;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkListBean;
import com.lorrebex.app.android.utils.CourseUtils;

/**
 * 课程作业适配器
 */

public class CourseHomeworkListAdapter extends NewBaseAdapter<HomeworkListBean.RecordsBean> {
    public CourseHomeworkListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId(int viewType) {
        return R.layout.item_homework;
    }

    @Override
    protected void convert(@NonNull NewBaseViewHolder holder, HomeworkListBean.RecordsBean item) {
        // The deadline and teacher values get fixed label prefixes, and each setText returns the
        // holder so the calls can chain.
        holder.setText(R.id.tv_subject, CourseUtils.getSubjectName(item.getSubject()))
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_time, "截止日期：" + item.getCloseTime())
                .setText(R.id.tv_teacher, "老师：" + item.getTeaName());

        // Statuses 1 and 2 show the question count in tv_number and hide the three score views.
        // Status 3 hides tv_number and shows a right-over-total score split across tv_correct2 and
        // tv_correct3, so 7 right out of 10 reads "7" and "/10". Each handled case sets all four
        // visibilities, so the row does not depend on what it showed before. Any other status
        // leaves the label, color and visibilities as they were.
        switch (item.getStatus()) {
            case 1://待答题
                holder.setText(R.id.tv_status, "待答题");
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.mainRed));
                holder.setVisible(R.id.tv_number, true);
                holder.setVisible(R.id.tv_correct1, false);
                holder.setVisible(R.id.tv_correct2, false);
                holder.setVisible(R.id.tv_correct3, false);
                holder.setText(R.id.tv_number, "题目：" + item.getNumber());
                break;
            case 2://已提交
                holder.setText(R.id.tv_status, "已提交");
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.default_text_color2));
                holder.setVisible(R.id.tv_number, true);
                holder.setVisible(R.id.tv_correct1, false);
                holder.setVisible(R.id.tv_correct2, false);
                holder.setVisible(R.id.tv_correct3, false);
                holder.setText(R.id.tv_number, "题目：" + item.getNumber());
                break;
            case 3://已批改
                holder.setText(R.id.tv_status, "已批改");
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.default_text_color2));
                holder.setVisible(R.id.tv_number, false);
                holder.setVisible(R.id.tv_correct1, true);
                holder.setVisible(R.id.tv_correct2, true);
                holder.setVisible(R.id.tv_correct3, true);
                holder.setText(R.id.tv_number, "题目：" + item.getNumber());
                holder.setText(R.id.tv_correct2, "" + item.getRightCount());
                holder.setText(R.id.tv_correct3, "/" + item.getNumber());
                break;
            default://未知
                break;
        }
        holder.addOnClickListener(R.id.cl_content);
    }
}
