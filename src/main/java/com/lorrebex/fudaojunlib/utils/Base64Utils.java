/*
 * Turns text into one-line Base64 by first encoding the text as UTF-8 bytes.
 */
package com.lorrebex.fudaojunlib.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 of text, used to pass JSON or query strings to H5 pages as one url parameter.
 */
public class Base64Utils {

    /**
     * Looked up once and fixed to UTF-8, so the encoded result does not depend on the device's
     * default charset.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The UTF-8 bytes of str in standard Base64 on one line; null gives null.
     */
    public static String getBase64(String str) {
        if (str == null) return null;
        return Base64.encodeToString(str.getBytes(UTF_8), Base64.NO_WRAP);
    }
}
