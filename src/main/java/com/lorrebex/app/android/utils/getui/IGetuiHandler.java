/*
 * Entry point that receives a raw push payload with optional title and body text.
 */
package com.lorrebex.app.android.utils.getui;

public interface IGetuiHandler {
    void handleMsg(String msg, String type, String content);
}
