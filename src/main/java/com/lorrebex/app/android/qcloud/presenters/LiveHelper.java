/*
 * Runs one audio room session on the Tencent iLive SDK. enterRoom chooses between quitting a stale
 * session, joining, or creating a room, based on a persisted in-room flag and a per-room last
 * error code kept in MySelfInfo. createRoom and joinRoom share one lazily built callback; it
 * records the outcome, sets the mic by role and reports to LiveView. checkEnterReturn handles the
 * SDK's immediate return code. quitRoom ends in onDestroy, which drops the view and the error
 * listener, so reset must reattach them before the helper reports again.
 */
package com.lorrebex.app.android.qcloud.presenters;

import com.lorrebex.app.android.qcloud.bean.MySelfInfo;
import com.lorrebex.app.android.utils.Constants;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.SentryUtil;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.voice.IVoiceError;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;

import java.util.Map;

public class LiveHelper extends Presenter implements ILiveRoomOption.onRoomDisconnectListener {

    private int mRoomId;
    private String mUid;

    private boolean mIsParent;//是否为家长端加入房间
    private boolean isMicOpen = true;
    private boolean isBakMicOpen;
    /**
     * Counts entry attempts since the last successful callback; it starts at 1, checkEnterReturn
     * increments it, and the success callback resets it to 1.
     */
    private int mJoinRoomNum = 1;//加入房间的次数
    /**
     * Set through setIsQuit; when true, the next entry callback, success or failure, quits the
     * room instead of reporting entry.
     */
    private boolean mIsQuit = false;
    private LiveView mLiveView;

    private ILiveCallBack mILiveCallBack;
    private IVoiceError mIVoiceError;
    /**
     * Passed unchanged to every SentryUtil.sendMessage call as extra context.
     */
    private Map<String, String> mErrorMap;

    public LiveHelper(LiveView liveView, IVoiceError IVoiceError, Map<String, String> errorMap) {
        mLiveView = liveView;
        mIVoiceError = IVoiceError;
        mErrorMap = errorMap;
    }


    /**
     * The callback is built once and reused for both createRoom and joinRoom. It reads mRoomId and
     * mIsParent as set by the latest of those calls rather than capturing them.
     */
    private ILiveCallBack getCallBack() {
        if (mILiveCallBack == null) {
            mILiveCallBack = new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // enterRoom checks this persisted flag on the next entry; only a successful
                    // quitLiveRoom clears it.
                    SPUtils.putBoolean("AV_IN_ROOM", true);

                    // Clears the stored code, so the next enterRoom for this room no longer
                    // branches on an earlier failure.
                    MySelfInfo.getInstance().setLastErrorCode(mRoomId, 0);

                    mJoinRoomNum = 1;//如果加入或创建成功，计数重置
                    Utils.myLog("CallBack sucess");
                    if (mIsQuit) {//	成功回调之前退出房间
                        quitRoom();
                        Utils.myLog("收到回调，直接退出");
                    } else {
                        // Applies the role's mic state again after entry; openMic and closeMic
                        // update isMicOpen only when enableMic returns 0.
                        if (mIsParent) {//家长端关麦
                            closeMic();
                        } else {
                            openMic();
                        }
                        if (mLiveView != null) {
                            mLiveView.enterRoomComplete(true, 0, null);
                        }
                    }
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    Utils.myLog("CallBack failed:" + module + "|" + errCode + "|" + errMsg);
                    SentryUtil.sendMessage(errCode, "LiveHelper CallBack onError", "qcloud", "enterRoomComplete", mErrorMap);
                    // A quit requested during entry still runs after a failed entry, so the flag
                    // handling and the view's quit result happen as usual.
                    if (mIsQuit) {//	成功回调之前退出房间
                        quitRoom();
                        Utils.myLog("收到回调，直接退出");
                    } else {
                        //	失败回调处理，以下为部分错误码处理。
                        if (errCode == 10010 //在不同的房间环境进行非法操作
                                || errCode == 10015 //该帐号已在其他终端使用此App加入房间，踢下线提醒。
                                || errCode == 10021 //房间存在，未经用户确认，无法持续加入
                                || errCode == 1001 //加入房间失败
                                || errCode == 1003 //创建房间失败
                                ) {
                            MySelfInfo.getInstance().setLastErrorCode(mRoomId, errCode);
                        }
                        if (mLiveView != null) {
                            // Entry failures are reported through quiteRoomComplete, not
                            // enterRoomComplete, with success false and the SDK error code.
                            mLiveView.quiteRoomComplete(false, errCode, errMsg);
                        }
                    }
                }
            };
        }
        return mILiveCallBack;
    }

    /**
     * Call before or during entry; only the shared callback reads this flag.
     */
    public void setIsQuit(boolean isQuit) {
        mIsQuit = isQuit;
    }

    public boolean openMic() {//开启mic
        boolean re = false;
        if (ILiveRoomManager.getInstance().enableMic(true) == 0) {
            isMicOpen = true;
            re = true;
        }
        return re;
    }

    /**
     * Reattaches a view and error listener only when the view is null, as it is after onDestroy; a
     * view that is still set is never replaced.
     */
    public void reset(LiveView liveView, IVoiceError IVoiceError) {
        if (mLiveView == null) {
            Utils.myLog("重新设置liveView");
            mLiveView = liveView;
            mIVoiceError = IVoiceError;
        }
    }

    /**
     * Example: with the in-room flag false and 10021 stored for room 42, the call goes to
     * joinRoom. With 1001 stored instead, it only quits and does not enter in this call. With
     * nothing special stored, it creates the room.
     */
    public void enterRoom(String uid, int roomId, boolean isParent) {

        //获取该房间上次的错误码
        int lastErro = MySelfInfo.getInstance().getLastErrorCode(roomId);
        Utils.myLog("上次错误码 " + lastErro);
        if (SPUtils.getBoolean("AV_IN_ROOM", false) || lastErro == 1001 || lastErro == 1003) {
            Utils.myLog("在房间中，先退出房间");
            // 1001 加入房间失败
            // 1003 创建房间失败
            // 上次未能正常退出房间，需要先退出房间，然后才能重新加入房间
            mRoomId = roomId;
            // Marks the room with Constants.START_QUIT_ROOM before quitting; quitLiveRoom later
            // compares the stored code with 9999 to decide whether to clear or restore it.
            MySelfInfo.getInstance().setLastErrorCode(mRoomId, Constants.START_QUIT_ROOM);
            // Only mRoomId is set on this path, because quitLiveRoom keys the stored error code by
            // it.
            quitRoom();
        } else if (lastErro == 10021) {// 上次连续加入房间失败退出的(10021)，那么这一次就走joinRoom流程而不是创建房间的流程
            // 房间存在，未经用户确认，无法持续加入
            joinRoom(uid, roomId, isParent);
        } else {
            createRoom(uid, roomId, isParent);
        }
    }

    /**
     * Stores uid, room and role for the shared callback, then asks the SDK to create the room. The
     * later result arrives in getCallBack, and the immediate return code goes to checkEnterReturn.
     */
    public void createRoom(String uid, int roomId, boolean isParent) {
        mUid = uid;
        mRoomId = roomId;
        mIsParent = isParent;

        Utils.myLog("createRoom uid: " + uid + " roomId " + roomId);

        ILVLiveRoomOption hostOption = new ILVLiveRoomOption(uid)
                .autoCamera(false)//打开或关闭摄像头
                .autoFocus(false)//是否自动聚焦
                .imsupport(false)//是否支持IM
                .roomDisconnectListener(this)//退出房间监听
                .controlRole("user")//指定身份
                .authBits(-1L)//设置权限位，使用位或操作
                .videoMode(2)//设置视频特性
                .videoRecvMode(0) //设置默认接收远程视频的方式
                .autoSpeaker(true)//默认使用扬声器播放音频
                .autoMic(!isParent);//家长端默认关闭mic
        int iRet = ILVLiveManager.getInstance().createRoom(roomId, hostOption, getCallBack());
        checkEnterReturn(iRet);
    }

    public void joinRoom(String uid, int roomId, boolean isParent) {
        mUid = uid;
        mRoomId = roomId;
        mIsParent = isParent;
        Utils.myLog("joinroom uid: " + uid + " roomId " + roomId);

        // These options match createRoom's, so the two entry paths differ only in which SDK call
        // they make.
        ILVLiveRoomOption memberOption = new ILVLiveRoomOption(uid)
                .autoCamera(false)//是否自动打开摄像头
                .autoFocus(false)//是否自动聚焦
                .imsupport(false)//暂时不启动IMSDK，IMSDK需要独立处理
                .roomDisconnectListener(this)//设置房间断开监听
                .controlRole("user")//指定角色身份
                .authBits(-1L)//设置房间权限位，使用位或操作
                .videoMode(2)//设置房间视频属性
                .videoRecvMode(0)//设置默认接收远程视频的方式
                .autoSpeaker(true)//是否默认使用扬声器
                .autoMic(!isParent);//是否默认打开mic，家长端默认关闭
        int iRet = ILVLiveManager.getInstance().joinRoom(roomId, memberOption, getCallBack());
        checkEnterReturn(iRet);
    }

    /**
     * Counts every attempt whatever iRet is. Example: from 1, four attempts with no success
     * callback between them bring the count to 5. That fourth attempt reports
     * check_enter_return_repeat and skips iRet handling entirely. When mIVoiceError is null, the
     * count still rises but iRet is handled as usual.
     */
    private void checkEnterReturn(int iRet) {
        Utils.myLog("checkEnterReturn");

        mJoinRoomNum++;
        if (mJoinRoomNum % 5 == 0 && mIVoiceError != null) {
            mIVoiceError.initVoiceError(-1, "checkEnterReturn repeat", "qcloud", "check_enter_return_repeat");
        } else {
            // 8010 is handled as already being in a room. The room is quit through
            // ILiveRoomManager and the view gets a quit result rather than an entry result; no
            // re-entry is tried here.
            if (8010 == iRet) {//	已经在房间中，先退出房间
                SentryUtil.sendMessage(-1, "ERR_ALREADY_IN_ROOM", "qcloud", "checkEnterReturn", mErrorMap);
                Utils.myLog("checkEnterReturn ERR_ALREADY_IN_ROOM == iRet");

                ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        Utils.myLog("checkEnterReturn quiteRoom Suc");
                        if (mLiveView != null) {
                            mLiveView.quiteRoomComplete(true, 0, null);
                        }
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        SentryUtil.sendMessage(errCode, errMsg, "qcloud", "checkEnterReturn quitRoom", mErrorMap);
                        Utils.myLog("checkEnterReturn quiteRoom onError " + errMsg + " errCode " + errCode);
                        if (mLiveView != null) {
                            mLiveView.quiteRoomComplete(false, errCode, errMsg);
                        }
                    }
                });
            } else if (iRet != 0) {
                SentryUtil.sendMessage(-1, "ERR_ALREADY_IN_ROOM != iRet", "qcloud", "checkEnterReturn", mErrorMap);
                Utils.myLog("checkEnterReturn ERR_ALREADY_IN_ROOM != iRet");
                if (mLiveView != null) {
                    mLiveView.quiteRoomComplete(false, 0, null);
                }
            }
        }
    }

    /**
     * Returns true only when enableMic returns 0; on failure isMicOpen keeps its old value.
     */
    public boolean closeMic() {//关闭mic
        int iRet = ILiveRoomManager.getInstance().enableMic(false);
        boolean re = false;
        if (iRet == 0) {
            isMicOpen = false;
            re = true;
        }
        return re;
    }

    /**
     * Forwards the host's lifecycle to the room manager; the null check skips the call when
     * getInstance returns null.
     */
    public void pause() {
        ILiveRoomManager manager = ILiveRoomManager.getInstance();
        if (manager != null) {
            manager.onPause();
        }
    }

    public void resume() {
        ILiveRoomManager manager = ILiveRoomManager.getInstance();
        if (manager != null) {
            manager.onResume();
        }
    }

    /**
     * Drops the view and error listener first, so any later callback reports nothing to them. Then
     * it quits with no callback and releases the room manager.
     */
    @Override
    public void onDestroy() {
        mLiveView = null;
        mIVoiceError = null;
        ILiveRoomManager manager = ILiveRoomManager.getInstance();
        if (manager != null) {
            manager.quitRoom(null);
            manager.onDestory();
        }
    }

    /**
     * Registered through roomDisconnectListener in both option builders; a disconnect is reported
     * to the view like a failed quit.
     */
    @Override
    public void onRoomDisconnect(int errCode, String errMsg) {
        if (mLiveView != null) {
            mLiveView.quiteRoomComplete(false, errCode, errMsg);
        }
    }

    /**
     * Quits through ILVLiveManager and calls onDestroy on both outcomes after notifying the view,
     * so the helper needs reset before it can report again.
     */
    private void quitLiveRoom() {
        Utils.myLog("start quitRoom");
        ILVLiveManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The flag is cleared only on success; after a failed quit it stays true, and the
                // next enterRoom quits again first.
                SPUtils.putBoolean("AV_IN_ROOM", false);
                // A stored 9999 is cleared to 0 on success and replaced by Constants.ENTER_FAILED2
                // on failure; any other stored code is left as is.
                if (MySelfInfo.getInstance().getLastErrorCode(mRoomId) == 9999) {
                    Utils.myLog("抛1001、1003且已成功退出房间，错误码清零");
                    MySelfInfo.getInstance().setLastErrorCode(mRoomId, 0);
                }

                Utils.myLog("quitLiveRoom success");
                if (mLiveView != null) {
                    mLiveView.quiteRoomComplete(true, 0, null);
                }
                onDestroy();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                SentryUtil.sendMessage(errCode, errMsg, "qcloud", "quitLiveRoom", mErrorMap);
                if (MySelfInfo.getInstance().getLastErrorCode(mRoomId) == 9999) {
                    Utils.myLog("抛1001、1003且退出房间失败，错误码还原");
                    MySelfInfo.getInstance().setLastErrorCode(mRoomId, Constants.ENTER_FAILED2);
                }

                Utils.myLog("quitLiveRoom onError" + module + "|" + errCode + "|" + errMsg);
                if (mLiveView != null) {
                    mLiveView.quiteRoomComplete(false, errCode, errMsg);
                }
                onDestroy();
            }
        });
    }

    /**
     * Detaches the local video pre-process callback from the SDK's video control, when one exists,
     * before leaving the room.
     */
    public void quitRoom() {
        AVVideoCtrl avVideoCtrl = ILiveSDK.getInstance().getAvVideoCtrl();
        if (avVideoCtrl != null) {
            avVideoCtrl.setLocalVideoPreProcessCallback(null);
        }

        quitLiveRoom();
    }

}
