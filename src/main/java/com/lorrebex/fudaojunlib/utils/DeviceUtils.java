/*
 * Static helpers that compare a model string against fixed device model names, read the Wi-Fi MAC
 * address and report the build brand. getMacAddressWithoutColon builds on getMacAddress and strips
 * its separators.
 */
package com.lorrebex.fudaojunlib.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

public class DeviceUtils {

    private static final String XIAOMI_MI3 = "MI 3";
    private static final String XIAOMi_MAX2 = "Mi Max 2";
    private static final String XIAOMI_MINOTE3 = "Mi Note 3";
    private static final String XIAOMI_MI6 = "Mi 6";
    private static final String XIAOMI_MIX2 = "Mi MIX2";
    private static final String XIAOMI_MIX1 = "Mi MIX1";


    /**
     * Each model check ignores case and returns false for a null model, because equalsIgnoreCase
     * is called on the constant and accepts a null argument.
     */
    public static boolean XiaoMiMI3(String model) {
        if (XIAOMI_MI3.equalsIgnoreCase(model)) {
            return true;
        }
        return false;
    }
    public static boolean XiaoMiMINote3(String model) {
        if (XIAOMI_MINOTE3.equalsIgnoreCase(model)) {
            return true;
        }
        return false;
    }
    public static boolean XiaoMiMIMax2(String model) {
        if (XIAOMi_MAX2.equalsIgnoreCase(model)) {
            return true;
        }
        return false;
    }
    public static boolean XiaoMi6(String model) {
        if (XIAOMI_MI6.equalsIgnoreCase(model)) {
            return true;
        }
        return false;
    }
    public static boolean XiaoMix2(String model) {
        if (XIAOMI_MIX2.equalsIgnoreCase(model)) {
            return true;
        }
        return false;
    }
    public static boolean XiaoMix1(String model) {
        if (XIAOMI_MIX1.equalsIgnoreCase(model)) {
            return true;
        }
        return false;
    }

    public static String getMacAddress(Context context) {
        // Asks the application context for the Wi-Fi service rather than the caller's context, and
        // logs the address before returning it.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        String macAddress = info.getMacAddress();
        LibUtils.myLog("--- DVB Mac Address : " + macAddress);
        return macAddress;

    }

    public static String getMacAddressWithoutColon(Context context) {
        String macAddress = getMacAddress(context);
        // Only a non-null address that contains colons is stripped, so "aa:bb" becomes "aabb". A
        // null or colon-free address yields the fixed twelve-character fallback instead.
        if (macAddress != null && macAddress.contains(":")) {
            return macAddress.replaceAll(":", "");
        }
        return "000000000000";
    }


    /**
     * Reads the brand from the platform build constants.
     */
    public static String getDeviceBrand() {
       return Build.BRAND;
    }

}
