/*
 * Manages the download of one courseware PDF for one user. It loads or creates a database record
 * keyed by phone plus file hash, builds a DownloadInfo from that record, and hands it to the
 * shared download manager. Progress callbacks update the read and total lengths and post an event
 * only when the rounded percentage changes. An error deletes the record and posts an error event.
 * The constructor runs init, so the record and DownloadInfo exist before any other call.
 */
package com.lorrebex.app.android.utils.download;

import android.os.Environment;

import com.lorrebex.app.android.event.course.UpdateDownWareEvent;
import com.lorrebex.app.android.model.bean.user.CourseWareBean;
import com.lorrebex.app.android.sql.manage.CourseWareInfo;
import com.lorrebex.app.android.utils.DBUtils;
import com.lorrebex.fudaojunlib.utils.LibFileUtils;
import com.lorrebex.fudaojunlib.utils.LibUtils;

import java.io.File;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class DownloadWareController {

    private String mPhone; // 当前用户 电话
    private CourseWareBean mCourseWareBean;
    private CourseWareInfo mCourseWareInfo; // 当前课件 信息
    private DownloadInfo mWareInfo; // 当前需下载课件 设置信息
    private long mWareLength; // 当前课件大小
    private long mWareReadLenght; // 当前课件已下载大小
    /**
     * Last posted percentage; compared against each new value so unchanged rounded percentages
     * post no event.
     */
    private String mNowProgress = ""; // 当前课件下载进度
    /**
     * List position copied into every posted event.
     */
    private int mPosition;

    /**
     *
     * @param bean 当前下载课件信息
     * @param position 列表位置
     */
    public DownloadWareController(String phone,CourseWareBean bean, int position) {
        mPhone = phone;
        this.mCourseWareBean = bean;
        this.mPosition = position;
        init();
    }

    /**
     * Reuses a stored record when one exists. Otherwise it creates and saves a new record with a
     * path under external storage, and deletes any file already at that path, so a new record
     * never resumes from leftover data.
     */
    public void init() {
        mCourseWareInfo = DBUtils.getCourseWare(mPhone + mCourseWareBean.getFileConvHash());
        if (mCourseWareInfo == null) {
            mCourseWareInfo = new CourseWareInfo();
            mCourseWareInfo.mHashWareFile = mPhone + mCourseWareBean
                    .getFileConvHash();
            mCourseWareInfo.mUserPhone = mPhone;
            mCourseWareInfo.mDownloadWareFileUrl = mCourseWareBean
                    .getFileConvHashUrl();
            mCourseWareInfo.mRealWareFilePath = Environment.getExternalStorageDirectory()
                    + "/lorrebex/course/pdf_"+ mCourseWareBean.getFileConvHash();
            mCourseWareInfo.mWareTitle = mCourseWareBean.getFileName();
            mCourseWareInfo.mPosition = mPosition;
            mCourseWareInfo.save();
            // Clears any DownloadInfo so getWareInfo rebuilds it from the new record.
            mWareInfo = null;
            LibFileUtils.deleteFile(mCourseWareInfo.mRealWareFilePath);
        }
        getWareInfo();
        mWareLength = mCourseWareInfo.mWareFileCountLength;
        mWareReadLenght = mCourseWareInfo.mWareFileReadLength;
    }

    /**
     * Built once from the record (URL, record key as token, save path, stored lengths) plus a
     * progress listener; later calls return the same object, so state set on it persists.
     */
    public DownloadInfo getWareInfo() {
        if (mWareInfo == null) {
            mWareInfo = new DownloadInfo(mCourseWareBean.getFileConvHashUrl(),mCourseWareInfo.mHashWareFile, DownloadInfo.TYPE_WARE);
            mWareInfo.setSavePath(mCourseWareInfo.mRealWareFilePath);
            mWareInfo.setReadLength(mCourseWareInfo.mWareFileReadLength);
            mWareInfo.setCountLength(mCourseWareInfo.mWareFileCountLength);
            mWareInfo.setListener(new HttpProgressOnNextListener() {

                @Override
                public void updateProgress(long mAllLength,
                                           long mDataLength) {
                    // Fills in the total length from the first callback when no total was stored.
                    if (getWareInfo().getCountLength() == 0) {
                        getWareInfo().setCountLength(
                                mDataLength);
                    }
                    // mAllLength is the bytes read and mDataLength the total, matching the
                    // readLength, countLength order of the abstract method.
                    mWareReadLenght = mAllLength;
                    mWareLength = mDataLength;

                    // Skips the percentage while the total is unknown, avoiding a division by
                    // zero.
                    if (mWareLength == 0) {
                        return;
                    }
                    // Rounds to a whole percent. Example: 512 of 2048 bytes gives "25", and later
                    // callbacks that still round to 25 post nothing.
                    DecimalFormat df = new DecimalFormat("##");
                    String format = df.format(mAllLength * 100.0 / mWareLength);
                    if (!mNowProgress.equals(format)) {
                        mNowProgress = format;
                        informUpdateProgress();
                        LibUtils.myLog(" 下载courseware 计算百分比  mAllLength-"
                                + mWareLength + " mDataLength-"
                                + mWareReadLenght + "format-"
                                + format);
                    }

                }

                @Override
                public void onNext(Object list) {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Removing the record means the next controller for this file creates a new
                    // record and deletes the partial file.
                    mCourseWareInfo.delete();
                    sendError();
                    LibUtils.myLog(" 下载courseware onError "
                            + e);
                }
            });
        }
        return mWareInfo;
    }

    /**
     * 通知更新UI 错误
     */
    public void sendError() {
        UpdateDownWareEvent event = new UpdateDownWareEvent(UpdateDownWareEvent.ERROR,mCourseWareBean.getFileConvHashUrl());
        event.setPosition(mPosition);
        event.setLessonToken(mCourseWareBean.getFileConvHashUrl());
        EventBus.getDefault().post(event);
    }

    /**
     * 下载课件pdf文件
     */
    private void downloadWare() {
        // Starts only when the file on disk is not already complete; the manager always receives
        // the same DownloadInfo.
        if (!isWareDownloadComplete()) {
            LibUtils.myLog("开始下载 课件");
            HttpDownManager.getInstance().startDown(getWareInfo());
        }
    }

    /**
     * 开始下载
     */
    public void download() {
        // Posts the last known percentage first, which is an empty string before any callback,
        // then starts or resumes.
        informUpdateProgress();
        downloadWare();
    }

    /**
     * 通知更新UI
     */
    private void informUpdateProgress() {
        UpdateDownWareEvent event = new UpdateDownWareEvent(UpdateDownWareEvent.UPDATE_PROGERSS,mCourseWareBean.getFileConvHashUrl());
        event.setProgress(mNowProgress);
        event.setPosition(mPosition);
        event.setLessonToken(mCourseWareBean.getFileConvHashUrl());
        EventBus.getDefault().post(event);
    }

    /**
     * 课件是否下载完成
     */
    public boolean isWareDownloadComplete() {
        // 开始处理 文件下载完成的情况

        File wareTmpFile = new File(getWareInfo().getSavePath());
        // Creates the folder so the download has somewhere to write when the file is missing.
        if (!wareTmpFile.getParentFile().exists()) {
            wareTmpFile.getParentFile().mkdirs();
        }
        // With no file on disk, both the stored and in-memory read lengths drop to 0, so the
        // download restarts from the beginning.
        if (!wareTmpFile.exists()) {
            CourseWareInfo wareCollect = DBUtils.getCourseWare(mWareInfo.getLessonToken());
            if (wareCollect != null) {
                wareCollect.mWareFileReadLength = 0;
                wareCollect.save();
            }
            mWareReadLenght = 0;
            getWareInfo().setReadLength(0);
        } else {
            long fileSize = LibFileUtils.getFileSize(wareTmpFile);
            // Complete when the file size equals the known total, or when the recorded read length
            // already equals it.
            if (fileSize == getWareInfo().getCountLength()) {
                LibUtils.myLog("已下载完成 ware");
                mWareReadLenght = getWareInfo().getCountLength();
                getWareInfo().setReadLength(fileSize);
                return true;
            } else if (getWareInfo().getReadLength() == getWareInfo()
                    .getCountLength()) {
                LibUtils.myLog("已下载完成(getReadLength) ware");
                mWareReadLenght = getWareInfo().getCountLength();
                getWareInfo().setReadLength(getWareInfo().getCountLength());
                return true;
            }
        }
        return false;
    }


    /**
     * 判断是否正在下载
     */
    public boolean isDownloading(){
        // getWareInfo builds the object when needed, so the result depends only on whether the
        // state is DOWN; START or PAUSE give false.
        if(getWareInfo() != null){
            boolean isDoenload = getWareInfo().getState() == DownloadState.DOWN;

            LibUtils.myLog("isDownloading-" + getWareInfo().getState());

            return isDoenload;
        }
        return false;
    }

    /**
     * 暂停下载
     */
    public void pause() {
        // Passes the same DownloadInfo the download was started with.
        HttpDownManager.getInstance().pause(getWareInfo());
    }

}
