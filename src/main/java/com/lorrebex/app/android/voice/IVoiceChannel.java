package com.lorrebex.app.android.voice;

/**
 * Lifecycle of a voice channel; onResume takes whether the mic was open.
 */
public interface IVoiceChannel {

    void init();

    void start();

    void stop();

    void destroy();

    void unregister();

    void toggleMic(boolean on);

    void onResume(boolean openMic);

    void onPause();

    void checkInternet();
}
