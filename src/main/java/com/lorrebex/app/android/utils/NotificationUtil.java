/*
 * Caches the system NotificationManager in a static field on first request; later calls return it,
 * whichever context they pass.
 */
package com.lorrebex.app.android.utils;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtil {
  public static NotificationManager sNotificationManager;

  public static NotificationManager getNotificationManager(Context context) {
    if (sNotificationManager == null) {
      sNotificationManager =
          (NotificationManager) context
              .getSystemService(Context.NOTIFICATION_SERVICE);
    }
    return sNotificationManager;
  }
}
