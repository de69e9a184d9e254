/*
 * Runs the lesson's voice channel on the TRTC SDK. init() takes the shared TRTCCloud, registers
 * this object as its listener and requests a user id and signature over HTTP. The response arrives
 * on an io thread and calls start(), which enters the room named by the lesson id and opens local
 * audio. SDK errors and HTTP failures both go through initVoiceError(), which reports to the
 * controller only while it is still initializing. stop() leaves the room; destroy() also detaches
 * the listener and releases the shared instance, so a later init() builds a fresh one.
 */
package com.lorrebex.app.android.voice;

import android.content.Context;
import android.os.Bundle;

import com.lorrebex.app.android.event.whiteboard.ToggleMicEvent;
import com.lorrebex.app.android.event.whiteboard.VoiceEvent;
import com.lorrebex.app.android.model.bean.CommenBean;
import com.lorrebex.app.android.model.bean.course.info.CourseInfo;
import com.lorrebex.app.android.model.bean.whiteboard.SigBean;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.voice.agora.WorkerThread;
import com.lorrebex.app.android.voice.trtc.MyTRTCInfo;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class TRTCVoice extends TRTCCloudListener implements IVoiceChannel, IVoiceError {

    private static final int TRTC_SDK_APP_ID = 0;//TRTC 应用 ID 占位符

    private boolean mIsParent;
    private Context mContext;
    private CourseInfo mLessonDetail;
    private UserInfo mUserInfo;

    private String mUid;
    private TRTCCloud mTRTCCloud;
    private IVoiceController mIVoiceController;
    private WorkerThread mWorkerThread;
    private SigBean mSigBean;
    private String mSig;
    private Map<String, String> mErrorMap;
    private final SilenceListener mSilenceListener;

    /**
     * The parent flag is also copied into the MyTRTCInfo singleton, so code reading that holder
     * sees the same role; no SDK work happens here.
     */
    public TRTCVoice(Context context, boolean isParnet, CourseInfo lessonDetail,
                     IVoiceController iVoiceController, UserInfo userInfo, Map<String, String> errorMap) {
        mContext = context;
        mIsParent = isParnet;
        MyTRTCInfo.getInstance().setIsParent(mIsParent);
        mLessonDetail = lessonDetail;
        mIVoiceController = iVoiceController;
        mUserInfo = userInfo;
        mErrorMap = errorMap;
        mSilenceListener = new SilenceListener(5,4,1);
    }

    @Override
    public void init() {
        // A repeated init reuses the existing cloud, but a new sig is still requested every time.
        if (mTRTCCloud == null) {
            mTRTCCloud = TRTCCloud.sharedInstance(mContext);
            mTRTCCloud.setListener(this);
        }
        getSig();
    }

    private void getSig() {
        Utils.myLog("request sig");
        String lesson_category = "" + mLessonDetail.getLesson_category();
        Observable<CommenBean<SigBean>> sigInfo;
        // Parents fetch listen info tied to the lesson token and their own user token; everyone
        // else calls the plain student sig endpoint.
        if (mIsParent) sigInfo = MyRequest.getServerApi().getParentListenInfoTRTC(lesson_category
                , mLessonDetail.getLesson_token(),
                "student",mUserInfo.token);
        else sigInfo = MyRequest.getServerApi().getTRTCSig("student");
        // Subscription and delivery both stay on the io scheduler, so start() and its SDK calls
        // run off the main thread.
        sigInfo.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new Subscriber<CommenBean<SigBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Switching to the backup host lets the next request try another server; this
                // attempt is still reported as an HTTP_error.
                HostUtils.changeBackupHost();
                initVoiceError(-1, "Http getSig onError", "trtc", "HTTP_error");
            }

            @Override
            public void onNext(CommenBean<SigBean> sigBeanCommenBean) {
                final SigBean sigBean = sigBeanCommenBean.getData();
                Utils.myLog("get uid " + sigBean.getUid());
                // uid and sig are kept in fields because start() reads them from there rather than
                // taking parameters.
                mUid = sigBean.getUid();
                mSig = sigBean.getSig();
                start();
            }
        });
    }

    @Override
    public void start() {
        //构造TRTCParams
        TRTCCloudDef.TRTCParams mTRTCParams = new TRTCCloudDef.TRTCParams();
        mTRTCParams.sdkAppId = TRTC_SDK_APP_ID;
        mTRTCParams.userId = mUid;
        // The room id is the lesson id parsed as an int; a non-numeric id throws
        // NumberFormatException here before any room is entered.
        mTRTCParams.roomId = Integer.parseInt(mLessonDetail.getLesson_id());
        mTRTCParams.userSig = mSig;
        // Students join as anchors so their audio is sent; parents join as audience.
        if (!mIsParent) {
            mTRTCParams.role = TRTCCloudDef.TRTCRoleAnchor;
        } else {
            mTRTCParams.role = TRTCCloudDef.TRTCRoleAudience;
        }
        Utils.myLog("trtc 进房参数：userId=" + mTRTCParams.userId + " roomId=" + mTRTCParams.roomId
                + " role=" + mTRTCParams.role);
        TRTCCloudDef.TRTCNetworkQosParam params = new TRTCCloudDef.TRTCNetworkQosParam();
        params.preference = 1;
        mTRTCCloud.setNetworkQosParam(params);
        mTRTCCloud.setLocalViewMirror(2);
        mTRTCCloud.enableAudioVolumeEvaluation(300);
        mTRTCCloud.enterRoom(mTRTCParams, TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL);
        // Local audio starts right after the enter request, and the ready-to-open-mic event is
        // posted without waiting for onEnterRoom.
        mTRTCCloud.startLocalAudio();
        EventBus.getDefault().post(new VoiceEvent("trtc", "com.lorrebex.app.android.ACTION_INIT_SUC_CAN_OPEN_MIC"));
    }


    @Override
    public void onEnterRoom(long result) {
        // A positive result is the elapsed time in ms and anything else is an error code, so 350
        // logs success and -1 logs failure.
        if (result > 0) {
            Utils.myLog("进房成功，总计耗时[(" + result + ")]ms");
        } else {
            Utils.myLog("进房失败，错误码[(" + result + ")]");
        }
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        // Every SDK error is reported under the enter_room_failed key, and the room is then left.
        initVoiceError(errCode, errMsg, "trtc", "enter_room_failed");
        if (mTRTCCloud != null) mTRTCCloud.exitRoom();
    }

    @Override
    public void onResume(boolean openMic) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void unregister() {

    }

    @Override
    public void stop() {
        // Capture is stopped before leaving, so the mic is not left running after exitRoom.
        if (mTRTCCloud != null) {
            mTRTCCloud.stopLocalAudio();
            mTRTCCloud.stopLocalPreview();
            mTRTCCloud.exitRoom();
        }
    }

    @Override
    public void onExitRoom(int reason) {
        Utils.myLog("onExitRoom: reason = "+reason);
    }

    @Override
    public void destroy() {
        Utils.myLog("start destroy trtc");
        stop();
        // The listener is cleared before the shared instance is destroyed, so later callbacks such
        // as onExitRoom no longer reach this object.
        if (mTRTCCloud != null) mTRTCCloud.setListener(null);
        mTRTCCloud = null;
        EventBus.getDefault().post(new VoiceEvent("trtc", "VOICE_QUIT_SUC"));
        TRTCCloud.destroySharedInstance();
    }

    @Override
    public void toggleMic(boolean on) {
        Utils.myLog("toggleMic " + on);
        VoiceEvent voiceEvent = new VoiceEvent("trtc", "com.lorrebex.app.android.ACTION_TOGGLE_MIC");
        // With no cloud yet, no audio call is made and the event carries true as its second flag;
        // otherwise the flag is false after starting or stopping local audio.
        if (mTRTCCloud != null) {
            if (on) {
                voiceEvent.setToggleMicEvent(new ToggleMicEvent(on, false));
                mTRTCCloud.startLocalAudio();
            } else {
                voiceEvent.setToggleMicEvent(new ToggleMicEvent(on, false));
                mTRTCCloud.stopLocalAudio();
            }
        } else {
            voiceEvent.setToggleMicEvent(new ToggleMicEvent(on, true));
        }
        EventBus.getDefault().post(voiceEvent);
    }

    @Override
    public void checkInternet() {

    }

    @Override
    public void initVoiceError(int errorCode, String errorInfo, String voicePlatform, String errorKey) {
        Utils.myLog("initVoiceError isIniting " + mIVoiceController.isIniting());
        // Errors that arrive after initialization has finished are only logged and dropped.
        if (!mIVoiceController.isIniting()) return;
        mIVoiceController.voiceError(errorCode, errorInfo, voicePlatform, errorKey);
    }

    private boolean mSetPreferHeadSet = false;
}
