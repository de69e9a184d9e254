/*
 * Turns connectivity broadcasts into download events on EventBus. When the network is lost, it
 * posts NO_NET once for each lesson token that has a download controller. When the connection is
 * not WiFi, it posts a single NOT_WIFI event with no token. A WiFi connection posts nothing.
 */
package com.lorrebex.app.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrebex.app.android.event.course.UpdateDownloadProgressEvent;
import com.lorrebex.app.android.utils.download.HttpDownManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络状态变化广播（课程详情页动态注册）：
 * 断网时给每个有下载控制器的课程发送 NO_NET，连上的不是 WiFi 时发送 NOT_WIFI，由页面决定暂停下载和提示。
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 注册时收到的粘性广播只是当前状态，不是变化
        if (isInitialStickyBroadcast()) {
            return;
        }
        if (!NetUtils.isNetworkConnected(context)) {
            Utils.myLog("NetworkConnectChangedReceiver 网络断开");
            // Iterates the keys of the controller map, so lessons without a controller receive no
            // event.
            for (String lessonToken : HttpDownManager.getInstance().getControllerMap().keySet()) {
                EventBus.getDefault().post(new UpdateDownloadProgressEvent(UpdateDownloadProgressEvent.NO_NET, lessonToken));
            }
        } else if (!NetUtils.isWifiConnected(context)) {
            Utils.myLog("NetworkConnectChangedReceiver 非WiFi网络");
            EventBus.getDefault().post(new UpdateDownloadProgressEvent(UpdateDownloadProgressEvent.NOT_WIFI));
        }
    }
}
