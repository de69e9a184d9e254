/*
 * Replays a recorded lesson by stepping a timer through a data file of timestamped lines while
 * MediaPlayer plays the matching audio file. Each line holds a quoted model name and a JSON
 * payload. Each timer tick posts a type 3 ReviewModelEvent, which handleEvent receives in EventBus
 * background mode, so it runs on the timer thread itself. handleEvent moves the playback clock
 * forward and turns every due line into cached state and ReviewDrawEvents. The cached state is a
 * lazily parsed map of slides and pages, each page's teacher and student stroke history, and the
 * current background image, scaled by a ratio between the recorded and local canvas sizes. A seek
 * replays lines up to the target without pacing, then posts a manual.response snapshot of the
 * current page, and a type 2 event ends the seek. init must run before the other methods, on a
 * thread with a Looper, and destroy runs last.
 */
package com.lorrebex.app.android.ui.activity.review;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;

import com.lorrebex.app.android.event.ReviewDrawEvent;
import com.lorrebex.app.android.event.ReviewEvent;
import com.lorrebex.app.android.event.ReviewModelEvent;
import com.lorrebex.app.android.model.whiteboard.DataCallBack;
import com.lorrebex.app.android.request.socket.bean.ClassStateBean;
import com.lorrebex.app.android.request.socket.bean.HistoryBean;
import com.lorrebex.app.android.request.socket.bean.ImageInfo;
import com.lorrebex.app.android.request.socket.bean.InterAction;
import com.lorrebex.app.android.request.socket.bean.JoinRoomRet;
import com.lorrebex.app.android.request.socket.bean.LoadPic;
import com.lorrebex.app.android.request.socket.bean.MouseAction;
import com.lorrebex.app.android.request.socket.bean.PageChange;
import com.lorrebex.app.android.request.socket.bean.PageNew;
import com.lorrebex.app.android.request.socket.bean.PicBean;
import com.lorrebex.app.android.request.socket.bean.PickleBean;
import com.lorrebex.app.android.request.socket.bean.RoomInfo;
import com.lorrebex.app.android.request.socket.bean.SlideChange;
import com.lorrebex.app.android.request.socket.bean.SlideRemove;
import com.lorrebex.app.android.request.socket.bean.SlidesBean;
import com.lorrebex.app.android.request.socket.bean.StyleBean;
import com.lorrebex.app.android.request.socket.callbackbean.BgImgInfo;
import com.lorrebex.app.android.request.socket.callbackbean.ModelPageChange;
import com.lorrebex.app.android.request.socket.callbackbean.RotateOrScale;
import com.lorrebex.app.android.sql.CourseCacheInfo;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.DBUtils;
import com.lorrebex.app.android.utils.DevelopUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds all playback, slide and stroke state. Its methods are called both by its
 * owner and from EventBus delivery inside handleEvent, and the shown code takes no locks around
 * the fields they share.
 */
public class ReviewModel implements ReviewModelImp {

    // 原始数据队列
    private List<String> mRawDataList = new ArrayList<>();

    // 数据开始时间
    private long mDataBeginOffset = 0;
    // 最后数据时间
    private long mLastDataTime = 0;
    // 当前播放到的数据时间
    private long mStartTime = 0;
    // 当前数据索引
    private int mDataIndex = 0;
    // 数据路径
    private String mDataPath;
    // mediaPlayer播放器
    private MediaPlayer mMediaPlayer;
    // 回放时长
    private long mDuration;

    // 定时timer
    private GetDataTimerTask mGetDataTimerTask;
    /**
     * Daemon timer that drives replay. It is null whenever no replay loop exists, which is how
     * startTimer knows to create one and cancelTimer knows there is nothing to stop.
     */
    private Timer mTimer;

    /**
     * Path of the audio track given to MediaPlayer. It is set together with mDataPath, and only on
     * the first init.
     */
    private String mAacPath;

    /**
     * Milliseconds the playback clock advances on each tick. It is also the average tick period
     * that the drift correction in GetDataTimerTask aims for.
     */
    private static final int TIME_GAP = 50;

    // 是否暂停状态
    private boolean mIsPause = false;
    // 是否需要销毁定时器
    private boolean mNeedDestroyTimer = false;

    /**
     * Created in init, so it posts to the Looper of the thread that called init. It runs the
     * once-a-second progress runnable, and removeCallbacksAndMessages(null) is the only thing that
     * stops that runnable.
     */
    private Handler mHandler;

    /**
     * Milliseconds of tick lateness beyond mLoopTime. GetDataTimerTask carries it from tick to
     * tick to shorten the next period.
     */
    private long mWasteTime = 0L;
    private Runnable mBar;

    // 课程token
    private String mLessonToken;

    /**
     * Only stores the token, which init uses to look up the cached course files.
     */
    public ReviewModel(String lessonToken) {
        mLessonToken = lessonToken;
    }

    @Override
    public void init() {
        // Registering first lets handleEvent receive the timer, seek and sync events posted later;
        // destroy unregisters it.
        EventBus.getDefault().register(this);

        mRoomInfo = new RoomInfo();
        mInterAction = new InterAction();
        // The Handler binds to the current thread's Looper, so init must be called on a thread
        // that has one.
        mHandler = new Handler();

        // Paths are resolved only on the first init, and later calls reuse them. If no
        // CourseCacheInfo row exists for the token, both paths stay null.
        if (mIsFirstPlay) {
            CourseCacheInfo courseCacheInfo = DBUtils.getCourseCacheInfo(mLessonToken);
            if (courseCacheInfo != null) {
                // A develop switch selects fixed files on external storage in place of the cached
                // download paths.
                if (DevelopUtils.getDownloadType()) { // 内置数据文件
                    mDataPath = Environment.getExternalStorageDirectory() + "/44.data";
                    mAacPath = Environment.getExternalStorageDirectory() + "/mix0717.aac";
                } else {
                    mDataPath = courseCacheInfo.mRealDataFilePath;
                    mAacPath = courseCacheInfo.mMediaFilePath;
                }
            }
            mIsFirstPlay = false;
        }
        mMediaPlayer = new MediaPlayer();

        try {
            mMediaPlayer.setDataSource(mAacPath);
            // prepare() is synchronous, so the audio duration and seeking are usable as soon as
            // init returns. An IOException is only printed, and the player is then left without a
            // prepared source.
            mMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mRoomInfo = new RoomInfo();
        mInterAction = new InterAction();
        // Starts with an empty URI and zero sizes, which getBgImgInfo reads as no background shown
        // yet.
        mImageInfo = new ImageInfo("", 0, 0, 0);

        // DBFlow query for the single stored UserInfo row. It yields null when the table is empty,
        // and getUserInfo retries the query later.
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        mUserInfo = userInfo;
    }

    /**
     * While true, the two seek replay loops in handleEvent stop advancing mDataIndex.
     * manualServerResponse sets it, serverResponse sets it only outside a seek, and a type 2 event
     * clears it. The regular tick path ignores it.
     */
    private boolean mIsPauseWhenServerResponse;
    // 拖拽进度条时是否正在播放
    private boolean mIsPlayingWhenSeeking;
    // 拖动进度条后是否在加载数据中
    private boolean mIsLoadingWhenSeeking;
    // 是否首次初始化
    private boolean mIsFirstPlay = true;
    // 是否在拖动进度条获取数据中
    private boolean mIsGetDataWhenSeeking = false;

    // 同步时的高度和宽度，和分辨率这一块关联
    private int mRemoteWidth;
    /**
     * Recorded canvas size, read from each conv.response or slideinfoall line. Divided by mRatio,
     * it gives the canvas size sent with page snapshots.
     */
    private int mRemoteHeight ;
    // 画布大小
    private int[] mCanvasInfo;
    // 需要同步的值
    private int mModelPageChagneWidth;
    /**
     * Scaled canvas size last computed in serverResponse. manualServerResponse reuses it so that
     * seek snapshots carry the same dimensions.
     */
    private int mModelPageChangeHeight;

    /**
     * Set just before a slideinfoall line reaches serverResponse, so that line is forwarded even
     * during a seek. serverResponse resets it on every call.
     */
    private boolean mIsSlideInfoAll = false;

    // 每秒刷新一次进度条
    private void updateSeekbarProgress() {
        // The runnable re-posts itself every 1000 ms until mHandler's callbacks are removed. That
        // happens when replay reaches the last line and in destroy.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped while a seek is loading, so the pre-seek clock is not reported. Example:
                // offset 1,000,000 and clock 1,030,000 report progress 30000.
                if (!mIsLoadingWhenSeeking) {
                    ReviewEvent event = new ReviewEvent(2);
                    event.setCurrentProgress((int) (mStartTime - mDataBeginOffset));
                    EventBus.getDefault().post(event);
                }
                mHandler.postDelayed(this, 1000L);
            }
        }, 1000L);
    }

    /**
     * In ThreadMode.BACKGROUND, events posted off the main thread run directly on the posting
     * thread, so type 3 ticks run on the timer thread. Events posted from the main thread run on
     * EventBus's background thread. Type 3 is a tick, type 0 a seek whose target is relative to
     * the first line's stamp, and type 2 the end of a page sync. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void handleEvent(ReviewModelEvent event) {
        int endPosition;
        switch (event.getType()) {
            case 3: // 定时取数据
                // The clock advances first, then every line stamped before it is replayed.
                // Example: clock 1,000,100 becomes 1,000,150, and all lines up to 1,000,149 are
                // applied.
                mStartTime += TIME_GAP;
                if (mRawDataList == null) {
                    LibUtils.myLog("数据为空");
                    break;
                }
                // The loop stops at the first line that is not yet due. It relies on lines being
                // in time order, because a later line with an earlier stamp waits behind that
                // line.
                while (mDataIndex < mRawDataList.size()) {
                    String dataStr = mRawDataList.get(mDataIndex);
                    long time = getTimeFromData(dataStr);
                    if (time < mStartTime) {
                        getEventDataFromRawData(dataStr);
                        mDataIndex++;
                    } else {
                        break;
                    }
                }
                // The first tick that finds no lines left pauses audio, stops the progress
                // runnable, and posts final progress equal to mDuration, then ReviewEvent(3).
                // mPlayFinish stops this from repeating, and the next playMedia restarts from the
                // top.
                if (!mPlayFinish && mDataIndex >= mRawDataList.size()) {
                    LibUtils.myLog("播放完 ---");
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) { pauseMedia(); }
                    mHandler.removeCallbacksAndMessages(null);
                    mPlayFinish = true;

                    ReviewEvent reviewEvent = new ReviewEvent(ReviewEvent.REFRESH_PROGRESS);
                    reviewEvent.setCurrentProgress((int) mDuration);
                    EventBus.getDefault().post(reviewEvent);
                    EventBus.getDefault().post(new ReviewEvent(3));
                }
                break;
            case 0: // 拖动进度条
                // Ticks stay idle from here until the seek completes. Case 2 clears this only when
                // audio was playing as the seek began.
                mIsPause = true;
                // Both positions are relative to the first line's stamp. Example: offset 1,000,000
                // and clock 1,010,000 give endPosition 10000.
                endPosition = (int) (mStartTime - mDataBeginOffset); // 之前的终点
                int newendPostion = event.getEndPosition(); // 新的终点
                int lastPercent = 0;
                // A forward seek continues from mDataIndex, because every earlier line is already
                // applied, while a backward seek restarts from the first line. Equal positions
                // replay nothing and only resend the page snapshot.
                if (endPosition < newendPostion) { // 从前往后快进
                    int lastMouseDownDataIndex = 0, lastMouseMoveDataIndex = 0,
                            lastMouseUpDataIndex = 0;
                    while (mDataIndex < mRawDataList.size()) {
                        String dataStr = mRawDataList.get(mDataIndex);
                        long time = getTimeFromData(dataStr);
                        if (time < newendPostion + mDataBeginOffset) {
                            // The percentage is posted as ReviewEvent(6) only when it changes.
                            // Example: endPosition 10000, target 40000 and a line at relative
                            // 30000 give (30000 - 10000) / 40000 * 100 = 50.
                            int curPercent = (int) ((((time - mDataBeginOffset) - endPosition)
                                    * 1.0 / newendPostion * 100));
                            if (curPercent != lastPercent) {
                                lastPercent = curPercent;
                                ReviewEvent reviewEvent = new ReviewEvent(6);
                                reviewEvent.setProgress(curPercent);
                                EventBus.getDefault().post(reviewEvent);
                            }
                            // 等待同步完成前不继续处理数据
                            if (!mIsPauseWhenServerResponse) {
                                // The line is applied and its draw event posted at once. The
                                // returned model name is tracked so an unfinished stroke can be
                                // detected after the loop.
                                String model = getEventDataFromRawData(dataStr);
                                if (LibUtils.notNullNorEmpty(model)) {
                                    switch (model) {
                                        case "mouseup.canvas":
                                            lastMouseUpDataIndex = mDataIndex;
                                            break;
                                        case "mousemove.draw":
                                            lastMouseMoveDataIndex = mDataIndex;
                                            break;
                                        case "mousedown.canvas":
                                            lastMouseDownDataIndex = mDataIndex;
                                            break;
                                    }
                                }
                                mDataIndex++;
                            }
                        } else {
                            break;
                        }
                    }
                    // If replay stopped right after a mousedown or mousemove, and the latest
                    // mousedown is newer than the latest mouseup, a stroke is half drawn.
                    // Rewinding to its mousedown lets the next ticks replay it whole, and
                    // replaying that mousedown rebuilds the stroke buffer in saveDrawData.
                    // Example: mouseup at 30, mousedown at 40 and moves through 45 leave
                    // mDataIndex at 46, which rewinds to 40.
                    if ((lastMouseDownDataIndex == mDataIndex - 1 || lastMouseMoveDataIndex == mDataIndex - 1)
                            && lastMouseDownDataIndex > lastMouseUpDataIndex) {
                        // 需要往回退
                        // 退回有两种可能，一种是最后一条是mousedown,上次画到一半拖动了进度条
                        // 上次停止在了画到一半
                        // 另一种可能是在从其它进度条拉到一半停了，明显也要退回
                        // 上次和这次最后一条都是mousemove意思也类似
                        LibUtils.myLog("回退数据");
                        mDataIndex = lastMouseDownDataIndex;
                    }
                    // The clock jumps to the target, so lines between a rewound index and the
                    // target become due on the very next tick.
                    mStartTime = newendPostion + mDataBeginOffset;
                } else if (endPosition > newendPostion) { // 从后往前快退
                    // The index goes back to 0 and the clock to just before the first stamp. Every
                    // line up to the target is then applied again over the cached state.
                    mDataIndex = 0;
                    mStartTime = mDataBeginOffset - 1;
                    int lastMouseDownDataIndex = 0, lastMouseMoveDataIndex = 0,
                            lastMouseUpDataIndex = 0;
                    while (mDataIndex < mRawDataList.size()) {
                        String dataStr = mRawDataList.get(mDataIndex);
                        long time = getTimeFromData(dataStr);
                        // Unlike the forward case, a line stamped exactly at the target is
                        // included here.
                        if (time > newendPostion + mDataBeginOffset) {
                            break;
                        } else {
                            // This works out to the line's relative time over the target. Example:
                            // target 20000 and a line at relative 5000 give 100 - 75 = 25.
                            int curPercent = 100 - (int) (((newendPostion
                                    - (time - mDataBeginOffset))
                                    * 1.0 / newendPostion * 100));
                            if (curPercent != lastPercent) {
                                lastPercent = curPercent;
                                ReviewEvent reviewEvent = new ReviewEvent(6);
                                reviewEvent.setProgress(curPercent);
                                EventBus.getDefault().post(reviewEvent);
                            }
                            // 等待同步完成前不继续处理数据
                            if (!mIsPauseWhenServerResponse) {
                                String model = getEventDataFromRawData(dataStr);
                                if (LibUtils.notNullNorEmpty(model)) {
                                    switch (model) {
                                        case "mouseup.canvas":
                                            lastMouseUpDataIndex = mDataIndex;
                                            break;
                                        case "mousemove.draw":
                                            lastMouseMoveDataIndex = mDataIndex;
                                            break;
                                        case "mousedown.canvas":
                                            lastMouseDownDataIndex = mDataIndex;
                                            break;
                                    }
                                }
                                mDataIndex++;
                            }
                        }
                    }

                    if ((lastMouseDownDataIndex == mDataIndex - 1 || lastMouseMoveDataIndex == mDataIndex - 1)
                            && lastMouseDownDataIndex > lastMouseUpDataIndex) {
                        // 需要往回退
                        LibUtils.myLog("回退数据");
                        mDataIndex = lastMouseDownDataIndex;
                    }
                    mStartTime = newendPostion + mDataBeginOffset + 1;
                }
                // Cleared before the snapshot so later serverResponse and pageChange calls post
                // normally. manualServerResponse then sends the current page and sets the wait
                // flag.
                mIsGetDataWhenSeeking = false;
                LibUtils.myLog("mIsGetDataWhenSeeking " + mIsGetDataWhenSeeking);
                manualServerResponse();
                break;

            case 2: // 同步完成，恢复发送事件
                // Once replay has finished, a type 2 event changes nothing.
                if (!mPlayFinish) { // 未播放完
                    mIsPauseWhenServerResponse = false;
                    LibUtils.myLog("updateSeekbarProgress RESUME_TO_EMIT_EVENT " + (mStartTime - mDataBeginOffset) + " mIsGetDataWhenSeeking " + mIsGetDataWhenSeeking);
                    // If another seek was posted in the meantime, only the wait flag is lifted and
                    // loading continues. Otherwise loading ends, audio resumes if it was playing
                    // when the seek began, and ReviewEvent(5) is posted.
                    if (!mIsGetDataWhenSeeking) {
                        mIsLoadingWhenSeeking = false;
                        if (mIsPlayingWhenSeeking) {
                            mIsPause = false;
                            playMedia();
                        }
                        EventBus.getDefault().post(new ReviewEvent(5));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void destroy() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
        }
        // Removes the self-repeating progress runnable along with any other callbacks posted to
        // this handler.
        mHandler.removeCallbacksAndMessages(null);
        cancelTimer();
        // With the index at Integer.MAX_VALUE, manualServerResponse does nothing and the replay
        // loops find no lines left to read.
        mDataIndex = Integer.MAX_VALUE;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Cancels the Timer and its task and nulls both, so startTimer can create a fresh pair. It
     * does nothing when no timer exists. GetDataTimerTask also calls it from the timer thread once
     * a paused tick sees mNeedDestroyTimer.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mGetDataTimerTask.cancel();
            mTimer = null;
            mGetDataTimerTask = null;
        }
    }

    @Override
    public void seekTo(int progress) {
        // A seek to before the end after replay has finished revives it: mPlayFinish clears and
        // progress updates restart. Example: with duration 60000, progress 30000 revives it and
        // progress 60000 does not.
        if (mPlayFinish && progress < mDuration) {
            mPlayFinish = false;
            updateSeekbarProgress();
        }
        if (mMediaPlayer != null) {
            // Audio moves only when the target lies within the track, but the data side is still
            // moved to the target.
            if (progress < mMediaPlayer.getDuration()) {
                mMediaPlayer.seekTo(progress);
            }

            // The play state is recorded so case 2 can resume audio once the data catches up.
            // During loading, play and pause only rewrite this flag.
            if (mMediaPlayer.isPlaying()) {
                mIsPlayingWhenSeeking = true;
                pauseMedia();
            } else {
                mIsPlayingWhenSeeking = false;
            }
            EventBus.getDefault().post(new ReviewEvent(4));

            mIsGetDataWhenSeeking = true;
            mIsLoadingWhenSeeking = true;
            LibUtils.myLog("updateSeekbarProgress seekto " + (mStartTime - mDataBeginOffset) + " progress " + progress);
            LibUtils.myLog("mIsGetDataWhenSeeking " + mIsGetDataWhenSeeking);

            // The data side of the seek runs as a type 0 event in handleEvent.
            ReviewModelEvent reviewModelEvent = new ReviewModelEvent(0);
            reviewModelEvent.setEndPosition(progress);
            EventBus.getDefault().post(reviewModelEvent);
        }
    }

    @Override
    public void play() {
        // While a seek is loading, play only records the intent, and case 2 starts audio when the
        // seek ends. Otherwise it loads the file if that has not happened yet, starts audio, and
        // makes sure the timer runs.
        if (mIsLoadingWhenSeeking) {
            mIsPlayingWhenSeeking = true;
        } else {
            readDataFromFile();
            playMedia();
            startTimer();
        }
    }

    // mStartTime为0时才读取数据
    private void readDataFromFile() {
        if (mStartTime == 0) {
            mRawDataList.clear();
            try {
                // The whole file is read into memory, one entry per line. A missing file or a read
                // error is logged, and mStartTime then stays 0.
                FileInputStream inputStream = new FileInputStream(new File(mDataPath));
                if (inputStream != null) {
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader reader = new BufferedReader(inputStreamReader);
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        mRawDataList.add(line);
                    }
                    // Closing the InputStreamReader also closes the FileInputStream it wraps.
                    inputStreamReader.close();
                    if (mRawDataList.size() > 0) {
                        String firstData = mRawDataList.get(0);
                        LibUtils.myLog("第一条 " + firstData);
                        // The first stamp becomes both the clock and the zero point for every
                        // relative position, and the duration is the span to the last stamp.
                        // Example: first 1,000,000 and last 1,060,000 give mDuration 60000, which
                        // is posted in ReviewEvent(1).
                        mStartTime = getTimeFromData(firstData);
                        mDataBeginOffset = mStartTime;
                        // The first line is applied here. On a first play, with mPlayFinish still
                        // true, playMedia rewinds to index 0, so this line is applied again on the
                        // first tick.
                        getEventDataFromRawData(firstData);
                        String lastData = mRawDataList.get(mRawDataList.size() - 1);
                        LibUtils.myLog("最后一条 " + lastData);
                        mLastDataTime = getTimeFromData(lastData);
                        mDuration = mLastDataTime - mStartTime;
                        ReviewEvent event = new ReviewEvent(1);
                        event.setDuration(mDuration);
                        EventBus.getDefault().post(event);
                    }
                }
            } catch (FileNotFoundException e) {
                LibUtils.myLog("FileNotFoundException");
                e.printStackTrace();
            } catch (IOException e) {
                LibUtils.myLog("IOException");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void pause() {
        // Same deferral as play: during a seek it only cancels the pending resume. Otherwise audio
        // pauses and ticks go idle while the timer stays alive.
        if (mIsLoadingWhenSeeking) {
            mIsPlayingWhenSeeking = false;
        } else {
            pauseMedia();
            mIsPause = true;
        }
    }

    public void playMedia() {
        if (mMediaPlayer != null) {
            // mPlayFinish is true at first and after the last line, so this path restarts replay
            // from the top. It seeks audio to 0, posts reset.canvas, and sets the clock one ms
            // before the first stamp so the first line is due on the next tick. It also restarts
            // progress updates.
            if (mPlayFinish) {
                mPlayFinish = false;
                mMediaPlayer.seekTo(0);
                ReviewDrawEvent event = new ReviewDrawEvent("reset.canvas");
                EventBus.getDefault().post(event);
                mStartTime = mDataBeginOffset - 1;
                mDataIndex = 0;
                updateSeekbarProgress();
            }
            mMediaPlayer.start();
        }
    }

    // 获取数据前的时间戳
    private long getTimeFromData(String data) {
        // Returns the number before the first colon, or -1 when the line has no colon. Example:
        // 1500:"page.new",{"k":1}] gives 1500. The text before the colon must parse as a long.
        long time = -1;
        if (data.contains(":")) {
            int index = data.indexOf(":");
            String timeStr = data.substring(0, index);
            time = Long.parseLong(timeStr);
        }
        return time;
    }

    private String getEventDataFromRawData(String rawdata) {
        // The model is the text between the first two double quotes. The payload starts two
        // characters after the second quote and drops the line's last character. Example:
        // 1500:"page.new",{"k":1}] gives model page.new and payload {"k":1}. Exceptions, including
        // failures inside emitEvent, are logged, and the model is still returned.
        String model = null;
        if (rawdata.contains("\"")) {
            try {
                int firstIndex = rawdata.indexOf("\"");
                int second = rawdata.indexOf("\"", firstIndex + 1);
                if (second != -1) {
                    model = rawdata.substring(firstIndex + 1, second);
                    String jsonData = rawdata.substring(second + 2, rawdata.length() - 1);
                    emitEvent(model, jsonData);
                }
            } catch (Exception e) {
                LibUtils.myLog("Exception " + e.toString());
            }
        }
        return model;
    }

    private void emitEvent(String model, String jsonData) {
        ReviewDrawEvent event = new ReviewDrawEvent(model);
        // Dispatches one replayed line by model name. Stroke events update the cached history and
        // are posted with the parsed MouseAction, and undo, redo and clean add history markers.
        // Background, page, slide and room messages go to their handlers, which post their own
        // events where needed. Unknown names are dropped.
        switch (model) {
            case "mousedown.canvas":
            case "mouseup.canvas":
            case "mousemove.draw":
                MouseAction mouseAction = Utils.parseJSON(jsonData, MouseAction.class);
                event.setData(mouseAction);
                saveDrawData(model, mouseAction, mouseAction.getUserType());
                EventBus.getDefault().post(event);
                break;

            case "load.pic":
                loadPic(jsonData);
                break;
            case "undo.canvas":
            case "redo.canvas":
            case "clean.canvas":
                PageNew pageNew = Utils.parseJSON(jsonData, PageNew.class);
                // The marker lands in the teacher or student history of the current page, so later
                // page snapshots carry it.
                AddSpecialDrawToHistory(model, pageNew.getUserType());
                event.setData(pageNew);
                EventBus.getDefault().post(event);
                break;

            case "resize.background":
            case "rotate.background":
                socketRotateOrScale("rotate.background".equals(model), jsonData);
                break;

            case "remove.background":
                removePic(jsonData);
                break;
            case "conv.response":
                // Both conv.response and slideinfoall reload the slides, and both need
                // saveCanvasInfo to have stored the local canvas size first.
                serverResponse(jsonData, mCanvasInfo);
                break;

            case "page.change":
                pageChange(jsonData);
                break;
            case "page.remove":
                pageRemove(jsonData);
                break;
            case "page.new":
                pageNew(jsonData);
                break;
            case "slide.remove":
                slideRemove(jsonData);
                break;
            case "slide.change":
                slideChange(jsonData);
                break;
            case "slide.new":
                slideNew(jsonData);
                break;
            case "roominfo":
                joinRoomRet(jsonData);
                break;
            case "slideinfoall":
                // Marks the line so serverResponse forwards it even during a seek.
                mIsSlideInfoAll = true;
                serverResponse(jsonData, mCanvasInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Passes true for rotate.background and false for resize.background.
     */
    private void socketRotateOrScale(boolean rotate, String args) {
        if (rotate) {
            rotateOrScale(args, true);
        } else {
            rotateOrScale(args, false);
        }
    }

    private void startTimer() {
        // The pause flag is cleared first, so an existing timer resumes on its next tick. A new
        // daemon timer is created only when none exists, firing at once and then every mLoopTime
        // ms.
        mIsPause = false;
        if (mTimer == null) {
            mTimer = new Timer(true);
            mGetDataTimerTask = new GetDataTimerTask();
            mTimer.schedule(mGetDataTimerTask, 0, mLoopTime);
        }
    }

    /**
     * Pauses audio only. The data clock stops separately, through mIsPause.
     */
    public void pauseMedia() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Set by onPause when audio was playing, and consumed once by onResume to restart playback.
     */
    private boolean mIsPlaying;
    /**
     * Starts true, so the first playMedia takes the restart path. It is set again when the last
     * line has been replayed.
     */
    private boolean mPlayFinish = true;

    @Override
    public void onResume() {
        // Resumes only if onPause interrupted playback. play reads nothing again because
        // mStartTime is already set, and startTimer creates a new timer if the old one has
        // cancelled itself.
        if (mIsPlaying) {
            mIsPlaying = false;
            play();
        }
    }

    @Override
    public void onPause() {
        // Pauses audio and ticks only when audio is playing, but always asks the timer to cancel
        // itself. That request stays pending until a paused tick consumes it.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mIsPlaying = true;
            LibUtils.myLog("onPause isPlaying true");
            pauseMedia();
            mIsPause = true;
        }
        mNeedDestroyTimer = true;
    }

    @Override
    public int getDuration() {
        // Returns -1 when no player exists. The value is the audio length in ms, which can differ
        // from mDuration, the span of the data stamps.
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : -1;
    }

    // 房间连接信息
    private RoomInfo mRoomInfo;
    // 课程相关信息，交互信息
    private InterAction mInterAction;
    // 用户信息
    private UserInfo mUserInfo;
    // 背景图片信息
    private ImageInfo mImageInfo;
    // 用户uid
    private String mUserUid;
    // joinRoomRet保存格式，需要解析处理的
    private JoinRoomRet mJoinRoomRet;

    @Override
    public void joinRoomRet(String args) {
        // Handles a roominfo line by clearing every cached slide, then recording the room id,
        // current slide, current page and class state. Slide contents arrive separately through
        // serverResponse or slide.new.
        resetJoinRoom();
        mJoinRoomRet = Utils.parseJSON(args, JoinRoomRet.class);
        // These getters are chained without null checks, so the payload must carry target, pages,
        // slides and their fields.
        String room = mJoinRoomRet.getTarget().getRoom();
        mRoomInfo.setRoomId(room);

        String current_page = mJoinRoomRet.getPages().getCurrent_page();
        mRoomInfo.setCurrentPage(current_page);

        String current_slide = mJoinRoomRet.getSlides().getCurrent_slide();
        mRoomInfo.setCurrentSlide(current_slide);

        ClassStateBean class_state = mJoinRoomRet.getClass_state();

        mInterAction.setClassStateBean(class_state);

        logHistory("joinRoomRet");
    }

    /**
     * Logs the teacher and student history sizes of the current page. With no current page, fresh
     * pickles on a temporary page are counted.
     */
    private void logHistory(String tag) {
        // 输出缓存数据
        SlidesBean.PagesBean pagesBean = currentPage();
        PickleBean teacherBean = currentTeacher(pagesBean);
        List<HistoryBean> teacherHistory = teacherBean.getRealHistory();
        LibUtils.myLog(tag + " historySize teacher " + teacherHistory.size());

        PickleBean studentBean = currentStudent(pagesBean);
        List<HistoryBean> studentHistory = studentBean.getRealHistory();
        LibUtils.myLog(tag + " historySize Student " + studentHistory.size());
    }

    // 重置slides缓存
    private void resetJoinRoom() {
        // Both maps are cleared together, because getSlidesBean falls back from mSlides to
        // mOriginalSlides.
        mSlides.clear();
        mOriginalSlides.clear();
        logHistory("resetJoinRoom");
    }

    private void removeAutoHideControlView() {
        mHandler.removeCallbacks(mBar);
    }

    private void startAutoHideControlView() {
        mHandler.removeCallbacks(mBar);
    }

    @Override
    public JoinRoomRet getJoinRoomRet() {
        return mJoinRoomRet;
    }

    @Override
    public void saveCanvasInfo(int[] info) {
        mCanvasInfo = info;
    }

    // 同步全部页面数据
    @Override
    public void serverResponse(String args, int[] canvasinfo) {
        // Each slide is kept as raw JSON, with a null placeholder in mSlides, so getSlidesBean
        // parses it only on first use. A repeated slideUID replaces both the earlier raw copy and
        // any parsed copy.
        try {
            JSONObject jsonObject = new JSONObject(args);
            JSONObject response = jsonObject.getJSONObject("response");
            JSONArray slides = response.getJSONArray("slides");
            for (int i = 0; i < slides.length(); i++) {
                JSONObject slide = (JSONObject)slides.get(i);
                String slideUID = slide.getString("slideUID");
                mOriginalSlides.put(slideUID, slide);
                mSlides.put(slideUID, null);
            }
            mRemoteHeight = response.getInt("canvasHeight");
            mRemoteWidth = response.getInt("canvasWidth");

            mCanvasWidth = canvasinfo[0];
            mCanvasHeight = canvasinfo[1];
            // The larger ratio is used so the whole recorded canvas fits locally. Example:
            // recorded 1600x900 on a local 800x600 gives max(2.0, 1.5) = 2.0 and a scaled canvas
            // of 800x450.
            float ratio = Math.max((mRemoteWidth * 1.0f) / mCanvasWidth, (mRemoteHeight * 1.0f) / mCanvasHeight);
            mRatio = ratio;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BgImgInfo bgImgInfo = getBgImgInfo();
        // 如果是拖拽状态就不传页面同步消息
        if (mIsGetDataWhenSeeking && !mIsSlideInfoAll) {
            // During a seek, a conv.response line updates the cache but sends nothing;
            // manualServerResponse sends the state once seek replay ends.
            mIsSlideInfoAll = false;
        } else {
            mIsSlideInfoAll = false;
            int canvasWidth = (int) (mRemoteWidth * 1.0 / mRatio);
            int canvasHeight = (int) (mRemoteHeight * 1.0 / mRatio);
            mModelPageChagneWidth = canvasWidth;
            mModelPageChangeHeight = canvasHeight;

            SlidesBean.PagesBean pagesBean = currentPage();
            PickleBean teacherBean = currentTeacher(pagesBean);
            List<HistoryBean> teacherHistory = teacherBean.getRealHistory();

            PickleBean studentBean = currentStudent(pagesBean);
            List<HistoryBean> studentHistory = studentBean.getRealHistory();
            String currentPage = mRoomInfo.getCurrentPage();

            ModelPageChange modelPageChange = new ModelPageChange(bgImgInfo, currentPage, teacherHistory, studentHistory);
            modelPageChange.setCanvasWidth(canvasWidth);
            modelPageChange.setCanvasHeight(canvasHeight);

            logHistory("serverResponse");
            // The view answers this with a type 2 model event. That answer is queued on this same
            // thread, so seek replay does not wait for it; outside a seek, the wait holds.
            mIsPauseWhenServerResponse = !mIsGetDataWhenSeeking;
            ReviewDrawEvent event = new ReviewDrawEvent("slideinfoall");
            event.setData(modelPageChange);

            EventBus.getDefault().post(event);
        }
    }

    private void manualServerResponse() {
        // Skipped after destroy, when mDataIndex holds Integer.MAX_VALUE. Otherwise it sends the
        // current page's background and both histories as manual.response, sized from the last
        // serverResponse. It then sets the wait flag, which holds any seek replay loop until a
        // type 2 event clears it.
        if (mDataIndex != Integer.MAX_VALUE) {
            LibUtils.myLog("手动同步笔画 ---------");
            SlidesBean.PagesBean pagesBean = currentPage();
            PickleBean teacherBean = currentTeacher(pagesBean);
            List<HistoryBean> teacherHistory = teacherBean.getRealHistory();

            PickleBean studentBean = currentStudent(pagesBean);
            List<HistoryBean> studentHistory = studentBean.getRealHistory();

            String currentPage = mRoomInfo.getCurrentPage();
            BgImgInfo bgImgInfo = getBgImgInfo();
            if (bgImgInfo == null) {
                LibUtils.myLog("url info == null");
            } else {
                ImageInfo imageInfo = bgImgInfo.getImageInfo();
                if (imageInfo == null) {
                    LibUtils.myLog("url imageInfo == null");
                } else {
                    LibUtils.myLog("url imageInfo " + imageInfo.getImageUri());
                }
            }

            ModelPageChange modelPageChange = new ModelPageChange(bgImgInfo, currentPage, teacherHistory, studentHistory);

            modelPageChange.setCanvasWidth(mModelPageChagneWidth);
            modelPageChange.setCanvasHeight(mModelPageChangeHeight);

            mIsPauseWhenServerResponse = true;
            ReviewDrawEvent event = new ReviewDrawEvent("manual.response");
            event.setData(modelPageChange);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void setImageInfo(ImageInfo imageInfo) {
        mImageInfo = imageInfo;
    }

    @Override
    public void saveBgImgBeanInfo(int[] info, final DataCallBack<BgImgInfo> callBack) {
        // Writes the measured width and height into the current page's background and reports the
        // refreshed BgImgInfo. When the current page has no background, the callback is not
        // called.
        final SlidesBean.PagesBean.BgImgBean bgImgBean = currentBgImg();
        if (bgImgBean != null) {
            bgImgBean.setWidth(info[0]);
            bgImgBean.setHeight(info[1]);
            BgImgInfo bgImgInfo = getBgImgInfo();
            callBack.onSuccess(bgImgInfo);
        }
    }

    // 删除背景图片
    @Override
    public void removePic(String args) {
        // The shared image URI is cleared even when the named page is not found. The page's src is
        // emptied and remove.background posted only when the page is found.
        PicBean picBean = Utils.parseJSON(args, PicBean.class);
        mImageInfo.setImageUri("");
        SlidesBean.PagesBean pagesBean = pointPage(picBean.getSlideUID(), picBean.getPageUID());
        if (pagesBean != null) {
            if (pagesBean.getBgImg() != null) { pagesBean.getBgImg().setSrc(""); }

            BgImgInfo bgImgInfo = new BgImgInfo(mRatio, true);
            ReviewDrawEvent event = new ReviewDrawEvent("remove.background");
            event.setData(bgImgInfo);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void loadPic(String args) {
        // The new background replaces the page's old one, but only after a roominfo line has set
        // mJoinRoomRet. It is posted as load.pic only when its pageUID exactly matches the current
        // page; otherwise it waits in the cache until that page becomes current.
        LoadPic loadPic = Utils.parseJSON(args, LoadPic.class);
        SlidesBean.PagesBean pagesBean = pointPage(loadPic.getSlideUID(), loadPic.getPageUID());
        SlidesBean.PagesBean.BgImgBean bgImgBean = new SlidesBean.PagesBean.BgImgBean(loadPic.getSrc(),
                loadPic.getWidth(), loadPic.getHeight(), loadPic.getRotate(), loadPic.getX(), loadPic.getY());

        if (pagesBean != null && mJoinRoomRet != null) {
            pagesBean.setBgImg(bgImgBean);
            if (loadPic.getPageUID().equals(mJoinRoomRet.getPages().getCurrent_page())) {
                BgImgInfo bgImgInfo = getBgImgInfo();
                ReviewDrawEvent event = new ReviewDrawEvent("load.pic");
                event.setData(bgImgInfo);
                EventBus.getDefault().post(event);
            }
        }
    }

    // 同步旋转或缩放
    @Override
    public void rotateOrScale(String args, boolean isRotate) {
        // mImageInfo holds sizes and positions divided by mRatio, while the page's BgImgBean keeps
        // the recorded values.
        PicBean pic = Utils.parseJSON(args, PicBean.class);
        if (isRotate) {
            int oldRotate = mImageInfo.getImageRotate();

            // 旋转的话width和height也会进行相应缩放
            mImageInfo.setImageWidth((int)(pic.getWidth() / mRatio));
            mImageInfo.setImageHeight((int)(pic.getHeight() / mRatio));
            mImageInfo.setImageRotate(pic.getRotate());

            // Rotation is sent as a change from the last applied angle. Example: old 90 and new
            // 180 give degree 90.
            int degree = pic.getRotate() - oldRotate;

            SlidesBean.PagesBean pagesBean = pointPage(pic.getSlideUID(), pic.getPageUID());
            if (pagesBean != null && pagesBean.getBgImg() != null) {
                pagesBean.getBgImg().setRotate(pic.getRotate());

                RotateOrScale rotateOrScale = new RotateOrScale(degree,
                        0, 0, (int)(pic.getX() / mRatio), (int)(pic.getY() / mRatio));
                ReviewDrawEvent event = new ReviewDrawEvent("rotate.background");
                event.setData(rotateOrScale);
                EventBus.getDefault().post(event);
            }
            Utils.myLog("pic.getRotate() " + pic.getRotate() + " oldRotate " + oldRotate + " RotateOrScale 的 degree " + degree);
        } else {
            int oldWidth = mImageInfo.getImageWidth();
            int newWidth = (int)(pic.getWidth() / mRatio);
            int newHeight = (int)(pic.getHeight() / mRatio);
            boolean isScale = true;
            // 如果width,height没变，说明是拖动
            if (newWidth == mImageInfo.getImageWidth() && newHeight == mImageInfo.getImageHeight()) {
                isScale = false;
            } else {
                // 否则是放大缩小
                mImageInfo.setImageWidth((int)(pic.getWidth() / mRatio));
                mImageInfo.setImageHeight((int)(pic.getHeight() / mRatio));
            }
            mImageInfo.setX((int)(pic.getX() / mRatio));
            mImageInfo.setY((int)(pic.getY() / mRatio));
            Utils.myLog("setX " + mImageInfo.getX() + " setY " + mImageInfo.getY());

            SlidesBean.PagesBean pagesBean = pointPage(pic.getSlideUID(), pic.getPageUID());
            if (pagesBean != null && pagesBean.getBgImg() != null) {

                SlidesBean.PagesBean.BgImgBean bgImgBean = pagesBean.getBgImg();
                bgImgBean.setWidth(pic.getWidth());
                bgImgBean.setHeight(pic.getHeight());
                pagesBean.getBgImg().setX(pic.getX());
                pagesBean.getBgImg().setY(pic.getY());

                // The scale factor is the new width over the old one, both already divided by
                // mRatio, and 0 marks a plain move. Example: ratio 2, old width 300 and recorded
                // width 900 give 450 / 300 = 1.5.
                float size = isScale ?
                        ((mImageInfo.getImageWidth() * 1.0f) / oldWidth) : 0;

                RotateOrScale rotateOrScale = new RotateOrScale(0,
                        size, size, (int)(pic.getX() / mRatio), (int)(pic.getY() / mRatio));
                ReviewDrawEvent event = new ReviewDrawEvent("resize.background");
                event.setData(rotateOrScale);
                EventBus.getDefault().post(event);
            }
        }
    }

    private SlidesBean getSlidesBean(String slideUID) {
        // On first lookup, a slide is parsed from mOriginalSlides, moved into mSlides and dropped
        // from the raw map, so each raw copy is parsed at most once. Returns null when neither map
        // holds the UID.
        SlidesBean slidesBean = mSlides.get(slideUID);
        if (slidesBean == null) {
            JSONObject originJSON = mOriginalSlides.get(slideUID);
            if (originJSON == null) {
                slidesBean = null;
            } else {
                String json = originJSON.toString();
                slidesBean = Utils.parseJSON(json, SlidesBean.class);
                mSlides.put(slideUID, slidesBean);
                mOriginalSlides.remove(slideUID);
            }
        }
        return slidesBean;
    }

    @Override
    public void pageRemove(String args) {
        // Removes only the first page with a matching UID, compared case-sensitively, unlike
        // pointPage. An unknown slide is ignored.
        PageNew page = Utils.parseJSON(args, PageNew.class);
        SlidesBean slides = getSlidesBean(page.getSlideUID());
        if (slides != null) {
            List<SlidesBean.PagesBean> pages = slides.getPages();
            for (int i = 0; i < pages.size(); i++) {
                SlidesBean.PagesBean pagesBean = pages.get(i);
                if (page.getPageUID().equals(pagesBean.getPageUID())) {
                    pages.remove(i);
                    break;
                }
            }
        }
    }

    @Override
    public void pageNew(String args) {
        // The new page is appended at the end of the list. The index from the message is stored on
        // the page and not used to place it.
        PageNew page = Utils.parseJSON(args, PageNew.class);

        SlidesBean slides = getSlidesBean(page.getSlideUID());
        if (slides != null) {
            List<SlidesBean.PagesBean> pages = slides.getPages();
            pages.add(new SlidesBean.PagesBean(page.getPageTitle(), page.getPageIndex(), page.getPageUID()));
        }
    }

    @Override
    public void slideChange(String args) {
        // Only mJoinRoomRet's current slide changes. mRoomInfo is left as it was, and no draw
        // event is posted.
        SlideChange slides = Utils.parseJSON(args, SlideChange.class);
        if (mJoinRoomRet != null) {
            mJoinRoomRet.getSlides().setCurrent_slide(slides.getNewUID());
        }
    }

    @Override
    public void slideRemove(String args) {
        SlideRemove slides = Utils.parseJSON(args, SlideRemove.class);
        mSlides.remove(slides.getSlideUID());
        mOriginalSlides.remove(slides.getSlideUID());
    }

    @Override
    public void slideNew(String args) {
        // A pages list is always set so that pageNew and pointPage can iterate it. An existing
        // slide with the same UID is replaced.
        SlidesBean slides = Utils.parseJSON(args, SlidesBean.class);
        if (slides.getPages() == null) {
            slides.setPages(new ArrayList<SlidesBean.PagesBean>());
        }
        mSlides.put(slides.getSlideUID(), slides);
    }

    @Override
    public void pageChange(String args) {
        // The check compares against mRoomInfo, and a message for the page already shown only
        // logs. Otherwise mJoinRoomRet and mRoomInfo both move to the new slide and page, and
        // page.change is posted with its background and histories. During seek replay nothing is
        // posted, and manualServerResponse later sends the final page instead.
        PageChange bean = Utils.parseJSON(args, PageChange.class);
        // 需要检测是否同一页
        String slideUID = bean.getSlideUID();
        String newUID = bean.getNewUID();
        if (mRoomInfo.getCurrentSlide().equals(slideUID) && mRoomInfo.getCurrentPage().equals(newUID)) {
            Utils.myLog("同一页");
        } else {
            if (mJoinRoomRet != null) {
                JoinRoomRet.SlidesBean slides = mJoinRoomRet.getSlides();
                slides.setCurrent_slide(slideUID);
                mJoinRoomRet.getPages().setCurrent_page(newUID);
                mRoomInfo.setCurrentPage(newUID);
                mRoomInfo.setCurrentSlide(slideUID);

                if (!mIsGetDataWhenSeeking) {
                    Utils.myLog("当前slide " + slideUID + " page " + newUID);
                    BgImgInfo bgImgInfo = getBgImgInfo();

                    SlidesBean.PagesBean pagesBean = currentPage();
                    PickleBean teacherBean = currentTeacher(pagesBean);
                    List<HistoryBean> teacherHistory = teacherBean.getRealHistory();

                    PickleBean studentBean = currentStudent(pagesBean);
                    List<HistoryBean> studentHistory = studentBean.getRealHistory();

                    ModelPageChange modelPageChange = new ModelPageChange(bgImgInfo, newUID, teacherHistory, studentHistory);

                    LibUtils.myLog("pageChange 发送 PAGE_CHANGE");
                    ReviewDrawEvent event = new ReviewDrawEvent("page.change");
                    event.setData(modelPageChange);
                    EventBus.getDefault().post(event);
                }
            }
        }
    }

    // 画布宽高
    private int mCanvasWidth = 1, mCanvasHeight = 1;

    // 真实缓存的数据
    private Map<String, SlidesBean> mSlides = new HashMap<>();
    // 还未转换的slides数据
    private Map<String, JSONObject> mOriginalSlides = new HashMap<>();

    // 根据宽高返回url
    private String getImageStr(int weight, int height, String url) {
        // Appends a resize query carrying both sizes when each is above 1; otherwise the URL comes
        // back unchanged. Example: 640 and 480 add a suffix ending in w_640,h_480, while the
        // default canvas size of 1 adds none.
        if (weight > 1 && height > 1) {
            String imgStr = "?x-oss-process=image/resize,w_" + weight + ",h_" + height;
            url += imgStr;
        } else {
            Utils.myLog("获取宽高异常不压缩");
        }
        return url;
    }

    @Override
    public void AddSpecialDrawToHistory(String type, String userType) {
        // Any userType other than teacher goes to the student history. The marker is a HistoryBean
        // whose only set field is a style carrying the action name. With no current page, the
        // pickle belongs to a temporary page and the marker is not kept.
        PickleBean selectedPickle = userType.equals("teacher") ?
                currentTeacher(currentPage()) : currentStudent(currentPage());
        if (selectedPickle.getRealHistory() == null) {
            selectedPickle.setRealHistory(new ArrayList<HistoryBean>());
        }

        HistoryBean clear = new HistoryBean();
        clear.setStyle(new StyleBean("", 0, type));
        selectedPickle.addHisroty(clear);
    }

    /**
     * Creates and attaches a pickle on first use. A null page is replaced by a new PagesBean that
     * nothing else references, so anything added to its pickle is not kept.
     */
    private PickleBean currentTeacher(SlidesBean.PagesBean pagesBean) {
        if (pagesBean == null) {
            pagesBean = new SlidesBean.PagesBean();
        }
        if (pagesBean.getTeacher() == null) {
            pagesBean.setTeacher(PickleBean.getPickleObject());
        }
        return pagesBean.getTeacher();
    }

    /**
     * Student counterpart of currentTeacher, with the same lazy creation and the same temporary
     * page for a null input.
     */
    private PickleBean currentStudent(SlidesBean.PagesBean pagesBean) {
        if (pagesBean == null) {
            pagesBean = new SlidesBean.PagesBean();
        }
        if (pagesBean.getStudent() == null) {
            pagesBean.setStudent(PickleBean.getPickleObject());
        }
        return pagesBean.getStudent();
    }

    // 拿到当前page
    private SlidesBean.PagesBean currentPage() {
        // Reads mJoinRoomRet's current slide and page, not mRoomInfo. Returns null before a
        // roominfo line, when either id is empty, or when the page is not in the cache.
        if (mJoinRoomRet != null) {
            JoinRoomRet.SlidesBean slides = mJoinRoomRet.getSlides();
            JoinRoomRet.PagesBean pages = mJoinRoomRet.getPages();
            if (slides != null && pages != null) {
                String slide = slides.getCurrent_slide();
                String page = pages.getCurrent_page();
                if (slide != null && !slide.isEmpty() && page != null && !page.isEmpty()) {
                    return pointPage(slide, page);
                }
            }
        }
        return null;
    }

    private SlidesBean.PagesBean.BgImgBean currentBgImg() {
        SlidesBean.PagesBean currentPage = currentPage();
        if (currentPage != null && currentPage.getBgImg() != null) {
            return currentPage.getBgImg();
        }
        return null;
    }

    private SlidesBean.PagesBean pointPage(String slideUID, String pageUID) {
        // Page UIDs match ignoring case, and looking up the slide parses it from raw JSON if
        // needed.
        SlidesBean slidesBean = getSlidesBean(slideUID);
        if (slidesBean != null) {
            List<SlidesBean.PagesBean> pages = slidesBean.getPages();
            for (int i = 0; i < pages.size(); i++) {
                SlidesBean.PagesBean pagesBean = pages.get(i);
                if (pagesBean.getPageUID().equalsIgnoreCase(pageUID)) {
                    return pagesBean;
                }
            }
        }
        return null;
    }

    // 正在绘制的笔画缓存
    private HistoryBean mTeacherCacheHistoryBean, mStudentCacheHistoryBean;

    @Override
    public void saveDrawData(String model, MouseAction mouseAction, String userType) {
        // Builds at most one pending stroke per user type. mousedown starts a buffer with its
        // style and first point, replacing any unfinished stroke, and mousemove appends an [x, y]
        // pair. mouseup appends the last point, sets exdata and moves the buffer into the current
        // page's history. A move or up with no pending mousedown is only logged.
        if (model.equals("mousedown.canvas")) {
            StyleBean styleBean = mouseAction.getStyle();
            int x = mouseAction.getX();
            int y = mouseAction.getY();
            List<Integer> tempPoint = new ArrayList<>();
            tempPoint.add(x);
            tempPoint.add(y);
            List<List<Integer>> tempPoints = new ArrayList<>();
            tempPoints.add(tempPoint);
            // Any userType other than teacher is treated as student.
            if (userType.equals("teacher")) {
                mTeacherCacheHistoryBean = new HistoryBean();
                mTeacherCacheHistoryBean.setStyle(styleBean);
                mTeacherCacheHistoryBean.setPoints(tempPoints);
            } else {
                mStudentCacheHistoryBean = new HistoryBean();
                mStudentCacheHistoryBean.setStyle(styleBean);
                mStudentCacheHistoryBean.setPoints(tempPoints);
            }
        } else if (model.equals("mousemove.draw")) {
            int x = mouseAction.getX();
            int y = mouseAction.getY();
            List<Integer> tempPoint = new ArrayList<>();
            tempPoint.add(x);
            tempPoint.add(y);
            if (userType.equals("teacher")) {
                if (mTeacherCacheHistoryBean == null) {
                    Utils.myLog("MOUSE_MOVE_DRAW save mTeacherCacheHistoryBean null");
                } else {
                    List<List<Integer>> existPoints = mTeacherCacheHistoryBean.getPoints();
                    if (existPoints != null) { existPoints.add(tempPoint); }
                }
            } else {
                if (mStudentCacheHistoryBean == null) {
                    Utils.myLog("MOUSE_MOVE_DRAW save mStudentCacheHistoryBean null");
                } else {
                    List<List<Integer>> existPoints = mStudentCacheHistoryBean.getPoints();
                    if (existPoints != null) { existPoints.add(tempPoint); }
                }
            }
        } else if (model.equals("mouseup.canvas")) {
            int x = mouseAction.getX();
            int y = mouseAction.getY();
            List<Integer> tempPoint = new ArrayList<>();
            tempPoint.add(x);
            tempPoint.add(y);

            if (userType.equals("teacher")) {
                String exData = mouseAction.getExdata();
                if (mTeacherCacheHistoryBean == null) {
                    Utils.myLog("MOUSE_UP_CANVAS save mTeacherCacheHistoryBean null");
                } else {
                    mTeacherCacheHistoryBean.setExdata(exData);
                    List<List<Integer>> existPoints = mTeacherCacheHistoryBean.getPoints();
                    if (existPoints != null) { existPoints.add(tempPoint); }
                    PickleBean currentTeacher = currentTeacher(currentPage());
                    // The stroke goes to the page that is current at mouseup, so a page change
                    // mid-stroke files it under the new page.
                    currentTeacher.addHisroty(mTeacherCacheHistoryBean);
                    // Clearing the buffer makes a stray later mousemove or mouseup log, rather
                    // than extend a finished stroke.
                    mTeacherCacheHistoryBean = null;
                }
            } else {
                String exData = mouseAction.getExdata();
                if (mStudentCacheHistoryBean == null) {
                    Utils.myLog("MOUSE_UP_CANVAS save mStudentCacheHistoryBean null");
                } else {
                    mStudentCacheHistoryBean.setExdata(exData);
                    List<List<Integer>> existPoints = mStudentCacheHistoryBean.getPoints();
                    if (existPoints != null) { existPoints.add(tempPoint); }
                    PickleBean currentStudent = currentStudent(currentPage());
                    currentStudent.addHisroty(mStudentCacheHistoryBean);
                    mStudentCacheHistoryBean = null;
                }
            }
        }
    }

    @Override
    public UserInfo getUserInfo() {
        // Queries the database again only while no row has been found.
        if (mUserInfo == null) {
            UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
            mUserInfo = userInfo;
        }
        return mUserInfo;
    }

    @Override
    public String getUserUid() {
        // Caches the uid after the first lookup, which needs a UserInfo row to exist.
        if (mUserUid == null) {
            UserInfo userInfo = getUserInfo();
            mUserUid = userInfo.uid;
        }
        return mUserUid;
    }

    @Override
    public BgImgInfo getBgImgInfo() {
        // Three outcomes. With no background and none shown, it returns the no-background info.
        // With no background while mImageInfo still has a URI, it resets mImageInfo and returns
        // the removal info. Otherwise the URL is sized and stored in mImageInfo. The two
        // boolean-and-ratio constructors differ only in parameter order.
        final SlidesBean.PagesBean.BgImgBean bgImg = currentBgImg();

        BgImgInfo bgImgInfo;

        // 背景图是否存在
        if (bgImg == null || bgImg.getSrc() == null || bgImg.getSrc().isEmpty()) {
            if (mImageInfo.getImageUri().isEmpty()) {
                // 没有背景图
                bgImgInfo = new BgImgInfo(true, mRatio);
            } else {
                // 删除图片
                mImageInfo = new ImageInfo();
                bgImgInfo = new BgImgInfo(mRatio, true);
            }
        } else {
            assert bgImg != null;
            String url ;
            // The recorded image size is used when present; otherwise the local canvas size sets
            // the resize query.
            if (bgImg.getWidth() > 0 && bgImg.getHeight() > 0) {
                url = getImageStr(bgImg.getWidth(), bgImg.getHeight(), bgImg.getSrc());
            } else {
                url = getImageStr(mCanvasWidth, mCanvasHeight, bgImg.getSrc());
            }
            // Only the text after the first src= is kept, so the resize suffix appended above
            // stays at its end.
            int index = url.indexOf("src=");
            if (index >= 0) { url = url.substring(index + 4);}
            mImageInfo.setImageUri(url);
            mImageInfo.setImageRotate(bgImg.getRotate());
            bgImgInfo = new BgImgInfo(bgImg, mImageInfo, mRatio, mRemoteWidth, mRemoteHeight);
        }
        return bgImgInfo;
    }

    /**
     * Current timer period in ms. It starts equal to TIME_GAP and is retuned by GetDataTimerTask.
     */
    private long mLoopTime = 50; // 默认50毫秒
    /**
     * Recorded canvas size over local size, 1 until serverResponse runs. Every image size and
     * position sent to listeners is divided by it.
     */
    private float mRatio = 1; // 画布缩放比例

    /**
     * Timer tick. While not paused, it posts one type 3 event and retunes the period to absorb
     * lateness. While paused, it only resets the lateness baseline and cancels the timer when
     * onPause asked for that.
     */
    private class GetDataTimerTask extends TimerTask {

        @Override
        public void run() {
            if (!mIsPause) {
                EventBus.getDefault().post(new ReviewModelEvent(3));
                // Taken after the post, which in background mode has already run this tick's
                // replay on this thread.
                long startTime = System.currentTimeMillis();
                if (mLastTime != 0) {
                    // Lateness is the measured gap minus the scheduled period. Example: period 50
                    // and a gap of 58 add 8, so the next period becomes 50 - 8 = 42.
                    mWasteTime += (startTime - mLastTime - mLoopTime);
                }
                mLastTime = startTime;
                long newLoopTime = TIME_GAP - mWasteTime;
                if (newLoopTime > 1) {
                    mWasteTime = 0;
                } else {
                    // Once lateness reaches 49 ms, the period drops to 1 and the excess carries
                    // over. Example: waste 60 gives newLoopTime -10, so 10 is kept and the period
                    // becomes 1.
                    mWasteTime = -newLoopTime;
                    newLoopTime = 1;
                }
                if (newLoopTime != mLoopTime) {
                    mLoopTime = newLoopTime;
                    // A changed period needs a new schedule. Cancelling the timer from its own
                    // task lets this run finish, and the new timer first fires after one new
                    // period.
                    mTimer.cancel();
                    mGetDataTimerTask.cancel();
                    mTimer = new Timer(true);
                    mGetDataTimerTask = new GetDataTimerTask();
                    mTimer.schedule(mGetDataTimerTask, mLoopTime, mLoopTime);
                }
            } else {
                // Zero tells the next unpaused tick to skip the lateness update, so time spent
                // paused is not counted.
                mLastTime = 0;
                if (mNeedDestroyTimer) {
                    cancelTimer();
                    mNeedDestroyTimer = false;
                }
            }
        }
    }

    /**
     * Wall-clock time of the last unpaused tick, or 0 after a paused tick.
     */
    private long mLastTime;
}
