/*
 * Centered dialog that asks the user to rate a completed study stage for one subject, using the
 * subject, student and teacher ids from the ResearchEffectBean. Its cancel control only dismisses
 * the dialog; its rate control opens a web evaluation page and then dismisses.
 */
package com.lorrebex.app.android.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.model.bean.home.ResearchEffectBean;
import com.lorrebex.fudaojunlib.widget.Dialog.BaseCenterDialog;

public class EffectResearchDialog extends BaseCenterDialog<EffectResearchDialog> {

    private Context mContext;
    private ResearchEffectBean mEffectBean;

    public EffectResearchDialog(Context context, ResearchEffectBean researchEffectBean) {
        super(context);
        mContext = context;
        mEffectBean = researchEffectBean;
    }

    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.effect_research_comment, null, false);
        TextView tv = (TextView) inflate.findViewById(R.id.tv_content_comment_dialog);
        inflate.findViewById(R.id.rl_review_tip_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // CourseUtils turns the subject code into the display name shown in the prompt.
        String content ="很棒！您完成一阶段["+ CourseUtils.getSubjectName(mEffectBean.getSubject()) +"]的学习，请对这段时间内服务进行评价哦~ ";
        tv.setText(content);
        inflate.findViewById(R.id.tv_comment_now_nocomment_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page receives the student id, teacher id and subject code as the query
                // parameters sID, tID and subject; mContext must be a BaseActivity for the
                // navigation call below.
                String url = "https://m.tutorapp.example/app_new/stage_eval.html"+"?sID="+mEffectBean.getStuId()+"&tID="+mEffectBean.getTeaId()+"&subject="+mEffectBean.getSubject();
                ((BaseActivity) mContext).goToWebViewWithoutToken(url,"阶段服务评价");
                dismiss();
            }
        });
        return inflate;
    }

    /**
     * Nothing is prepared here; all content is bound in onCreateView.
     */
    @Override
    public void setBeforeShow() {

    }
}
