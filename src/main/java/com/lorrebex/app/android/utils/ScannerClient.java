/*
 * Drives one asynchronous media scan. scan connects, onMediaScannerConnected then scans the stored
 * path, and onScanCompleted disconnects and calls the listener. Each instance serves one path over
 * one connection.
 */
package com.lorrebex.app.android.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * 通知系统媒体库扫描一个文件（保存图片到相册后使用），扫描结束时回调 ScanListener
 */
public class ScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {

    private final MediaScannerConnection mConnection;
    private final String mPath;
    private final String mMimeType;
    private final ScanListener mListener;

    public ScannerClient(Context context, String path, String mimeType, ScanListener listener) {
        mPath = path;
        mMimeType = mimeType;
        mListener = listener;
        // The connection is built with the application context because it can outlive the caller's
        // screen.
        mConnection = new MediaScannerConnection(context.getApplicationContext(), this);
    }

    /**
     * 连接媒体扫描服务并开始扫描
     */
    public void scan() {
        mConnection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        mConnection.scanFile(mPath, mMimeType);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Disconnects before notifying; with a null listener the scan simply ends.
        mConnection.disconnect();
        if (mListener != null) {
            mListener.onScanFinish();
        }
    }

    public interface ScanListener {
        void onScanFinish();
    }
}
