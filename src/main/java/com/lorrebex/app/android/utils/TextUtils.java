/*
 * Null-or-empty checks for text and collections; whitespace-only text such as " " counts as not
 * empty.
 */
package com.lorrebex.app.android.utils;

import java.util.Collection;

/**
 * 判空工具
 */
public class TextUtils {

    private TextUtils() {
    }

    /**
     * null 或长度为 0 时为 true
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * null 或没有元素时为 true
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
