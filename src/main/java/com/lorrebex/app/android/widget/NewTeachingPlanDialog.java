/*
 * A centred dialog whose view is inflated once in the constructor and filled in through the
 * setBeforeShow hook. It shows a fixed title, a message chosen from the plan lessons in the bean,
 * and one button that calls back the listener. BaseCenterDialog takes the view from onCreateView.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.model.bean.home.TeachingDialogBean;
import com.lorrebex.fudaojunlib.widget.Dialog.BaseCenterDialog;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;

/**
 * 自定义dialog
 */
public class NewTeachingPlanDialog extends BaseCenterDialog<NewTeachingPlanDialog> {
    private View               mLayout;
    private Context            mContext;
    /**
     * May be null, in which case the button does nothing.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Null with the one-argument constructor, in which case the new-plan message is always shown.
     */
    private TeachingDialogBean mBean;

    public interface OnItemClickListener {

        void onItemClickListener();
    }

    public NewTeachingPlanDialog(Context context) {
        super(context);
        this.mContext = context;
        init(context);
    }

    public NewTeachingPlanDialog(Context context, TeachingDialogBean dialogBean, OnItemClickListener onItemClickListener) {
        super(context);
        this.mContext = context;
        this.mBean = dialogBean;
        this.mOnItemClickListener = onItemClickListener;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so root-level layout attributes from the XML are not applied.
        // The same view is filled in again on each setBeforeShow.
        mLayout = inflater.inflate(R.layout.dialog_info_tips, null);

    }

    @Override
    public View onCreateView() {
        return mLayout;
    }

    @Override
    public void setBeforeShow() {
        showView();
    }

    private void showView() {
        TextView titleView = (TextView) mLayout.findViewById(R.id.tv_teaching_plan_title);
        TextView descView = (TextView) mLayout.findViewById(R.id.tv_teaching_plan_desc);
        RoundLoadingView loadingButton = (RoundLoadingView) mLayout.findViewById(R.id.rv_new_teaching_plan_button);
        String desc = "您有新的课程计划，查看了解计划详情，如需调整请与老师沟通";
        // The message starts as the new-plan text and switches to the changed-plan text as soon as
        // any lesson reports isUpdated. A null bean, a null list or an empty list keeps the
        // default.
        if (mBean != null && mBean.getPlanLessons() != null && mBean.getPlanLessons().size() > 0) {
            for (int i = 0; i < mBean.getPlanLessons().size(); i++) {
                if (mBean.getPlanLessons().get(i).isUpdated()) {
                    desc = "您的课程计划已修改，查看了解计划详情，如需调整请与老师沟通";
                    break;
                }
            }
        }
        loadingButton.setText("去查看");
        // A new listener replaces the previous one on each call; clicking does not dismiss the
        // dialog here.
        loadingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClickListener();
                }
            }
        });
        if ("提示" != null) {
            titleView.setText("提示");
        }
        if (desc != null) {
            descView.setText(desc);
        }
    }

}
