/*
 * Lists the user's contracts, showing the number, a title and a date range for each. Tapping the
 * summary button builds a dialog through the hosting BaseActivity that offers to call the
 * contract's mobile number. The dialog is shown and then its buttons are relabelled. The Context
 * passed to the constructor must be a BaseActivity, because the click handler casts it. The
 * holder's views are filled by the generated Butter Knife binding.
 */
package com.lorrebex.app.android.adapter.user;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.base.BaseSingleTypeAdapter;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.model.bean.user.MineContractBean;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;

public class MineContractAdapter extends BaseSingleTypeAdapter<MineContractBean, MineContractAdapter.ContractViewHolder> {
    /**
     * This field shadows the base adapter's context. It holds the one passed to the constructor
     * and is used for the BaseActivity casts and for resource lookups.
     */
    private Context mContext;
    /**
     * Holds the most recently created dialog. Both button handlers read this field, so they act on
     * the latest dialog.
     */
    private AlertDialog mAlertDialog;

    public MineContractAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.mContext = context;
    }


    @Override
    public ContractViewHolder buildViewHolder(View itemView) {
        return new ContractViewHolder(itemView);
    }

    @Override
    public void bindDataToViewHolder(ContractViewHolder holder, final MineContractBean mineContractBean, int position) {
        holder.mTvContractNum.setText(mineContractBean.getFudaoNumber());
        // For example, type "A" and class name "B" give "[A]-B", with "[A]" drawn in red.
        holder.mTvContractTitle.setText(Html.fromHtml("<font color='#F26355'>"
                + "[" + mineContractBean.getContractType() + "]"
                + "</font>-"
                + mineContractBean.getClassName()));
        // Start and end dates are joined with a single hyphen.
        holder.mTvEffectiveTime.setText(mineContractBean.getStartDate() + "-" + mineContractBean.getEndDate());
        holder.mRtvStageSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 每次点击按当前合同的号码重新创建对话框
                mAlertDialog = ((BaseActivity) mContext).getDialog("联系号码：" + mineContractBean.getMobile(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.callNumber(mContext, mineContractBean.getMobile());
                        // The dialog is cancelled only if it is still showing and the activity is
                        // not finishing.
                        if (mAlertDialog != null && mAlertDialog.isShowing() && !((BaseActivity) mContext).isFinishing()) {
                            mAlertDialog.cancel();
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mAlertDialog != null && mAlertDialog.isShowing() && !((BaseActivity) mContext).isFinishing()) {
                            mAlertDialog.cancel();
                        }
                    }
                });
                // AlertDialog creates its buttons only when it is shown, so getButton must come
                // after show() or it returns null.
                mAlertDialog.show();
                mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.black));
                mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("呼叫");
                mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText("取消");
            }
        });
    }

    /**
     * Fields are package-visible so the generated binding can assign them.
     */
    public static class ContractViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_contract_num)
        TextView mTvContractNum;
        @BindView(R.id.tv_contract_title)
        TextView mTvContractTitle;
        @BindView(R.id.tv_effective_time)
        TextView mTvEffectiveTime;
        @BindView(R.id.rtv_stage_summary)
        RoundTextView mRtvStageSummary;


        public ContractViewHolder(View itemView) {
            super(itemView);
            // Binding happens in the constructor, so every holder has its views before the first
            // bind.
            ButterKnife.bind(this, itemView);
        }
    }
}
