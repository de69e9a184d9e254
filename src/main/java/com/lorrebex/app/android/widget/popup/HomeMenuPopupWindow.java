package com.lorrebex.app.android.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.constants.Constants;
import com.lorrebex.app.android.utils.SPUtils;

/**
 * 首页右上角菜单：客服热线和护眼模式开关
 * <p>
 * Taps on the hotline row go to the click listener; the eye-shield switch starts from the saved
 * setting and reports changes to the checked listener.
 */
public class HomeMenuPopupWindow extends PopupWindow {

    public HomeMenuPopupWindow(Context context, int layoutId, View.OnClickListener onClickListener,
                               CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        View layout = LayoutInflater.from(context).inflate(layoutId, null, false);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background lets a touch outside the menu close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        layout.findViewById(R.id.rl_phone).setOnClickListener(onClickListener);

        CompoundButton eyeShield = (CompoundButton) layout.findViewById(R.id.sc_eyeshield);
        // Set before the listener, so opening the menu does not count as a change.
        eyeShield.setChecked(SPUtils.getBoolean(Constants.HomeFraggment.SC_EYESHIELD, false));
        eyeShield.setOnCheckedChangeListener(onCheckedChangeListener);
    }
}
