/*
 * Answers whether the device has a connected network, or a connected Wi-Fi network, by reading the
 * active network's info from the connectivity service. A missing service or no active network
 * counts as not connected.
 */
package com.lorrebex.fudaojunlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks through ConnectivityManager.
 */
public class LibNetUtils {

    /**
     * True for any connected transport, whether mobile, Wi-Fi or another type.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // Only Wi-Fi counts; a connected mobile or other network returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveInfo(Context context) {
        // The service is looked up through the application context, so an Activity passed in is
        // not used for the lookup.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return null;
        return cm.getActiveNetworkInfo();
    }
}
