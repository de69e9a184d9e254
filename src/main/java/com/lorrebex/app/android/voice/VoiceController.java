/*
 * Runs a lesson's voice link over one of three backends (Tencent, Agora, TRTC). It creates each
 * backend lazily and picks one by comparing a requested channel name with string resources.
 * initVoice records the requested channel and starts it, or stops the one that is running. Results
 * come back through VoiceEvent on EventBus and through voiceError. A quit-success event restarts
 * whatever mLatestChannel names unless destroy() has set mIsQuit. The flags mIsInitingVoice and
 * mIsRetrying stop overlapping transitions, and mRetryNum decides when the presenter is notified
 * and when guide text is shown.
 */
package com.lorrebex.app.android.voice;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.event.whiteboard.DeviceSyncEvent;
import com.lorrebex.app.android.event.whiteboard.InterceptionEvent;
import com.lorrebex.app.android.event.whiteboard.PresenterEvent;
import com.lorrebex.app.android.event.whiteboard.ScreenCaptureEvent;
import com.lorrebex.app.android.event.whiteboard.ToggleMicEvent;
import com.lorrebex.app.android.event.whiteboard.VoiceControllerEvnet;
import com.lorrebex.app.android.event.whiteboard.VoiceEvent;
import com.lorrebex.app.android.event.whiteboard.WhiteBoardState;
import com.lorrebex.app.android.model.bean.course.info.CourseInfo;
import com.lorrebex.app.android.model.bean.whiteboard.DeviceConEvent;
import com.lorrebex.app.android.model.bean.whiteboard.ExceptionInfo;
import com.lorrebex.app.android.mvp.contract.whiteboard.WhiteBoardContract;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceController implements IVoiceController {

    private Context mContext;
    /**
     * Holds the mic state from the last successful toggle, not the state being requested:
     * toggleMic sends its negation to the backend.
     */
    private boolean isMicOpen = true;
    private boolean mIsParent = false;
    private CourseInfo mLessonDetail;
    private String mChannel;
    /**
     * Set by beginToggleVoice while a backend is being started, stopped or destroyed. While it is
     * set, toggleMic only shows a toast, and initVoice drops most requests.
     */
    private boolean mIsInitingVoice = false;
    private WhiteBoardContract.View mView;
    /**
     * Set just before voiceError or socketReconnect destroys a backend and cleared on quit
     * success, so errors arriving in between are reported but start no second retry.
     */
    private boolean mIsRetrying = false;

    /**
     * Mic state captured in onPause and handed to the backend in onResume; it stays false if
     * onResume runs before any onPause.
     */
    private boolean mOriginalMicState;

    private IVoiceChannel mTencentVoice;
    private IVoiceChannel mAgoraVoice;
    private IVoiceChannel mTRTCVoice;
    private UserInfo mUserInfo;
    /**
     * The first init success does the room-entry steps; every later success (retry or channel
     * switch) goes to setVoiceInitSuc instead.
     */
    private  boolean mIsFirst = true;
    //组装上课相关信息
    private Map<String,String> mCourseInfoMap = new HashMap<>();
    /**
     * Must be set with setReportListener before initVoice or voiceError runs, since both call it
     * without a null check.
     */
    private ReportListener mReportListener;
    public interface ReportListener{
        //腾讯云，声网切换时上传当前retry
        void retryTime(int retryTime,boolean isRetry,boolean isNew);
        //腾讯云上传网络信息
        void reportNetworkInfo();
        //声网，trtc 停止上传网络信息
        void stopReportNetworkInfo();
        //上传异常信息
        void reportException(ExceptionInfo exceptionInfo);
    }

    /**
     * Registers on EventBus at once, so VoiceEvent and DeviceConEvent can arrive before initVoice;
     * destroy() undoes the registration.
     */
    public VoiceController(Context context, boolean isParent, WhiteBoardContract.View view, CourseInfo lessonDetail, UserInfo userInfo,Map<String,String> courseInfoMaps) {
        mContext = context;
        mIsParent = isParent;
        // A parent starts with the mic treated as closed, a student as open.
        isMicOpen = !mIsParent;
        mView = view;
        this.mLessonDetail = lessonDetail;
        this.mUserInfo = userInfo;
        this.mCourseInfoMap = courseInfoMaps;
        EventBus.getDefault().register(this);
    }

    /**
     * POSTING mode runs this on the thread that posted the event, so backend callbacks may land
     * here off the main thread; the event type string selects the branch.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void handleEvent(VoiceEvent event) {
        switch (event.getEventType()) {
            case "com.lorrebex.app.android.INTERNET_STATE":
                boolean isConnect = event.isVoiceTip();
                mView.setInternetState(isConnect);
                break;
            case "com.lorrebex.app.android.ACTION_INIT_SUC_CAN_OPEN_MIC":
                // mChannel becomes the backend that actually succeeded, which can differ from
                // mLatestChannel if a switch was requested meanwhile.
                mChannel = event.getVoiceType();
                if (mIsFirst){
                    //让进入直播间需要一段时间，让进入直播间这边缓冲也就是在这段时间内禁止操作白板
                    EventBus.getDefault().post(new InterceptionEvent());
                    Utils.myLog("init voice suc send message to change WB state");
                    mIsFirst = false;
                    //连接成功通知WB可以操作了
                    mView.setRoomState(new WhiteBoardState(WhiteBoardState.INIT_VOICE_SUC,false));

                    //连接成功通知webView开启屏幕截屏
                    EventBus.getDefault().post(new ScreenCaptureEvent());
                    mView.showMyToast(mContext.getResources().getString(R.string.enter_room_suc));
                }else {
                    //提供给外部
                    mView.setVoiceInitSuc(mChannel, mLessonDetail);
                }

                Utils.myLog("init voice suc can open mic");
                // Success ends the transition and clears the HTTP-error latch and retry count, so
                // the next failure cycle counts from zero.
                mIsInitingVoice = false;
                mVoiceHttpError = false;
                mRetryNum = 0;
                //可以开启语音流之后
                mView.initVoiceState(event.getVoiceType());
                Utils.myLog("now channel " + mChannel + " mLatestChannel " + mLatestChannel);
                if (!mIsParent) {
                    //学生端连接成功后默认认为麦克风已开启
                    isMicOpen = true;
                    mView.micToggle(true, false);
                }

                // If the succeeded backend is not the latest request, isEqualLastChannel stops it
                // and returns false, and the quit-success branch then starts mLatestChannel; the
                // network check runs only when the two match.
                if (isEqualLastChannel()) {
                    if (mChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_tencent))) {
                        mTencentVoice.checkInternet();
                    }
                    if (mChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_agora))) {
                        mAgoraVoice.checkInternet();
                    }
                    if (mChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_trtc))){
                        mTRTCVoice.checkInternet();
                    }
                }

                EventBus.getDefault().post(new DeviceSyncEvent());
                break;
            case "com.lorrebex.app.android.ACTION_TOGGLE_MIC":
                ToggleMicEvent toggleMicEvent = event.getToggleMicEvent();
                Utils.myLog("isOpen " + toggleMicEvent.isOpen() + " is TOGGLE error " + toggleMicEvent.isFailed() + "主线程 " + Utils.isMainThread());
                // A failed toggle leaves isMicOpen untouched, but the view is still told the
                // requested state and the failure flag.
                if (!toggleMicEvent.isFailed()) {
                    //麦克风开关接口返回成功才标记状态
                    if (toggleMicEvent.isOpen()) {
                        isMicOpen = true;
                    } else {
                        isMicOpen = false;
                    }
                }

                mView.micToggle(toggleMicEvent.isOpen(), toggleMicEvent.isFailed());
                break;
            case "VOICE_QUIT_SUC":
                Utils.myLog("destroy suc " + event.getVoiceType() + " mIsRetrying " + mIsRetrying + " now channel " + mChannel + " mLatestChannel " + mLatestChannel+" isQuit "+mIsQuit);
                mIsInitingVoice = false;
                mIsRetrying = false;
                //防止退出直播间还继续重复请求
                if (mIsQuit){
                    return;
                }
                //退出成功进行重新连接
                if (mLatestChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_tencent))) {
                    beginToggleVoice();
                    getTencent().start();
                }
                if (mLatestChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_agora))) {
                    beginToggleVoice();
                    getAgora().start();
                }

                if (mLatestChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_trtc))) {
                    beginToggleVoice();
                    getTRTC().init();
                }

                break;
        }
    }

    /**
     * Stores the current time in milliseconds under the lesson token key in SPUtils and logs token
     * and time.
     */
    private void makeAudioData() {
        long time = System.currentTimeMillis();

        SPUtils.putLong(mLessonDetail.getLesson_token(), time);

        LibUtils.myLog("///-------腾讯1 tencent course token---------//: " + mLessonDetail.getLesson_token() + "_" + time);
    }

    /**
     * 初始化语音，首次初始化最新声道，声道变化时销毁上一个平台
     *
     * @param answer 最新声道
     */


    private String mLatestChannel;
    /**
     * mLatestChannel is the last requested channel; mLastChannel is the backend initVoice last
     * started, used to choose which one to stop on a switch.
     */
    private String mLastChannel;
    public void initVoice(String answer) {
        mLatestChannel = answer;
        Utils.myLog("initVoice mLatestChannel " + mLatestChannel + " isIniting " + mIsInitingVoice+" mChannel "+mChannel);
        // While a transition runs, a request is dropped unless the live channel is Tencent or the
        // request is Tencent. Example: mChannel agora, request trtc, so it returns; request
        // tencent, so it goes on.
        if (mIsInitingVoice) {
            if (mChannel == null || !mChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_tencent))) {
                if (mLatestChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_tencent))) {
                } else {
                    return;
                }
            }
        }

        //主线程
        if (Looper.myLooper() == Looper.getMainLooper()) {
            uploadTencentNetworkState(mLatestChannel);
        }
        // No backend has succeeded yet, so the requested one is started directly, with nothing to
        // stop first.
        if (mChannel == null) {
            if (mLatestChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_tencent))) {
                beginToggleVoice();
                mView.initVoiceState(mContext.getResources().getString(R.string.init_voice));
                Utils.myLog("initVoice begin init: tencent");
                getTencent().start();
                mLastChannel = mContext.getResources().getString(R.string.channel_tencent);
            }

            if (mLatestChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_agora))) {
                beginToggleVoice();
                mView.initVoiceState(mContext.getResources().getString(R.string.init_voice));
                Utils.myLog("initVoice begin init: agora");
                getAgora().init();

                mLastChannel = mContext.getResources().getString(R.string.channel_agora);
            }

            if (mLatestChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_trtc))) {
                beginToggleVoice();
                mView.initVoiceState(mContext.getResources().getString(R.string.init_voice));
                Utils.myLog("initVoice begin init: trtc");
                getTRTC().init();

                mLastChannel = mContext.getResources().getString(R.string.channel_trtc);
            }

        } else {
            /**
             * now 声网
             * 1,腾讯 重复初始化 ，销毁 声网 初始化 腾讯
             * 2,声网 重复初始化 ，销毁 腾讯 初始化 声网
             * now 腾讯
             * 1,声网 重复初始化 ，销毁 腾讯 初始化 声网
             * 2,腾讯 重复初始化 ，销毁 声网 初始化 腾讯
             */
            if (!mChannel.equalsIgnoreCase(mLatestChannel)) {//切换线路
                mChangeChannelNum++;
                uploadVoiceChannelChangeTime(mChangeChannelNum);
                if (mLatestChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_tencent))) {
                    beginToggleVoice();
                    mView.initVoiceState(mContext.getResources().getString(R.string.init_voice));

                    // Any previous value other than agora is treated as trtc.
                    if (mLastChannel.equals(mContext.getResources().getString(R.string.channel_agora))) {
                        Utils.myLog("initVoice begin destroy: agora");
                        getAgora().stop();
                    }else {
                        Utils.myLog("initVoice begin destroy: trtc");
                        getTRTC().destroy();
                    }
                    mLastChannel = mContext.getResources().getString(R.string.channel_tencent);
                }

                if (mLatestChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_agora))) {
                    beginToggleVoice();
                    mView.initVoiceState(mContext.getResources().getString(R.string.init_voice));

                    if (mLastChannel.equals(mContext.getResources().getString(R.string.channel_tencent))){
                        Utils.myLog("initVoice begin destroy: tencent");
                        getTencent().stop();
                    }else {
                        Utils.myLog("initVoice begin destroy: trtc");
                        getTRTC().destroy();
                    }
                    mLastChannel = mContext.getResources().getString(R.string.channel_agora);
                }

                if (mLatestChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_trtc))){
                    beginToggleVoice();
                    mView.initVoiceState(mContext.getResources().getString(R.string.init_voice));

                    if (mLastChannel.equals(mContext.getResources().getString(R.string.channel_tencent))){
                        Utils.myLog("initVoice begin destroy: tencent");
                        getTencent().stop();
                    }else {
                        Utils.myLog("initVoice begin destroy: agora");
                        getAgora().stop();
                    }
                    mLastChannel = mContext.getResources().getString(R.string.channel_trtc);
                }

            } else {//不切换线路
                // Repeating the current channel only restarts Tencent, by stopping it and letting
                // the quit-success branch start it again; a repeated Agora or TRTC request does
                // nothing here.
                if (mChannel.equalsIgnoreCase(mLatestChannel)) {
                    if (mLatestChannel.equals(mContext.getResources().getString(R.string.channel_tencent))) {//只是自动重试
                        beginToggleVoice();
                        mView.initVoiceState(mContext.getResources().getString(R.string.init_voice));
                        Utils.myLog("initVoice begin destroy: tencent");
                        getTencent().stop();

                        mLastChannel = mContext.getResources().getString(R.string.channel_tencent);
                    }
                }
            }
        }

    }

    /**
     * Tencent gets periodic network reports; any other channel stops them.
     */
    private void uploadTencentNetworkState(String channel) {
        if (channel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_tencent))) {
            mReportListener.reportNetworkInfo();
        } else {
            mReportListener.stopReportNetworkInfo();
        }
    }
    /**
     * Counts channel switches for the whole life of the controller; only initVoice increments it.
     */
    private int mChangeChannelNum;
    private void uploadVoiceChannelChangeTime(int changeNum) {
        // Reports the switch count with isRetry true and isNew false, unlike the Tencent error
        // report in voiceError.
        mReportListener.retryTime(changeNum,true,false);
    }

    /**
     * Each getter creates its backend on first use and passes this controller as its callback, so
     * later calls reuse one instance.
     */
    private IVoiceChannel getTRTC() {
        if (mTRTCVoice == null) {
            mTRTCVoice = new TRTCVoice(mContext, mIsParent, mLessonDetail, this,mUserInfo,mCourseInfoMap);
        }
        return mTRTCVoice;
    }
    private IVoiceChannel getTencent() {
        if (mTencentVoice == null) {
            mTencentVoice = new TencentVoice(mIsParent, mLessonDetail, this,mUserInfo,mCourseInfoMap);
        }
        return mTencentVoice;
    }

    private IVoiceChannel getAgora() {
        if (mAgoraVoice == null) {
            mAgoraVoice = new AgoraVoice(mContext, mIsParent, mLessonDetail, this,mCourseInfoMap);
        }
        return mAgoraVoice;
    }

    /**
     * Returns true when either channel is still null or both names match. Otherwise it stops the
     * stale backend that just succeeded and returns false.
     */
    private boolean isEqualLastChannel() {
        if (mChannel != null && mLatestChannel != null && !mChannel.equalsIgnoreCase(mLatestChannel)) {//销毁上一个初始化下一个平台
            if (mChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_tencent))) {
                beginToggleVoice();
                getTencent().stop();
                return false;
            }
            if (mChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_agora))) {
                beginToggleVoice();
                getAgora().stop();
                return false;
            }
            if (mChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_trtc))) {
                beginToggleVoice();
                getTRTC().stop();
                return false;
            }
        }
        return true;
    }

    private boolean mIsQuit;
    /**
     * mIsQuit must be set before the destroys so their quit events return early. beginToggleVoice
     * runs first because it calls mView, which is cleared below. Backends never used are created
     * here just to be destroyed.
     */
    public void destroy() {
        Utils.myLog("destroy isQuit " + mIsQuit);
        //标记退出，防止退出成功事件后继续重新连接
        beginToggleVoice();
        mIsQuit = true;

        getTencent().destroy();
        getAgora().destroy();
        getTRTC().destroy();
        // Unregisters this controller first, then each backend's own registration.
        EventBus.getDefault().unregister(this);
        getTencent().unregister();
        getAgora().unregister();
        getTRTC().unregister();
        // After this the controller can't be reused: most methods dereference mContext or mView.
        mView = null;
        mContext = null;
        Utils.myLog("unregister eventbus");

    }


    /**
     * 学生对麦克风静音开启
     * 提供给外部
     *
     * @param deviceConEvent 设备控制事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMicStates(DeviceConEvent deviceConEvent) {
        // Parents ignore remote mic control.
        if (mIsParent) {
            return;
        }
        // isMicOpen is set to the opposite of the target because toggleMic sends its negation.
        // Example: mic "off" sets it true and toggleMic(false) follows. Any other value keeps the
        // current state, which is then flipped.
        if (deviceConEvent.getMic().equalsIgnoreCase("off")) {
            isMicOpen = true;
        } else if (deviceConEvent.getMic().equalsIgnoreCase("on")) {
            isMicOpen = false;
        }

        toggleMic();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleEvent(VoiceControllerEvnet evnet) {
    }

    public void toggleMic() {
        Utils.myLog("toggleMic mIsInitingVoice " + mIsInitingVoice + " isMicOpen " + isMicOpen);
        // Uses the application context for the toast, so the message does not depend on mContext.
        if (mIsInitingVoice) {
            Toast.makeText(BaseApplication.getInstance(), BaseApplication.getInstance().getResources().getString(R.string.init_mic), Toast.LENGTH_SHORT).show();
            return;
        }


        // Nothing is sent until a backend has reported success and set mChannel.
        if (mChannel != null && mChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_tencent))) {
            // A parent always asks for the mic closed, whatever isMicOpen holds.
            if (mIsParent) {
                getTencent().toggleMic(false);
            } else {
                getTencent().toggleMic(!isMicOpen);
            }

        } else if (mChannel != null && mChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_agora))) {
            if (mIsParent) {
                getAgora().toggleMic(false);
            } else {
                getAgora().toggleMic(!isMicOpen);
            }
        } else if (mChannel != null && mChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_trtc))){
            if (mIsParent) {
                getTRTC().toggleMic(false);
            } else {
                getTRTC().toggleMic(!isMicOpen);
            }
        }
    }

    /**
     * Passes the state saved by onPause to the live backend so it can restore the mic after the
     * app returns.
     */
    public void onResume() {
        if (mChannel == null) {
            return;
        }

        if (mChannel.equals(mContext.getResources().getString(R.string.channel_agora))) {
            getAgora().onResume(mOriginalMicState);
        }
        if (mChannel.equals(mContext.getResources().getString(R.string.channel_tencent))) {
            getTencent().onResume(mOriginalMicState);
        }
        if (mChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_trtc))){
            getTRTC().onResume(mOriginalMicState);
        }
    }

    public void onPause() {
        if (mChannel == null) {
            return;
        }

        // Only the mic state is recorded on pause; no backend is called.
        mOriginalMicState = isMicOpen;
        mChannel.equals(mContext.getResources().getString(R.string.channel_agora));
        mChannel.equals(mContext.getResources().getString(R.string.channel_tencent));
        mChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_trtc));
    }

    @Override
    public String getChannel() {
        return mChannel;
    }


    public void setReportListener(ReportListener listener) {
        mReportListener = listener;
    }

    private int mRetryNum;
    private boolean mVoiceHttpError = false;

    @Override
    public void voiceError(int code, String msg, String channel, String detailType) {
        // Tencent errors report the current retry count with isRetry false and isNew true.
        if (channel.equals(mContext.getResources().getString(R.string.channel_tencent))) {
            mReportListener.retryTime(mRetryNum, false, true);
        }
        ExceptionInfo exceptionInfo = new ExceptionInfo();
        exceptionInfo.setBrief("VoiceController->voiceError()");
        StringBuilder stringBuilder = new StringBuilder("错误信息详情：");
        stringBuilder.append("----Controller error mIsRetrying " + mIsRetrying + " channel " + channel + " errorCode " + code + " errorMsg " + msg + " errorType " + detailType + " retry " + mRetryNum);
        exceptionInfo.setDetail(stringBuilder.toString());
        mReportListener.reportException(exceptionInfo);
        Utils.myLog(stringBuilder.toString());
        // A destroy-and-retry is already pending, so this error is only reported.
        if (mIsRetrying) {
            return;
        }

        // The presenter gets a failure notice at exactly 5 retries on Tencent and 3 on the other
        // channels, worded by channel.
        if (mLatestChannel.equalsIgnoreCase(mContext.getString(R.string.channel_tencent))) {
            if (mRetryNum == 5) {
                String cont = "学生连接A声道失败，老师可尝试切换不同上课声道";
                EventBus.getDefault().post(new PresenterEvent(3, cont));
            }
        } else {
            if (mRetryNum == 3) {
                String cont = "";
                if (mLatestChannel.equalsIgnoreCase(mContext.getString(R.string.channel_agora))) {
                    cont = "学生连接B声道失败，老师可尝试切换不同上课声道";
                } else {
                    cont = "学生连接C声道失败，老师可尝试切换不同上课声道";
                }
                EventBus.getDefault().post(new PresenterEvent(3, cont));
            }

        }

        //重试3次后都显示引导文字
        WhiteBoardState state = new WhiteBoardState(WhiteBoardState.INIT_VOICE_FAILED);
        // Guide text appears once mRetryNum exceeds 3, which is from the fifth failure in a cycle.
        if (mRetryNum > 3) {
            state.setShowGuideText(true);
            mView.setRoomState(state);
        }

        // An HTTP error after more than 5 retries stops retrying and latches mVoiceHttpError, so
        // socketReconnect restarts the voice link.
        if (detailType.equalsIgnoreCase("HTTP_error")&& mRetryNum>5) {//一直网络错误反复重试
            mView.initVoiceState("语音初始化失败：网络连接错误");
            state.setMessage("语音初始化失败：网络连接错误");
            mView.setRoomState(state);
            //标记网络错误，socket重连后重新初始化
            mVoiceHttpError = true;
            return;
        }
        // Non-HTTP errors pause at every fifth retry. Example: mRetryNum 5 clears the transition
        // flag, posts a presenter event of type 2 and moves to 6 without destroying, so the next
        // error retries again.
        if (!detailType.equalsIgnoreCase("HTTP_error") && mRetryNum != 0 && mRetryNum % 5 == 0) {//每重试5次通知切换状态
            mIsInitingVoice = false;
            EventBus.getDefault().post(new PresenterEvent(2));
            mRetryNum++;
            return;
        }

        // Destroys the backend named by the error, not mLatestChannel. The quit-success branch
        // then reconnects using mLatestChannel and clears mIsRetrying.
        mIsRetrying = true;
        //销毁当前平台，退出成功后重新连接
        if (channel.equals(mContext.getResources().getString(R.string.channel_agora))) {
            Utils.myLog("----模拟退出 agora " + getAgora());
            beginToggleVoice();
            getAgora().destroy();
            mRetryNum++;
        }
        if (channel.equals(mContext.getResources().getString(R.string.channel_tencent))) {
            Utils.myLog("----模拟退出 tencent " + getTencent());
            beginToggleVoice();
            getTencent().destroy();
            mRetryNum++;
        }
        if (channel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_trtc))){
            Utils.myLog("----模拟退出 trtc " + getTRTC());
            beginToggleVoice();
            getTRTC().destroy();
            mRetryNum++;
        }
    }

    /**
     * Marks a backend transition in progress and shows the connection as down until init success.
     */
    private void beginToggleVoice() {
        mIsInitingVoice = true;
        mView.setInternetState(false);
    }

    @Override
    public boolean isIniting() {
        return mIsInitingVoice;
    }

    /**
     * Acts only after voiceError has latched an HTTP error; the count and flags are reset first so
     * initVoice's gate lets the request through.
     */
    public void socketReconnect() {
        Utils.myLog("socket reconnect suc mVoiceHttpError " + mVoiceHttpError + " mRetryNum " + mRetryNum);
        if (mVoiceHttpError) {
            mRetryNum = 0;
            mVoiceHttpError = false;
            mIsInitingVoice = false;
            // For the same Agora or TRTC channel, destroying and waiting for quit success restarts
            // it. A Tencent channel or a changed channel goes through initVoice, which stops
            // Tencent or the old backend.
            if (mChannel != null && mChannel.equalsIgnoreCase(mLatestChannel)
                    && !mLatestChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_tencent))) {
                //同一声道，销毁后由退出成功事件重新连接
                mIsRetrying = true;
                beginToggleVoice();
                if (mLatestChannel.equalsIgnoreCase(mContext.getResources().getString(R.string.channel_agora))) {
                    getAgora().destroy();
                } else {
                    getTRTC().destroy();
                }
                return;
            }
            initVoice(mLatestChannel);
        }
    }
}
