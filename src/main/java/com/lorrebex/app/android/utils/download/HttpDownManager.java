/*
 * Downloads files with resumable range requests and records their progress. startDown asks for the
 * bytes from the info's read length onwards, writeFile copies the response into the save file on
 * an io thread, and the subscriber reports completion or failure on the main thread. saveProgress
 * copies the lengths into the matching database record at each of these steps. mTaskMap ties each
 * save path to its running task, so pause, pauseAll and a second start of the same file can find
 * and cancel it. A cancelled task's mPaused flag silences every later callback of that task.
 */
package com.lorrebex.app.android.utils.download;

import android.os.Handler;
import android.os.Looper;

import com.lorrebex.app.android.sql.CourseCacheInfo;
import com.lorrebex.app.android.sql.manage.CourseWareInfo;
import com.lorrebex.app.android.utils.DBUtils;
import com.lorrebex.app.android.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 断点续传下载管理（课程回放文件、讲义）。
 * 从 DownloadInfo 的已读长度开始请求（RANGE 头），写入保存路径的对应位置；进度、完成、出错通过 DownloadInfo
 * 的监听回调到主线程，已下载长度同时写入数据库，下次进入时可以接着下载。
 */
public class HttpDownManager {

    /**
     * Size of each read from the response, and the unit of the fallback notify step in writeFile.
     */
    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * volatile so that, under the double-checked creation in getInstance, another thread sees a
     * fully built instance.
     */
    private static volatile HttpDownManager sInstance;

    /**
     * 课程 token 与其回放下载控制器
     */
    private final Map<String, DownloadController> mControllerMap = new ConcurrentHashMap<>();
    /**
     * 正在下载的任务，key 为保存路径，同一个文件同时只有一个下载
     */
    private final Map<String, DownTask> mTaskMap = new ConcurrentHashMap<>();
    /**
     * Progress updates arrive on the io thread; this handler moves them to the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private HttpService mHttpService;

    private HttpDownManager() {
    }

    public static HttpDownManager getInstance() {
        if (sInstance == null) {
            synchronized (HttpDownManager.class) {
                if (sInstance == null) {
                    sInstance = new HttpDownManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 记录课程的下载控制器，同一课程后加入的替换之前的
     */
    public void addControllerToMap(String lessonToken, DownloadController controller) {
        if (lessonToken != null && controller != null) {
            mControllerMap.put(lessonToken, controller);
        }
    }

    public Map<String, DownloadController> getControllerMap() {
        return mControllerMap;
    }

    /**
     * Built on first use and reused afterwards, so every download shares one client with a 15 s
     * connect and 60 s read timeout.
     */
    private HttpService getHttpService() {
        if (mHttpService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
            // 下载地址都是完整的 url（@Url），baseUrl 只是 Retrofit 要求的占位
            mHttpService = new Retrofit.Builder()
                    .client(client)
                    .baseUrl("https://api.lessons.example/")
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(HttpService.class);
        }
        return mHttpService;
    }

    /**
     * 开始（或继续）下载；同一个文件已在下载时不重复开始
     */
    public void startDown(final DownloadInfo info) {
        // An info with no save path has no key in mTaskMap, so it is dropped.
        if (info == null || info.getSavePath() == null) {
            return;
        }
        final String key = info.getSavePath();
        DownTask running = mTaskMap.get(key);
        if (running != null) {
            // Identity comparison: starting the same info twice does nothing, but a different info
            // for the same path replaces the running task.
            if (running.mInfo == info) {
                return;
            }
            // 另一个 DownloadInfo（例如重新进入页面后新建的）接手这个文件
            running.cancel();
            // The cancelled task has mPaused set, so its own onCompleted or onError returns early
            // and cannot remove the entry the new task is about to put.
            mTaskMap.remove(key);
        }

        final DownTask task = new DownTask(info);
        info.setState(DownloadState.START);
        if (info.getListener() != null) {
            info.getListener().onStart();
        }
        // The range is fixed from the read length at this moment; 400 bytes already on disk gives
        // the header "bytes=400-", and writeFile writes from offset 400.
        final long startLength = info.getReadLength();
        task.mSubscription = getHttpService().download("bytes=" + startLength + "-", info.getUrl())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, DownloadInfo>() {
                    @Override
                    public DownloadInfo call(ResponseBody body) {
                        try {
                            writeFile(task, body, startLength);
                        } catch (IOException e) {
                            // An IO failure becomes an error of the stream and ends in onError
                            // below instead of onNext.
                            throw Exceptions.propagate(e);
                        }
                        return info;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DownloadInfo>() {
                    @Override
                    public void onCompleted() {
                        // After a pause or replacement the entry is already gone and the state
                        // set, so a late completion must not write FINISH over PAUSE or remove a
                        // newer task's entry.
                        if (task.mPaused) {
                            return;
                        }
                        mTaskMap.remove(key);
                        info.setState(DownloadState.FINISH);
                        saveProgress(info);
                        if (info.getListener() != null) {
                            info.getListener().onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (task.mPaused) {
                            return;
                        }
                        Utils.myLog("download error " + info.getUrl() + " " + e);
                        mTaskMap.remove(key);
                        info.setState(DownloadState.ERROR);
                        // Lengths reached before the failure are saved, so the next start resumes
                        // from them instead of from zero.
                        saveProgress(info);
                        if (info.getListener() != null) {
                            info.getListener().onError(e);
                        }
                    }

                    @Override
                    public void onNext(DownloadInfo downloadInfo) {
                        if (!task.mPaused && info.getListener() != null) {
                            info.getListener().onNext(downloadInfo);
                        }
                    }
                });
        // mSubscription is already set when the task becomes visible here, so a cancel from pause
        // can unsubscribe it.
        mTaskMap.put(key, task);
    }

    /**
     * 暂停下载，已下载的长度写入数据库
     */
    public void pause(DownloadInfo info) {
        if (info == null || info.getSavePath() == null) {
            return;
        }
        DownTask task = mTaskMap.get(info.getSavePath());
        // Only the info that owns the running task can pause it; an info replaced by a newer start
        // is ignored.
        if (task == null || task.mInfo != info) {
            return;
        }
        // The entry is removed and mPaused set before PAUSE is saved, so the subscriber's late
        // callbacks return early and leave this state alone.
        mTaskMap.remove(info.getSavePath());
        task.cancel();
        info.setState(DownloadState.PAUSE);
        saveProgress(info);
        if (info.getListener() != null) {
            info.getListener().onPuase();
        }
    }

    /**
     * 暂停所有正在下载的文件
     */
    public void pauseAll() {
        // ConcurrentHashMap's iterator does not throw while pause removes each entry during the
        // loop.
        for (DownTask task : mTaskMap.values()) {
            pause(task.mInfo);
        }
    }

    /**
     * 在 io 线程把响应写入文件。服务器没有按 RANGE 返回（返回的是整个文件）时从头写。
     */
    private void writeFile(final DownTask task, ResponseBody body, long startLength) throws IOException {
        final DownloadInfo info = task.mInfo;
        long contentLength = body.contentLength();
        // Detects a server that ignored the range. With a known total of 1000 and 400 already
        // read, a 1000-byte body is the whole file and writing restarts at 0, while a 600-byte
        // body keeps start at 400.
        if (startLength > 0 && info.getCountLength() > 0 && contentLength == info.getCountLength()) {
            startLength = 0;
        }
        final long start = startLength;
        DownloadProgressListener progressListener = new DownloadProgressListener() {
            private long mLastNotified = -1;

            @Override
            public void update(long read, long count, boolean done) {
                // read counts only this response's bytes, so start is added; with start 400 and a
                // 600-byte body the total becomes 1000.
                final long readLength = start + read;
                final long countLength = count > 0 ? start + count : info.getCountLength();
                info.setReadLength(readLength);
                // The total is taken only from the first update that knows it and is not changed
                // afterwards.
                if (info.getCountLength() == 0 && countLength > 0) {
                    info.setCountLength(countLength);
                }
                // 进度每变化 1% 或下载结束时通知一次，并写入数据库
                long step = countLength > 0 ? countLength / 100 : BUFFER_SIZE * 16;
                // The first update (mLastNotified -1) and the final one always pass. Otherwise
                // progress must grow by one step: 10000 bytes for a 1000000-byte file, or 131072
                // bytes when the total is unknown. A total under 100 bytes gives step 0, which max
                // raises to 1.
                if (!done && mLastNotified >= 0 && readLength - mLastNotified < Math.max(step, 1)) {
                    return;
                }
                mLastNotified = readLength;
                // Saving under the same throttle keeps database writes near a hundred per file.
                saveProgress(info);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the runnable runs, so an update queued before a pause is
                        // not delivered after onPuase.
                        if (!task.mPaused && info.getListener() != null) {
                            info.getListener().updateProgress(readLength, countLength);
                        }
                    }
                });
            }
        };

        File file = new File(info.getSavePath());
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        info.setState(DownloadState.DOWN);
        InputStream inputStream = null;
        RandomAccessFile randomAccessFile = null;
        try {
            inputStream = body.byteStream();
            randomAccessFile = new RandomAccessFile(file, "rw");
            // A fresh start truncates the file, so bytes from a longer earlier copy do not remain
            // past the new end.
            if (start == 0) {
                randomAccessFile.setLength(0);
            }
            randomAccessFile.seek(start);
            byte[] buffer = new byte[BUFFER_SIZE];
            long read = 0;
            int len;
            // mPaused is checked before each read, so a cancel stops writing after at most one
            // more buffer.
            while (!task.mPaused && (len = inputStream.read(buffer)) != -1) {
                randomAccessFile.write(buffer, 0, len);
                read += len;
                progressListener.update(read, contentLength, false);
            }
            // The done update runs only for a stream read to its end, so a paused download skips
            // this last save and notify.
            if (!task.mPaused) {
                progressListener.update(read, contentLength, true);
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
            // The body is closed even when reading or writing threw.
            body.close();
        }
    }

    /**
     * 已下载长度和总长度写入数据库记录
     */
    private synchronized void saveProgress(DownloadInfo info) {
        // synchronized because it is called from the io thread while writing and from the main
        // thread on finish, error and pause.
        String token = info.getLessonToken();
        if (token == null) {
            return;
        }
        // Courseware lengths live in CourseWareInfo; types 0 to 2 share one CourseCacheInfo
        // record, each with its own pair of fields.
        if (info.getType() == DownloadInfo.TYPE_WARE) {
            CourseWareInfo wareInfo = DBUtils.getCourseWare(token);
            if (wareInfo != null) {
                wareInfo.mWareFileReadLength = info.getReadLength();
                wareInfo.mWareFileCountLength = info.getCountLength();
                wareInfo.save();
            }
            return;
        }
        CourseCacheInfo cacheInfo = DBUtils.getCourseCacheInfo(token);
        if (cacheInfo == null) {
            return;
        }
        switch (info.getType()) {
            case DownloadInfo.TYPE_DATA:
                cacheInfo.mDataFileReadLength = info.getReadLength();
                cacheInfo.mDataFileCountLength = info.getCountLength();
                break;
            case DownloadInfo.TYPE_MEDIA:
                cacheInfo.mMediaFileReadLength = info.getReadLength();
                cacheInfo.mMediaFileCountLength = info.getCountLength();
                break;
            case DownloadInfo.TYPE_STU_MEDIA:
                cacheInfo.mStuMediaFileReadLength = info.getReadLength();
                cacheInfo.mStuMediaFileCountLength = info.getCountLength();
                break;
            // An unknown type leaves the record unsaved.
            default:
                return;
        }
        cacheInfo.save();
    }

    /**
     * 一个正在下载的文件
     */
    private static class DownTask {
        final DownloadInfo mInfo;
        Subscription mSubscription;
        /**
         * volatile because cancel sets it on the caller's thread while the io write loop and the
         * main-thread callbacks read it.
         */
        volatile boolean mPaused;

        DownTask(DownloadInfo info) {
            mInfo = info;
        }

        void cancel() {
            // The flag is set before unsubscribing, so the write loop and callbacks see it as soon
            // as teardown begins.
            mPaused = true;
            if (mSubscription != null) {
                mSubscription.unsubscribe();
            }
        }
    }
}
