// Stand-in for the Agora RTC SDK's Constants (only the ones the app reads).
package io.agora.rtc;

public class Constants {

    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;

    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_FAILED = 5;

    private Constants() {
    }
}
