/*
 * The model the whiteboard screen talks to. It keeps session state (join result, user info, lesson
 * token, image and background sizes) and turns socket room events (joining, role updates, slide
 * and page create/change/remove, rotate or scale, class sync) into typed results. Long-running
 * calls return nothing and deliver their result through a DataCallBack whose type parameter names
 * the payload, so callers must handle the result inside that callback.
 */
package com.lorrebex.app.android.model.whiteboard;

import com.lorrebex.app.android.request.socket.bean.ClassStateBean;
import com.lorrebex.app.android.request.socket.bean.ImageInfo;
import com.lorrebex.app.android.request.socket.bean.JoinRoomRet;
import com.lorrebex.app.android.request.socket.bean.MouseAction;
import com.lorrebex.app.android.request.socket.bean.RoomInfo;
import com.lorrebex.app.android.request.socket.callbackbean.BgImgInfo;
import com.lorrebex.app.android.request.socket.callbackbean.ModelPageChange;
import com.lorrebex.app.android.request.socket.callbackbean.MyJoinRoomRet;
import com.lorrebex.app.android.request.socket.callbackbean.MyTeacherJoinRoom;
import com.lorrebex.app.android.request.socket.callbackbean.RotateOrScale;
import com.lorrebex.app.android.request.socket.callbackbean.SocketUpdateRole;
import com.lorrebex.app.android.sql.UserInfo;

import org.json.JSONObject;

public interface IModel {

    /**
     * 获得Socket加入房间的实体类
     */
    JoinRoomRet getJoinRoomRet();

    /**
     * 获得UID
     * @return uid
     */
    String getUserUid();

    /**
     * 获得学生信息实体类
     */
    UserInfo getUserInfo();

    /**
     * 获得log路径
     */
    String getLogFilePath();

    /**
     * 保存图片信息
     */
    void setImageInfo(ImageInfo imageInfo);

    /**
     * 保存课程token
     * @param lessonId lessid
     */
    void saveLessonToken(String lessonId);

    /**
     * 获得课程token
     * @return token
     */
    String getLessonToken();


    /**
     * 保存原图尺寸
     */
    void saveBgImgBeanInfo(int[] bgImgOldWH, DataCallBack<BgImgInfo> dataCallBack);

    /**
     * get
     * @return bgimginfo
     */
    BgImgInfo getBgImgInfo();

    /**
     * socket new page
     */
    void pageNew(String uid);


    /**
     * contextName identifies the caller; the role update is delivered as a SocketUpdateRole.
     */
    void updateRoles(String contextName, DataCallBack<SocketUpdateRole> onSucCallBack);

    /**
     * slide change
     */
    void slideChange(String slideUID);

    /**
     * slide remove
     */
    void slideRemove(String slideUID);

    /**
     * slide new
     */
    void slideNew(String slideUID);

    /**
     * page remove
     */
    void pageRemove(String pageUID);

    /**
     * page change
     */
    void pageChange(String pageUID, DataCallBack<ModelPageChange> dataCallBack);

    /**
     * 旋转 缩放
     */
    void rotateOrScale(String uid, boolean zoomOrRotate, DataCallBack<RotateOrScale> dataCallBack);


    /**
     * Delivers the teacher-joined event to onSucCallBack as a MyTeacherJoinRoom.
     */
    void teacherJoinRoom(String contextName, DataCallBack<MyTeacherJoinRoom> onSucCallBack);


    /**
     * Delivers this client's own join result to rsp as a MyJoinRoomRet.
     */
    void joinRoomRet(String contexeName, DataCallBack<MyJoinRoomRet> rsp);

    /**
     * Takes the raw server payload plus the original background width and height and reports the
     * page state as a ModelPageChange.
     */
    void serverResponse(Object data, int[] bgImgOldWH, DataCallBack<ModelPageChange> dataCallBack);

    void loadPic(String picUrl, DataCallBack<BgImgInfo> onSuccessCallBack);

    /**
     * Records one mouse action against the page given by pageUID.
     */
    void saveDrawData(String pageUID, MouseAction mouseAction, String aNull);

    void removePic(String picUrl, DataCallBack<BgImgInfo> onSuccessCallBack);

    void updateMultiWindowStatus(boolean isScrollableMode);

    /**
     * Converts a point and returns a Float through the listener.
     */
    void setPointXY(int x, int y, DataCallBack<Float> listener);

    JSONObject getCreateRoomJson();

    /**
     * Returns the socket bean RoomInfo, not the review model class of the same name.
     */
    RoomInfo getRoomInfo();

    /** 获取日志信息json基本框架 */
    JSONObject getBaseEntityJson();
    /** 获取设备同步检测信息json */
    JSONObject getDeviceSyncJson();
    /** 获取发送消息json */
    JSONObject getSendNoticeJson();

    /** 同步课堂状态 */
    void classSync(String contextName, DataCallBack<ClassStateBean> onSucCallBack);
    /**
     * Adds a special draw event, with its role, to the drawing history.
     */
    void AddSpecialDrawToHistory(String type, String role);

    /**获取旧模式数据 */
    String getOldPageChangeData();
}
