/*
 * Builds a file provider authority by appending ".provider" to the package name.
 */
package com.lorrebex.fudaojunlib.utils;

import android.content.Context;

public class ProviderUtil {

    public static String getFileProviderName(Context context){
        return context.getPackageName() + ".provider";
    }
}
