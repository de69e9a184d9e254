// Stand-in for the Tencent iLive SDK's room option type (only its disconnect listener is used).
package com.tencent.ilivesdk.core;

public class ILiveRoomOption {

    public interface onRoomDisconnectListener {
        void onRoomDisconnect(int reason, String errMsg);
    }
}
