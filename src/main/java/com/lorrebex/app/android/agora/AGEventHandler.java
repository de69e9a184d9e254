/*
 * Declares the callback contract that MyEngineEventHandler uses to fan RTC engine events out to
 * listeners, plus the type codes for its untyped extra callbacks.
 */
package com.lorrebex.app.android.agora;

public interface AGEventHandler {

    int EVENT_TYPE_ON_USER_AUDIO_MUTED = 7;
    int EVENT_TYPE_ON_SPEAKER_STATS = 8;
    int EVENT_TYPE_ON_AGORA_MEDIA_ERROR = 9;
    int EVENT_TYPE_ON_AUDIO_QUALITY = 10;
    int EVENT_TYPE_ON_APP_ERROR = 13;

    void onJoinChannelSuccess(String channelName, int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onExtraCallback(int type, Object... data);
}
