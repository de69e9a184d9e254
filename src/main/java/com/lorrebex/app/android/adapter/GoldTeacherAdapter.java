/*
 * Binds one teacher record to a list row: the comma-separated feature string decides which of the
 * subject, symbol and trait views show, and then the name, avatar, school and brief are filled in.
 * buildViewHolder wraps a row view in a GoldTeacherViewHolder, which looks up its views once.
 * bindDataToViewHolder fills them for each item. Each branch sets the visibility of every optional
 * view, so a holder that is bound again shows nothing left over from a previous item.
 */
package com.lorrebex.app.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.SingleTeacherData;

/**
 * 金牌讲师界面 item
 */
public class GoldTeacherAdapter extends BaseSingleTypeAdapter<SingleTeacherData, GoldTeacherAdapter.GoldTeacherViewHolder> {

    public GoldTeacherAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public GoldTeacherViewHolder buildViewHolder(View view) {
        return new GoldTeacherViewHolder(view);
    }

    @Override
    public void bindDataToViewHolder(GoldTeacherViewHolder holder, SingleTeacherData data, int position) {
        String feature = data.getFeature();
        // With no feature text, the subject is cleared and the symbol and trait views are hidden.
        if (feature == null || feature.isEmpty()) {
            holder.mSubject.setText("");
            holder.mSymbol.setVisibility(View.GONE);
            holder.mCharactor.setVisibility(View.GONE);
            holder.mCharactor2.setVisibility(View.GONE);
        } else {
            // String.split drops trailing empty parts, so "数学," gives one part and takes the
            // single-part branch, while ",耐心" gives two parts with an empty subject.
            String[] split = feature.split(",");

            // Only the first two parts are ever shown: for "数学,耐心,幽默" the subject becomes 数学, the
            // first trait becomes 耐心, and 幽默 is dropped. The second trait view stays hidden in
            // every branch.
            switch (split.length) {
                case 1:
                    holder.mSubject.setText(split[0]);
                    // The symbol view is shown whenever a subject is shown, in both non-empty
                    // branches.
                    holder.mSymbol.setVisibility(View.VISIBLE);

                    holder.mCharactor.setVisibility(View.GONE);
                    holder.mCharactor2.setVisibility(View.GONE);
                    break;
                default:
                    // 默认显示 2个特点
                    holder.mSubject.setText(split[0]);
                    holder.mSymbol.setVisibility(View.VISIBLE);

                    holder.mCharactor.setText(split[1]);
                    holder.mCharactor.setVisibility(View.VISIBLE);
                    holder.mCharactor2.setVisibility(View.GONE);
                    break;
            }
        }

        holder.mName.setText(data.getName());
        // 金牌讲师头像
        holder.mSdv.setImageURI(data.getImage());
        holder.mSchool.setText(data.getSchool());
        // 金牌讲师描述
        holder.mContent.setText(data.getBrief());
    }

    /**
     * Looks up every row view once in the constructor, so binding only sets text, images and
     * visibility. Each id must exist in the row layout, or the casts here or the later calls on a
     * null view fail.
     */
    public static class GoldTeacherViewHolder extends BaseViewHolder {
        public GoldTeacherViewHolder(View view) {
            super(view);
            mName = (TextView) view.findViewById(R.id.tv_name_gold_teacher_item);
            mSubject = (TextView) view.findViewById(R.id.tv_subject_gold_teacher_item);
            mSchool = (TextView) view.findViewById(R.id.tv_school_name_gold_teacher_item);
            mCharactor = (TextView) view.findViewById(R.id.tv_charactor_name_gold_teacher_item);
            mCharactor2 = (TextView) view.findViewById(R.id.tv_charactor2_name_gold_teacher_item);
            mContent = (TextView) view.findViewById(R.id.tv_content_gold_taecher_item);
            mSdv = (SimpleDraweeView) view.findViewById(R.id.sdv_gold_teacher_item);
            mSymbol = view.findViewById(R.id.tv_symbol_gold_teacher_item);
        }

        private TextView mName;  // 老师名字
        private TextView mSubject;  // 科目
        private TextView mSchool;   // 学校
        private TextView mContent;  // 自述
        private TextView mCharactor;  // 老师特点1
        private TextView mCharactor2;  // 老师特点2
        private SimpleDraweeView mSdv;
        private View mSymbol;  // tubiao scss 字体
    }
}
