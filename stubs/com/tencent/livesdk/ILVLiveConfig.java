// Stand-in for the Tencent iLive live-room configuration (the app uses the defaults).
package com.tencent.livesdk;

public class ILVLiveConfig {
}
