/*
 * Turns RTC engine callbacks into IVoiceError reports, EventBus posts and calls on every listener
 * registered with addEventHandler. Listeners are keys of a concurrent map, so callbacks can walk
 * them while other threads add or remove them. Local network quality drives two outputs: a
 * one-shot internet-state tip each time quality crosses the bad threshold, and a Timer that posts
 * the latest quality every minute until the channel is left. A successful join writes the uid into
 * the shared EngineConfig.
 */
package com.lorrebex.app.android.agora;

import android.content.Context;

import com.lorrebex.app.android.event.NetworkStateEvent;
import com.lorrebex.app.android.event.VoiceEvent;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.voice.IVoiceError;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class MyEngineEventHandler {

    private final Context mContext;
    private final EngineConfig mConfig;
    /**
     * Used as a set: the value is always 0 and only the keys matter. Adding a handler twice keeps
     * one entry, so it still gets each callback once, and the weakly consistent iterators don't
     * throw ConcurrentModificationException if the set changes mid-loop.
     */
    private final ConcurrentHashMap<AGEventHandler, Integer> mEventHandlerList = new ConcurrentHashMap<>();

    public MyEngineEventHandler(Context ctx, IVoiceError voiceError, EngineConfig config) {
        this.mContext = ctx;
        mVoiceError = voiceError;
        this.mConfig = config;
    }

    public void addEventHandler(AGEventHandler handler) {
        this.mEventHandlerList.put(handler, 0);
    }

    public void removeEventHandler(AGEventHandler handler) {
        this.mEventHandlerList.remove(handler);
    }

    /**
     * Created lazily on the first internet-state change and reused, so every later post sends this
     * same instance with its tip flag updated.
     */
    public VoiceEvent mVoiceEvent;

    /**
     * True while the last internet-state post said the network is bad, so a change is posted once
     * rather than on every report; a successful join resets it.
     */
    public boolean mShowInternetBad;

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Written on the engine callback thread and read on the Timer thread, hence volatile.
     */
    private volatile int mTxQuality;
    private volatile int mRxQuality;

    private IVoiceError mVoiceError;

    final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onError(final int err) {
            if (mVoiceError != null) {
                mVoiceError.initVoiceError(err, "onError", "agora", "on_error");
            }
            Iterator<AGEventHandler> it = mEventHandlerList.keySet().iterator();
            while (it.hasNext()) {
                AGEventHandler handler = it.next();
                // The raw code is reported first; each listener then gets the code and the
                // engine's text description as extra data.
                handler.onExtraCallback(AGEventHandler.EVENT_TYPE_ON_AGORA_MEDIA_ERROR, err, RtcEngine.getErrorDescription(err));
            }
        }

        @Override
        public void onAudioQuality(final int uid, final int quality, final short delay, final short lost) {
            Utils.myLog("onAudioQuality uid" + uid + " quality " + quality + " delay " + delay + " lost " + lost);

            Iterator<AGEventHandler> it = mEventHandlerList.keySet().iterator();
            while (it.hasNext()) {
                AGEventHandler handler = it.next();
                // delay and lost arrive in the varargs as boxed Short, not Integer, so a listener
                // must cast to match.
                handler.onExtraCallback(AGEventHandler.EVENT_TYPE_ON_AUDIO_QUALITY, uid, quality, delay, lost);
            }
        }

        @Override
        public void onLastmileQuality(final int quality) {
            super.onLastmileQuality(quality);
            Utils.myLog("onLastmileQuality " + quality);
            // The last-mile probe started by WorkerThread.netTest reports here, with the quality
            // in the code slot and the same net_test tag as netTest's failure path.
            if (mVoiceError != null) {
                mVoiceError.initVoiceError(quality, "net_test", "agora", "net_test");
            }
        }

        @Override
        public void onStreamMessage(int uid, int streamId, byte[] data) {
            Utils.myLog("onStreamMessage uid" + uid + " streamId " + streamId + " data length " + data.length);
            super.onStreamMessage(uid, streamId, data);
        }

        @Override
        public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
            Utils.myLog("onStreamMessage uid" + uid + " streamId " + streamId + " error " + error);
            super.onStreamMessageError(uid, streamId, error, missed, cached);
        }

        @Override
        public void onConnectionLost() {
            Utils.myLog("onConnectionLost");
            if (mVoiceError != null) {
                mVoiceError.initVoiceError(-1, "onConnectionLost", "agora", "connection_lost");
            }
            Iterator<AGEventHandler> it = mEventHandlerList.keySet().iterator();
            while (it.hasNext()) {
                AGEventHandler handler = it.next();
                // Lost and interrupted connections both report code -1 and send the same value 3,
                // so a listener can't tell them apart from this payload.
                handler.onExtraCallback(AGEventHandler.EVENT_TYPE_ON_APP_ERROR, 3);
            }
        }

        @Override
        public void onConnectionInterrupted() {
            Utils.myLog("onConnectionInterrupted");
            if (mVoiceError != null) {
                mVoiceError.initVoiceError(-1, "onConnectionInterrupted", "agora", "connection_interrupted");
            }
            Iterator<AGEventHandler> it = mEventHandlerList.keySet().iterator();
            while (it.hasNext()) {
                AGEventHandler handler = it.next();
                handler.onExtraCallback(AGEventHandler.EVENT_TYPE_ON_APP_ERROR, 3);
            }
        }

        @Override
        public void onWarning(int warn) {
            switch (warn) {
                case 1019:
                    break;
                default:
                    Utils.myLog("onWarning " + warn);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            Utils.myLog("onLeaveChannel real leave channel");
            // A cancelled Timer cannot schedule again, so both fields are nulled; the next local
            // quality report then builds a fresh Timer and task and posts at once.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
        }

        @Override
        public void onRtcStats(final IRtcEngineEventHandler.RtcStats stats) {

        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);

            // Only the local uid (0) feeds the periodic network report.
            if (uid == 0) {
                reportAgoraNetwork(txQuality, rxQuality);
            }
            if (uid == 0) {
                // Above 2 in either direction counts as bad. Example: tx 3, rx 1 posts the tip
                // with true once; further bad reports post nothing because mShowInternetBad is
                // set; a later tx 2, rx 2 posts false once and clears it.
                if (txQuality > 2 || rxQuality > 2) {
                    if (!mShowInternetBad) {
                        if (mVoiceEvent == null) {
                            mVoiceEvent = new VoiceEvent("agora", "com.lorrebex.app.android.INTERNET_STATE");
                        }
                        mShowInternetBad = true;
                        mVoiceEvent.setVoiceTip(true);
                        EventBus.getDefault().post(mVoiceEvent);
                    }
                } else {
                    if (mShowInternetBad) {
                        if (mVoiceEvent == null) {
                            mVoiceEvent = new VoiceEvent("agora", "com.lorrebex.app.android.INTERNET_STATE");
                        }
                        mShowInternetBad = false;
                        mVoiceEvent.setVoiceTip(false);
                        EventBus.getDefault().post(mVoiceEvent);
                    }
                }
            }
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {

        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            // The mask logs the uid as unsigned, so an int of -1 prints as 4294967295.
            Utils.myLog("onUserOffline " + (uid & 0xFFFFFFFFL) + " " + reason);

            Iterator<AGEventHandler> it = mEventHandlerList.keySet().iterator();
            while (it.hasNext()) {
                AGEventHandler handler = it.next();
                handler.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            Utils.myLog("onJoinChannelSuccess " + channel + " " + (uid & 0xFFFFFFFFL) + " " + elapsed);

            // Posted before the listeners hear of the join, so EventBus subscribers learn of it
            // first.
            EventBus.getDefault().post(new VoiceEvent("agora",
                    "com.lorrebex.app.android.ACTION_INIT_SUC_CAN_OPEN_MIC"));

            // Clearing the flag lets the first bad report in this channel post a fresh tip.
            mConfig.mUid = uid;
            mShowInternetBad = false;
            Iterator<AGEventHandler> it = mEventHandlerList.keySet().iterator();
            while (it.hasNext()) {
                AGEventHandler handler = it.next();
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            Utils.myLog("onRejoinChannelSuccess " + channel + " " + (uid & 0xFFFFFFFFL) + " " + elapsed);
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            // A null array skips both the volume report and the listener callbacks.
            if (speakers != null) {
                if (mVoiceError != null) {
                    mVoiceError.initVoiceError(totalVolume, "volume", "agora", "agoar_volume");
                }
                Iterator<AGEventHandler> it = mEventHandlerList.keySet().iterator();
                while (it.hasNext()) {
                    AGEventHandler handler = it.next();
                    // Wrapping makes data[0] the whole AudioVolumeInfo array; passed bare, the
                    // array would itself become the varargs array and each speaker a separate
                    // element.
                    handler.onExtraCallback(AGEventHandler.EVENT_TYPE_ON_SPEAKER_STATS, new Object[]{speakers});
                }
            }
        }
    };

    // Posts the network quality once a minute; the task is scheduled only when it is first created.
    private void reportAgoraNetwork(final int txQuality, final int rxQuality) {
        // Each call stores the latest tx and rx, and the task posts the latest stored values.
        // The first post is immediate, and after that it repeats every 60,000 ms.
        mTxQuality = txQuality;
        mRxQuality = rxQuality;
        // Set only when a task is built here, so schedule runs once per task; scheduling the same
        // TimerTask twice throws IllegalStateException.
        boolean isNewTask = false;
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    EventBus.getDefault().post(
                            new NetworkStateEvent(
                                    1, "agora: 声网 ", mTxQuality, mRxQuality));
                }
            };
            isNewTask = true;
        }

        // After onLeaveChannel both Timer and task are null, so they are rebuilt together and
        // reporting restarts.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (isNewTask && mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, 0, 60 * 1000);
        }
    }

}
