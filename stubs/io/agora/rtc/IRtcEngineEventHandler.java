// Stand-in for the Agora RTC SDK's event handler base class: every callback is empty until overridden.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** Network quality ratings (the SDK's values; the stand-in reports these two). */
    public static class Quality {
        public static final int GOOD = 2;
        public static final int DOWN = 6;
    }

    /**
     * Holds no fields, unlike Agora's RtcStats, which carries call statistics such as the call's
     * duration and the bytes sent and received.
     */
    public static class RtcStats {
    }

    /**
     * Holds no fields, unlike Agora's AudioVolumeInfo, which carries a speaker's uid and volume.
     */
    public static class AudioVolumeInfo {
    }

    public static class RemoteAudioStats {
        public int uid;
        public int quality;
        public int networkTransportDelay;
        public int audioLossRate;
    }

    public void onError(int err) {
    }

    public void onWarning(int warn) {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onStreamMessage(int uid, int streamId, byte[] data) {
    }

    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
    }

    public void onConnectionLost() {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onAudioQuality(int uid, int quality, short delay, short lost) {
    }

    public void onRemoteAudioStats(RemoteAudioStats stats) {
    }
}
