/*
 * Declares both halves of the whiteboard screen's view–presenter pairing. View lists the callbacks
 * a presenter uses to push room, network, drawing, history, timer, microphone and background
 * updates into the screen. Presenter lists the calls the screen makes to send drawing actions,
 * save canvas and lesson data, drive the socket and lifecycle, and report diagnostics. Nothing
 * here holds state or code, so every behaviour, thread rule and call order comes from the
 * implementing classes.
 */
package com.lorrebex.app.android.ui.activity.whiteboard;

import android.content.Context;

import com.lorrebex.app.android.base.BaseView;
import com.lorrebex.app.android.event.WhiteBoardState;
import com.lorrebex.app.android.model.bean.ExceptionInfo;
import com.lorrebex.app.android.request.socket.bean.CanvasPaint;
import com.lorrebex.app.android.request.socket.bean.HistoryBean;
import com.lorrebex.app.android.request.socket.bean.ImageInfo;
import com.lorrebex.app.android.request.socket.bean.SpecialAction;
import com.lorrebex.app.android.request.socket.bean.StyleBean;
import com.lorrebex.app.android.request.socket.callbackbean.BgImgInfo;
import com.lorrebex.app.android.request.socket.callbackbean.ModelPageChange;
import com.lorrebex.app.android.request.socket.callbackbean.RotateOrScale;

import java.util.List;
import java.util.Map;

public interface WhiteBoardContract {
    /**
     * Extends BaseView, so an implementation must also provide every method BaseView declares.
     */
    interface View extends BaseView {

        int[] getCanvasInfo();

        /**
         * Lets the presenter reach a Context through the View type alone.
         */
        Context getContext();

        //设置网络状态
        void setInternetState(boolean isOnline);

        //设置教室状态
        void setRoomState(WhiteBoardState state);

        //websocket的白板相关回调
        //鼠标事件
        void mouseAction(String type, StyleBean styleBean, String id, boolean isEraser, float x, float y, String uid);

        //具体需要显示的操作
        void onRemoteSpecialDraw(String code, String event);

        //服务器按钮情况
        void serverResponse(ModelPageChange modelPageChange);

        //设置画布历史信息
        void setCanvasHistory(float bgImgAspectRatio, List<HistoryBean> bgImgBeanWidthAndHeight, List<HistoryBean> dataWBeans);

        //直播时长增加
        void startTime(int duration);

        //直播时长暂停
        void pauseTime(int duration);

        //直播时长结束
        void stopTime();

        //设置画布页面的uid
        void setCanvasPageUID(String uid);

        //设置画布旋转或者缩放
        void rotateOrScale(boolean isTeacher, RotateOrScale bean);

        //设置背景图片
        void setBgImage(BgImgInfo bean);

        //麦克风
        void micToggle(boolean isEnable, boolean isComplaints);

        //是否需要退出
        boolean isQuit();

        //白板初始化，判断是否显示答题板
        void initWhiteBoard(boolean isOpenAnswer);

        //设置初始语音状态
        void initVoiceState(String voiceState);

    }

    interface Presenter {

        void destroy();

        /**
         * Takes a whole CanvasPaint, while View.mouseAction receives style, coordinates and ids as
         * separate arguments, so the two directions carry a stroke in different shapes.
         */
        void emitMouseAction(String type, CanvasPaint bean);

        void emitSpecialDraw(String code, SpecialAction data);

        void saveBgImgBeanWidthAndHeight(int[] bgImgBeanWidthAndHeight);

        void addHistorySuc();

        void specialDrawAddHistory(String type, String data);

        void emitServerRequest();

        void saveImageInfo(ImageInfo imageInfo);

        void saveLessonToken(String lessonToken);

        //开麦相关的操作
        void micToggle();

        //初始化websocket连接
        void initSocket();

        //发送消息
        void emitMsg(String cmd);

        /**
         * These are plain methods, not lifecycle overrides, because Presenter has no supertype;
         * the screen must forward its own onResume, onPause and teardown for them and destroy to
         * run.
         */
        void onResume();

        void onPause();

        //上传异常信息
        void reportExceptionInfo(ExceptionInfo errorInfo);

        //上报设备信息
        void reportDeviceInfo();

        //上报本堂课的一些点击数据
        void reportCounterInfo(Map<String, Long> counterInfo);

        //上传日志
        void uploadLogFile();
    }
}
