// Stand-in for the Tencent iLive live-room options: keeps the chosen options.
package com.tencent.livesdk;

import com.tencent.ilivesdk.core.ILiveRoomOption;

public class ILVLiveRoomOption {

    private final String mHostId;
    private boolean mAutoCamera;
    private boolean mAutoFocus;
    private boolean mImSupport;
    private ILiveRoomOption.onRoomDisconnectListener mDisconnectListener;
    private String mControlRole;
    private long mAuthBits;
    private int mVideoMode;
    private int mVideoRecvMode;
    private boolean mAutoSpeaker;
    private boolean mAutoMic;

    public ILVLiveRoomOption(String hostId) {
        mHostId = hostId;
    }

    public ILVLiveRoomOption autoCamera(boolean autoCamera) {
        mAutoCamera = autoCamera;
        return this;
    }

    public ILVLiveRoomOption autoFocus(boolean autoFocus) {
        mAutoFocus = autoFocus;
        return this;
    }

    public ILVLiveRoomOption imsupport(boolean imSupport) {
        mImSupport = imSupport;
        return this;
    }

    public ILVLiveRoomOption roomDisconnectListener(ILiveRoomOption.onRoomDisconnectListener listener) {
        mDisconnectListener = listener;
        return this;
    }

    public ILVLiveRoomOption controlRole(String controlRole) {
        mControlRole = controlRole;
        return this;
    }

    public ILVLiveRoomOption authBits(long authBits) {
        mAuthBits = authBits;
        return this;
    }

    public ILVLiveRoomOption videoMode(int videoMode) {
        mVideoMode = videoMode;
        return this;
    }

    public ILVLiveRoomOption videoRecvMode(int videoRecvMode) {
        mVideoRecvMode = videoRecvMode;
        return this;
    }

    public ILVLiveRoomOption autoSpeaker(boolean autoSpeaker) {
        mAutoSpeaker = autoSpeaker;
        return this;
    }

    public ILVLiveRoomOption autoMic(boolean autoMic) {
        mAutoMic = autoMic;
        return this;
    }
}
