package com.lorrebex.app.android.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.constants.Constants;
import com.lorrebex.app.android.utils.SPUtils;

/**
 * 白板设置弹窗：护眼模式和麦克风开关
 * <p>
 * Both switches start from the saved settings and report their changes to the one checked
 * listener, which tells them apart by id.
 */
public class WBSettingPopupWindow extends PopupWindow {

    private CompoundButton mEyeShield;
    private CompoundButton mMic;

    public WBSettingPopupWindow(Context context, View contentView,
                                CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mEyeShield = (CompoundButton) contentView.findViewById(R.id.sc_eyeshield);
        mMic = (CompoundButton) contentView.findViewById(R.id.sc_mic);
        // Set before the listener, so opening the window does not count as a change.
        mEyeShield.setChecked(SPUtils.getBoolean(Constants.HomeFraggment.SC_EYESHIELD, false));
        mMic.setChecked(SPUtils.getBoolean(Constants.WhiteBoardActivity.MIC_STATUS, false));
        mEyeShield.setOnCheckedChangeListener(onCheckedChangeListener);
        mMic.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * Shows the mic state. This does call the listener when the state changes; the caller marks
     * such calls itself.
     */
    public void setMicStatus(boolean isOpen) {
        mMic.setChecked(isOpen);
    }
}
