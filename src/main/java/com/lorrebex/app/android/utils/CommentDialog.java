/*
 * Builds its view on demand from the UserCenter given at construction: the unrated lesson count
 * goes into the text, and the cancel area dismisses. The comment button packs the lesson token and
 * category into a Bundle, opens the course detail screen and then dismisses. The user info is read
 * when the view is built, not when the dialog is constructed.
 */
package com.lorrebex.app.android.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.course.info.CourseInfoActivity;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.model.bean.login.UserInfoBean;
import com.lorrebex.app.android.model.bean.user.UserCenter;
import com.lorrebex.fudaojunlib.widget.Dialog.BaseCenterDialog;

/**
 * 首页的未评价课程提醒：显示未评价的课程数，"去评价"打开最近一节未评价课程的详情页
 */
public class CommentDialog extends BaseCenterDialog<CommentDialog> {

    private Context mContext;
    private UserCenter mUserCenter;

    public CommentDialog(Context context, UserCenter userCenter) {
        super(context);
        mContext = context;
        mUserCenter = userCenter;
    }

    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_no_comment, null, false);
        TextView tv = (TextView) inflate.findViewById(R.id.tv_content_comment_dialog);
        // Declared final so the click listener can read it; getUser_info must not return null
        // here, or the next line throws.
        final UserInfoBean userInfo = mUserCenter.getUser_info();
        tv.setText("您有" + userInfo.getNoCommentLessonCount() + "节课还没有评价，快去评价一下老师的课吧~");
        inflate.findViewById(R.id.rl_review_tip_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss rather than cancel, so any OnCancelListener the opener set does not run.
                dismiss();
            }
        });
        inflate.findViewById(R.id.tv_comment_now_nocomment_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Bundle is passed under the key BUNDLE, and the cast below requires the
                // dialog's context to be a BaseActivity.
                Bundle bundle = new Bundle();
                bundle.putString("LESSON_TOKEN", userInfo.getLesson_token());
                bundle.putInt("LESSON_CATEGORY", userInfo.getLesson_category());
                ((BaseActivity) mContext).goToActivity(CourseInfoActivity.class, bundle, "BUNDLE");
                dismiss();
            }
        });
        return inflate;
    }

    @Override
    public void setBeforeShow() {

    }
}
