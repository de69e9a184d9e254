/*
 * Copies a plain-text message to the system clipboard, labelled with a fixed tag.
 */
package com.lorrebex.fudaojunlib.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.RequiresApi;

public class ClipboardUtils {

    public static final String CLIPBOARD_TAG = "CLIPBOARD_TAG";

    // copy the text to clipboard
    @RequiresApi(api = 11)
    public static void copyTextToClipboard(Context context, String message) {
        // The tag is only the clip's label; the message becomes the clip's text.
        ClipData clipData = ClipData.newPlainText(CLIPBOARD_TAG, message);
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(clipData);
    }
}
