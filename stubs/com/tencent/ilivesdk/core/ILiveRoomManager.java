// Stand-in for the Tencent iLive SDK's room manager: no audio; mic and speaker calls succeed (result 0), there is no
// AV room to return, and quitting succeeds, reported on the main thread.
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.ilivesdk.ILiveCallBack;

public class ILiveRoomManager {

    private static final ILiveRoomManager INSTANCE = new ILiveRoomManager();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mMicEnabled;
    private boolean mSpeakerEnabled;

    private ILiveRoomManager() {
    }

    public static ILiveRoomManager getInstance() {
        return INSTANCE;
    }

    public int enableMic(boolean enable) {
        mMicEnabled = enable;
        return 0;
    }

    public int enableSpeaker(boolean enable) {
        mSpeakerEnabled = enable;
        return 0;
    }

    public int quitRoom(final ILiveCallBack callBack) {
        if (callBack != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(null);
                }
            });
        }
        return 0;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestory() {
    }

    public AVRoomMulti getAvRoom() {
        return null;
    }
}
