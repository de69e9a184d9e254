/*
 * Drives entering and leaving an audio room through the Tencent live SDK and reports each outcome
 * to a LiveView. enterRoom chooses its path from a stored in-room flag and a per-room last error
 * code kept in MySelfInfo: quit first, join an existing room, or create one. createRoom and
 * joinRoom share one lazily built callback, which records success, sets the microphone by role and
 * notifies the view. If setIsQuit(true) was issued earlier, that callback turns any late result
 * into a quit. quitRoom moves the quit onto the main thread, and both quit outcomes end in
 * onDestroy, which detaches the view and the error sink.
 */
package com.lorrebex.app.android.voice.qcloud.presenters;

import android.os.Handler;
import android.os.Looper;

import com.lorrebex.app.android.constants.Constants;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.voice.IVoiceError;
import com.lorrebex.app.android.voice.qcloud.bean.MySelfInfo;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;

import java.util.Map;

/**
 * 封装了ILiveSDK 的各种操作，
 * 所有调用均通过回调的方式，判断操作是否成功
 */

public class LiveHelper extends Presenter implements ILiveRoomOption.onRoomDisconnectListener {

    /**
     * Receives enter and quit results. It is null after onDestroy, and reset refills it only while
     * it is null.
     */
    private LiveView mLiveView;

    /**
     * Built once by getCallBack and reused for every create and join, so its handlers read the
     * current mRoomId, mIsParent and mIsQuit fields rather than the call arguments.
     */
    private ILiveCallBack mILiveCallBack;

    private boolean isBakMicOpen;
    private boolean isMicOpen = true;
    private int mRoomId;
    /**
     * Counts enter attempts for checkEnterReturn; it starts at 1 and is set back to 1 on each
     * successful enter.
     */
    private int mJoinRoomNum = 1;
    private boolean mIsQuit = false;
    private IVoiceError mIVoiceError;
    private boolean mIsParent;
    private String mUid;
    private Map<String, String> mErrorMap;


    public LiveHelper(LiveView liveView, IVoiceError iVoiceError, Map<String, String> map) {
        mLiveView = liveView;
        mIVoiceError = iVoiceError;
        mErrorMap = map;
    }

    /**
     * 获取自定义CallBack
     */
    private ILiveCallBack getCallBack() {
        if (mILiveCallBack == null) {
            mILiveCallBack = new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // This flag makes the next enterRoom quit first; quitLiveRoom clears it on a
                    // successful quit.
                    SPUtils.putBoolean("AV_IN_ROOM", true); //判断是在在房间里面
                    // A stored 0 sends the next enterRoom for this room down the create path.
                    MySelfInfo.getInstance().setLastErrorCode(mRoomId, 0);
                    mJoinRoomNum = 1;
                    Utils.myLog("CallBack sucess");
                    // A quit requested while the enter was pending wins: the room just entered is
                    // left at once, and the view never hears of the entry.
                    if (mIsQuit) { //如果调过了退出房间,忽略createRoom的结果，直接退出
                        quitRoom();
                        Utils.myLog("收到回调，直接退出");
                        return;
                    }
                    //家长端默认关闭麦克风，其他端默认打开麦克风
                    if (mIsParent) {
                        closeMic();
                    } else {
                        openMic();
                    }
                    //回调之后可以更新自己的视图状态
                    if (null != mLiveView) {
                        //进房成功
                        mLiveView.enterRoomComplete(true, 0, null);
                    }
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    //错误码code和错误描述可用于定位请求失败原因
                    Utils.myLog("CallBack failed:" + module + "|" + errCode + "|" + errMsg);
                    if (mIsQuit) { //如果调过了退出房间,忽略createRoom的结果，直接退出
                        quitRoom();
                        Utils.myLog("收到回调，直接退出");
                        return;
                    }
                    // Only these enter-related codes are stored for the room. enterRoom later maps
                    // TO_JOIN_ROOM to joinRoom, the two ENTER_FAILED codes to a quit first, and
                    // any other stored value to createRoom.
                    if (errCode == Constants.TO_CREATE_ROOM || errCode == Constants.TO_CREATE_ROOM1
                            || errCode == Constants.TO_JOIN_ROOM
                            || errCode == Constants.ENTER_FAILED || errCode == Constants.ENTER_FAILED2) {
                        MySelfInfo.getInstance().setLastErrorCode(mRoomId, errCode);
                    }

                    if (null != mLiveView) {
                        // An enter failure reaches the view through quiteRoomComplete(false, ...),
                        // not through enterRoomComplete.
                        mLiveView.quiteRoomComplete(false, errCode, errMsg);
                    }
                }
            };
        }
        return mILiveCallBack;
    }

    public void setIsQuit(boolean isQuit) {
        mIsQuit = isQuit;
    }

    public boolean openMic() {
        // enableMic returns 0 on success, and isMicOpen changes only then.
        if (ILiveRoomManager.getInstance().enableMic(true) == 0) {
            isMicOpen = true;
            return true;
        }
        return false;
    }

    public void reset(LiveView liveView, IVoiceError iVoiceError) {
        // While a view is still attached the call is ignored, so it only reattaches after
        // onDestroy has cleared mLiveView.
        if (mLiveView != null) {
            return;
        }
        Utils.myLog("重新设置liveView");
        mLiveView = liveView;
        mIVoiceError = iVoiceError;
    }

    /**
     * 进入房间，
     * 首先根据上次错误码判断是否在房间，如果在则先退出房间，否则进入或创建房间
     */
    public void enterRoom(String uid, int roomId, boolean isParent) {
        // Example: the in-room flag or a stored ENTER_FAILED sends this call into a quit, and
        // nothing is entered in this call. A stored TO_JOIN_ROOM joins, and 0 or any other value
        // creates.
        final int lastErrorCode = MySelfInfo.getInstance().getLastErrorCode(roomId);
        Utils.myLog("上次错误码 " + lastErrorCode);
        if (SPUtils.getBoolean("AV_IN_ROOM", false) || lastErrorCode == Constants.ENTER_FAILED
                || lastErrorCode == Constants.ENTER_FAILED2) {
            //如果在房间，则退出房间
            Utils.myLog("在房间中，先退出房间");
            // 9999 marks a quit started here; quitLiveRoom clears it on success or sets 1003 on
            // failure. It is written under roomId, which becomes mRoomId for the quit callbacks.
            mRoomId = roomId;
            MySelfInfo.getInstance().setLastErrorCode(mRoomId, Constants.START_QUIT_ROOM);
            quitRoom();
        } else { //如果没在房间直接进入
            if (lastErrorCode == Constants.TO_JOIN_ROOM) {
                //房间存在直接进入房间
                joinRoom(uid, roomId, isParent);
            } else {
                //房间不存在直接创建
                createRoom(uid, roomId, isParent);
            }
        }
    }

    /**
     * 创建房间
     */
    public void createRoom(final String uid, final int roomId, final boolean isParent) {
        // These fields are saved before the SDK call because the shared callback reads them when
        // the result arrives.
        mUid = uid;
        mRoomId = roomId;
        mIsParent = isParent;
        Utils.myLog("createRoom uid: " + uid + " roomId " + roomId);
        // autoMic follows the role, so parents enter muted and others with the mic on; the success
        // callback applies the same choice again.
        ILVLiveRoomOption option = new ILVLiveRoomOption(uid)
                .autoCamera(false)//不自动开启摄像头
                .autoFocus(false)
                .roomDisconnectListener(this)//设置房间断开回调
                .imsupport(false)
                .controlRole("user")
                .authBits(-1L)//权限设置
                .videoMode(2)
                .videoRecvMode(0)
                .autoSpeaker(true)//自动打开扬声器
                .autoMic(!isParent); //开启关闭麦克

        // The returned int is checked straight away, while the asynchronous result arrives through
        // the shared callback.
        int iRet = ILVLiveManager.getInstance().createRoom(roomId, option, getCallBack());
        checkEnterReturn(iRet);
    }

    public void joinRoom(String uid, int roomId, boolean isParent) {
        mUid = uid;
        mRoomId = roomId;
        mIsParent = isParent;
        Utils.myLog("joinroom uid: " + uid + " roomId " + roomId);
        // Same options as createRoom, so both paths enter with identical audio, role and
        // disconnect settings.
        ILVLiveRoomOption option = new ILVLiveRoomOption(uid)
                .autoCamera(false)//不自动开启摄像头
                .autoFocus(false)
                .roomDisconnectListener(this)
                .imsupport(false) //不启用消息
                .controlRole("user")//角色设置
                .authBits(-1L)//权限设置
                .videoMode(2)
                .videoRecvMode(0)
                .autoSpeaker(true)//自动打开扬声器
                .autoMic(!isParent);//开启关闭麦克
        int iRet = ILVLiveManager.getInstance().joinRoom(roomId, option, getCallBack());
        checkEnterReturn(iRet);
    }

    private void checkEnterReturn(int iRet) {
        Utils.myLog("checkEnterReturn");
        // Counting from 1, the fourth attempt without an intervening success raises the counter to
        // 5. On every multiple of 5 a repeat is reported to the error sink, and the method returns
        // before iRet is looked at.
        mJoinRoomNum++;
        //上报
        if (mJoinRoomNum % 5 == 0 && mIVoiceError != null) {
            mIVoiceError.initVoiceError(-1, "checkEnterReturn repeat",
                    "qcloud", "check_enter_return_repeat");
            return;
        }
        // Zero means the SDK accepted the call and the result comes through the callback; any
        // other value is handled here instead.
        if (0 != iRet) {
            //ret != 0 如果返回值不为0，则自己统一回调
            if (8010 == iRet) { // 已在房间中
                Utils.myLog("checkEnterReturn ERR_ALREADY_IN_ROOM == iRet");
                //如果在房间退出之后
                ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        Utils.myLog("checkEnterReturn quiteRoom Suc");

                        if (null != mLiveView) {
                            //出房成功
                            mLiveView.quiteRoomComplete(true, 0, null);
                        }
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        Utils.myLog("checkEnterReturn quiteRoom onError " + errMsg + " errCode " + errCode);
                        if (null != mLiveView) {
                            //出房失败
                            mLiveView.quiteRoomComplete(false, errCode, errMsg);
                        }
                    }
                });
            } else {
                Utils.myLog("checkEnterReturn ERR_ALREADY_IN_ROOM != iRet");
                // Other nonzero codes reach the view as a failed quit with code 0 and no message.
                if (mLiveView != null)
                    mLiveView.quiteRoomComplete(false, 0, null);
            }
        }
    }

    public boolean closeMic() {
        if (ILiveRoomManager.getInstance().enableMic(false) == 0) {
            isMicOpen = false;
            return true;
        }
        return false;
    }

    /**
     * Activity切换回来注意要开启音频数据
     */
    public void resume() {
        ILiveRoomManager sdkManager = ILiveRoomManager.getInstance();
        if (null == sdkManager) return;
        //家长端进入默认关闭麦克风
        if (mIsParent) {
            // Applies the role-based mic default again on return, whatever openMic or closeMic set
            // before.
            sdkManager.enableMic(false);
        } else { //其他端默认打开麦克风
            sdkManager.enableMic(true);
        }
        //开启扬声器
        sdkManager.enableSpeaker(true);
        sdkManager.onResume();
    }

    /**
     * Activity进入后台暂停采集数据
     */
    public void pause() {
        ILiveRoomManager sdkManager = ILiveRoomManager.getInstance();
        if (null == sdkManager) return;
        sdkManager.onPause();
    }

    @Override
    public void onDestroy() {
        // View and error sink are detached first so later callbacks no longer reach them. The room
        // is then quit without a callback and the room manager destroyed.
        mLiveView = null;
        mIVoiceError = null;
        ILiveRoomManager sdkManager = ILiveRoomManager.getInstance();
        if (null == sdkManager) return;
        sdkManager.quitRoom(null);
        sdkManager.onDestory();
    }

    /**
     * 房间断开连接回调
     *
     * @param reason 断开原因
     */
    @Override
    public void onRoomDisconnect(int reason, String errmsg) {
        // A disconnect reported by the SDK reaches the view as a failed quit carrying the
        // disconnect reason and message.
        if (mLiveView != null)
            mLiveView.quiteRoomComplete(false, reason, errmsg);
    }


    /**
     * 退出房间
     */
    private void quitLiveRoom() {
        Utils.myLog("start quitRoom");
        ILVLiveManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Cleared on every successful quit, whether or not enterRoom started it.
                SPUtils.putBoolean("AV_IN_ROOM", false);
                // Only a quit started by enterRoom leaves START_QUIT_ROOM stored, so any other
                // quit keeps the code the room already had.
                if (MySelfInfo.getInstance().getLastErrorCode(mRoomId) == Constants.START_QUIT_ROOM) { //如果调过退出，清空错误码，
                    Utils.myLog("抛1001、1003且已成功退出房间，错误码清零");
                    MySelfInfo.getInstance().setLastErrorCode(mRoomId, 0);
                }
                Utils.myLog("quitLiveRoom success");
                if (null != mLiveView) {
                    //出房成功
                    mLiveView.quiteRoomComplete(true, 0, null);
                }
                //退出房间成功，销毁
                onDestroy();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (MySelfInfo.getInstance().getLastErrorCode(mRoomId) == Constants.START_QUIT_ROOM) { //非正常失败
                    Utils.myLog("抛1001、1003且退出房间失败，错误码还原");
                    // A stored ENTER_FAILED2 makes the next enterRoom for this room try the quit
                    // again instead of entering.
                    MySelfInfo.getInstance().setLastErrorCode(mRoomId, Constants.ENTER_FAILED2);
                }
                Utils.myLog("quitLiveRoom onError" + module + "|" + errCode + "|" + errMsg);
                if (null != mLiveView) {
                    //出房失败
                    mLiveView.quiteRoomComplete(false, errCode, errMsg);
                }
                //退出房间失败，也销毁
                onDestroy();
            }
        });
    }

    /**
     * 退出房间
     */
    public void quitRoom() {
        // 组件退出，清除美颜实例
        AVVideoCtrl videoCtrl = null;
        // Any local video preprocess callback is removed before quitting, when the SDK and its
        // video control exist.
        if (ILiveSDK.getInstance() != null) {
            videoCtrl = ILiveSDK.getInstance().getAvVideoCtrl();
        }
        if (videoCtrl != null) {
            videoCtrl.setLocalVideoPreProcessCallback(null);
        }

        // quitLiveRoom always runs on the main thread: directly when called there, otherwise
        // posted to a main-looper Handler, so from another thread this call returns before the
        // quit starts.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            quitLiveRoom();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    quitLiveRoom();
                }
            });
        }
    }

}
