/*
 * Immutable message holding one progress value set at construction; nothing here limits it to
 * 0..100.
 */
package com.lorrebex.app.android.event.course;

/**
 * 课后录音上传进度 消息更新: the upload progress of the lesson recording, in percent.
 */
public class ClassOverProgressEvent {

    private int progress;

    public ClassOverProgressEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
