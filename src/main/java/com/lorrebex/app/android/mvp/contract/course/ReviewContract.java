/*
 * Contract for replaying a recorded lesson on a canvas. The presenter handles lifecycle, playback
 * (play, pause, seek) and stores canvas and image sizes; the view draws backgrounds, mouse
 * actions, history and server page changes, and forwards messages to a web page.
 */
package com.lorrebex.app.android.mvp.contract.course;

import android.content.Context;

import com.lorrebex.app.android.base.BaseView;
import com.lorrebex.app.android.model.bean.webview.H5CourseMessageBean;
import com.lorrebex.app.android.request.socket.bean.HistoryBean;
import com.lorrebex.app.android.request.socket.bean.ImageInfo;
import com.lorrebex.app.android.request.socket.bean.StyleBean;
import com.lorrebex.app.android.request.socket.callbackbean.BgImgInfo;
import com.lorrebex.app.android.request.socket.callbackbean.ModelPageChange;
import com.lorrebex.app.android.request.socket.callbackbean.RotateOrScale;

import java.util.List;

public interface ReviewContract {
    interface Presenter {

        void init();

        void destroy();

        void onResume();

        void onPause();

        /**
         * canvasWH is the canvas width and height as an int array; the view later reports its own
         * size through getCanvasInfo.
         */
        void saveCanvasInfo(int[] canvasWH);

        /**
         * bgImgOldWH is the background image's original width and height, used with the canvas
         * size when scaling.
         */
        void saveBgImgBeanWidthAndHeight(int[] bgImgOldWH);

        void setIsPlaying(boolean b);

        /**
         * progress is a playback position passed straight from the caller; the unit is set by the
         * implementation.
         */
        void seekTo(int progress);

        void play();

        void pause();

        void saveImageInfo(ImageInfo imageInfo);
    }

    interface View extends BaseView {
        Context getContext();

        void setBgImage(BgImgInfo data);

        /**
         * 设置背景网页
         */
        void setBgWebView(BgImgInfo bgImageInfo);

        /**
         * Replays one pointer event: type and style describe the stroke, hasMouseDown says whether
         * the pointer is pressed, and exdata carries extra data as a string.
         */
        void mouseAction(String type, StyleBean style, String userType, boolean hasMouseDown, float x, float y, String exdata);

        /**
         * ratio scales the history coordinates; isResponse is true when the lists come with the
         * server's response and false on a page change during playback.
         */
        void setCanvasHistory(float ratio, List<HistoryBean> teacherHistory, List<HistoryBean> studentHistory, boolean isResponse);

        void setCanvasPageUID(String lastPageUID);

        int[] getCanvasInfo();

        /**
         * Draws a special event received remotely, tagged with the role that made it.
         */
        void onRemoteSpecialDraw(String eventType, String userType);

        void serverResponse(ModelPageChange pageChange);

        void rotateOrScale(boolean isRotate, RotateOrScale rotateOrScale);

        /**
         * post Message to Js
         */
        void postMessage(H5CourseMessageBean js);
    }
}
