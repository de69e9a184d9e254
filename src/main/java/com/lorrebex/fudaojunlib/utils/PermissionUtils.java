/*
 * Runs permission checks for one activity. checkMyPermission stores the listener and request code,
 * then either asks the activity to request the permissions or reports them granted at once. Below
 * API 23 the listener, if set, is told the permissions are granted without any check.
 */
package com.lorrebex.fudaojunlib.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    private PermissionListener mPermissionListener;
    private Activity mActivity;
    private int mRequestCode;

    public PermissionUtils(Activity activity) {
        mActivity = activity;
    }

    public void checkMyPermission (String[] permissions, int requestCode, PermissionListener listener) {
        // A null or empty array returns before the listener or request code is stored, and no
        // callback fires.
        if (permissions == null || permissions.length == 0) return;
        mPermissionListener = listener;
        mRequestCode = requestCode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The whole array is requested again if any single entry is not yet granted. Only when
            // every entry is granted does the listener hear success immediately.
            if (checkEachSelfPermission(permissions)) {
                mActivity.requestPermissions(permissions, requestCode);
            } else {
                if (mPermissionListener != null) {
                    mPermissionListener.onPermissionGranted();
                }
            }
        } else {
            if (mPermissionListener != null) {
                mPermissionListener.onPermissionGranted();
            }
        }
    }

    //check permissions
    private boolean checkEachSelfPermission(String[] permissions) {
        // Scans every entry without stopping early; true means at least one permission is not
        // granted.
        boolean result = false;
        for (String permission : permissions) {
           if (ContextCompat.checkSelfPermission(mActivity, permission)
                   != PackageManager.PERMISSION_GRANTED) {
                result = true;
               //permissions contains a denied permission
           }
       }
        return result;
    }

    //interface
    public interface PermissionListener {
        void onPermissionGranted();
        void onPermissionDenied();
    }

}
