/*
 * Returns the last dot-separated piece of a string, for example pdf for a.b.pdf, or null when
 * empty.
 */
package com.lorrebex.app.android.utils;

import android.text.TextUtils;

public class ZipManager {

    private volatile static ZipManager mInstance;



    private String getFileType(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String[] temp = str.split("\\.");
        return temp[temp.length - 1];
    }
}
