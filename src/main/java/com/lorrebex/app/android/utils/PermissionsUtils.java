/*
 * Checks runtime permissions against an Activity held in a static field and requests the ones not
 * granted, using request code 100. The Activity must forward its result to
 * onRequestPermissionsResult, which shows a toast. getAllPermissions sets mContext, so it has to
 * run before the other static methods.
 */
package com.lorrebex.app.android.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils {

  public static int REQUEST_STORAGE_PERMISSION = 100;
  public static String[] needPermissions = {Manifest.permission.READ_PHONE_STATE,
      Manifest.permission.INTERNET};

  /**
   * Holds the permissions from the latest call that are not yet granted; it is cleared at the
   * start of every call.
   */
  private static List<String> closePermissions = new ArrayList<>();
  private static PermissionsUtils mPermissionUtils;
  private static Activity mContext;

  public static PermissionsUtils getInstance(Context context) {
    if (mPermissionUtils == null) {
      mPermissionUtils = new PermissionsUtils(context);
    }
    return mPermissionUtils;
  }

  private PermissionsUtils(Context context) {
    // The context is cast to Activity, so any other Context throws ClassCastException.
    mContext = (Activity) context;
  }

  /**
   * Returns true when every listed permission is granted, including for an empty list. Otherwise
   * it starts a request and returns false; the outcome arrives later through the permission result
   * callback.
   */
  public static boolean getAllPermissions(Context context, String... permissions) {
    mContext = (Activity) context;

    closePermissions.clear();

    for (String permission : permissions) {
      if (!lacksPermission(permission)) {
        closePermissions.add(permission);
      }
    }

    System.out.println("========== " + closePermissions.size() + " ============");

    if (closePermissions.size() != 0) {
      openPermission(closePermissions.toArray(new String[closePermissions.size()]));
      return false;
    }

    return true;
  }

  private static boolean lacksPermission(String permission) {
    // Returns true when the permission is granted.
    return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
  }

  private static void openPermission(final String[] permission) {
    // The rationale check is always made for the read-external-storage permission, whatever is
    // being requested. When it is true, a dialog asks first, and choosing the negative button
    // requests nothing.
    if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, "android.permission.READ_EXTERNAL_STORAGE")) {
      new AlertDialog.Builder(mContext)
          .setMessage("你需要启动权限才能使用该功能")
          .setPositiveButton("允许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              ActivityCompat.requestPermissions(mContext, permission, REQUEST_STORAGE_PERMISSION);
            }
          })
          .setNegativeButton("拒绝", null)
          .create()
          .show();
    } else {
      ActivityCompat.requestPermissions(mContext, permission, REQUEST_STORAGE_PERMISSION);
    }
  }

  public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    if (requestCode == REQUEST_STORAGE_PERMISSION) {
      // Only the first result decides the toast; for example, granted followed by denied still
      // shows success.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        Toast.makeText(mContext, "获取权限成功", Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(mContext, "获取权限失败", Toast.LENGTH_SHORT).show();
      }
    }
  }

}
