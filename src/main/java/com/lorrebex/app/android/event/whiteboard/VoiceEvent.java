/*
 * Carries one voice-channel notification. voiceType names the provider and matches AGORA, TENCENT
 * or TRTC, while eventType names what happened and matches one of the action strings. The
 * constructor sets both. The payload fields message, message2, intMessege, voiceTip and the
 * ToggleMicEvent are optional and stay null, 0 or false unless a setter fills them, so a receiver
 * should check eventType before reading them.
 */
package com.lorrebex.app.android.event.whiteboard;

/**
 * 语音 消息更新
 */
public class VoiceEvent {
    /**
     * Most action strings are PACKAGE followed by a dot and the action name, but VOICE_QUIT_SUC is
     * a bare string without that prefix, so compare against these constants rather than build
     * strings from PACKAGE.
     */
    public static final String PACKAGE = "com.lorrebex.app.android";
    public static final String ACTION_AGORA_LEAVE_ROOM = "com.lorrebex.app.android.ACTION_AGORA_LEAVE_ROOM";
    public static final String ACTION_TOGGLE_MIC = "com.lorrebex.app.android.ACTION_TOGGLE_MIC";
    public static final String TENCENT = "qcloud";
    public static final String TRTC = "trtc";
    public static final String INTERNET_STATE = "com.lorrebex.app.android.INTERNET_STATE";
    public static final String VOICE_INIT_SUC = "com.lorrebex.app.android.ACTION_INIT_SUC_CAN_OPEN_MIC";
    public static final String AGORA = "agora";
    public static final String VOICE_QUIT_SUC = "VOICE_QUIT_SUC";

    /** 语音类型：AGORA、TENCENT 或 TRTC */
    String voiceType;// agora  qcloud  trtc
    /** 事件类型：INTERNET_STATE VOICE_INIT_SUC VOICE_QUIT_SUC ACTION_TOGGLE_MIC ACTION_AGORA_LEAVE_ROOM */
    String eventType;// INTERNET_STATE VOICE_INIT_SUC  VOICE_QUIT_SUC ACTION_TOGGLE_MIC ACTION_AGORA_LEAVE_ROOM

    /**
     * These are free-form payloads whose meaning depends on eventType; nothing here ties a field
     * to a particular event.
     */
    String message;
    String message2;
    int intMessege;

    boolean voiceTip;

    public VoiceEvent(String voiceType, String eventType) {
        this.voiceType = voiceType;
        this.eventType = eventType;
    }

    public boolean isVoiceTip() {
        return voiceTip;
    }

    public void setVoiceTip(boolean voiceTip) {
        this.voiceTip = voiceTip;
    }

    public String getMessage2() {
        return message2;
    }

    public void setMessage2(String message2) {
        this.message2 = message2;
    }

    public int getIntMessege() {
        return intMessege;
    }

    public void setIntMessege(int intMessege) {
        this.intMessege = intMessege;
    }


    ToggleMicEvent mToggleMicEvent;

    public ToggleMicEvent getToggleMicEvent() {
        return mToggleMicEvent;
    }

    public void setToggleMicEvent(ToggleMicEvent toggleMicEvent) {
        mToggleMicEvent = toggleMicEvent;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(String voiceType) {
        this.voiceType = voiceType;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
