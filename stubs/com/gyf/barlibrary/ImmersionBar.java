// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary): sets the activity's status bar color and icon shade, and lets
// the content fit below the status bar.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private final Activity mActivity;
    private int mStatusBarColorRes;
    private boolean mColorSet;
    private boolean mDarkFont;
    private float mDarkFontAlpha;
    private boolean mFitsSystemWindows;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColor(int statusBarColorRes) {
        mStatusBarColorRes = statusBarColorRes;
        mColorSet = true;
        return this;
    }

    /**
     * Dark status bar icons; where the system cannot draw them dark, the bar color is darkened by
     * statusAlpha instead so light icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        mDarkFont = isDarkFont;
        mDarkFontAlpha = statusAlpha;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    /** Applies the settings to the activity's window. */
    public void init() {
        Window window = mActivity.getWindow();
        // Unlike ImmersionBar, which also darkens status bar icons on MIUI and Flyme below Android
        // M, this stub uses only the system light-status-bar flag, from M up, and otherwise
        // darkens the bar color.
        boolean darkIcons = mDarkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        if (mColorSet) {
            int color = mActivity.getResources().getColor(mStatusBarColorRes);
            if (mDarkFont && !darkIcons) {
                color = blend(color, Color.BLACK, mDarkFontAlpha);
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(mFitsSystemWindows);
            root.requestApplyInsets();
        }
    }

    /** Nothing is held for the activity, so nothing is left to release. */
    public void destroy() {
    }

    private static int blend(int color, int with, float ratio) {
        float keep = 1 - ratio;
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) * keep + Color.red(with) * ratio),
                (int) (Color.green(color) * keep + Color.green(with) * ratio),
                (int) (Color.blue(color) * keep + Color.blue(with) * ratio));
    }
}
