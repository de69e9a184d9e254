/*
 * Runs a lesson's voice channel on an Agora WorkerThread and reports its state over EventBus.
 * start joins the channel using the lesson id and a cached SigBean; without one, it first requests
 * the sig from the server, with a role based on mIsParent, and joins in the callback. stop leaves
 * the channel, and destroy leaves and also shuts the worker thread down. A leave-room VoiceEvent
 * shuts the thread down and posts VOICE_QUIT_SUC. The worker thread is touched from the main
 * thread, EventBus async threads and HTTP callbacks, so it is only created, read and cleared
 * through synchronized methods. The constructor registers on EventBus, so unregister must be
 * called when the channel is dropped.
 */
package com.lorrebex.app.android.voice;

import android.content.Context;
import android.os.Build;

import com.lorrebex.app.android.constants.Constants;
import com.lorrebex.app.android.event.whiteboard.Mp3StartResultEvent;
import com.lorrebex.app.android.event.whiteboard.TencentEnterRoom;
import com.lorrebex.app.android.event.whiteboard.VoiceEvent;
import com.lorrebex.app.android.model.bean.course.info.CourseInfo;
import com.lorrebex.app.android.model.bean.whiteboard.SigBean;
import com.lorrebex.app.android.receiver.HeadSetReceiver;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.HttpUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.voice.agora.WorkerThread;
import com.lorrebex.fudaojunlib.utils.LibUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AgoraVoice implements IVoiceChannel, IVoiceError {
    private Context mContext;
    private WorkerThread mWorkerThread;
    private boolean mIsParent;
    private HeadSetReceiver mReceiver;

    /**
     * mNum counts the volume callbacks checked by the no-sound test, and mTotalNum sums their
     * volumes; both are used only below Android M.
     */
    private int mNum;
    private int mTotalNum;
    private IVoiceController mIVoiceController;
    private SigBean mSigBean;

    private Map<String, String> mErrorMap;

    /**
     * Ensures the headset preference is applied at most once.
     */
    private boolean mSetPreferHeadSet = false;

    private CourseInfo mLessonDetail;

    private final SilenceListener mSilenceListener;

    public AgoraVoice(Context context, boolean isParent, CourseInfo courseInfo,IVoiceController IVoiceController
    ,Map<String, String> initVoiceErrorMap) {
        mContext = context;
        mIsParent = isParent;
        mLessonDetail= courseInfo;
        mIVoiceController = IVoiceController;
        mErrorMap = initVoiceErrorMap;
        EventBus.getDefault().register(this);

        // A window of 4 volume samples, where a single sample at or above 200 marks the user as
        // speaking.
        mSilenceListener = new SilenceListener(200, 4, 1);
    }

    @Override
    public void init() {
        start();
    }

    @Override
    public void start() {
        if (mSigBean != null) {
            initWorkerThread();
            WorkerThread workerThread = getWorkerThread();
            if (workerThread != null) {
                // The uid from the server must be a numeric string, because it is parsed to an int
                // here and in the HTTP callback.
                Utils.myLog("声网" + mSigBean.getSig() + " " + mLessonDetail.getLesson_id() + " " + Integer.parseInt(mSigBean.getUid()));
                workerThread.joinChannel(mSigBean.getSig(), mLessonDetail.getLesson_id(), Integer.parseInt(mSigBean.getUid()));
            }
        } else {
            // With no sig yet, fetch it; the callback creates the worker thread and joins.
            getAgoraSigAndJoin();
        }
    }

    @Override
    public void stop() {
        Utils.myLog("start destroy agora");
        WorkerThread workerThread = getWorkerThread();
        if (workerThread != null) {
            Utils.myLog("destroyAgoraVoice " + getWorkerThread().getEngineConfig().mChannel);
            workerThread.leaveChannel(getWorkerThread().getEngineConfig().mChannel);
        } else {
            // Without a worker there is nothing to leave, so the quit-success event is posted
            // directly and listeners still see the channel as closed.
            EventBus.getDefault().post(new VoiceEvent(IVoiceError.AGORA, "VOICE_QUIT_SUC"));
        }
    }

    @Override
    public void destroy() {
        Utils.myLog("start destroy agora");
        WorkerThread workerThread = getWorkerThread();
        if (workerThread != null) {
            Utils.myLog("destroyAgoraVoice " + getWorkerThread().getEngineConfig().mChannel);
            workerThread.leaveChannel(getWorkerThread().getEngineConfig().mChannel);
            // Leaving is requested first, then the thread is stopped and joined.
            deInitWorkerThread();
        } else {
            EventBus.getDefault().post(new VoiceEvent(IVoiceError.AGORA, "VOICE_QUIT_SUC"));

        }
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * ASYNC delivery means getWorkerThread() may be null here; the event is then ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void record(Mp3StartResultEvent event) {
        WorkerThread workerThread = getWorkerThread();
        if (workerThread == null) {
            return;
        }
        // Any value other than "stop" (ignoring case) is passed to startRecord. "stop" stops
        // recording with the event token, but only for students.
        if (!event.getValue().equalsIgnoreCase("stop")) {
            LibUtils.myLog("Mp3StartResultEvent: " + event.toString());
            workerThread.startRecord(event.getValue());
        } else {
            if (!mIsParent) {
                workerThread.stopRecord(event.getToken());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(VoiceEvent event) {
        switch (event.getEventType()) {
            case "com.lorrebex.app.android.ACTION_AGORA_LEAVE_ROOM":
                // Tears down the worker thread, then tells listeners that the quit finished.
                deInitWorkerThread();
                Utils.myLog("agora destroy suc");
                EventBus.getDefault().post(new VoiceEvent(IVoiceError.AGORA, "VOICE_QUIT_SUC"));
                break;
            case "com.lorrebex.app.android.ACTION_INIT_SUC_CAN_OPEN_MIC":
                setPreferHeadSet();
                break;
        }
    }

    private void setPreferHeadSet() {
        if (mSetPreferHeadSet == false) {
            // The flag is set before the worker check, so later events do nothing even if the
            // first one found no worker.
            mSetPreferHeadSet = true;
            //设置耳机选项
            WorkerThread workerThread = getWorkerThread();
            if (workerThread != null) {
                workerThread.setPreferHeadSet(true, true);
            }
        }
    }

    @Override
    public void toggleMic(boolean on) {
        Utils.myLog("toggleMic " + on);
        if (getWorkerThread() != null) {
            //on 是开麦，取反后即为静音
            getWorkerThread().toggleMic(!on);
        }
    }

    @Override
    public void onResume(boolean openMic) {
        // Both lifecycle hooks do nothing while the controller is still initializing.
        if (mIVoiceController.isIniting()) {
            return;
        }

        WorkerThread workerThread = getWorkerThread();
        if (workerThread != null) {
            if (openMic) {
                // Passing false, the opposite of the true that onPause passes, undoes the pause
                // for the mic (only when openMic is set) and for voice.
                workerThread.toggleMic(false);
            }
            workerThread.toggleVoice(false);

            //旁听打开麦克风
            if (mIsParent) {
                // Parents open the mic again after resume, whatever the value of openMic.
                workerThread.toggleMic(true);
            }
        }
    }

    @Override
    public void onPause() {
        if (mIVoiceController.isIniting()) {
            return;
        }

        WorkerThread workerThread = getWorkerThread();
        if (workerThread != null) {
            workerThread.toggleMic(true);
            workerThread.toggleVoice(true);
        }
    }

    @Override
    public void checkInternet() {

    }

    private void getAgoraSigAndJoin() {
        // The server returns a sig for this lesson id and role; "audit" is sent for parents and
        // "student" otherwise.
        String role = mIsParent ? "audit" : "student";
        HttpUtils.commonRequest(MyRequest.getServerApi().getAgoraSig(mLessonDetail.getLesson_id(), role), new SimpleCallBack<SigBean>() {
            @Override
            public void onNext(SigBean sigBean) {
                mSigBean = sigBean;
                initWorkerThread();
                WorkerThread workerThread = getWorkerThread();
                if (workerThread != null) {
                    Utils.myLog("声网" + sigBean.getSig() + " " + mLessonDetail.getLesson_id() + " " + Integer.parseInt(sigBean.getUid()));
                    workerThread.joinChannel(sigBean.getSig(), mLessonDetail.getLesson_id(), Integer.parseInt(sigBean.getUid()));

                }
            }

            @Override
            public void onError() {
                // On failure the backup host is selected for later requests, and the error is
                // reported as HTTP_ERROR with code -1, which reaches the controller only while it
                // is initializing.
                HostUtils.changeBackupHost();
                Utils.myLog("声网获得sig错误 getAgoraSig onNext");
                initVoiceError(-1, "getAgoraSig onError", AGORA, HTTP_ERROR);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /*
        agora 核心
     */
    private synchronized void initWorkerThread() {

        // Creates and starts the thread once, then blocks until it reports ready, so callers can
        // use it as soon as this returns.
        if (mWorkerThread == null) {
            mWorkerThread = new WorkerThread(mContext, this, mIsParent);
            mWorkerThread.start();

            mWorkerThread.waitForReady();
        }
    }

    private synchronized void deInitWorkerThread() {
        if (mWorkerThread == null) {
            return;
        }

        // exit asks the thread to stop and join waits for it; the field is cleared even if the
        // wait is interrupted.
        mWorkerThread.exit();
        try {
            mWorkerThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        mWorkerThread = null;
    }

    private synchronized WorkerThread getWorkerThread() {
        return mWorkerThread;
    }

    /*
        声网错误回调
     */
    @Override
    public void initVoiceError(int error, String desc, String voiceType, String errorType) {
        // Volume callbacks never reach the controller. Each one feeds the silence listener, and
        // below Android M the first ones also run a no-sound check.
        if (errorType.equals(AGOAR_VOLUME)) {
            mSilenceListener.setVolume(error);
            // 前20次音量回调总和为0时发出无音量事件
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (mNum <= 20 && mTotalNum == 0) {
                    Utils.myLog("agora 音量" + error + " mNum " + mNum + " mTotalNum " + mTotalNum);
                    mTotalNum += error;
                    // Example: if the first 21 callbacks (mNum 0 to 20) all report 0, the
                    // no-permission dialog event is posted at the 21st. Any non-zero volume makes
                    // mTotalNum non-zero and ends the check.
                    if (mNum == 20 && mTotalNum == 0) {
                        TencentEnterRoom tencentEnterRoom = new TencentEnterRoom(Constants.SHOW_DIALOG_NO_PERMISSION);
                        EventBus.getDefault().post(tencentEnterRoom);
                    }
                    mNum++;
                }
            }
            return;
        }

        // Other errors are forwarded only during initialization and are dropped afterwards.
        if (!mIVoiceController.isIniting()) {
            return;
        }
        mIVoiceController.voiceError(error, desc, voiceType, errorType);
    }

}
