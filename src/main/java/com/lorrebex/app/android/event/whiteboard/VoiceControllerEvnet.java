package com.lorrebex.app.android.event.whiteboard;

/**
 * 语音控制 消息更新.
 */
public class VoiceControllerEvnet {
}
