/*
 * String constants shared by the voice classes. The first group names the voice provider, passed
 * as voiceType, and the rest name error or callback kinds, passed as errorType. Implementers of
 * initVoiceError branch on these values.
 */
package com.lorrebex.app.android.voice;

public interface IVoiceError {
    String TENCENT = "qcloud";
    String AGORA = "agora";
    String TRTC = "trtc";

    String VOLUME_CALLBACK = "VOLUME_CALLBACK";
    /**
     * AgoraVoice treats this errorType as a volume sample: the error argument carries the volume,
     * and it is never forwarded as an error.
     */
    String AGOAR_VOLUME = "agoar_volume";
    String AVCONTEXT_IS_NULL = "avcontext_null";
    //check_enter_return_repeat 腾讯才有
    String CHECK_ENTER_RETURN_REPEAT = "check_enter_return_repeat";

    String ON_ERROR = "on_error";
    String START_AVCONTEXT_ERROR = "start_avcontext_error";
    String LOG_IN_ERROR = "log_in_error";
    String ECHO_TEST = "echo_test";
    String CREATE_ROOM_FAILED = "create_room_failed";
    String CONNECTION_LOST = "connection_lost";
    String ENTER_ROOM_FAILED = "enter_room_failed";
    String FUNCTION_ERROR = "function_error";
    String LOG_OUT_ERROR = "log_out_error";
    String CONNECTION_INTERRUPTED = "connection_interrupted";
    String HTTP_ERROR = "HTTP_error";
    String JOIN_CHANNEL_ERROR = "join_channel_error";
    String NET_TEST_STATE_CALLBACK = "net_test";
    String LEAVE_CHANNEL_ERROR = "leave_channel_error";
    String INFORM_PC_CHANGE_CHANNNEL = "tell_pc_change_channnel";
    String QUITE_ROOM_FAILED = "quite_room_failed";

    void initVoiceError(int error, String desc, String voiceType, String errorType);
}
