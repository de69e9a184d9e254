/*
 * Binds homework records into item_homework rows the same way as the course homework list, with
 * one difference. The status branch is picked once per adapter from the status passed to the
 * constructor, not from each record. Subject name, content, deadline and teacher are filled in for
 * every row before the branch, and cl_content is registered for clicks at the end.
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

public class HomeworkListAdapter extends NewBaseAdapter<HomeworkListBean.RecordsBean> {
    /**
     * One status shared by every row: 1 is waiting to answer, 2 is submitted and 3 is graded, as
     * the case labels name them. It is fixed at construction, and no setter is shown.
     */
    private int status;

    public HomeworkListAdapter(Context context, int status) {
        super(context);
        this.status = status;
    }

    @Override
    protected int getLayoutResId(int viewType) {
        return R.layout.item_homework;
    }

    @Override
    protected void convert(@NonNull NewBaseViewHolder holder, HomeworkListBean.RecordsBean item) {
        holder.setText(R.id.tv_subject, CourseUtils.getSubjectName(item.getSubject()))
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_time, "截止日期：" + item.getCloseTime())
                .setText(R.id.tv_teacher, "老师：" + item.getTeaName());
        // Only the status text and the visibilities change here, not the label color. In case 3
        // the score reads rightCount over number, so 4 right out of 5 shows "4" and "/5".
        switch (this.status) {
            case 1://待答题
                holder.setText(R.id.tv_status, "待答题");
                holder.setVisible(R.id.tv_number, true);
                holder.setVisible(R.id.tv_correct1, false);
                holder.setVisible(R.id.tv_correct2, false);
                holder.setVisible(R.id.tv_correct3, false);
                holder.setText(R.id.tv_number, "题目：" + item.getNumber());
                break;
            case 2://已提交
                holder.setText(R.id.tv_status, "已提交");
                holder.setVisible(R.id.tv_number, true);
                holder.setVisible(R.id.tv_correct1, false);
                holder.setVisible(R.id.tv_correct2, false);
                holder.setVisible(R.id.tv_correct3, false);
                holder.setText(R.id.tv_number, "题目：" + item.getNumber());
                break;
            case 3://已批改
                holder.setText(R.id.tv_status, "已批改");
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
