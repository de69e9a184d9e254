// Stand-in for FFmpegAndroid's FFmpeg runner: there is no FFmpeg binary here, so loading it reports the device as
// not supported and every command fails, reported on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

public class FFmpeg {

    private static FFmpeg sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FFmpeg();
        }
        return sInstance;
    }

    /**
     * This always throws and never calls handler; FFmpegAndroid throws only where the device is
     * not supported, and otherwise it reports through handler.
     */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        throw new FFmpegNotSupportedException("FFmpeg binary not available");
    }

    public void execute(String[] cmd, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (handler == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
                handler.onFailure("FFmpeg binary not available");
                handler.onFinish();
            }
        });
    }

    public boolean isFFmpegCommandRunning() {
        return false;
    }

    public boolean killRunningProcesses() {
        return false;
    }
}
