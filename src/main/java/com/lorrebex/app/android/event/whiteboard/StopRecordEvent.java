package com.lorrebex.app.android.event.whiteboard;

/**
 * 录屏 停止 事件
 */
public class StopRecordEvent {
}
