// Stand-in for the Tencent iLive live manager: no audio and no server; creating, joining and quitting a room
// succeed (result 0), the callback reporting success on the main thread.
package com.tencent.livesdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ilivesdk.ILiveCallBack;

public class ILVLiveManager {

    private static final ILVLiveManager INSTANCE = new ILVLiveManager();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ILVLiveConfig mConfig;
    private int mRoomId;

    private ILVLiveManager() {
    }

    public static ILVLiveManager getInstance() {
        return INSTANCE;
    }

    public void init(ILVLiveConfig config) {
        mConfig = config;
    }

    public int createRoom(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        mRoomId = roomId;
        succeed(callBack);
        return 0;
    }

    public int joinRoom(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        mRoomId = roomId;
        succeed(callBack);
        return 0;
    }

    public int quitRoom(ILiveCallBack callBack) {
        mRoomId = 0;
        succeed(callBack);
        return 0;
    }

    private void succeed(final ILiveCallBack callBack) {
        if (callBack == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(null);
            }
        });
    }
}
