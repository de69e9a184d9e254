/*
 * Reads and writes typed values in one private preferences file held in a static field. init must
 * run before any other call; until then mSp is null and every getter or putter throws
 * NullPointerException. Each put opens its own editor and uses apply, so the new value is visible
 * in memory at once while the disk write happens in the background.
 */
package com.lorrebex.app.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 缓存工具类，BaseApplication 启动时调用 init
 */
public class SPUtils {

    private static final String FILE_NAME = "lorrebex_sp";

    private static SharedPreferences mSp;

    private SPUtils() {
    }

    public static void init(Context context) {
        // The application context is used, so the static field never holds on to an activity.
        mSp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return mSp.getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }

    /**
     * 按值的类型保存，null 时删除该 key
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = mSp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
