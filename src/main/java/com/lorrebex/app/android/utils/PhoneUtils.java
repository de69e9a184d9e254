/*
 * Reports whether the app is debuggable by testing the FLAG_DEBUGGABLE bit of its ApplicationInfo;
 * any exception gives false.
 */
package com.lorrebex.app.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class PhoneUtils {

  public static boolean isApkInDebug(Context context) {
    try {
      ApplicationInfo info = context.getApplicationInfo();
      return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    } catch (Exception e) {
      return false;
    }
  }

}
