/*
 * Defines one DBFlow table row in ZgDatabase for a cached course: its user, the lesson's display
 * details, and share state. It also tracks three downloadable files (whiteboard data, teacher
 * video and student video), each with a local path, a download URL and two length counters.
 * Extending BaseModel gives each instance its own save, update and delete calls.
 */
package com.lorrebex.app.android.sql;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

@Table(database = ZgDatabase.class)
public class CourseCacheInfo extends BaseModel {

    /**
     * The primary key is a boxed Long with no autoincrement flag in its annotation, so the id is
     * whatever the caller sets before saving.
     */
    @Column
    @PrimaryKey
    public Long id;

    @Column
    public String mUserPhone;

    //课程
    @Column
    public String mLessonToken;

    //教师头像
    @Column
    public String teacher_headimg;

    //课程学科
    @Column
    public String subject_str;

    //课程标题
    @Column
    public String title;

    //老师姓名
    @Column
    public String teacher_name;

    //老师学院
    @Column
    public String teacher_college;

    //上课开始时间
    @Column
    public String start_time;

    //上课时间范围
    @Column
    public String time_range;

    //当前数据文件下载进度
    @Column
    public long mCurrentProgress;

    /**
     * Like the other long columns here, this is a primitive, so it holds 0 rather than null when a
     * row is built without setting it.
     */
    @Column
    public long mDuration;

    //白板数据文件存储路径
    @Column
    public String mDataFilePath;

    //下载数据文件的url
    @Column
    public String mDownloadDataFileUrl;

    //计数
    @Column
    public long mDataFileCountLength;

    //已经读取文件的长度
    @Column
    public long mDataFileReadLength;

    //真实路径
    @Column
    public String mRealDataFilePath;

    //教师视频文件下载文件存储路径
    @Column
    public String mMediaFilePath;

    //下载教师视频文件Url
    @Column
    public String mDownloadMediaFileUrl;

    //计数
    @Column
    public long mMediaFileCountLength;

    //已经读取文件的长度
    @Column
    public long mMediaFileReadLength;

    //学生视频文件下载文件存储路径
    @Column
    public String mStuMediaFilePath;

    //下载学生视频文件Url
    @Column
    public String mStuDownloadMediaFileUrl;

    //计数
    @Column
    public long mStuMediaFileCountLength;

    //已经读取文件的长度
    @Column
    public long mStuMediaFileReadLength;

    //是否分享
    @Column
    public String mIsShare;

    /**
     * Share time is stored as text, like the share flag above, so this class does no date parsing.
     */
    @Column
    public String mShareTime;

    /**
     * Builds a one-line dump of every column. String fields are wrapped in single quotes except
     * mIsShare and mShareTime, which print bare, and null fields print as null, e.g. title='Math'
     * but mIsShare=null.
     */
    @Override
    public String toString() {
        return "CourseCacheInfo{" +
                "id=" + id +
                ", mUserPhone='" + mUserPhone + '\'' +
                ", mLessonToken='" + mLessonToken + '\'' +
                ", teacher_headimg='" + teacher_headimg + '\'' +
                ", subject_str='" + subject_str + '\'' +
                ", title='" + title + '\'' +
                ", teacher_name='" + teacher_name + '\'' +
                ", teacher_college='" + teacher_college + '\'' +
                ", start_time='" + start_time + '\'' +
                ", time_range='" + time_range + '\'' +
                ", mCurrentProgress=" + mCurrentProgress +
                ", mDuration=" + mDuration +
                ", mDataFilePath='" + mDataFilePath + '\'' +
                ", mDownloadDataFileUrl='" + mDownloadDataFileUrl + '\'' +
                ", mDataFileCountLength=" + mDataFileCountLength +
                ", mDataFileReadLength=" + mDataFileReadLength +
                ", mRealDataFilePath='" + mRealDataFilePath + '\'' +
                ", mMediaFilePath='" + mMediaFilePath + '\'' +
                ", mDownloadMediaFileUrl='" + mDownloadMediaFileUrl + '\'' +
                ", mMediaFileCountLength=" + mMediaFileCountLength +
                ", mMediaFileReadLength=" + mMediaFileReadLength +
                ", mStuMediaFilePath='" + mStuMediaFilePath + '\'' +
                ", mStuDownloadMediaFileUrl='" + mStuDownloadMediaFileUrl + '\'' +
                ", mStuMediaFileCountLength=" + mStuMediaFileCountLength +
                ", mStuMediaFileReadLength=" + mStuMediaFileReadLength +
                ", mIsShare=" + mIsShare +
                ", mShareTime=" + mShareTime +
                '}';
    }
}
