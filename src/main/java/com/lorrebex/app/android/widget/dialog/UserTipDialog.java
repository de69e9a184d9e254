/*
 * Shows a centred tip dialog with one message and an OK button, and passes the tap on that button
 * to the caller's listener. The layout and the tip text are set up in the three-argument
 * constructor. Tapping OK does not dismiss the dialog here; that is left to the listener.
 */
package com.lorrebex.app.android.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.fudaojunlib.widget.Dialog.BaseCenterDialog;

public class UserTipDialog extends BaseCenterDialog<UserTipDialog> {
    private View mLayout;
    private Context mContext;
    private String tip;
    private OnItemClickListener mOnItemClickListener;

    public UserTipDialog(Context context) {
        super(context);
        mContext = context;
    }

    public UserTipDialog(Context context, String info, OnItemClickListener onItemClickListener) {
        super(context);
        mContext = context;
        tip = info;
        mOnItemClickListener = onItemClickListener;
        init(mContext);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayout = inflater.inflate(R.layout.dialog_tip, null);
        TextView tv = (TextView) mLayout.findViewById(R.id.tv_tip);
        // tip must already be assigned when init runs, which is why the constructor sets it before
        // calling init.
        tv.setText(tip);
    }

    @Override
    public View onCreateView() {
        return mLayout;
    }

    @Override
    public void setBeforeShow() {
        initView();
    }

    private void initView() {
        // Wired in setBeforeShow, after the constructor has inflated the layout; the listener is
        // invoked directly, so it has to be non-null.
        mLayout.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClickListener();
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClickListener();
    }
}
