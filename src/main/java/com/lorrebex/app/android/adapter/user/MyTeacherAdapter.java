/*
 * Binds a list of Teacher rows, each showing a role header, a name and an avatar loaded from the
 * teacher's head URL. Rows of type 0, 1 or 2 go through setCommonView, which shows the label
 * passed in, a masked phone number and a comment button. Rows of any other type are drawn as
 * lecturing rows with a subject initial, major and college, and their header is hidden when the
 * row above has type -1. A phone-row tap passes the unmasked phone to the ItemClickListener, and a
 * comment tap opens a CommentServerDialog built from the context and outer view given to the
 * constructor.
 */
package com.lorrebex.app.android.adapter.user;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.user.Teacher;
import com.lorrebex.app.android.widget.CommentServerDialog;
import com.lorrebex.fudaojunlib.utils.LibUtils;

public class MyTeacherAdapter extends BaseSingleTypeAdapter<Teacher, MyTeacherAdapter.TeacherViewHolder> {

    /**
     * May be null; the phone row then gets no click listener at all.
     */
    private ItemClickListener mListener;
    Context mContext;
    /**
     * Set by the lecturing-teacher branch to the type of the row above it, or 0 for the first row,
     * so a rebound row gets the same header whatever order the rows are bound in.
     */
    private int mLastMainTenanceType;
    /**
     * Handed unchanged to each CommentServerDialog opened from a row.
     */
    private View mOutView;

    /**
     * Clears the remembered type before new rows come; each lecturing row sets it again from the
     * row above it.
     */
    public void resetLastMainTenanceType() {
        mLastMainTenanceType = 0;
    }

    /**
     * The id goes straight to the base adapter; the context and outer view are kept only for
     * building the comment dialog.
     */
    public MyTeacherAdapter(Context context, View outView, int id, ItemClickListener listener) {
        super(id);
        mListener = listener;
        this.mContext = context;
        this.mOutView = outView;
    }

    @Override
    public TeacherViewHolder buildViewHolder(View view) {
        return new TeacherViewHolder(view);
    }

    @Override
    public void bindDataToViewHolder(TeacherViewHolder holder, final Teacher teacherBean, int position) {
        // Only the first row shows the top line. Every branch below sets mHeadViewDivision again,
        // so the GONE at the next step does not decide what is finally shown.
        if (position == 0) {
            holder.mline1.setVisibility(View.VISIBLE);
        } else {
            holder.mline1.setVisibility(View.GONE);
            holder.mHeadViewDivision.setVisibility(View.GONE);
        }
        // The role type picks the layout: 0, 1 and 2 share setCommonView and differ only in the
        // label, while every other value falls to the lecturing branch.
        if (teacherBean.getMaintenanceType() == 0) {//班主任
            holder.mIconLeval.setVisibility(View.GONE);
            setCommonView("班主任", holder, teacherBean);
        } else if (teacherBean.getMaintenanceType() == 1) {//课程顾问
            holder.mIconLeval.setVisibility(View.GONE);
            setCommonView("课程顾问", holder, teacherBean);
        } else if (teacherBean.getMaintenanceType() == 2) {//课程助理
            holder.mIconLeval.setVisibility(View.GONE);
            setCommonView("课程助理", holder, teacherBean);
        } else {//授课老师
            holder.mHeadTeacherType.setText("授课老师");
            // The row above is read from the data list by position, so the result does not depend
            // on bind order; the first row counts as type 0, so its header is always shown.
            mLastMainTenanceType = position > 0 ? getData(position - 1).getMaintenanceType() : 0;
            // A lecturing row right below a lecturing row of type -1 hides its section header;
            // below any other type the header is shown.
            if (mLastMainTenanceType == -1) {
                holder.mLlTop.setVisibility(View.GONE);
                holder.mHeadViewDivision.setVisibility(View.GONE);
            } else {
                holder.mLlTop.setVisibility(View.VISIBLE);
                holder.mHeadViewDivision.setVisibility(View.VISIBLE);
            }
            // After the header decision the field holds this row's own type rather than the row
            // above's.
            mLastMainTenanceType = teacherBean.getMaintenanceType();
            holder.mHeadTeacherPhoneRl.setVisibility(View.GONE);
            // Shows only the first character of the subject, so "Math" gives "M"; a null or empty
            // subject falls back to the fixed label.
            holder.mType.setText(LibUtils.notNullNorEmpty(teacherBean.getSubject()) ? teacherBean.getSubject().charAt(0) + "" : "语");
            holder.mType.setVisibility(View.VISIBLE);
            holder.mBtnComment.setVisibility(View.GONE);
            // The divider under a lecturing row is hidden on the last row, where mLineBottom takes
            // its place.
            if (position == getDataSize() - 1) {
                holder.mTvLineTeacherLayout.setVisibility(View.GONE);
            } else {
                holder.mTvLineTeacherLayout.setVisibility(View.VISIBLE);
            }

            holder.mSubject.setText(teacherBean.getMajor());//专业
            holder.mSchool.setText(teacherBean.getCollege());//学校
        }

        if (position == getDataSize() - 1) {//最后一个显示分隔行，消除最后一个的黑线
            holder.mLineBottom.setVisibility(View.VISIBLE);
        } else {
            holder.mLineBottom.setVisibility(View.GONE);
        }
        holder.mName.setText(teacherBean.getName());
        holder.mImg.setImageURI(teacherBean.getHead_url());
        // The listener is attached on every bind, so a reused holder always reports the phone of
        // the teacher it now shows.
        if (mListener != null) {
            holder.mHeadTeacherPhoneRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.click(teacherBean.getPhone());
                }
            });
        }
        // Attached even when the button is hidden; it is visible only for types 0, 1 and 2,
        // through setCommonView.
        holder.mBtnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CommentServerDialog(mContext, mOutView, teacherBean).show();

            }
        });
    }

    /**
     * Clears subject and school because a holder last used for a lecturing row would otherwise
     * keep its major and college.
     */
    private void setCommonView(String type, TeacherViewHolder holder, Teacher teacher) {
        holder.mSubject.setText("");
        holder.mSchool.setText("");
        holder.mHeadTeacherType.setText(type);
        holder.mLlTop.setVisibility(View.VISIBLE);
        holder.mHeadTeacherPhoneRl.setVisibility(View.VISIBLE);
        holder.mHeadViewDivision.setVisibility(View.VISIBLE);
        // Any run of eleven digits keeps its first three and last four digits, with the middle
        // four replaced by ****; an empty or null phone shows the fixed placeholder instead.
        holder.mHeadTeacherPhone.setText(LibUtils.isNullOrEmpty(teacher.getPhone()) ? "暂无" : teacher.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        holder.mType.setVisibility(View.GONE);
        holder.mBtnComment.setVisibility(View.VISIBLE);
    }

    /**
     * Looks each child view up once, when the holder is built, so binding does no view searches.
     */
    public static class TeacherViewHolder extends BaseViewHolder {

        private final SimpleDraweeView mImg;
        private final TextView mName;
        //学科老师的标识
        private final TextView mType;
        //班主任和辅导老师的电话
        private final TextView mHeadTeacherPhone;
        private final View mHeadTeacherPhoneRl;
        private final View mline1;

        private final View mLlTop;
        private final View mLineBottom;
        //班主任与辅导老师的标题
        private final TextView mHeadTeacherType;
        private final TextView mSchool;
        private final TextView mSubject;
        private final View mBtnComment;
        private final View mItemRootView;
        /**
         * Hidden for types 0, 1 and 2; the lecturing branch leaves its visibility as it was.
         */
        private ImageView mIconLeval;
        private final View mHeadViewDivision;
        private final TextView mTvLineTeacherLayout;

        public TeacherViewHolder(View view) {
            super(view);
            mImg = (SimpleDraweeView) view.findViewById(R.id.img_teacher_layout);
            mName = (TextView) view.findViewById(R.id.name_teacher_layout);
            mType = (TextView) view.findViewById(R.id.type_tv_teacherlayout);
            mHeadTeacherPhone = (TextView) view.findViewById(R.id.tv_phone_number_head_teacher_layout);
            mHeadTeacherPhoneRl = (View) view.findViewById(R.id.info_rl_head_teacher_layout);
            mline1 = (View) view.findViewById(R.id.linetop1);
            mLlTop = (View) view.findViewById(R.id.ll_top_type);
            mLineBottom = (View) view.findViewById(R.id.lineBottom1);
            mHeadTeacherType = (TextView) view.findViewById(R.id.tv_type_myteacher_item);
            mSchool = (TextView) view.findViewById(R.id.tv_school_teacher_layout);
            mSubject = (TextView) view.findViewById(R.id.tv_subject_teacher_layout);
            mBtnComment = (View) view.findViewById(R.id.tv_comment_my_teacher_item);
            mItemRootView = (View) view.findViewById(R.id.item_root_view);
            mHeadViewDivision = (View) view.findViewById(R.id.head_view_division);//分割线
            mTvLineTeacherLayout = (TextView) view.findViewById(R.id.tv_line_teacher_layout);//学科老师间的分割线
            mIconLeval = (ImageView) view.findViewById(R.id.img_vip_teacher_layout);//老师的级别
        }
    }

    public interface ItemClickListener {
        void click(String phone);
    }
}
