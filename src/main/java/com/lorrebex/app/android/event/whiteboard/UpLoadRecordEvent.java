package com.lorrebex.app.android.event.whiteboard;

/**
 * 录屏 上传 事件
 */
public class UpLoadRecordEvent {
}
