// Stand-in for the Agora RTC SDK's RtcEngineEx: creates the stand-in engine.
package io.agora.rtc;

import android.content.Context;

public class RtcEngineEx extends RtcEngine {

    RtcEngineEx(Context context, String appId, IRtcEngineEventHandler handler) {
        super(context, appId, handler);
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        return new RtcEngineEx(context, appId, handler);
    }
}
