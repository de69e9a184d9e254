/*
 * Defines the callback contract through which the engine event bridge forwards channel, user and
 * extra engine events to its listeners; the constants tag the extra events.
 */
package com.lorrebex.app.android.voice.agora;

public interface AGEventHandler {
    public static final int EVENT_TYPE_ON_USER_AUDIO_MUTED = 7;
    public static final int EVENT_TYPE_ON_SPEAKER_STATS = 8;
    public static final int EVENT_TYPE_ON_AGORA_MEDIA_ERROR = 9;
    public static final int EVENT_TYPE_ON_AUDIO_QUALITY = 10;
    public static final int EVENT_TYPE_ON_APP_ERROR = 13;

    public void onUserOffline(final int uid, final int reason);

    public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed);

    /**
     * The data passed with an extra event depends on type, so a listener must cast each element to
     * match what the sender passed for that constant.
     */
    public void onExtraCallback(final int type, final Object... data);
}
