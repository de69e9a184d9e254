/*
 * Runs a looper thread that owns an Agora RtcEngine set up for voice-only communication, and moves
 * most engine operations onto that thread. A public method called from another thread packs its
 * arguments into a Message for WorkerThreadHandler, which unpacks them and calls the same method
 * again, now on this thread, where the engine call runs. run() builds the handler and the engine
 * before setting mReady, so callers start the thread and call waitForReady() before posting work,
 * because mWorkerHandler is null until then. Outcomes reach the rest of the app mostly through
 * EventBus events and the IVoiceError callback.
 */
package com.lorrebex.app.android.voice.agora;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.event.whiteboard.RecordTencentTimeEvent;
import com.lorrebex.app.android.event.whiteboard.ToggleMicEvent;
import com.lorrebex.app.android.event.whiteboard.UpLoadRecordEvent;
import com.lorrebex.app.android.event.whiteboard.VoiceEvent;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.voice.IVoiceError;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.raizlabs.android.dbflow.sql.language.Select;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.RtcEngineEx;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class WorkerThread extends Thread {
    private final Context mContext;
    private final MyEngineEventHandler mEngineEventHandler;
    /**
     * When true, the local microphone stream is muted both when the engine is created and on each
     * join, so this side receives remote audio but sends none.
     */
    private boolean mIsParent;
    private UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
    private IVoiceError mVoiceError;
    private EngineConfig mEngineConfig;
    /**
     * Set only on the worker thread once the engine exists and cleared again in exit();
     * waitForReady() polls it from other threads.
     */
    private boolean mReady;
    /**
     * Created lazily by ensureRtcEngineReadyLock(); each operation checks it for null before use.
     */
    private RtcEngine mRtcEngine;

    public WorkerThread(Context context, IVoiceError voiceError, boolean isParent) {
        this.mContext = context;
        this.mIsParent = isParent;
        this.mVoiceError = voiceError;
        // 创建一个EngineConfig对象，并在整个RtcEngine运行周期中使用它
        this.mEngineConfig = new EngineConfig();
        // The uid is read from default shared preferences and falls back to 0 when the key is
        // absent.
        this.mEngineConfig.mUid = PreferenceManager.getDefaultSharedPreferences(context).getInt("pOCXx_uid", 0);
        // 创建RtcEngine事件处理程序
        mEngineEventHandler = new MyEngineEventHandler(mContext, voiceError, mEngineConfig);
    }

    /**
     * Message codes; handleMessage maps each one back to the public method that posted it.
     */
    private static final int ACTION_WORKER_THREAD_QUIT = 0X1010; // quit this thread
    private static final int ACTION_WORKER_JOIN_CHANNEL = 0X2010;
    private static final int ACTION_WORKER_LEAVE_CHANNEL = 0X2011;
    private static final int ACTION_WORKER_TOGGLE_MIC = 0X2012;
    private static final int ACTION_WORKER_TOGGLE_VOICE = 0X2013;
    private static final int ACTION_WORKER_PREFER_HEADSET = 0X2014;
    private static final int ACTION_WORKER_ECHO_TEST = 0X2015;
    private static final int ACTION_WORKER_NET_TEST = 0X2016;
    private static final int ACTION_WORKER_ENABLE_VOLUME_INDICATION = 0X2017;
    /**
     * Built in run() on this thread, so its messages are delivered by this thread's Looper; any
     * call that posts before run() has created it would dereference null.
     */
    private WorkerThreadHandler mWorkerHandler;

    /**
     * Blocks the caller, polling every 20 ms, until run() is ready or has ended without getting
     * ready. An interrupt is logged and polling continues.
     */
    public final void waitForReady() {
        //等待线程初始化完成之后才能进行其他操作处理
        while (!mReady && isAlive())
            try {
                // If run() ends without setting mReady, for example when engine setup throws,
                // isAlive() turns false and the loop ends with mReady still false.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
    }

    @Override
    public void run() {
        // Must come before the handler is built, because the Handler's no-argument constructor
        // binds to the Looper of the current thread.
        Looper.prepare();
        //创建hanlder处理消息
        mWorkerHandler = new WorkerThreadHandler(this);
        //初始化声网
        ensureRtcEngineReadyLock();
        //处理完成，修改标记，处理后面请求
        mReady = true;
        // Blocks and dispatches messages until exit() quits the Looper; then run() returns and the
        // thread ends.
        Looper.loop();
    }

    public final void joinChannel(String token, final String channelName, int optionalUid) {
        // The first call from another thread posts and returns; the repeat call from handleMessage
        // runs on this thread, passes this check and does the work.
        if (Thread.currentThread() != this) {
            //强制调用到子线程
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_JOIN_CHANNEL;
            // The channel name goes at index 0 and the token at index 1; handleMessage swaps them
            // back, so {"room1", "tok"} becomes joinChannel("tok", "room1", uid).
            envelop.obj = new String[]{channelName, token};
            envelop.arg1 = optionalUid;
            mWorkerHandler.sendMessage(envelop);
            return;
        }
        // When run() has already created the engine, this only returns the existing instance.
        ensureRtcEngineReadyLock();
        // 这里保证家长端为静音模式，老师端和学生端音量开启
        if (mIsParent) {
            // 静音（可以接收远端语音但是不会发送）
            mRtcEngine.muteLocalAudioStream(true);
        }
        // 加入频道，第一个参数是token，第二个参数是房间名，第四个参数是用户id
        if (mRtcEngine != null) {
            Utils.myLog("agora joinChannel + main thread " + Utils.isMainThread());
            int result = mRtcEngine.joinChannel(token, channelName, "android", optionalUid);
            // Any negative result counts as a failure and is reported through mVoiceError.
            if (result < 0) {//错误回调
                mVoiceError.initVoiceError(result, "joinChannel error", "agora", "join_channel_error");
                return;
            }
            // Recorded only after a successful join, so a failed join keeps the previous channel
            // value.
            mEngineConfig.mChannel = channelName;
        }
    }

    public final void leaveChannel(String channelName) {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_LEAVE_CHANNEL;
            envelop.obj = channelName;
            mWorkerHandler.sendMessage(envelop);
            return;
        }
        //离开房间
        if (mRtcEngine != null) {
            // A zero result posts the leave-room event. Any other value is reported only when an
            // error callback exists, and nothing at all happens when the engine is null.
            int result = mRtcEngine.leaveChannel();
            // 离开成功由EventBus发事件通知
            if (result == 0) {
                EventBus.getDefault().post(new VoiceEvent("agora", "com.lorrebex.app.android.ACTION_AGORA_LEAVE_ROOM"));
            } else {
                if (mVoiceError != null) {
                    mVoiceError.initVoiceError(result,"learve channel error","agora","leave_channel_error");
                }
            }
        }
    }

    /**
     * 开启录制aac(AgoraRTC) format audio
     *
     * saved in "{@link Environment#getExternalStorageDirectory()}/lorrebex/course/", named {@param name}.aac
     *
     * @param name 文件名
     */
    public void startRecord(String name) {
        // Runs on whichever thread calls it; unlike the other engine operations, it does not hand
        // off to the worker thread.
        File file;
        // External storage is used when mounted; otherwise the directory is placed under the app's
        // internal files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                    "/lorrebex/course/");
        } else {
            file = new File(mContext.getFilesDir().getPath() + "/lorrebex/course/");
        }

        if (!file.exists()) {
            file.mkdirs();
        }

        File recordFile = new File(file.getPath() + "/" + name + ".aac");
        // If creating the file fails, the error is only logged and recording is still attempted at
        // the same path.
        if (!recordFile.exists()) {
            try {
                recordFile.createNewFile();
            } catch (Exception e) {
                Log.e("startRecordAac", "Create log file failure !!! " + e.toString());
            }
        }

        if (mRtcEngine != null) {
            int wave = mRtcEngine.startAudioRecording(recordFile.getAbsolutePath(), 1);
            // Only a zero result posts the start event; any other result is dropped silently.
            if(wave == 0) {
                LibUtils.myLog("调用声网录音成功");
                // RecordTencentTimeEvent carries 0 when recording starts and 1 when it stops.
                EventBus.getDefault().post(new RecordTencentTimeEvent(0));
            }
        }
    }

    /**
     * 录制结束上传文件
     */
    public void stopRecord(String channel) {
        if (mRtcEngine != null) {
            int wave =  mRtcEngine.stopAudioRecording();
            if(wave == 0) {
                LibUtils.myLog("//------record4调用声网录制成功，开始拼接音频文件UpLoadRecordEvent------//");
                LibUtils.myLog("调用声网录制成功");
                //开始拼接声音文件
                EventBus.getDefault().post(new UpLoadRecordEvent());
                // The flag is keyed by channel, e.g. "CAN_UPLOAD_RECORD_FILE_room1", and set only
                // after a successful stop.
                SPUtils.putBoolean("CAN_UPLOAD_RECORD_FILE_" + channel, true);
                EventBus.getDefault().post(new RecordTencentTimeEvent(1));
            } else {
                LibUtils.myLog("//------record5调用声网录音停止失败------//");
            }
        }
    }

    public final int toggleMic(boolean mute) {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_TOGGLE_MIC;
            envelop.obj = mute;
            mWorkerHandler.sendMessage(envelop);
            // A posted call returns 1 at once; the real outcome reaches the caller only through
            // the VoiceEvent posted later from the worker thread.
            return 1;
        }
        // 是否发送本地语音，true 为静音，false 为开麦
        int res = -1;
        if (mRtcEngine != null) {
            res = mRtcEngine.muteLocalAudioStream(mute);
            Utils.myLog("toggle voice（true mute）" + mute + " result(0 suc) " + res);
        }
        // 通知语音按钮状态
        VoiceEvent voiceEvent = new VoiceEvent("agora", "com.lorrebex.app.android.ACTION_TOGGLE_MIC");
        // The event carries the mic-on state as !mute plus a failure flag; mute=true with res 0
        // gives ToggleMicEvent(false, false), and with res -1 gives (false, true).
        if (res == 0) {
            voiceEvent.setToggleMicEvent(new ToggleMicEvent(!mute, false));
        } else {
            voiceEvent.setToggleMicEvent(new ToggleMicEvent(!mute, true));
        }
        EventBus.getDefault().post(voiceEvent);
        return res;
    }

    public final int toggleVoice(boolean mute) {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_TOGGLE_VOICE;
            envelop.obj = mute;
            mWorkerHandler.sendMessage(envelop);
            // Like toggleMic, this returns 1 when posted, but the worker-thread result is only
            // logged and no event is sent.
            return 1;
        }
        // 是否接收远端所有语音，true 为静音，false 为开音频
        int res = -1;
        if (mRtcEngine != null) {
            res = mRtcEngine.muteAllRemoteAudioStreams(mute);
            Utils.myLog("mute voice （true mute）" + mute + "result(0 suc)" + res);
        }
        return res;
    }

    public final int setPreferHeadSet(boolean preferHeadSet, boolean isLoud) {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_PREFER_HEADSET;
            // Order matters: handleMessage reads index 0 as preferHeadSet and index 1 as isLoud.
            envelop.obj = new boolean[]{preferHeadSet, isLoud};
            mWorkerHandler.sendMessage(envelop);
            return 1;
        }
        // preferHeadSet 是否优先使用有线耳机
        // isLoud 是否免提
        int res = -1;
        if (mRtcEngine != null) {
            mRtcEngine.setPreferHeadset(preferHeadSet);
            // Only the speakerphone routing result is returned; the results of the other engine
            // calls here are ignored.
            res = mRtcEngine.setDefaultAudioRoutetoSpeakerphone(isLoud);

            //true 开启反馈
            mRtcEngine.enableAudioVolumeIndication(0, 100, true);
            // adjustRecordingSignalVolume(400) runs as part of building this log string, so it
            // takes effect on every call that reaches this branch.
            Utils.myLog("is loud " + mRtcEngine.isSpeakerphoneEnabled() + " max volumn（0 suc） " + mRtcEngine.adjustRecordingSignalVolume(400));
        }
        return res;
    }

    public final void echoTest(boolean openEchoTest) {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_ECHO_TEST;
            envelop.obj = openEchoTest;
            mWorkerHandler.sendMessage(envelop);
            return;
        }
        if (mRtcEngine != null) {
            int res;
            // Opening uses the same indication settings as engine setup; closing switches to the
            // settings the engine had before the test opened.
            if (openEchoTest) {//开启测试
                //开启音量回调
                mRtcEngine.enableAudioVolumeIndication(250, 3, false);
                res = mRtcEngine.startEchoTest();
            } else {//关闭测试
                mRtcEngine.enableAudioVolumeIndication(0, 3, true);
                res = mRtcEngine.stopEchoTest();
            }
            Utils.myLog("语音测试 （true开始）" + openEchoTest + " result(0成功) " + res);
            // Only negative results are reported, and only when an error callback was supplied.
            if (res < 0) {
                if (mVoiceError != null) {
                    mVoiceError.initVoiceError(res, "echoTest "+openEchoTest, "agora", "echo_test");
                }
            }
        }
    }

    public final void enableAudioVolumeIndication(boolean openVoiceCallback) {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_ENABLE_VOLUME_INDICATION;
            envelop.obj = openVoiceCallback;
            mWorkerHandler.sendMessage(envelop);
            return;
        }
        if (mRtcEngine != null) {
            int res;
            // Uses the same argument pairs as echoTest, but errors are reported under the
            // VOLUME_CALLBACK tag.
            if (openVoiceCallback) {//开启音量回调
                res = mRtcEngine.enableAudioVolumeIndication(250, 3, false);
            } else {
                res = mRtcEngine.enableAudioVolumeIndication(0, 3, true);
            }
            Utils.myLog("音量回调 （true打开）" + openVoiceCallback + " result(0成功) " + res);
            if (res < 0) {
                if (mVoiceError != null) {
                    mVoiceError.initVoiceError(res, "echoTest "+openVoiceCallback, "agora", "VOLUME_CALLBACK");
                }
            }
        }
    }

    /**
     * 进行网络测试，本地网络质量检测
     * @param netTest true 开始测试，false 停止测试
     */
    public final void netTest(boolean netTest) {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_NET_TEST;
            envelop.obj = netTest;
            mWorkerHandler.sendMessage(envelop);
            return;
        }
        if (mRtcEngine != null) {
            int res;
            if (netTest) {//开启测试
                // Toggles the engine's last-mile network test; failures are reported under the
                // net_test tag.
                res = mRtcEngine.enableLastmileTest();
            } else {//关闭测试
                res = mRtcEngine.disableLastmileTest();
            }
            Utils.myLog("网络测试 （true开始）" + netTest + " result(0成功) " + res);
            if (res < 0) {
                if (mVoiceError != null) {
                    mVoiceError.initVoiceError(res,"net_test "+netTest,"agora","net_test");
                }
            }
        }
    }

    /**
     * Returns the shared config object, which joinChannel updates after each successful join.
     */
    public final EngineConfig getEngineConfig() {
        return mEngineConfig;
    }

    /**
     * Reads the ANDROID_ID secure setting; it does not depend on the engine or on this thread.
     */
    public static String getDeviceID(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // 初始化声网
    private RtcEngine ensureRtcEngineReadyLock() {
        // Builds the engine only once; later calls return the existing instance unchanged.
        if (mRtcEngine == null) {
            //读取 App ID
            String appId = mContext.getString(R.string.private_app_id);
            // An empty App ID resource throws, so run() ends before mReady is set and
            // waitForReady() returns.
            if (TextUtils.isEmpty(appId)) {
                throw new RuntimeException("NEED TO use your App ID, get your own ID at https://dashboard.agora.io/");
            }
            try {
                // Passes the event handler's callback object, so engine events are delivered to
                // MyEngineEventHandler.
                mRtcEngine = RtcEngineEx.create(mContext, appId, mEngineEventHandler.mRtcEventHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 这里保证家长端为静音模式，老师端和学生端音量开启
            if (mIsParent) {
                // 静音（可以接收远端语音但是不会发送）
                mRtcEngine.muteLocalAudioStream(true);
            } else {
                mRtcEngine.muteLocalAudioStream(false);
            }
            // 设置Channel Profile（通信模式）， 将频道场景配置为通信
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
            // 开启音量回调
            mRtcEngine.enableAudioVolumeIndication(250, 3, false);
            // 禁止视频
            mRtcEngine.disableVideo();
            // 指定 SDK 本地日志文件的存放路径：<外部存储>/<package name>/log/agora-rtc.log
            mRtcEngine.setParameters(String.format(Locale.US, "{\"rtc.log_file\":\"%s\"}", Environment.getExternalStorageDirectory() + File.separator + mContext.getPackageName() + "/log/agora-rtc.log"));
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
        if (Thread.currentThread() != this) {//把方法调用到子线程来执行
            // From another thread, only the quit message is posted; the actual shutdown runs on
            // this thread.
            mWorkerHandler.sendEmptyMessage(ACTION_WORKER_THREAD_QUIT);
            return;
        }
        // Quitting the Looper ends Looper.loop() in run(); release() then clears the handler's
        // thread reference.
        mReady = false;
        Looper.myLooper().quit();
        mWorkerHandler.release();
    }

    /**
     * A static nested class holding an explicit thread reference, which release() clears so later
     * messages are ignored.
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
            // Once release() has run, any message still delivered is dropped without action.
            if (mWorkerThread == null) {
                return;
            }

            switch (msg.what) {
                case ACTION_WORKER_THREAD_QUIT:
                    mWorkerThread.exit();
                    break;
                case ACTION_WORKER_JOIN_CHANNEL:
                    // Each cast depends on the matching public method having packed msg.obj with
                    // exactly this type and order.
                    String[] data = (String[]) msg.obj;
                    mWorkerThread.joinChannel(data[1], data[0], msg.arg1);
                    break;
                case ACTION_WORKER_LEAVE_CHANNEL:
                    String channelId = (String) msg.obj;
                    mWorkerThread.leaveChannel(channelId);
                    break;
                case ACTION_WORKER_TOGGLE_MIC:
                    boolean mute = (boolean) msg.obj;
                    mWorkerThread.toggleMic(mute);
                    break;
                case ACTION_WORKER_TOGGLE_VOICE:
                    boolean muteAll = (boolean) msg.obj;
                    mWorkerThread.toggleVoice(muteAll);
                    break;
                case ACTION_WORKER_PREFER_HEADSET:
                    boolean[] mode = (boolean[]) msg.obj;
                    mWorkerThread.setPreferHeadSet(mode[0], mode[1]);
                    break;
                case ACTION_WORKER_ECHO_TEST:
                    boolean echoTest = (boolean) msg.obj;
                    mWorkerThread.echoTest(echoTest);
                    break;
                case ACTION_WORKER_NET_TEST:
                    boolean netTest = (boolean) msg.obj;
                    mWorkerThread.netTest(netTest);
                    break;
                case ACTION_WORKER_ENABLE_VOLUME_INDICATION:
                    boolean enableVolumeIndication = (boolean) msg.obj;
                    mWorkerThread.enableAudioVolumeIndication(enableVolumeIndication);
                    break;

            }
        }
    }
}
