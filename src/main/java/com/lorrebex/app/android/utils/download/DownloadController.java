/*
 * Sets up, starts, pauses and tracks the download of one course's files: a data archive plus an
 * optional course audio file and an optional student audio file. The constructor runs init, which
 * loads the cache record for the lesson token or creates and saves a new one with the download
 * URLs and storage paths. Lazy getters build one DownloadInfo per file, each with a progress
 * listener, and download and pause pass them to the HttpDownManager singleton. Every listener
 * merges its own read and total lengths with those last seen for the other files into a
 * whole-number percentage, posted as an UpdateDownloadProgressEvent over EventBus, and a finished
 * data zip is unpacked on a background thread.
 */
package com.lorrebex.app.android.utils.download;

import android.os.Environment;

import com.lorrebex.app.android.event.course.UpdateDownloadProgressEvent;
import com.lorrebex.app.android.model.bean.course.info.CourseInfo;
import com.lorrebex.app.android.sql.CourseCacheInfo;
import com.lorrebex.app.android.utils.DBUtils;
import com.lorrebex.app.android.utils.DevelopUtils;
import com.lorrebex.fudaojunlib.utils.LibFileUtils;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.utils.LibZipUtils;

import java.io.File;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class DownloadController {
    /**
     * Last percentage text that was computed or posted. An empty string means there is no progress
     * to show yet, and each listener compares against it so it only posts when the text changes.
     */
    private String mNowProgress = "";
    private CourseInfo mCourseInfo;
    private CourseCacheInfo mCourseCacheInfo;
    /**
     * Saved into the cache record as its user phone when a new course record is created.
     */
    private String mPhone = "";

    /**
     * Total and read byte counts for the data, course audio and student audio files. init seeds
     * them from the cache record, and the matching progress callback or completion check
     * overwrites them later.
     */
    private long mDataLength;
    private long mDataReadLength;
    private long mMediaLength;
    private long mMediaReadLenght;
    private long mStuMediaLength;
    private long mStuMediaReadLenght;
    /**
     * Sum of the three totals, recomputed in every progress callback. It is the divisor of the
     * overall percentage.
     */
    private long mAllLength;

    /**
     * Built on first use by getDataInfo, getMediaInfo and getStuMediaInfo, then reused, so each
     * file keeps a single DownloadInfo and a single listener.
     */
    private DownloadInfo mDataInfo;
    private DownloadInfo mMediaInfo;
    private DownloadInfo mStuMediaInfo;


    /**
     * init runs here, so the cache record and the DownloadInfo objects for the files present
     * already exist before any other public method is called.
     */
    public DownloadController(CourseInfo courseInfo, String phone) {
        mCourseInfo = courseInfo;
        this.mPhone = phone;
        init();
    }

    /**
     * Order matters: the cache record is found or created first, its audio URLs and paths are then
     * refreshed from the current course, and only then are the DownloadInfo objects built from it
     * and the length fields copied from it.
     */
    public void init() {
        mCourseCacheInfo = DBUtils.getCourseCacheInfo(mCourseInfo.getLesson_token());
        // A null result means this lesson token has no cache record yet. A fresh record is filled
        // in and any files left at its paths are deleted, so a new download never mixes with old
        // bytes.
        if (mCourseCacheInfo == null) {  //新课
            mCourseCacheInfo = new CourseCacheInfo();
            mCourseCacheInfo.mUserPhone = mPhone;
            mCourseCacheInfo.mLessonToken = mCourseInfo.getLesson_token();
            mCourseCacheInfo.mIsShare = mCourseInfo.getIsShare();
            mCourseCacheInfo.mShareTime = mCourseInfo.getShareTime();

            // When getDownloadType is true, fixed URLs and .apk paths are used for the data and
            // course audio files. In that mode no student audio path is set and the zip is never
            // unpacked.
            if (DevelopUtils.getDownloadType()) {//测试或线上环境控制
                mCourseCacheInfo.mDownloadDataFileUrl = "http://downloads.example/teacher/teacher_app-release.apk";
                mCourseCacheInfo.mDownloadMediaFileUrl = "http://downloads.example/android/2.2.0/app-release.apk";
                mCourseCacheInfo.mDataFilePath = Environment.getExternalStorageDirectory() + "/lorrebex/course/data_" + mCourseInfo.getLesson_token() + ".apk";
                mCourseCacheInfo.mRealDataFilePath = Environment.getExternalStorageDirectory() + "/lorrebex/course/data_" + mCourseInfo.getLesson_token() + ".apk";
                mCourseCacheInfo.mMediaFilePath = Environment.getExternalStorageDirectory() + "/lorrebex/course/media_" + mCourseInfo.getLesson_token() + ".apk";
            } else {
                mCourseCacheInfo.mDownloadDataFileUrl = mCourseInfo.getFileUrl();
                // The archive is saved as <token>.zip and its unpacked form is expected at
                // <token>.data. For token "abc" that gives .../course/abc.zip and
                // .../course/abc.data, which is the same path onComplete derives by replacing
                // "zip" with "data".
                mCourseCacheInfo.mDataFilePath = Environment.getExternalStorageDirectory() + "/lorrebex/course/" + mCourseInfo.getLesson_token() + ".zip";
                mCourseCacheInfo.mRealDataFilePath = Environment.getExternalStorageDirectory() + "/lorrebex/course/" + mCourseInfo.getLesson_token() + ".data";

                if (!LibUtils.isNullOrEmpty(mCourseInfo.getSoundUrl())) {
                    mCourseCacheInfo.mDownloadMediaFileUrl = mCourseInfo.getSoundUrl();
                    // The extension comes from LibZipUtils.getFileType with "mp3" as its second
                    // argument, and the path becomes <token>.<type>. The student audio below
                    // follows the same rule with the suffix "_stu".
                    String type = LibZipUtils.getFileType(mCourseInfo.getSoundUrl(), "mp3");
                    LibUtils.myLog("音频文件类型：" + type);
                    mCourseCacheInfo.mMediaFilePath = Environment.getExternalStorageDirectory() + "/lorrebex/course/" + mCourseInfo.getLesson_token() + "." + type;
                }

                if (!LibUtils.isNullOrEmpty(mCourseInfo.getStufileUrl())) {
                    mCourseCacheInfo.mStuDownloadMediaFileUrl = mCourseInfo.getStufileUrl();
                    String type = LibZipUtils.getFileType(mCourseInfo.getStufileUrl(), "mp3");
                    mCourseCacheInfo.mStuMediaFilePath = Environment.getExternalStorageDirectory() + "/lorrebex/course/" + mCourseInfo.getLesson_token() + "_stu." + type;
                }
            }

            //如果之前有回放解压的文件，清楚掉
            LibFileUtils.deleteFile(mCourseCacheInfo.mRealDataFilePath);
            LibFileUtils.deleteFile(mCourseCacheInfo.mDataFilePath);

            // A stale audio file is deleted only when the course has that audio URL and a path for
            // it was just set.
            if (!LibUtils.isNullOrEmpty(mCourseInfo.getStufileUrl())) {
                if (!LibUtils.isNullOrEmpty(mCourseCacheInfo.mStuMediaFilePath)) {
                    LibFileUtils.deleteFile(mCourseCacheInfo.mStuMediaFilePath);
                }
            }
            if (!LibUtils.isNullOrEmpty(mCourseInfo.getSoundUrl())) {
                if (!LibUtils.isNullOrEmpty(mCourseCacheInfo.mMediaFilePath)) {
                    LibFileUtils.deleteFile(mCourseCacheInfo.mMediaFilePath);
                }
            }

            // Course display fields are copied into the record too, so the cached lesson carries
            // its title, teacher and times.
            mCourseCacheInfo.teacher_headimg = mCourseInfo.getTeacher_headimg();
            mCourseCacheInfo.subject_str = mCourseInfo.getSubject_str();
            mCourseCacheInfo.teacher_name = mCourseInfo.getTeacher_name();
            mCourseCacheInfo.teacher_college = mCourseInfo.getTeacher_college();
            mCourseCacheInfo.title = mCourseInfo.getTitle();
            mCourseCacheInfo.start_time = mCourseInfo.getStart_time();
            mCourseCacheInfo.time_range = mCourseInfo.getTime_range();
            // The new record is saved before the DownloadInfo objects are built, because they and
            // the later completion checks read it back through DBUtils.getCourseCacheInfo.
            mCourseCacheInfo.save();

            // Clearing these makes the lazy getters rebuild them from this new record if init runs
            // again on the same controller.
            mDataInfo = null;
            mMediaInfo = null;
            mStuMediaInfo = null;
        }

        //用课程当前的音频地址刷新缓存记录
        if (!LibUtils.isNullOrEmpty(mCourseInfo.getSoundUrl())) {
            // Runs for both new and existing records. A course whose audio URL has changed gets
            // its record updated with the new URL and path before the DownloadInfo is built.
            mCourseCacheInfo.mDownloadMediaFileUrl = mCourseInfo.getSoundUrl();
            String type = LibZipUtils.getFileType(mCourseInfo.getSoundUrl(), "mp3");
            LibUtils.myLog("音频文件类型：" + type);
            mCourseCacheInfo.mMediaFilePath = Environment.getExternalStorageDirectory() + "/lorrebex/course/" + mCourseInfo.getLesson_token() + "." + type;
            mCourseCacheInfo.update();
        }
        if (!LibUtils.isNullOrEmpty(mCourseInfo.getStufileUrl())) {
            mCourseCacheInfo.mStuDownloadMediaFileUrl = mCourseInfo.getStufileUrl();
            String type = LibZipUtils.getFileType(mCourseInfo.getStufileUrl(), "mp3");
            mCourseCacheInfo.mStuMediaFilePath = Environment.getExternalStorageDirectory() + "/lorrebex/course/" + mCourseInfo.getLesson_token() + "_stu." + type;
            mCourseCacheInfo.update();
        }


        // Each call here creates the DownloadInfo on first use, with its save path, total length
        // and read length taken from the cache record. Audio infos are made only when the course
        // has that URL.
        getDataInfo();
        if (!LibUtils.isNullOrEmpty(mCourseInfo.getSoundUrl())) {
            getMediaInfo();
        }
        if (!LibUtils.isNullOrEmpty(mCourseInfo.getStufileUrl())) {
            getStuMediaInfo();
        }

        // Saved byte counts are loaded, so the first progress callback after a restart can add in
        // the other files' earlier progress.
        mDataLength = mCourseCacheInfo.mDataFileCountLength;
        mDataReadLength = mCourseCacheInfo.mDataFileReadLength;
        mMediaLength = mCourseCacheInfo.mMediaFileCountLength;
        mMediaReadLenght = mCourseCacheInfo.mMediaFileReadLength;
        mStuMediaLength = mCourseCacheInfo.mStuMediaFileCountLength;
        mStuMediaReadLenght = mCourseCacheInfo.mStuMediaFileReadLength;

    }


    public void download() {
        // The current progress text is posted before any transfer starts, so listeners show the
        // saved state at once. Files found complete are not started again.
        informUpdateProgress();
        downloadData();
        if (!LibUtils.isNullOrEmpty(mCourseInfo.getStufileUrl())) {
            downloadStuMedia();
        }
        if (!LibUtils.isNullOrEmpty(mCourseInfo.getSoundUrl())) {
            downloadMedia();
        }

    }

    public void destroy() {

    }


    private void downloadMedia() {

        // The completion check runs first. It creates the parent folder, and when the file is
        // missing it also resets the saved read length to zero before the transfer is handed to
        // HttpDownManager.
        if (!isMediaDownloadComplete()) {
            LibUtils.myLog("开始下载 media ");
            HttpDownManager.getInstance().startDown(getMediaInfo());
        }
    }


    private void downloadStuMedia() {

        if (!isStuMediaDownloadComplete()) {
            LibUtils.myLog("开始下载stu media ");
            HttpDownManager.getInstance().startDown(getStuMediaInfo());
        }
    }

    /**
     * Calling this has side effects: it creates the parent folder, may set the read lengths to the
     * total, or clears them in the database and in memory when the file is gone.
     */
    public boolean isMediaDownloadComplete() {
        File saveFile = new File(getMediaInfo().getSavePath());
        if (!saveFile.getParentFile().exists()) {
            saveFile.getParentFile().mkdirs();
        }
        // A file on disk counts as complete if its size equals the known total. Failing that, it
        // counts as complete if the tracked read length already equals the total. Otherwise false
        // is returned and the read length is left as it is.
        if (saveFile.exists()) {
            long fileLength = LibFileUtils.getFileSize(saveFile);
            if (fileLength == getMediaInfo().getCountLength()) {
                LibUtils.myLog("已下载完成 media");
                mMediaReadLenght = getMediaInfo().getCountLength();
                getMediaInfo().setReadLength(fileLength);
                return true;
            } else if (getMediaInfo().getReadLength() == getMediaInfo().getCountLength()) {//文件大小与总大小不一致时，按已读长度判断
                LibUtils.myLog("已下载完成(getReadLength) media");
                mMediaReadLenght = getMediaInfo().getCountLength();
                getMediaInfo().setReadLength(getMediaInfo().getCountLength());
                return true;
            }
        } else {
            // The file is missing, so the saved read length and current progress for this lesson
            // are reset to zero in a freshly loaded record, and the in-memory counts match that.
            CourseCacheInfo cacheInfo = DBUtils.getCourseCacheInfo(mCourseInfo.getLesson_token());
            cacheInfo.mMediaFileReadLength = 0;
            cacheInfo.mCurrentProgress = 0;
            cacheInfo.save();

            mMediaReadLenght = 0;
            getMediaInfo().setReadLength(0);
        }
        return false;
    }

    /**
     * Same logic as isMediaDownloadComplete, applied to the student audio file and its own read
     * length fields.
     */
    public boolean isStuMediaDownloadComplete() {
        File saveFile = new File(getStuMediaInfo().getSavePath());
        if (!saveFile.getParentFile().exists()) {
            saveFile.getParentFile().mkdirs();
        }
        if (saveFile.exists()) {
            long fileLength = LibFileUtils.getFileSize(saveFile);
            // Example: a saved total of 5,000,000 bytes and a 5,000,000-byte file return true and
            // set the read length to 5,000,000. A 3,000,000-byte file returns false unless the
            // tracked read length already equals 5,000,000.
            if (fileLength == getStuMediaInfo().getCountLength()) {
                LibUtils.myLog("已下载完成 media");
                mStuMediaReadLenght = getStuMediaInfo().getCountLength();
                getStuMediaInfo().setReadLength(fileLength);
                return true;
            } else if (getStuMediaInfo().getReadLength() == getStuMediaInfo().getCountLength()) {//文件大小与总大小不一致时，按已读长度判断
                LibUtils.myLog("已下载完成(getReadLength) media");
                mStuMediaReadLenght = getStuMediaInfo().getCountLength();
                getStuMediaInfo().setReadLength(getStuMediaInfo().getCountLength());
                return true;
            }
        } else {
            // Only the student audio read length is reset here. The data and course audio counts
            // in the record are untouched, apart from the shared current progress, which becomes
            // zero.
            CourseCacheInfo cacheInfo = DBUtils.getCourseCacheInfo(mCourseInfo.getLesson_token());
            cacheInfo.mStuMediaFileReadLength = 0;
            cacheInfo.mCurrentProgress = 0;
            cacheInfo.save();

            mStuMediaReadLenght = 0;
            getStuMediaInfo().setReadLength(0);
        }
        return false;
    }

    /**
     * Built from the cache record's course audio URL, path and saved lengths. The listener is
     * attached only once, when the object is first made.
     */
    private DownloadInfo getMediaInfo() {
        if (mMediaInfo == null) {
            mMediaInfo = new DownloadInfo(mCourseCacheInfo.mDownloadMediaFileUrl, mCourseCacheInfo.mLessonToken, DownloadInfo.TYPE_MEDIA);
            mMediaInfo.setSavePath(mCourseCacheInfo.mMediaFilePath);
            mMediaInfo.setCountLength(mCourseCacheInfo.mMediaFileCountLength);
            mMediaInfo.setReadLength(mCourseCacheInfo.mMediaFileReadLength);
            mMediaInfo.setListener(new HttpProgressOnNextListener() {
                @Override
                public void onNext(Object o) {
                    LibUtils.myLog("onNext ");
                }

                @Override
                public void onStart() {
                    LibUtils.myLog("onStart ");
                }

                @Override
                public void onComplete() {
                    LibUtils.myLog("onComplete ");
                }

                @Override
                public void updateProgress(long readLength, long countLength) {
                    // A total of zero means the size was unknown when the info was made. The first
                    // callback's total is then stored on the info, and the completion checks
                    // compare file sizes against it.
                    if (getMediaInfo().getCountLength() == 0) {//总长度未知时，取回调中的总长度
                        getMediaInfo().setCountLength(countLength);
                    }
                    mMediaReadLenght = readLength;
                    mMediaLength = countLength;
                    // The other two files add their last known lengths, so the percentage covers
                    // all files, not just this one.
                    mAllLength = mMediaLength + mDataLength + mStuMediaLength;

                    // While every total is still zero there is nothing to divide by, so no
                    // percentage is computed or posted.
                    if (mAllLength != 0) {
                        // The "##" pattern prints a whole number with no decimals. Example: 30 of
                        // 100 bytes here, 50 of 100 data bytes and 0 of 0 student bytes give
                        // (30+50+0)*100/200 = 40, so "40" is posted.
                        String num = new DecimalFormat("##").format((readLength + mDataReadLength + mStuMediaReadLenght) * 100d / mAllLength);
                        // An event is posted only when the whole-number text changes, so many
                        // small callbacks within one percent produce one update.
                        if (!mNowProgress.equals(num)) {
                            LibUtils.myLog(mCourseInfo.getLesson_token() + " 下载media 计算百分比 " + readLength + " mAllLength " + mAllLength + " mDataLength " + mDataLength);
                            mNowProgress = num;
                            informUpdateProgress();
                        }
                    }

                }

                //错误
                @Override
                public void onError(Throwable e) {
                    // After the base handling, an ERROR event for this lesson token is posted so
                    // subscribers can react to the failure.
                    super.onError(e);
                    EventBus.getDefault().post(new UpdateDownloadProgressEvent(UpdateDownloadProgressEvent.ERROR, mCourseInfo.getLesson_token()));
                }
            });
        }

        return mMediaInfo;
    }

    private DownloadInfo getStuMediaInfo() {
        if (mStuMediaInfo == null) {
            // Unlike the other two getters, the URL is taken straight from the course, while the
            // save path and lengths come from the cache record.
            mStuMediaInfo = new DownloadInfo(mCourseInfo.getStufileUrl(), mCourseCacheInfo.mLessonToken, DownloadInfo.TYPE_STU_MEDIA);
            mStuMediaInfo.setSavePath(mCourseCacheInfo.mStuMediaFilePath);
            mStuMediaInfo.setCountLength(mCourseCacheInfo.mStuMediaFileCountLength);
            mStuMediaInfo.setReadLength(mCourseCacheInfo.mStuMediaFileReadLength);
            mStuMediaInfo.setListener(new HttpProgressOnNextListener() {
                @Override
                public void onNext(Object o) {
                    LibUtils.myLog("onNext ");
                }

                @Override
                public void onStart() {
                    LibUtils.myLog("onStart ");
                }

                @Override
                public void onComplete() {
                    LibUtils.myLog("onComplete ");

                }

                @Override
                public void updateProgress(long readLength, long countLength) {
                    if (getStuMediaInfo().getCountLength() == 0) {
                        getStuMediaInfo().setCountLength(countLength);
                    }
                    mStuMediaReadLenght = readLength;
                    mStuMediaLength = countLength;
                    mAllLength = mMediaLength + mDataLength + mStuMediaLength;

                    if (mAllLength != 0) {
                        // The divisor counts all three totals, while the numerator uses the
                        // callback's read length for the student file and the stored read lengths
                        // for data and course audio.
                        String num = new DecimalFormat("##").format((readLength + mDataReadLength + mMediaReadLenght) * 100d / mAllLength);
                        if (!mNowProgress.equals(num)) {
                            LibUtils.myLog(mCourseInfo.getLesson_token() + " 下载学生media 计算百分比 " + readLength + " mAllLength " + mAllLength + " mDataLength " + mDataLength);
                            mNowProgress = num;
                            informUpdateProgress();
                        }
                    }

                }

                //错误
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    EventBus.getDefault().post(new UpdateDownloadProgressEvent(UpdateDownloadProgressEvent.ERROR, mCourseInfo.getLesson_token()));
                }
            });
        }
        return mStuMediaInfo;
    }


    /**
     * 讲据，压缩文件
     */
    private DownloadInfo getDataInfo() {
        if (mDataInfo == null) {
            // The data archive is the only file whose completion triggers more work: the zip is
            // unpacked in onComplete.
            mDataInfo = new DownloadInfo(mCourseCacheInfo.mDownloadDataFileUrl, mCourseCacheInfo.mLessonToken, DownloadInfo.TYPE_DATA);
            mDataInfo.setSavePath(mCourseCacheInfo.mDataFilePath);
            mDataInfo.setReadLength(mCourseCacheInfo.mDataFileReadLength);
            mDataInfo.setCountLength(mCourseCacheInfo.mDataFileCountLength);
            mDataInfo.setListener(new HttpProgressOnNextListener() {
                @Override
                public void onNext(Object o) {
                    LibUtils.myLog("onNext ");
                }

                @Override
                public void onStart() {
                    LibUtils.myLog("onStart ");
                }

                @Override
                public void onComplete() {

                    // Unpacking runs only outside the fixed-URL mode, on a new thread so the
                    // callback returns at once.
                    if (!DevelopUtils.getDownloadType()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                LibUtils.myLog("解压");
                                String fileName = getDataInfo().getSavePath();
                                // The type is read from the saved path, and only a "zip" file is
                                // unpacked. Any other type leaves the file as it was downloaded.
                                String type = LibZipUtils.getFileType(fileName);
                                if ("zip".equals(type)) {
                                    String unzipPath = fileName.replace("zip", "data");

                                    try {
                                        // If unpacking throws, the zip is deleted, so the next
                                        // completion check finds no file, resets the data read
                                        // length, and the archive is fetched again. An ERROR event
                                        // tells subscribers.
                                        LibZipUtils.UnZipWithOutName(fileName, unzipPath);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        LibFileUtils.deleteFile(fileName);
                                        EventBus.getDefault().post(new UpdateDownloadProgressEvent(UpdateDownloadProgressEvent.ERROR, mCourseInfo.getLesson_token()));
                                    }
                                }
                            }
                        }).start();
                    }
                }

                @Override
                public void updateProgress(long readLength, long countLength) {
                    // As in the audio listeners, an unknown total on the info is filled in from
                    // the first callback.
                    if (getDataInfo().getCountLength() == 0) {
                        getDataInfo().setCountLength(countLength);
                    }

                    mDataReadLength = readLength;
                    mDataLength = countLength;
                    mAllLength = mMediaLength + mDataLength + mStuMediaLength;

                    if (mAllLength != 0) {
                        // Example: 500 of 1,000 data bytes, 250 of 1,000 course audio bytes and no
                        // student file give 750*100/2000 = 37.5, and the format prints that as a
                        // whole number.
                        String num = new DecimalFormat("##").format((readLength + mMediaReadLenght + mStuMediaReadLenght) * 100d / mAllLength);
                        if (!mNowProgress.equals(num)) {
                            mNowProgress = num;
                            informUpdateProgress();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    EventBus.getDefault().post(new UpdateDownloadProgressEvent(UpdateDownloadProgressEvent.ERROR, mCourseInfo.getLesson_token()));
                }
            });
        }
        return mDataInfo;
    }

    /**
     * Posts the current progress text, which may be empty, as an UPDATE_PROGERSS event tagged with
     * the lesson token.
     */
    private void informUpdateProgress() {
        UpdateDownloadProgressEvent event = new UpdateDownloadProgressEvent(UpdateDownloadProgressEvent.UPDATE_PROGERSS, mCourseInfo.getLesson_token());
        event.setProgress(mNowProgress);
        EventBus.getDefault().post(event);
    }

    /**
     * Uses the same check-then-start pattern as the audio downloads, so a complete or resumed data
     * file is not fetched from zero.
     */
    private void downloadData() {
        if (!isDataDownloadComplete()) {
            LibUtils.myLog("开始下载 data ");
            HttpDownManager.getInstance().startDown(getDataInfo());
        }
    }

    /**
     * 是否文件都下载完了
     */
    public boolean isAllFileDownload() {
        // The data check runs first, on every path. Each completion check can also create folders
        // or reset saved lengths, so this method is not read-only.
        boolean needDecompressFileDownloadFinish = isDataDownloadComplete();
        boolean needMediaDownloadFinish = false;
        // The three audio combinations are checked. A course with neither audio URL depends only
        // on the data file.
        if (LibUtils.isNullOrEmpty(mCourseInfo.getStufileUrl()) && !LibUtils.isNullOrEmpty(mCourseInfo.getSoundUrl())) {//只有course音频
            needMediaDownloadFinish = isMediaDownloadComplete();
            if (needDecompressFileDownloadFinish && needMediaDownloadFinish) {
                return true;
            }
        } else if (!LibUtils.isNullOrEmpty(mCourseInfo.getStufileUrl()) && !LibUtils.isNullOrEmpty(mCourseInfo.getSoundUrl())) {//既有老师又有学生音频
            needMediaDownloadFinish = isStuMediaDownloadComplete();
            boolean needMediaDownloadFinish1 = isMediaDownloadComplete();
            if (needDecompressFileDownloadFinish && needMediaDownloadFinish1 && needMediaDownloadFinish) {
                return true;
            }
        } else if (!LibUtils.isNullOrEmpty(mCourseInfo.getStufileUrl()) && LibUtils.isNullOrEmpty(mCourseInfo.getSoundUrl())) {//只有学生音频
            needMediaDownloadFinish = isStuMediaDownloadComplete();
            if (needDecompressFileDownloadFinish && needMediaDownloadFinish) {
                return true;
            }
        } else {
            return needDecompressFileDownloadFinish;
        }

        return false;
    }

    /**
     * 根据各文件已读长度计算当前进度，进度为0时返回空串
     */
    public String getNowProgressInFirst() {
        // A data total of zero means no size is known yet. The method then skips the calculation
        // and returns the previous progress text.
        if (getDataInfo().getCountLength() != 0) {
            DecimalFormat df = new DecimalFormat("##");
            String num = "";
            // The branch is chosen from the URLs stored in the cache record, not from the course.
            // With neither audio URL, num stays empty, so the progress text becomes "".
            if (!LibUtils.isNullOrEmpty(mCourseCacheInfo.mDownloadMediaFileUrl) && !LibUtils.isNullOrEmpty(mCourseCacheInfo.mStuDownloadMediaFileUrl)) {
                num = df.format((getDataInfo().getReadLength() + getMediaInfo().getReadLength() + getStuMediaInfo().getReadLength()) * 100d / (getDataInfo().getCountLength() + getMediaInfo().getCountLength() + getStuMediaInfo().getCountLength()));
            }
            if (!LibUtils.isNullOrEmpty(mCourseCacheInfo.mDownloadMediaFileUrl) && LibUtils.isNullOrEmpty(mCourseCacheInfo.mStuDownloadMediaFileUrl)) {
                num = df.format((getDataInfo().getReadLength() + getMediaInfo().getReadLength()) * 100d / (getDataInfo().getCountLength() + getMediaInfo().getCountLength()));
            }
            if (LibUtils.isNullOrEmpty(mCourseCacheInfo.mDownloadMediaFileUrl) && !LibUtils.isNullOrEmpty(mCourseCacheInfo.mStuDownloadMediaFileUrl)) {
                num = df.format((getDataInfo().getReadLength() + getStuMediaInfo().getReadLength()) * 100d / (getDataInfo().getCountLength() + getStuMediaInfo().getCountLength()));
            }

            // A computed "0" is turned into an empty string, so a download that has not really
            // started shows no percentage. Example: 2 of 1,000 bytes gives 0.2, which prints as
            // "0" and becomes "".
            if ("0".equals(num)) {
                mNowProgress = "";
            } else {
                mNowProgress = num;
            }
        }

        return mNowProgress;
    }


    /**
     * 是否正在下载
     */
    public boolean isDownloading() {

        // A file counts as downloading only while its DownloadInfo state is DownloadState.DOWN.
        // Paused, finished or never-started files do not count.
        boolean isDataDownloading = false;//data文件是否正在下载
        boolean isMediaDownloading = false;//media文件是否正在下载
        boolean isStuMediaDownloading = false;//学生media文件是否正在下载

        // The data file's state counts in every branch. The branches below only add the audio
        // files the course actually has.
        if (getDataInfo() != null && getDataInfo().getState() == DownloadState.DOWN) {
            isDataDownloading = true;
        }

        // Like isAllFileDownload, this branches on which audio URLs exist. With neither present
        // only the data file's state counts.
        if (!LibUtils.isNullOrEmpty(mCourseInfo.getSoundUrl()) && !LibUtils.isNullOrEmpty(mCourseInfo.getStufileUrl())) {
            if (getMediaInfo() != null && getMediaInfo().getState() == DownloadState.DOWN) {
                isMediaDownloading = true;
            }
            if (getStuMediaInfo() != null && getStuMediaInfo().getState() == DownloadState.DOWN) {
                isStuMediaDownloading = true;
            }
            if (isDataDownloading || isMediaDownloading || isStuMediaDownloading) {
                return true;
            }
        } else if (!LibUtils.isNullOrEmpty(mCourseInfo.getStufileUrl()) && LibUtils.isNullOrEmpty(mCourseInfo.getSoundUrl())) {
            if (getStuMediaInfo() != null && getStuMediaInfo().getState() == DownloadState.DOWN) {
                isStuMediaDownloading = true;
            }
            if (isDataDownloading || isStuMediaDownloading) {
                return true;
            }
        } else if (LibUtils.isNullOrEmpty(mCourseInfo.getStufileUrl()) && !LibUtils.isNullOrEmpty(mCourseInfo.getSoundUrl())) {
            if (getMediaInfo() != null && getMediaInfo().getState() == DownloadState.DOWN) {
                isMediaDownloading = true;
            }
            if (isDataDownloading || isMediaDownloading) {
                return true;
            }
        } else {
            return isDataDownloading;
        }
        return false;
    }

    /**
     * Same completion rule as the audio checks, for the data archive at its zip path. The unpacked
     * .data folder is not examined.
     */
    public boolean isDataDownloadComplete() {
        File saveFile = new File(getDataInfo().getSavePath());
        if (!saveFile.getParentFile().exists()) {
            saveFile.getParentFile().mkdirs();
        }
        if (saveFile.exists()) {
            long fileLength = LibFileUtils.getFileSize(saveFile);
            if (fileLength == getDataInfo().getCountLength()) {
                LibUtils.myLog("已下载完成 data");
                mDataReadLength = getDataInfo().getCountLength();
                getDataInfo().setReadLength(fileLength);
                return true;
            } else if (getDataInfo().getReadLength() == getDataInfo().getCountLength()) {//文件大小与总大小不一致时，按已读长度判断
                LibUtils.myLog("已下载完成(getReadLength) data");
                mDataReadLength = getDataInfo().getCountLength();
                getDataInfo().setReadLength(getDataInfo().getCountLength());
                return true;
            }
        } else {
            // The archive is missing, so the saved data read length and overall progress are set
            // to zero, and a later downloadData starts the archive from the beginning.
            CourseCacheInfo cacheInfo = DBUtils.getCourseCacheInfo(mCourseInfo.getLesson_token());
            cacheInfo.mDataFileReadLength = 0;
            cacheInfo.mCurrentProgress = 0;
            cacheInfo.save();

            mDataReadLength = 0;
            getDataInfo().setReadLength(0);
        }
        return false;
    }

    //暂停下载
    public void pause() {
        // The data transfer is always paused. The audio transfers are paused only when the course
        // has that URL, the same rule download uses to start them.
        HttpDownManager.getInstance().pause(getDataInfo());

        if (!LibUtils.isNullOrEmpty(mCourseInfo.getStufileUrl())) {
            HttpDownManager.getInstance().pause(getStuMediaInfo());
        }
        if (!LibUtils.isNullOrEmpty(mCourseInfo.getSoundUrl())) {
            HttpDownManager.getInstance().pause(getMediaInfo());
        }
    }
}
