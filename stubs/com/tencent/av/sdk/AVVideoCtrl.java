// Stand-in for the Tencent AV SDK's video control (no video here).
package com.tencent.av.sdk;

public class AVVideoCtrl {

    public interface LocalVideoPreProcessCallback {
    }

    private LocalVideoPreProcessCallback mPreProcessCallback;

    public void setLocalVideoPreProcessCallback(LocalVideoPreProcessCallback callback) {
        mPreProcessCallback = callback;
    }
}
