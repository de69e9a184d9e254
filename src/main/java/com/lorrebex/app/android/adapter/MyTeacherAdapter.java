/*
 * Binds a list of Teacher records into rows. Each row shows either a contact block (phone and role
 * label) when maintenanceType is 0 or 1, or a profile block (subject, major, college, VIP mark)
 * for any other type. Section headers appear only on the first two positions: position 0 gets a
 * role header chosen from maintenanceType, position 1 a fixed teacher header, and later rows get
 * none. Tapping the phone block passes the phone to the ItemClickListener given at construction.
 * Tapping the comment button opens a CommentServerDialog built from the stored Context, the outer
 * View and that row's Teacher.
 */
package com.lorrebex.app.android.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.Teacher;
import com.lorrebex.app.android.widget.CommentServerDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class MyTeacherAdapter extends BaseSingleTypeAdapter<Teacher, MyTeacherAdapter.TeacherViewHolder> {


    /**
     * May be null, in which case the phone block gets no click listener at all.
     */
    private ItemClickListener mListener;
    /**
     * Kept only to build CommentServerDialog when the comment button is tapped, together with
     * mOutView.
     */
    Context mContext;
    private View mOutView;

    public MyTeacherAdapter(Context context, View outView, int layoutId, ItemClickListener listener) {
        super(layoutId);
        mListener = listener;
        mContext = context;
        mOutView = outView;
    }

    @Override
    public TeacherViewHolder buildViewHolder(View itemView) {
        return new TeacherViewHolder(itemView);
    }

    @Override
    public void bindDataToViewHolder(TeacherViewHolder holder, final Teacher teacherBean, int position) {

        // Holders are recycled, so both branches are needed: only rows after the first show the
        // divider above them.
        if (position == 0) {
            holder.mline1.setVisibility(View.GONE);
        } else {
            holder.mline1.setVisibility(View.VISIBLE);
        }
        //maintenanceType 0、班主任 1、课程顾问
        if (position == 0) {
            // This writes into the bean itself, so the change persists in the data list and also
            // drives the contact-block check below. For example, a head teacher still at -1
            // becomes 0 and gets the head-teacher header and the phone block. It happens only at
            // position 0, so a head teacher at -1 in any other position falls into the profile
            // branch.
            if (teacherBean.isHeadTeacher() && teacherBean.getMaintenanceType() == -1) {
                teacherBean.setMaintenanceType(0);
            }
            // Any value other than 0 takes the course-adviser header here, including -1 for a
            // non-head teacher.
            holder.mHeadTeacherType.setText(teacherBean.getMaintenanceType() == 0 ? "我的班主任" : "我的课程顾问");
            holder.mLlTop.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            holder.mHeadTeacherType.setText("我的老师");
            holder.mLlTop.setVisibility(View.VISIBLE);
        } else {
            holder.mLlTop.setVisibility(View.GONE);
        }

        // Each visibility in the two branches is set explicitly, so a recycled holder does not
        // keep the previous row's layout.
        if (teacherBean.getMaintenanceType() == 0 || teacherBean.getMaintenanceType() == 1) {
            holder.mHeadTeacherPhoneRl.setVisibility(View.VISIBLE);
            holder.mHeadTeacherPhone.setText(teacherBean.getPhone());
            holder.mSubject.setVisibility(View.GONE);
            holder.mLineBottom.setVisibility(View.GONE);
            holder.mTeacherInfo.setVisibility(View.GONE);
            holder.mType.setText(teacherBean.getMaintenanceType() == 0 ? "班主任" : "课程顾问");
            holder.mImgVip.setVisibility(View.GONE);
        } else {
            holder.mHeadTeacherPhoneRl.setVisibility(View.GONE);
            holder.mTeacherInfo.setVisibility(View.VISIBLE);
            holder.mLineBottom.setVisibility(View.VISIBLE);
            holder.mType.setText(teacherBean.getSubject());
            holder.mSubject.setVisibility(View.VISIBLE);
            holder.mImgVip.setVisibility(View.VISIBLE);
            holder.mSubject.setText(teacherBean.getMajor());
            holder.mSchool.setText(teacherBean.getCollege());
        }

        // Runs after the type branch and overrides the mLineBottom visibility set there. With
        // three items, rows 0 and 1 hide the bottom line and show the line above the phone block;
        // row 2 does the reverse.
        if (position == getDataSize() - 1) {
            holder.mLineBottom.setVisibility(View.VISIBLE);
            holder.mLineInTopOfPhoneBottom.setVisibility(View.GONE);
        } else {
            holder.mLineBottom.setVisibility(View.GONE);
            holder.mLineInTopOfPhoneBottom.setVisibility(View.VISIBLE);
        }
        holder.mName.setText(teacherBean.getName());

        // With a null URL the image view is left untouched.
        if (teacherBean.getHead_url() != null) {
            holder.mImg.setImageURI(Uri.parse(teacherBean.getHead_url()));
        }

        // Attached on every bind, replacing the listener from whatever row this holder showed
        // before, so the phone passed is always the current teacher's.
        if (mListener != null) {
            holder.mHeadTeacherPhoneRl.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    mListener.click(teacherBean.getPhone());
                }
            });
        }

        holder.mBtnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // A new dialog is built on each tap from the teacherBean captured by this bind.
                CommentServerDialog commentServerDialog = new CommentServerDialog(mContext, mOutView, teacherBean);
                commentServerDialog.show();
            }
        });
    }

    /**
     * Looks up every child view once at creation, so binding only sets text, visibility and
     * listeners.
     */
    public static class TeacherViewHolder extends BaseViewHolder {

        private final SimpleDraweeView mImg;
        private final TextView mName;
        private final TextView mType;
        private final TextView mSubject;
        private final TextView mSchool;
        private final TextView mHeadTeacherPhone;
        private final View mImgVip;
        private final View mHeadTeacherPhoneRl;
        private final View mLineInTopOfPhoneBottom;
        private final View mTeacherInfo;
        private final View mline1;
        private final View mLlTop;
        private final View mLineBottom;
        private final TextView mHeadTeacherType;
        private final View mBtnComment;
        private final View mOutView;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            mOutView = itemView;
            mImg = ((SimpleDraweeView) itemView.findViewById(R.id.img_teacher_layout));
            mName = ((TextView) itemView.findViewById(R.id.name_teacher_layout));
            mType = ((TextView) itemView.findViewById(R.id.type_tv_teacherlayout));
            mSubject = ((TextView) itemView.findViewById(R.id.tv_subject_teacher_layout));
            mSchool = ((TextView) itemView.findViewById(R.id.tv_school_teacher_layout));
            mHeadTeacherPhone = ((TextView) itemView.findViewById(R.id.tv_phone_number_head_teacher_layout));
            mImgVip = (itemView.findViewById(R.id.img_vip_teacher_layout));
            mHeadTeacherPhoneRl = (itemView.findViewById(R.id.info_rl_head_teacher_layout));
            mLineInTopOfPhoneBottom = (itemView.findViewById(R.id.tv_line_teacher_layout));
            mTeacherInfo = itemView.findViewById(R.id.info_rl_teacher_layout);
            mline1 = itemView.findViewById(R.id.linetop1);
            mLlTop = itemView.findViewById(R.id.ll_top_type);
            mLineBottom = itemView.findViewById(R.id.lineBottom1);
            mHeadTeacherType = (TextView)itemView.findViewById(R.id.tv_type_myteacher_item);
            mBtnComment = itemView.findViewById(R.id.tv_comment_my_teacher_item);
        }
    }

    /**
     * Receives the phone string of a tapped contact row; the adapter passes it on unchanged.
     */
    public interface ItemClickListener {
        void click(String phone);
    }
}
