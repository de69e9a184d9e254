/*
 * Carries a voice type and an event type as strings, both set at construction. The optional fields
 * keep their defaults until their setters run. Most string constants are made by appending a
 * suffix to PACKAGE; VOICE_QUIT_SUC, TENCENT and AGORA are not.
 */
package com.lorrebex.app.android.event;

public class VoiceEvent {

    public static final String PACKAGE = "com.lorrebex.app.android";
    /**
     * Concatenations of constant strings are compile-time constants, so classes that use them get
     * the full text, for example com.lorrebex.app.android.ACTION_TOGGLE_MIC, copied in when they
     * are compiled. A change to PACKAGE reaches those classes only when they are recompiled.
     */
    public static final String ACTION_TOGGLE_MIC = PACKAGE + ".ACTION_TOGGLE_MIC";
    public static final String INTERNET_STATE = PACKAGE + ".INTERNET_STATE";
    public static final String VOICE_QUIT_SUC = "VOICE_QUIT_SUC";
    public static final String TENCENT = "qcloud";
    public static final String AGORA = "agora";
    public static final String ACTION_AGORA_LEAVE_ROOM = PACKAGE + ".ACTION_AGORA_LEAVE_ROOM";
    /**
     * The constant's name and its value differ: the value ends in ACTION_INIT_SUC_CAN_OPEN_MIC,
     * and that value is what any string comparison sees.
     */
    public static final String VOICE_INIT_SUC = PACKAGE + ".ACTION_INIT_SUC_CAN_OPEN_MIC";
    /**
     * These four fields default to false, null, null and 0 until their setters are called.
     */
    boolean voiceTip;
    String message;
    String message2;
    int intMessege;
    String voiceType;
    String eventType;
    /**
     * Null unless setToggleMicEvent is called.
     */
    ToggleMicEvent mToggleMicEvent;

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
