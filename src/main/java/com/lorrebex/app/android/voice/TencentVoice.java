/*
 * Runs the lesson's voice channel on the Tencent iLive SDK as a chain of EventBus steps. The
 * constructor registers for events and starts a timer that reads the mic volume every 250 ms.
 * start() syncs the parent flag and posts step 1, which logs into IM with a cached or freshly
 * fetched sig. handleEvent, on the main thread, drives step 2 (enter the room through LiveHelper)
 * and steps 3 and 4 (create or join), which initVoiceError posts when entry fails with the
 * matching codes. stop() quits the room, whose completion logs out of IM; unregister() must be
 * called separately to leave EventBus.
 */
package com.lorrebex.app.android.voice;

import android.os.Build;
import android.os.Handler;

import com.lorrebex.app.android.constants.Constants;
import com.lorrebex.app.android.event.whiteboard.TencentEnterRoom;
import com.lorrebex.app.android.event.whiteboard.TencentVoiceEvent;
import com.lorrebex.app.android.event.whiteboard.ToggleMicEvent;
import com.lorrebex.app.android.event.whiteboard.VoiceEvent;
import com.lorrebex.app.android.model.bean.CommenBean;
import com.lorrebex.app.android.model.bean.course.info.CourseInfo;
import com.lorrebex.app.android.model.bean.whiteboard.SigBean;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.voice.qcloud.LoginHelper;
import com.lorrebex.app.android.voice.qcloud.bean.MySelfInfo;
import com.lorrebex.app.android.voice.qcloud.presenters.LiveHelper;
import com.lorrebex.app.android.voice.qcloud.presenters.LiveView;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomManager;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class TencentVoice implements IVoiceChannel, LiveView, IVoiceError{

    private boolean mIsParent;
    private CourseInfo mLessonDetail;
    private LiveHelper mLiveHelper;
    private LoginHelper mLoginHelper;
    private boolean mShowInternetBad = false;
    /**
     * The timer keeps running until destroy() cancels it; stop() or unregister() alone leave it
     * scheduled.
     */
    Timer paramTimer = new Timer();
    //定时在主线程读取音量
    TimerTask task = new TimerTask() {
        // Runs on the Timer thread every 250 ms and moves the SDK read to the main thread; a
        // volume is fed to mSilenceListener only when an audio controller exists.
        @Override
        public void run() {
            ILiveSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    AVAudioCtrl avAudioCtrl = ILiveSDK.getInstance().getAvAudioCtrl();
                    if (avAudioCtrl != null) {
                        int dynamicVolume = avAudioCtrl.getDynamicVolume();
                        mSilenceListener.setVolume(dynamicVolume);
                    }
                }
            }, 250L);
        }
    };
    private IVoiceController mIVoiceController;
    private Handler mHandler;
    private Runnable mCheckInternetRunnable;
    private String mUid;
    /**
     * mRoomId is set in enterAVRoom and reused by the create and join steps; mNum counts speaker
     * samples in the quality check.
     */
    private int mRoomId, mNum;
    /**
     * Set once real playback is seen, which ends the speaker sampling.
     */
    private boolean mHaveVoice;
    /**
     * One event object is reused across quality changes; only its tip flag is flipped before each
     * post.
     */
    private VoiceEvent mVoiceEvent;
    private Map<String, String> mErrorMap;
    private final SilenceListener mSilenceListener;

    public TencentVoice(boolean isParnet, CourseInfo lessonDetail,
                        IVoiceController iVoiceController, UserInfo userInfo, Map<String, String> errorMap) {
        mIsParent = isParnet;
        mLessonDetail = lessonDetail;
        mIVoiceController = iVoiceController;
        mUserInfo = userInfo;
        // Registering here makes handleEvent live from construction, before start() is called.
        EventBus.getDefault().register(this);
        mErrorMap = errorMap;
        paramTimer.schedule(task, 250,250);
        mSilenceListener = new SilenceListener(5,4,1);
    }

    @Override
    public void init() {

    }

    @Override
    public void start() {
        // LoginHelper is made once and reused; setQuit(false) clears the quit flag an earlier
        // destroy() may have set.
        if (mLoginHelper == null)
            mLoginHelper = new LoginHelper(this);
        mLoginHelper.setQuit(false);
        Utils.myLog("isParent " + mIsParent);
        // The stored user record is written only when its saved parent flag differs, so a repeat
        // start with the same role skips the save.
        if (mUserInfo.avIsParent != mIsParent) {
            mUserInfo.avIsParent = mIsParent;
            Utils.sqlLog(UserInfo.class);
            mUserInfo.save();
            Utils.sqlLog(UserInfo.class);
            MySelfInfo.getInstance().setIsParent(mIsParent);
        }
        // Posting step 1 instead of calling tencentImSdk() directly makes the login run on the
        // main thread through handleEvent.
        EventBus.getDefault().post(new TencentVoiceEvent(1));
    }

    @Override
    public void stop() {
        Utils.myLog("stop begin destroy mLiveHelper " + mLiveHelper);
        // With a LiveHelper the room quit path handles the exit; without one no room was entered,
        // so the quit success is posted at once.
        if (mLiveHelper != null) {
            mLiveHelper.quitRoom();
        } else {
            EventBus.getDefault().post(new VoiceEvent("qcloud", "VOICE_QUIT_SUC"));
        }
        // Pending quality checks are cancelled and the bad-network flag is cleared, so a later
        // check reports a drop again from scratch.
        if (mHandler != null && mCheckInternetRunnable != null) {
            mHandler.removeCallbacks(mCheckInternetRunnable);
            mHandler = null;
            mShowInternetBad = false;
        }
        Utils.myLog(" destroyTencentVoice " + mLiveHelper);
    }


    private void logout() {
        if (mLoginHelper == null) {
            mLoginHelper = new LoginHelper(this);
        }
        mLoginHelper.imLogout();
    }

    @Override
    public void destroy() {
        // Quit flags are set on both helpers before stop() runs the room quit.
        if (mLoginHelper != null) mLoginHelper.setQuit(true);
        if (mLiveHelper != null) mLiveHelper.setIsQuit(true);
        if (paramTimer != null) {
            paramTimer.cancel();
            paramTimer = null;
        }
        stop();
    }

    @Override
    public void toggleMic(boolean on) {
        Utils.myLog("toggleMic " + on);
        VoiceEvent voiceEvent = new VoiceEvent("qcloud", "com.lorrebex.app.android.ACTION_TOGGLE_MIC");
        // The second flag of ToggleMicEvent is true when there is no LiveHelper or its open or
        // close call returned false, and false only on success.
        if (on) {
            if (mLiveHelper != null && mLiveHelper.openMic()) {
                voiceEvent.setToggleMicEvent(new ToggleMicEvent(on, false));
            } else {
                voiceEvent.setToggleMicEvent(new ToggleMicEvent(on, true));
            }
        } else {
            if (mLiveHelper != null && mLiveHelper.closeMic()) {
                voiceEvent.setToggleMicEvent(new ToggleMicEvent(on, false));
            } else {
                voiceEvent.setToggleMicEvent(new ToggleMicEvent(on, true));
            }
        }
        EventBus.getDefault().post(voiceEvent);
    }

    @Override
    public void onResume(boolean openMic) {
        if (mLiveHelper != null) {
            mLiveHelper.resume();
        }
    }

    @Override
    public void onPause() {
        if (mLiveHelper != null) {
            mLiveHelper.pause();
        }
    }


    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Polls the room's quality tips every 2 s on a main-thread Handler; calling it again removes
     * any pending run first, so only one loop is queued.
     */
    private void startCheckInternet() {
        if (mHandler == null) {
            mHandler = new Handler();
            mCheckInternetRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        AVRoomMulti room = ILiveRoomManager.getInstance().getAvRoom();
                        if (room != null) {
                            String result = room.getQualityTips();
                            // Tips without the network section are skipped, but the poll is still
                            // rescheduled below.
                            if (result.contains("网络信息:")) {
                                // Below API level 23 the playback section is sampled up to 11
                                // times (mNum 0 to 10) until non-zero levels appear; if the sample
                                // at mNum 10 is still all zero, the no-permission dialog event is
                                // posted.
                                if (Build.VERSION.SDK_INT < 23 &&
                                        mNum <= 10 && !mHaveVoice) {
                                    String revSpeaker = getString(result, "hw", "PLAY");
                                    Utils.myLog("mNum " + mNum + "语音：" + revSpeaker);
                                    if (!revSpeaker.contains("0,0,0,0")) {
                                        mHaveVoice = true;
                                        return;
                                    } else if (mNum == 10) {
                                        EventBus.getDefault().post(new TencentEnterRoom(Constants.SHOW_DIALOG_NO_PERMISSION));
                                    }
                                    mNum++;
                                }
                                // The Send and Recv sections are cut apart first, so each
                                // loss_rate lookup finds the value for its own direction.
                                String send = getString(result, "Send[", "Recv[");
                                long loss_rate = getNumber(send, "loss_rate", "loss_rate_udt");
                                String recv = getString(result, "Recv[", "clientIp[");
                                long rev_loss_rate = getNumber(recv, "loss_rate", "loss_rate_udt");

                                Utils.myLog("rev_loss_rate " + rev_loss_rate + " loss_rate " + loss_rate);
                                // Rising above 2500 in either direction posts one bad-network tip,
                                // and dropping back posts one recovery tip; mShowInternetBad stops
                                // repeated polls from posting again.
                                if (loss_rate > 2500L || rev_loss_rate > 2500L) {
                                    if (!mShowInternetBad) {//丢包率超过阈值
                                        if (mVoiceEvent == null) {
                                            mVoiceEvent = new VoiceEvent("qcloud", "com.lorrebex.app.android.INTERNET_STATE");
                                        }
                                        mShowInternetBad = true;
                                        mVoiceEvent.setVoiceTip(true);
                                        EventBus.getDefault().post(mVoiceEvent);
                                    }
                                } else {
                                    if (mShowInternetBad) {//丢包率恢复到阈值以内
                                        if (mVoiceEvent == null) {
                                            mVoiceEvent = new VoiceEvent("qcloud", "com.lorrebex.app.android.INTERNET_STATE");
                                        }
                                        mShowInternetBad = false;
                                        mVoiceEvent.setVoiceTip(false);
                                        EventBus.getDefault().post(mVoiceEvent);
                                    }
                                }
                            }
                        }
                        mHandler.postDelayed(this, 2000L);
                    } catch (Exception e) {
                        Utils.myLog("startCheckInternet " + e.toString());
                    }
                }
            };
        }
        mHandler.removeCallbacks(mCheckInternetRunnable);
        mHandler.post(mCheckInternetRunnable);
    }

    /**
     * Returns the text from the first start marker up to the next end marker after it, start
     * included and end excluded: for "xSend[a]Recv[b" with "Send[" and "Recv[" it gives "Send[a]",
     * and it gives "" when either marker is absent.
     */
    private String getString(String input, String start, String end) {
        int index1 = input.indexOf(start);
        int index2 = input.indexOf(end, index1);
        if (index1 != -1 && index2 != -1) {
            String str = input.substring(index1, index2);
            return str;
        }
        return "";
    }

    /**
     * Unlike getString, the end marker is searched from the beginning of the input, so the slice
     * runs from the first "loss_rate" to the first "loss_rate_udt".
     */
    private long getNumber(String input, String start, String end) {
        int index1 = input.indexOf(start);
        int index2 = input.indexOf(end);
        String str = "";
        if (index1 != -1 && index2 != -1) {
            str = input.substring(index1, index2);
        }
        return getQuality(str);
    }

    /**
     * Joins every decimal digit in the text and ignores all other characters, so "loss_rate:12,5"
     * gives 125 and an empty string gives 0.
     */
    private long getQuality(String input) {
        long result = 0L;
        for (int i = 0; i < input.length(); i++) {
            int asc = input.charAt(i);
            if (asc < '0' || asc > '9') continue;
            asc -= '0';
            result = result * 10 + asc;
        }
        return result;
    }

    private void enterAVRoom() {
        Utils.myLog("qcloud begin enterAVRoom ");
        // LiveHelper is built once; reset() rebinds this object as its views on each entry.
        if (mLiveHelper == null) {
            mLiveHelper = new LiveHelper(this, this, mErrorMap);
        }
        mLiveHelper.reset(this, this);
        // A non-numeric lesson id throws NumberFormatException here, and no room is entered.
        mRoomId = Integer.parseInt(mLessonDetail.getLesson_id());
        Utils.myLog("roomId " + mRoomId);
        mLiveHelper.enterRoom(mUid, mRoomId, mIsParent);
    }

    /**
     * imsdk登录 step1
     */
    private void tencentImSdk() {
        String id = MySelfInfo.getInstance().getId();
        String userSig = MySelfInfo.getInstance().getUserSig();
        // A cached id and sig in MySelfInfo skip the HTTP request; both must be non-null and
        // non-empty.
        if (id != null && userSig != null && !id.isEmpty() && !userSig.isEmpty()) {
            Utils.myLog("have sig，start to log imsdk");
            mUid = id;
            mLoginHelper.imLogin(mUid, userSig);
            Utils.myLog("get uid " + id);
        } else {
            Utils.myLog("request sig，start to log imsdk");
            Observable<CommenBean<SigBean>> sigInfo;
            String lesson_category = "" + mLessonDetail.getLesson_category();
            if (mIsParent) sigInfo = MyRequest.getServerApi().getParentListenInfo(lesson_category
                    , mLessonDetail.getLesson_token(),
                    "student",mUserInfo.token);
            else sigInfo = MyRequest.getServerApi().getSig("student");
            sigInfo.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io()).subscribe(new Subscriber<CommenBean<SigBean>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // The backup host is used by the next request; this failure is reported as
                    // HTTP_error and reaches the controller only while it is initializing.
                    HostUtils.changeBackupHost();
                    initVoiceError(-1, "Http getSig onError", "qcloud", "HTTP_error");
                }

                @Override
                public void onNext(CommenBean<SigBean> sigBeanCommenBean) {
                    final SigBean sigBean = sigBeanCommenBean.getData();
                    mUid = sigBean.getUid();
                    String sig = sigBean.getSig();
                    // Caching the pair in MySelfInfo lets the next start() log in without another
                    // request.
                    MySelfInfo.getInstance().setId(mUid);
                    MySelfInfo.getInstance().setUserSig(sig);
                    mLoginHelper.imLogin(mUid, sig);
                    Utils.myLog("get uid " + mUid);
                }
            });
        }
    }

    /**
     * 处理语音登录、进房流程事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(final TencentVoiceEvent event) {
        switch (event.getEvent()) {
            case 1:
                tencentImSdk();
                break;
            case 2:
                enterAVRoom();
                break;
            case 3:
                // Steps 3 and 4 reuse the uid and room id stored by the earlier steps;
                // initVoiceError posts them.
                mLiveHelper.createRoom(mUid, mRoomId, mIsParent);
                break;
            case 4:
                mLiveHelper.joinRoom(mUid, mRoomId, mIsParent);
                break;
            default:
                break;
        }
    }


    @Override
    public void enterRoomComplete(boolean success, int id, final String msg) {
        // On failure, initVoiceError may turn the error into a create or join step instead of
        // reporting it.
        if (success) {
            EventBus.getDefault().post(new VoiceEvent("qcloud", "com.lorrebex.app.android.ACTION_INIT_SUC_CAN_OPEN_MIC"));
        } else {
            initVoiceError(id, msg, "qcloud", "enter_room_failed");
        }
    }

    @Override
    public void quiteRoomComplete(boolean isReconnect, int id, String msg) {
        // Every room quit ends with an IM logout, whatever the reconnect flag or message.
        logout();
    }

    @Override
    public void checkInternet() {

    }

    @Override
    public void initVoiceError(int errorCode, String errorInfo, String voicePlatform, String errorKey) {
        // The two create-room codes post step 3 and the join-room code posts step 4 instead of
        // reporting, so a failed entry is retried as create or join; other codes reach the
        // controller only while it is initializing.
        if (errorCode == Constants.TO_CREATE_ROOM || errorCode == Constants.TO_CREATE_ROOM1 || errorCode == Constants.TO_JOIN_ROOM) {
            if (errorCode == Constants.TO_CREATE_ROOM || errorCode == Constants.TO_CREATE_ROOM1) {
                EventBus.getDefault().post(new TencentVoiceEvent(3));
            } else {
                EventBus.getDefault().post(new TencentVoiceEvent(4));
            }
        } else {
            Utils.myLog("initVoiceError isIniting " + mIVoiceController.isIniting());
            if (!mIVoiceController.isIniting()) return;
            mIVoiceController.voiceError(errorCode, errorInfo,voicePlatform,errorKey);
        }
    }
    /**
     * start() reads this to persist the parent flag, and the parent sig request uses its token.
     */
    UserInfo mUserInfo;

}
