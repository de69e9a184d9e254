/*
 * Toggles the stored backup-host flag on each call and records that a switch has happened.
 */
package com.lorrebex.app.android.utils;

public class HostUtils {

    /**
     * 切换备用地址
     */
    public static void changeBackupHost() {
        SPUtils.putBoolean("IS_CHANGED_URL", true);
        if (SPUtils.getBoolean("IS_BACKUP_URL", false )) {
            SPUtils.putBoolean("IS_BACKUP_URL",false);
        } else {
            SPUtils.putBoolean("IS_BACKUP_URL",true);
        }
    }
}
