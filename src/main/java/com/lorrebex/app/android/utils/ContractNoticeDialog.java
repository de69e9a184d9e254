/*
 * Fills a single text view from the contract record passed in and wires two buttons. Both buttons
 * end the dialog with cancel, so the opener's OnCancelListener runs whether the user closes the
 * dialog or views the contract.
 */
package com.lorrebex.app.android.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.user.MineContractActivity;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.model.bean.main.CrmContractRecordDto;
import com.lorrebex.fudaojunlib.widget.Dialog.BaseCenterDialog;

/**
 * 首页的合同提醒：显示合同类型、班级和有效期，"查看合同"打开我的合同。
 * 关闭按钮以 cancel 结束对话框，首页在 OnCancelListener 里接着显示未评价提醒。
 */
public class ContractNoticeDialog extends BaseCenterDialog<ContractNoticeDialog> {

    private Context mContext;
    private CrmContractRecordDto mContract;

    public ContractNoticeDialog(Context context, CrmContractRecordDto contract) {
        super(context);
        mContext = context;
        mContract = contract;
    }

    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_contract_notice, null, false);
        TextView tv = (TextView) inflate.findViewById(R.id.tv_content_contract_notice_dialog);
        // Example: type A, class B and dates S and E give 您的合同【A】B, then a new line with 有效期：S-E.
        // A getter that returns null shows as the text null.
        tv.setText("您的合同【" + mContract.getContractType() + "】" + mContract.getClassName()
                + "\n有效期：" + mContract.getStartDate() + "-" + mContract.getEndDate());
        inflate.findViewById(R.id.rl_contract_notice_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel closes the dialog and also fires the cancel listener, which dismiss would
                // not do.
                cancel();
            }
        });
        inflate.findViewById(R.id.tv_check_contract_notice_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) mContext).goToActivity(MineContractActivity.class);
                // Runs after the contract screen has been started; the cast above needs the
                // dialog's context to be a BaseActivity.
                cancel();
            }
        });
        return inflate;
    }

    @Override
    public void setBeforeShow() {

    }
}
