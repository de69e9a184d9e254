/*
 * Declares the model behind a playable review session. It covers playback control (init, play,
 * pause, seekTo, position and duration), page and slide changes addressed by string ids, and
 * background and image loading. It also records drawing data and room join results.
 * ReviewPresenter holds it as its model and forwards its view calls here.
 */
package com.lorrebex.app.android.mvp.model.course;

import com.lorrebex.app.android.model.whiteboard.DataCallBack;
import com.lorrebex.app.android.request.socket.bean.ImageInfo;
import com.lorrebex.app.android.request.socket.bean.JoinRoomRet;
import com.lorrebex.app.android.request.socket.bean.MouseAction;
import com.lorrebex.app.android.request.socket.callbackbean.BgImgInfo;
import com.lorrebex.app.android.sql.UserInfo;

public interface ReviewModelImp {

    void init();

    void play();

    void pause();

    void seekTo(int progress);

    long getCurrentPosition();

    void saveCanvasInfo(int[] rect);

    void destroy();

    void onResume();

    void pageChange(String sendPageId);

    void pageRemove(String data1);

    BgImgInfo getBgImgInfo();

    /**
     * Records whether playback was running before a seek; ReviewPresenter.setIsPlaying feeds this
     * value in.
     */
    void setIsPlayingBeforeSeeking(boolean isPlaying);

    JoinRoomRet getJoinRoomRet();

    void removePic(String imgUrl);

    void pageNew(String sendPageId);

    void slideRemove(String slideId);

    void loadPic(String imgUrl);

    void slideChange(String slideId);

    void slideNew(String slideId);

    /**
     * Returns nothing directly; the computed BgImgInfo or a failure arrives later through the
     * DataCallBack.
     */
    void saveBgImgBeanInfo(int[] rect, DataCallBack<BgImgInfo> callBack);

    void serverResponse(String data, int[] canvasInfo, String duration);

    void rotateOrScale(String imgWidth, boolean isRotate);

    void AddSpecialDrawToHistory(String eventname, String currentUserType);

    void setImageInfo(ImageInfo imageInfo);

    UserInfo getUserInfo();

    void saveDrawData(String s, MouseAction mouseAction, String userUid);

    void joinRoomRet(String jsonRet);

    String getUserUid();

    void onPause();

    long getDuration();
}
