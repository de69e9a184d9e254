// Stand-in for GrowingIO's VdsAgent instrumentation hooks: no data is collected; the toast and popup hooks still show what they wrap.
package com.growingio.android.sdk.agent;

import android.content.DialogInterface;
import android.location.Location;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.Toast;

public class VdsAgent {

    private VdsAgent() {
    }

    public static void onClick(Object listener, View view) {
    }

    public static void onClick(Object listener, DialogInterface dialog, int which) {
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean isChecked) {
    }

    public static void onLocationChanged(Object listener, Location location) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    /**
     * Callers hand the toast over instead of showing it themselves, so it is shown here.
     */
    public static void showToast(Toast toast) {
        toast.show();
    }

    /**
     * Callers hand the popup over instead of showing it themselves, so it is shown here.
     */
    public static void showAsDropDown(PopupWindow popupWindow, View anchor) {
        popupWindow.showAsDropDown(anchor);
    }
}
