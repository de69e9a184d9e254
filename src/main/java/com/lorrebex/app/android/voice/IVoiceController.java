/*
 * Receives voice errors from a channel and reports whether initialization is still running.
 */
package com.lorrebex.app.android.voice;

public interface IVoiceController {

    //check_enter_return_repeat 腾讯才有
    void voiceError(int errorCode, String errorInfo,String chanelType, String errorType);

    boolean isIniting();

    String getChannel();
}
