/*
 * Owns the RTC engine on its own Looper thread and runs its engine actions there. Callers start
 * the thread, call waitForReady, then use the action methods: from another thread each one sends a
 * Message to WorkerThreadHandler and returns at once, and the handler calls the same method again
 * on the worker thread, where it talks to the engine. Outcomes leave as EventBus posts, log lines,
 * SentryUtil messages or IVoiceError reports. The EngineConfig built in the constructor is shared
 * with MyEngineEventHandler, whose listener the engine is created with.
 */
package com.lorrebex.app.android.agora;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.event.ToggleMicEvent;
import com.lorrebex.app.android.event.VoiceEvent;
import com.lorrebex.app.android.utils.SentryUtil;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.voice.IVoiceError;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.RtcEngineEx;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class WorkerThread extends Thread {

    /**
     * Message codes that WorkerThreadHandler switches on; each action method sends its own code
     * when called off the worker thread.
     */
    private static final int ACTION_WORKER_THREAD_QUIT = 0X1010;
    private static final int ACTION_WORKER_JOIN_CHANNEL = 0X2010;
    private static final int ACTION_WORKER_LEAVE_CHANNEL = 0X2011;
    private static final int ACTION_WORKER_TOGGLE_MIC = 0X2012;
    private static final int ACTION_WORKER_TOGGLE_VOICE = 0X2013;
    private static final int ACTION_WORKER_PREFER_HEADSET = 0X2014;
    private static final int ACTION_WORKER_ECHO_TEST = 0X2015;
    private static final int ACTION_WORKER_NET_TEST = 0X2016;
    private static final int ACTION_WORKER_ENABLE_VOLUME_INDICATION = 0X2017;

    private final Context mContext;

    private final MyEngineEventHandler mEngineEventHandler;

    private final EngineConfig mEngineConfig;

    private RtcEngine mRtcEngine;

    /**
     * Raised at the end of run() once handler and engine exist, cleared by exit(); waitForReady
     * polls it.
     */
    private boolean mReady;

    /**
     * When true, joinChannel mutes the local audio stream before joining.
     */
    private boolean mIsParent;

    private IVoiceError mVoiceError;

    private WorkerThreadHandler mWorkerHandler;

    /**
     * Polls every 20 ms until run() has created mWorkerHandler and the engine, or has ended without
     * them. Call it after start() and before any public action, because they use mWorkerHandler.
     * An interrupt is printed and the wait goes on.
     */
    public final void waitForReady() {
        while (!mReady && isAlive()) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        // Looper.prepare must come before the Handler is built, since the Handler binds to this
        // thread's Looper. If engine creation throws, the thread ends with mReady false and
        // waitForReady returns because isAlive turns false; otherwise loop() blocks and handles
        // messages until exit() quits it.
        Looper.prepare();
        mWorkerHandler = new WorkerThreadHandler(this);

        ensureRtcEngineReadyLock();
        mReady = true;
        Looper.loop();
    }

    /**
     * Being static, the handler reaches the thread only through mWorkerThread; after release()
     * clears it, handleMessage ignores every message.
     */
    private static final class WorkerThreadHandler extends Handler {
        private WorkerThread mWorkerThread;

        WorkerThreadHandler(WorkerThread thread) {
            this.mWorkerThread = thread;
        }

        public void release() {
            mWorkerThread = null;
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.mWorkerThread == null) {
                return;
            }
            switch (msg.what) {
                case WorkerThread.ACTION_WORKER_JOIN_CHANNEL: {
                    // The sender packs {channelName, accessToken}, so index 1 is the token and
                    // index 0 the channel, matching joinChannel's parameter order.
                    String[] data = (String[]) msg.obj;
                    this.mWorkerThread.joinChannel(data[1], data[0], msg.arg1);
                    break;
                }
                case WorkerThread.ACTION_WORKER_LEAVE_CHANNEL: {
                    String channel = (String) msg.obj;
                    this.mWorkerThread.leaveChannel(channel);
                    break;
                }
                case WorkerThread.ACTION_WORKER_TOGGLE_MIC: {
                    boolean toggle = (Boolean) msg.obj;
                    this.mWorkerThread.toggleMic(toggle);
                    break;
                }
                case WorkerThread.ACTION_WORKER_TOGGLE_VOICE: {
                    boolean toggle = (Boolean) msg.obj;
                    this.mWorkerThread.toggleVoice(toggle);
                    break;
                }
                case WorkerThread.ACTION_WORKER_PREFER_HEADSET: {
                    // Index 0 is preferHeadSet and index 1 loudSpeaker, as packed by
                    // setPreferHeadSet.
                    boolean[] headSet = (boolean[]) msg.obj;
                    this.mWorkerThread.setPreferHeadSet(headSet[0], headSet[1]);
                    break;
                }
                case WorkerThread.ACTION_WORKER_ECHO_TEST: {
                    boolean isStart = (Boolean) msg.obj;
                    this.mWorkerThread.echoTest(isStart);
                    break;
                }
                case WorkerThread.ACTION_WORKER_NET_TEST: {
                    boolean isStart = (Boolean) msg.obj;
                    this.mWorkerThread.netTest(isStart);
                    break;
                }
                case WorkerThread.ACTION_WORKER_ENABLE_VOLUME_INDICATION: {
                    boolean enable = (Boolean) msg.obj;
                    this.mWorkerThread.enableAudioVolumeIndication(enable);
                    break;
                }

                case WorkerThread.ACTION_WORKER_THREAD_QUIT: {
                    this.mWorkerThread.exit();
                    break;
                }
            }
        }
    }

    /**
     * On the worker thread it makes sure the engine exists and joins; the channel name is stored
     * in the shared config only on a non-negative result, a negative one goes to mVoiceError, and
     * a missing engine goes to SentryUtil.
     */
    public final void joinChannel(String accessToken, String channelName, int optionalUid) {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_JOIN_CHANNEL;
            envelop.obj = new String[]{channelName, accessToken};
            envelop.arg1 = optionalUid;
            mWorkerHandler.sendMessage(envelop);
            return;
        }

        RtcEngine rtcEngine = ensureRtcEngineReadyLock();
        if (mIsParent) {
            rtcEngine.muteLocalAudioStream(true);
        }
        if (rtcEngine != null) {
            Utils.myLog("agora joinChannel + main thread " + Utils.isMainThread());
            // The fixed string android is the optional info argument; with optionalUid 0 the
            // engine picks the uid, which onJoinChannelSuccess writes into the shared config.
            int result = rtcEngine.joinChannel(accessToken, channelName, "android", optionalUid);
            if (result < 0) {
                mVoiceError.initVoiceError(result, "joinChannel error", "agora", "join_channel_error");
            } else {
                mEngineConfig.mChannel = channelName;
            }
        } else {
            SentryUtil.captureMessage("agora enter room mRtcEngine = null");
        }
    }

    /**
     * The channel argument only travels in the message; the engine leaves whatever channel it is
     * in. A result of 0 posts ACTION_AGORA_LEAVE_ROOM, and the engine's later onLeaveChannel
     * callback stops the network report timer.
     */
    public final void leaveChannel(String channel) {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_LEAVE_CHANNEL;
            envelop.obj = channel;
            mWorkerHandler.sendMessage(envelop);
            return;
        }
        RtcEngine rtcEngine = mRtcEngine;

        if (rtcEngine != null) {
            int result = rtcEngine.leaveChannel();
            if (result == 0) {
                EventBus.getDefault().post(new VoiceEvent("agora",
                        "com.lorrebex.app.android.ACTION_AGORA_LEAVE_ROOM"));
            } else {
                if (mVoiceError != null) {
                    mVoiceError.initVoiceError(result, "learve channel error", "agora", "leave_channel_error");
                }
            }
        }
    }

    /**
     * Returns 1 when only queued, -1 on the worker thread with no engine, else the engine result
     * where 0 is success. On the worker thread it posts an ACTION_TOGGLE_MIC event even without an
     * engine.
     */
    public final int toggleMic(boolean toggle) {
        int result = -1;
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_TOGGLE_MIC;
            envelop.obj = toggle;
            mWorkerHandler.sendMessage(envelop);
            result = 1;
        } else {

            if (mRtcEngine != null) {
                result = mRtcEngine.muteLocalAudioStream(toggle);
                Utils.myLog("toggle voice（true mute）" + toggle + " result(0 suc) " + result);
            }

            // Worked cases: toggle true with result 0 sends ToggleMicEvent(false, false); toggle
            // false with result 0 sends (true, false); any other result, such as -1 with no
            // engine, keeps the same first value and sets the second to true.
            boolean isMuted = toggle;
            VoiceEvent voiceEvent = new VoiceEvent("agora",
                    "com.lorrebex.app.android.ACTION_TOGGLE_MIC");
            if (result == 0) {
                if (toggle) {
                    isMuted = false;
                } else {
                    isMuted = true;
                }
                voiceEvent.setToggleMicEvent(new ToggleMicEvent(isMuted, false));
            } else {
                if (!toggle) {
                    isMuted = true;
                } else {
                    isMuted = false;
                }
                voiceEvent.setToggleMicEvent(new ToggleMicEvent(isMuted, true));
            }
            EventBus.getDefault().post(voiceEvent);
        }

        return result;
    }

    /**
     * Mutes (true) or unmutes all remote audio; returns 1 when queued, -1 with no engine, else the
     * engine result, and posts nothing.
     */
    public final int toggleVoice(boolean toggle) {
        int result = -1;
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_TOGGLE_VOICE;
            envelop.obj = toggle;
            mWorkerHandler.sendMessage(envelop);
            result = 1;
        } else {
            if (mRtcEngine != null) {
                result = mRtcEngine.muteAllRemoteAudioStreams(toggle);
                Utils.myLog("mute voice （true mute）" + toggle + "result(0 suc)" + result);
            }
        }

        return result;
    }

    /**
     * The returned value is the speakerphone-route result, or 1 when queued, -1 with no engine;
     * the setPreferHeadset result is not checked.
     */
    public final int setPreferHeadSet(boolean preferHeadSet, boolean loudSpeaker) {
        int result = -1;
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_PREFER_HEADSET;
            envelop.obj = new boolean[]{preferHeadSet, loudSpeaker};
            mWorkerHandler.sendMessage(envelop);
            result = 1;
        } else {
            if (mRtcEngine != null) {
                mRtcEngine.setPreferHeadset(preferHeadSet);
                result = mRtcEngine.setDefaultAudioRoutetoSpeakerphone(loudSpeaker);
                // Interval 0 switches off the volume callbacks that ensureRtcEngineReadyLock
                // turned on at 250 ms.
                mRtcEngine.enableAudioVolumeIndication(0, 100);

                boolean isLoud = mRtcEngine.isSpeakerphoneEnabled();

                int max = mRtcEngine.adjustRecordingSignalVolume(400);

                Utils.myLog("is loud " + isLoud + " max volumn（0 suc） " + max);

                if (result < 0) {
                    SentryUtil.captureMessage("open loud failed");
                }

                // Route and recording-volume failures go to SentryUtil, not to mVoiceError.
                if (max < 0) {
                    SentryUtil.captureMessage("max volumn failed");
                }
            }
        }

        return result;
    }

    public final void echoTest(boolean isStart) {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_ECHO_TEST;
            envelop.obj = isStart;
            mWorkerHandler.sendMessage(envelop);
        } else {
            if (mRtcEngine != null) {
                int result = -1;
                // Starting turns volume reports on at 250 ms so onAudioVolumeIndication delivers
                // levels during the test; stopping turns them off with interval 0.
                if (isStart) {
                    mRtcEngine.enableAudioVolumeIndication(250, 3);
                    result = mRtcEngine.startEchoTest();
                } else {
                    mRtcEngine.enableAudioVolumeIndication(0, 3);
                    result = mRtcEngine.stopEchoTest();
                }
                Utils.myLog("语音测试 （true开始）" + isStart + " result(0成功) " + result);
                if (result < 0) {
                    if (mVoiceError != null) {
                        mVoiceError.initVoiceError(result, "echoTest " + isStart, "agora", "echo_test");
                    }
                }
            }
        }
    }

    public final void enableAudioVolumeIndication(boolean enable) {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_ENABLE_VOLUME_INDICATION;
            envelop.obj = enable;
            mWorkerHandler.sendMessage(envelop);
        } else {
            if (mRtcEngine != null) {
                int result = -1;
                // Same 250 ms on, 0 off switch as echoTest, without the test; failures are
                // reported under VOLUME_CALLBACK.
                if (enable) {
                    result = mRtcEngine.enableAudioVolumeIndication(250, 3);
                } else {
                    result =  mRtcEngine.enableAudioVolumeIndication(0, 3);
                }
                Utils.myLog("音量回调 （true打开）" + enable + " result(0成功) " + result);
                if (result < 0) {
                    if (mVoiceError != null) {
                        mVoiceError.initVoiceError(result, "echoTest " + enable, "agora", "VOLUME_CALLBACK");
                    }
                }
            }
        }
    }

    public final void netTest(boolean isStart) {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_NET_TEST;
            envelop.obj = isStart;
            mWorkerHandler.sendMessage(envelop);
        } else {
            if (mRtcEngine != null) {
                int result = -1;
                // Probe results come back through MyEngineEventHandler.onLastmileQuality under the
                // same net_test tag used for failures here.
                if (isStart) {
                    result = mRtcEngine.enableLastmileTest();
                } else {
                    result = mRtcEngine.disableLastmileTest();
                }
                Utils.myLog("网络测试 （true开始）" + isStart + " result(0成功) " + result);
                if (result < 0) {
                    if (mVoiceError != null) {
                        mVoiceError.initVoiceError(result, "net_test " + isStart, "agora", "net_test");
                    }
                }
            }
        }
    }

    public final EngineConfig getEngineConfig() {
        return mEngineConfig;
    }


    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Creates the engine at most once and returns it; run() and joinChannel call it, both on the
     * worker thread. An empty app id string throws RuntimeException, which in run() ends the
     * thread before mReady is set.
     */
    private RtcEngine ensureRtcEngineReadyLock() {
        if (mRtcEngine == null) {
            String appId = mContext.getString(R.string.private_app_id);
            if (TextUtils.isEmpty(appId)) {
                throw new RuntimeException("NEED TO use your App ID, get your own ID at https://dashboard.agora.io/");
            }

            try {
                mRtcEngine = RtcEngineEx.create(mContext, appId, mEngineEventHandler.mRtcEventHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After creation: profile 0, volume reports every 250 ms with smoothing 3, and video
            // off.
            mRtcEngine.setChannelProfile(0);
            mRtcEngine.enableAudioVolumeIndication(250, 3);
            mRtcEngine.disableVideo();

            // The SDK log goes to external storage, then the package name, then log/agora-rtc.log,
            // passed as the rtc.log_file entry of a JSON parameter string.
            String logPath = Environment.getExternalStorageDirectory() +
                    File.separator + mContext.getPackageName() + "/log/agora-rtc.log";
            mRtcEngine.setParameters(String.format(Locale.US, "{\"rtc.log_file\":\"%s\"}", logPath));
        }
        return mRtcEngine;
    }

    public MyEngineEventHandler eventHandler() {
        return mEngineEventHandler;
    }

    public RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    public final void exit() {
        // Off the worker thread the quit request is queued behind earlier actions, so they run
        // first.
        if (Thread.currentThread() != this) {
            mWorkerHandler.sendEmptyMessage(ACTION_WORKER_THREAD_QUIT);
            return;
        }

        // Quitting the Looper lets run() return and the thread end; release() makes the handler
        // ignore any message it still gets.
        mReady = false;
        Looper.myLooper().quit();
        mWorkerHandler.release();
    }

    public WorkerThread(Context context, IVoiceError voiceError, boolean isParent) {
        this.mContext = context;
        this.mIsParent = isParent;
        this.mVoiceError = voiceError;
        mEngineConfig = new EngineConfig();
        // Only prepares state; Looper, handler and engine come from run() after start(). The uid
        // is read from default SharedPreferences, 0 when absent, into the config also given to
        // MyEngineEventHandler, so a successful join overwrites it.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        mEngineConfig.mUid = pref.getInt("pOCXx_uid", 0);
        mEngineEventHandler = new MyEngineEventHandler(this.mContext, voiceError, this.mEngineConfig);
    }
}
