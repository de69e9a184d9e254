/*
 * Stores a developer switch for lesson playback downloads through SPUtils, which must be
 * initialized first.
 */
package com.lorrebex.app.android.utils;

/**
 * 开发者页面的设置
 */
public class DevelopUtils {

    private static final String DOWNLOAD_TYPE = "DEVELOP_DOWNLOAD_TYPE";

    private DevelopUtils() {
    }

    /**
     * 课程回放下载类型：true 为假数据（固定的 apk 安装包地址，所有课程均可下载），false 为真实数据
     */
    public static boolean getDownloadType() {
        return SPUtils.getBoolean(DOWNLOAD_TYPE, false);
    }

    /**
     * 在假数据与真实数据之间切换
     */
    public static void setDownloadType() {
        // Reads the current value and writes its opposite, so each call toggles the switch.
        SPUtils.putBoolean(DOWNLOAD_TYPE, !getDownloadType());
    }
}
