/*
 * Cancels the previous Toast before showing a new one; the application context keeps the stored
 * Toast from holding an activity.
 */
package com.lorrebex.app.android.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 复用同一个 Toast：新的提示直接替换正在显示的提示，不会排队
 */
public class ToastCompat {

    private Toast mToast;

    public void showToast(Context context, String content, int duration) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context.getApplicationContext(), content, duration);
        mToast.show();
    }
}
