/*
 * Presents a bottom sheet of share targets and turns a tap into a ParentPayEvent on the default
 * EventBus, carrying the category given at construction plus a target code. The Alipay row is
 * gated: the event is posted only when the Alipay client is installed and supports the API, and a
 * toast is shown otherwise. Every click, including cancel and a failed Alipay check, dismisses the
 * dialog afterwards.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.event.user.pay.ParentPayEvent;
import com.lorrebex.app.android.utils.ShareUtils;
import com.lorrebex.fudaojunlib.widget.Dialog.BaseBottomDialog;

import org.greenrobot.eventbus.EventBus;

public class ShareDialog extends BaseBottomDialog<ShareDialog> implements View.OnClickListener {
    private Context mContext;
    /**
     * Passed unchanged as the first argument of every ParentPayEvent this dialog posts.
     */
    private int mCategory;

    public ShareDialog(Context context, int category) {
        super(context);
        mContext = context;
        mCategory = category;
    }

    @Override
    public View onCreateView() {
        // Every row and the cancel text use this dialog as their listener, so onClick is the
        // single place where taps are handled.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share, null, false);
        view.findViewById(R.id.rl_wechat).setOnClickListener(this);
        view.findViewById(R.id.rl_alipay).setOnClickListener(this);
        view.findViewById(R.id.rl_qq).setOnClickListener(this);
        view.findViewById(R.id.rl_local).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void setBeforeShow() {

    }

    // Share targets: 2 local, 3 WeChat, 4 Alipay, 5 QQ
    @Override
    public void onClick(View v) {
        // tv_cancel has no case, so a cancel tap skips the switch and only reaches dismiss below.
        switch (v.getId()){
            case R.id.rl_wechat:
                EventBus.getDefault().post(new ParentPayEvent(mCategory, 3));
                break;
            case R.id.rl_alipay:
                // Installation is checked before API support, so a missing client gets the install
                // prompt rather than the upgrade prompt.
                if (ShareUtils.getAPApi(mContext).isZFBAppInstalled()) {
                    if (ShareUtils.getAPApi(mContext).isZFBSupportAPI()) {
                        EventBus.getDefault().post(new ParentPayEvent(mCategory, 4));
                    } else {
                        Toast.makeText(BaseApplication.getInstance(), "请升级支付宝版本", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BaseApplication.getInstance(), "请先安装支付宝客户端", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_local:
                EventBus.getDefault().post(new ParentPayEvent(mCategory, 2));
                break;
            case R.id.rl_qq:
                EventBus.getDefault().post(new ParentPayEvent(mCategory, 5));
                break;
        }
        dismiss();
    }
}
