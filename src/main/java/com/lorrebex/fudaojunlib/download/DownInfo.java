/*
 * Plain holder of one download's state, shared between the caller and HttpDownManager.
 * HttpDownManager updates the read and total lengths from its network thread, and the state as the
 * download moves on.
 */
package com.lorrebex.fudaojunlib.download;

/**
 * One download for HttpDownManager: where from, where to, how far it got and whom to tell.
 * Subclasses only tell kinds of downloads apart.
 */
public class DownInfo {
    /** 下载地址 */
    private String url;
    /** 存储位置 */
    private String savePath;
    /** 已下载长度，续传时从这里开始 */
    private long readLength;
    /** 文件总长度，未知时为0 */
    private long countLength;
    /**
     * Null until startDown first sets it; while it is DOWN, a further startDown returns at once.
     */
    private DownloadState state;
    /**
     * startDown reads this once at the start, so a listener set afterwards does not hear that
     * download.
     */
    private HttpProgressOnNextListener listener;

    public DownInfo(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public long getReadLength() {
        return readLength;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public long getCountLength() {
        return countLength;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public HttpProgressOnNextListener getListener() {
        return listener;
    }

    public void setListener(HttpProgressOnNextListener listener) {
        this.listener = listener;
    }
}
