/*
 * Carries one file's download request and progress between the page that starts it and
 * HttpDownManager. The url, record key and type are fixed at construction, while the save path,
 * byte counts, state and listener are set afterwards. The manager reads mReadLength as the start
 * of its range request and keeps both lengths current as bytes arrive.
 */
package com.lorrebex.app.android.utils.download;

/**
 * 一个文件的下载设置与进度。
 * type 说明该文件在数据库中的记录位置：0 课程回放数据包、1 老师音频、2 学生音频（记录在 CourseCacheInfo，
 * lessonToken 为课程 token），3 讲义（记录在 CourseWareInfo，lessonToken 为 用户手机号 + 讲义文件 hash）。
 */
public class DownloadInfo {

    public static final int TYPE_DATA = 0;
    public static final int TYPE_MEDIA = 1;
    public static final int TYPE_STU_MEDIA = 2;
    public static final int TYPE_WARE = 3;

    private String mUrl;
    /**
     * Key of the database record the manager updates; with no token, progress is never saved.
     */
    private String mLessonToken;
    private int mType;
    /**
     * 文件保存路径
     */
    private String mSavePath;
    /**
     * 已下载的字节数
     */
    private long mReadLength;
    /**
     * 文件总字节数，未知时为 0
     */
    private long mCountLength;
    /**
     * Null until the manager first starts the download.
     */
    private DownloadState mState;
    private HttpProgressOnNextListener mListener;

    /**
     * The save path starts null, and the manager ignores an info without one, so setSavePath must
     * come before starting. Both lengths start at 0, which requests the file from its first byte.
     */
    public DownloadInfo(String url, String lessonToken, int type) {
        mUrl = url;
        mLessonToken = lessonToken;
        mType = type;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getLessonToken() {
        return mLessonToken;
    }

    public int getType() {
        return mType;
    }

    public String getSavePath() {
        return mSavePath;
    }

    public void setSavePath(String savePath) {
        mSavePath = savePath;
    }

    public long getReadLength() {
        return mReadLength;
    }

    public void setReadLength(long readLength) {
        mReadLength = readLength;
    }

    public long getCountLength() {
        return mCountLength;
    }

    public void setCountLength(long countLength) {
        mCountLength = countLength;
    }

    public DownloadState getState() {
        return mState;
    }

    public void setState(DownloadState state) {
        mState = state;
    }

    public HttpProgressOnNextListener getListener() {
        return mListener;
    }

    public void setListener(HttpProgressOnNextListener listener) {
        mListener = listener;
    }
}
