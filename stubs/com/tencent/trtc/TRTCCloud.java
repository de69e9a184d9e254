// Stand-in for Tencent TRTC's TRTCCloud (the served SDK's native code cannot load under Robolectric): no audio and
// no network; it keeps the settings, and entering and leaving a room are reported to the listener on the main thread.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class TRTCCloud {

    private static TRTCCloud sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile TRTCCloudListener mListener;
    private TRTCCloudDef.TRTCNetworkQosParam mQosParam;
    private int mLocalViewMirror;
    private int mVolumeEvaluationInterval;
    private TRTCCloudDef.TRTCParams mParams;
    private boolean mInRoom;
    private boolean mLocalAudio;

    private TRTCCloud(Context context) {
        mContext = context;
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud(context == null ? null : context.getApplicationContext());
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        sInstance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
        mQosParam = param;
    }

    public void setLocalViewMirror(int mirrorType) {
        mLocalViewMirror = mirrorType;
    }

    /**
     * Only keeps the interval: no volume callbacks follow, whereas TRTC then reports speaker
     * volumes to the listener (onUserVoiceVolume) at that interval.
     */
    public void enableAudioVolumeEvaluation(int intervalMs) {
        mVolumeEvaluationInterval = intervalMs;
    }

    /**
     * Reports entry through onEnterRoom with the time taken in milliseconds (at least 1, as a positive value means
     * success).
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        mParams = params;
        mInRoom = true;
        final long start = SystemClock.elapsedRealtime();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                TRTCCloudListener listener = mListener;
                if (listener != null) {
                    listener.onEnterRoom(Math.max(1L, SystemClock.elapsedRealtime() - start));
                }
            }
        });
    }

    public void exitRoom() {
        if (!mInRoom) {
            return;
        }
        mInRoom = false;
        mLocalAudio = false;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                TRTCCloudListener listener = mListener;
                if (listener != null) {
                    listener.onExitRoom(0);
                }
            }
        });
    }

    public void startLocalAudio() {
        mLocalAudio = true;
    }

    public void stopLocalAudio() {
        mLocalAudio = false;
    }

    public void stopLocalPreview() {
    }
}
