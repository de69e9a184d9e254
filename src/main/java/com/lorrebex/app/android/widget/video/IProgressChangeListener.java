/*
 * Callback for playback progress: each change carries a key naming its cause, playing or dragging,
 * and a percentage, while the touch-tracking pair brackets a drag of the bar.
 */
package com.lorrebex.app.android.widget.video;

/**
 * 播放进度回调，由 {@link AndroidMediaController} 发出
 */
public interface IProgressChangeListener {

    /**
     * key of a change that came from playing on
     */
    String KEY_PLAY = "play";
    /**
     * key of a change the user made by dragging the bar
     */
    String KEY_SEEK = "seek";

    /**
     * @param key     {@link #KEY_PLAY} or {@link #KEY_SEEK}
     * @param persent the position as a percentage of the video, 0 to 100
     */
    void onProgressChanged(String key, long persent);

    void onStartTrackingTouch();

    void onStopTrackingTouch();
}
