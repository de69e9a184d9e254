/*
 * Helpers shared across the library, each working on its own. They cover debug logging,
 * null-or-empty checks for strings and collections, showing and hiding the soft keyboard through
 * the input method service, and detecting the keyboard from window geometry. There are also short
 * toasts and the screen width in pixels.
 */
package com.lorrebex.fudaojunlib.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.Collection;

/**
 * General helpers of the library module: logging, empty checks, keyboard, toast and screen size.
 */
public class LibUtils {

    /**
     * The log tag used by myLog.
     */
    public static final String TAG = "fudaojunlib";

    /**
     * The keyboard counts as showing when it hides more than this share of the root view's height.
     */
    private static final float KEYBOARD_MIN_RATIO = 0.2f;

    public static void myLog(String msg) {
        // String.valueOf makes a null message log as the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static boolean isNullOrEmpty(String str) {
        // Only null or zero length counts as empty; a string of spaces does not.
        return str == null || str.length() == 0;
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean notNullNorEmpty(String str) {
        return !isNullOrEmpty(str);
    }

    public static boolean notNullNorEmpty(Collection<?> collection) {
        return !isNullOrEmpty(collection);
    }

    /**
     * Hides the soft keyboard from the window the given view is attached to.
     */
    public static void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The flags value 0 hides the keyboard regardless of how it was opened.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Gives the view focus and opens the soft keyboard for it.
     */
    public static void showKeyoard(Context context, View view) {
        if (view == null) return;
        // Focusability is set before requestFocus, because requestFocus fails on a view that
        // cannot take focus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it; the input method may still
            // decline.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Compares the visible part of the window with the root view's height; a large gap at the
     * bottom means the keyboard covers it.
     */
    public static boolean isKeyBoardShowing(View view) {
        // For example, with a root height of 2000 and a visible bottom of 1200, 800 pixels are
        // hidden. That is more than 2000 * 0.2 = 400, so the result is true.
        View rootView = view.getRootView();
        int rootHeight = rootView.getHeight();
        // Before layout the root view's height is 0, and the result is then false rather than a
        // comparison against a zero threshold.
        if (rootHeight == 0) return false;
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int hidden = rootHeight - visible.bottom;
        return hidden > rootHeight * KEYBOARD_MIN_RATIO;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // The window manager's default display gives the width of the current display; without the
        // service the resources' display metrics are used instead.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
            return metrics.widthPixels;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
