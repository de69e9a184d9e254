/*
 * Declares the two halves of the live whiteboard screen as nested interfaces. The view forwards
 * user actions, lifecycle calls and canvas sizes to the Presenter, which runs the socket, audio,
 * screen capture and course requests. Results come back through View callbacks that carry socket
 * beans such as ModelPageChange, BgImgInfo, RotateOrScale and HistoryBean. The view's
 * getCanvasInfo and isQuit let the presenter read state back, so each side depends on the other.
 */
package com.lorrebex.app.android.mvp.contract.whiteboard;

import android.content.Context;

import com.lorrebex.app.android.base.BaseView;
import com.lorrebex.app.android.event.whiteboard.WhiteBoardState;
import com.lorrebex.app.android.model.bean.course.info.CourseInfo;
import com.lorrebex.app.android.model.bean.webview.H5CourseMessageBean;
import com.lorrebex.app.android.request.socket.bean.CanvasPaint;
import com.lorrebex.app.android.request.socket.bean.HistoryBean;
import com.lorrebex.app.android.request.socket.bean.ImageInfo;
import com.lorrebex.app.android.request.socket.bean.SpecialAction;
import com.lorrebex.app.android.request.socket.bean.StyleBean;
import com.lorrebex.app.android.request.socket.callbackbean.BgImgInfo;
import com.lorrebex.app.android.request.socket.callbackbean.ModelPageChange;
import com.lorrebex.app.android.request.socket.callbackbean.RotateOrScale;

import java.util.List;

public interface WhiteBoardContract {

    /**
     * Takes all calls from the view; only isStartClass, getCurrentChannel and getLesstonToken
     * return data, and every other method is void.
     */
    interface Presenter {
        void saveImageInfo(ImageInfo imageInfo);

        //初始化socket
        void initSocket();

        //更改多窗口状态
        void updateMultiWindowStatus(boolean isShowMultiWindow);

        //开始发送音频
        void makeAudioData();

        //静音or取消静音
        void micToggle();

        void stopScreenCapture();

        void startScreenCapture(Context context);

        //发送日志
        void uploadLogFile();

        //开启截屏
        void screenCapture();

        //发送鼠标移动事件
        void emitMouseAction(String subject, CanvasPaint canvasPaint);

        //是否上课
        boolean isStartClass();

        //发送消息
        void emitMsg(String msg);

        void every10MinScreenCaputre(int classTime);

        void onResume();

        void onPause();

        String getCurrentChannel();

        void destroy();

        /**
         * Drawing events go out as a subject plus a payload bean: CanvasPaint for pointer moves
         * and SpecialAction for special draws.
         */
        void emitSpecialDraw(String subject, SpecialAction action);

        void saveLessonToken(String lessonToken);

        //白板内发起服务器请求
        void emitServerRequest();

        void saveBgImgBeanWidthAndHeight(int[] rect);

        /**
         * Takes the same action and user-type strings that View.onRemoteSpecialDraw receives.
         */
        void specialDrawAddHistory(String action, String userType);

        /**
         * Takes the event category, the lesson token and the user name, passed through as given.
         */
        void uploadCourseStatus(String category, String lessonToken, String userName);

        void submitCourseFeedback(String lesson_evaluation, String lesson_evaluationScore);

        String getLesstonToken();

        void addHistorySuc();

        void reportDeviceInfo();
    }

    /**
     * Extends BaseView; besides its rendering callbacks it exposes getCanvasInfo, isQuit and
     * getContext so the presenter can read state from the screen.
     */
    interface View extends BaseView {

        void initWhiteBoard(boolean isInit);

        void serverResponse(ModelPageChange modelPageChange);

        void setRoomState(WhiteBoardState status);

        void pauseTime(int i);


        void rotateOrScale(boolean isInit, RotateOrScale rotateOrScale);

        /**
         * Teacher and student strokes are passed together so the canvases can rebuild both in one step.
         */
        void setCanvasHistory(float ratio, List<HistoryBean> teacherHistory, List<HistoryBean> studentHistory);

        void setCanvasPageUID(String pageUid);

        void setPointXY(int x, int y, float scale);

        void setBgImage(BgImgInfo bgImgInfo);

        /**
         * Receives the same BgImgInfo type as setBgImage, so one background description can feed
         * either an image or a web view.
         */
        void setBgWebView(BgImgInfo bgImgInfo);

        void initVoiceState(String channel);

        void setPointGone(boolean isGone);

        void setInternetState(boolean isInternet);

        /**
         * Carries one drawing step: the action, the stroke style, the user type, whether the
         * stroke ends here, float canvas coordinates and uiid as given.
         */
        void mouseAction(String action,StyleBean style,String userType,boolean isDrawEnd, float x, float y, String uiid);

        /**
         * Unlike the presenter's no-argument micToggle, this overload receives the resulting open
         * state and a failure flag.
         */
        void micToggle(boolean isOpen, boolean isFailed);

        void startTime(int i);

        boolean isQuit();

        int[] getCanvasInfo();

        void onRemoteSpecialDraw(String action, String userType);

        void postMessage(H5CourseMessageBean h5CourseMessageBean);

        void setVoiceInitSuc(String channel, CourseInfo courseInfo);

        Context getContext();

        void stopTime();

        void showAfterClassFeedbackDialog();

        void showHintError(boolean show, String text);

    }
}
