// Stand-in for Tencent TRTC's definitions (constant values as in LiteAVSDK_TRTC 13.2).
package com.tencent.trtc;

public class TRTCCloudDef {

    public static final int TRTC_APP_SCENE_AUDIOCALL = 2;

    public static final int TRTCRoleAnchor = 20;
    public static final int TRTCRoleAudience = 21;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public int role;
    }

    public static class TRTCNetworkQosParam {
        public int preference;
    }
}
