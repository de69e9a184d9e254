/*
 * Replays a recorded lesson by pairing an audio track with a data file of timestamped events.
 * play() loads the data file and starts both the audio and a daemon Timer. The Timer posts
 * GET_DATA about every 50 ms, and handleEvent, on EventBus's background thread, moves the replay
 * clock forward and turns each due line into room, slide, page, image or stroke state plus
 * ReviewDrawEvents for the view. A seek posts SEEK_TO_PROGRESS, which replays lines up to the
 * target without drawing them. manualServerResponse then sends a snapshot of the current page. The
 * view's RESUME_TO_EMIT_EVENT ends the loading state and resumes audio if it was playing before
 * the seek.
 */
package com.lorrebex.app.android.mvp.model.course;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.event.course.AccelelrateEvent;
import com.lorrebex.app.android.event.course.ChangeAudioEvent;
import com.lorrebex.app.android.event.course.ReviewDrawEvent;
import com.lorrebex.app.android.event.course.ReviewEvent;
import com.lorrebex.app.android.event.course.ReviewModelEvent;
import com.lorrebex.app.android.model.audio.ijkMediaPlayer;
import com.lorrebex.app.android.model.bean.webview.H5CourseMessageBean;
import com.lorrebex.app.android.model.bean.webview.H5PagesBean;
import com.lorrebex.app.android.model.bean.webview.H5SlidesBean;
import com.lorrebex.app.android.model.bean.whiteboard.MMoveBean;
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
import com.lorrebex.app.android.request.socket.bean.SlidesBean.PagesBean;
import com.lorrebex.app.android.request.socket.bean.SlidesBean.PagesBean.BgImgBean;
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
import com.google.gson.Gson;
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
 * Holds the replay clock, the parsed slides and pages, and the stroke histories for each page. The
 * subscriber methods only receive events after init() has registered the instance, and destroy()
 * unregisters it.
 */
public class ReviewModel implements ReviewModelImp {
    /**
     * Every line of the data file, in file order. mDataIndex is the next line not yet replayed, so
     * every line before it has already been handled.
     */
    private List<String> mRawDataList = new ArrayList<>();
    /**
     * Lines held back during a seek while the current slide has a docUrl (H5 courseware).
     * manualServerResponse replays the ones for the current page and then empties the list.
     */
    private List<String> mDragDataList = new ArrayList<>();

    private int mDataIndex;
    private ijkMediaPlayer mIjkMediaPlayer;
    /**
     * Replay clock, kept as an absolute data timestamp. GET_DATA emits every line stamped earlier
     * than this value, and the progress shown to the user is mStartTime minus mDataBeginOffset.
     */
    private long mStartTime;
    /**
     * Timestamp of the first data line. All progress values are offsets from it.
     */
    private long mDataBeginOffset;
    /**
     * Milliseconds between the first and last data line, used as the seek bar length and as the
     * progress posted on FINISH.
     */
    private long mDuration;
    private long mLastDataTime;
    /**
     * Current Timer period in ms. GetDataTimerTask shortens it after late ticks and sets it back
     * to TIME_GAP once it has caught up.
     */
    private long mLoopTime = 50;

    private GetDataTimerTask mGetDataTimerTask;
    /**
     * Wall-clock time of the previous unpaused tick, or 0 when there is none. Zeroing it on pause
     * keeps paused time out of mWasteTime.
     */
    private long mLastTime;
    /**
     * Lateness that has built up across ticks: actual interval minus planned period, summed until
     * a shorter period pays it back.
     */
    private long mWasteTime;
    private Timer mTimer;

    /**
     * Starts at 1 so that coordinate divisions done before the first serverResponse leave values
     * unchanged.
     */
    private float mRatio = 1;//房间墙图片与本地画布大小的比例
    private int mRemoteHeight;//远端用户显示图片的高度
    private int mRemoteWidth;//远端用户显示图片的宽度
    /**
     * Defaults of 1 keep getImageStr from adding a resize before canvasInfo has arrived, because
     * it needs both sides above 1.
     */
    private int mCanvasHeight = 1;//画布的高度top
    private int mCanvasWidth = 1;//画布的宽度end
    /**
     * Parsed slides keyed by slideUID. A null value means the slide is still only raw JSON in
     * mOriginalSlides, and getSlidesBean parses it on first use.
     */
    private Map<String, SlidesBean> mSlides = new HashMap<>();
    /**
     * Raw slide JSON from serverResponse, removed once getSlidesBean has parsed it into mSlides.
     */
    private Map<String, JSONObject> mOriginalSlides = new HashMap<>();
    private InterAction mInterAction;
    private RoomInfo mRoomInfo;
    private ImageInfo mImageInfo;
    private JoinRoomRet mJoinRoomRet;
    private boolean mIsFirstPlay = true;
    private String mDataPath;
    private String mAacPath;
    /**
     * Set by onPause only when audio was actually playing, so that onResume restarts playback only
     * in that case.
     */
    private boolean mIsPlaying;//是否正在播放
    private int[] mCanvasInfo;
    private String mLessonToken;
    private String mUserUid;
    private UserInfo mUserInfo;
    /**
     * Set whenever a snapshot has been posted to the view. The seek loops stay on their current
     * line while it is set, and RESUME_TO_EMIT_EVENT clears it.
     */
    private boolean mIsPauseWhenServerResponse;
    /**
     * True from seekTo until the seek loop ends. While it is set, replayed lines update model
     * state but draw nothing, and serverResponse and pageChange post no view events.
     */
    private boolean mIsGetDataWhenSeeking = false;
    /**
     * True from seekTo until RESUME_TO_EMIT_EVENT arrives. While it is set, play() and pause()
     * only record what should happen once loading ends.
     */
    private boolean mIsLoadingWhenSeeking;
    /**
     * Whether audio should resume when loading ends. seekTo sets it from the player state, and
     * play() or pause() during loading can overwrite it.
     */
    private boolean mIsPlayingWhenSeeking;

    /**
     * While true, timer ticks post no GET_DATA, so the data clock stands still.
     */
    private boolean mIsPause;
    /**
     * Set by onPause; the timer task cancels its own Timer on the next paused tick and then clears
     * the flag.
     */
    private boolean mNeedDestroyTimer;

    /**
     * Milliseconds added to mStartTime on each GET_DATA. The values 50, 75 and 100 come from
     * AccelelrateEvent values 1, 2 and 3.
     */
    private int mAccelelrate = 50;

    private Runnable mBar;
    private Handler mHandler;

    private String mAacPathStu;
    /**
     * True while the player holds the student track rather than the teacher track.
     */
    private boolean mIsPlayStuAudio;

    /**
     * Track durations in ms from getAudioDuration; 0 means the file is missing, empty or
     * unreadable.
     */
    private long mTeacherDur;
    private long mStuDur;

    private boolean sendDataAfterSeeking = false;

    private boolean isLastPageNewCourseWare;
    /**
     * Holds an H5PagesBean for the last page change seen during a seek. manualServerResponse
     * aligns it with the current slide and page before handing it to the view.
     */
    private Object lastH5Pagesbean;
    /**
     * Scaled canvas size from the last serverResponse, reused by manualServerResponse, which has
     * no JSON to compute it from.
     */
    private int mModelPageChagneWidth;
    private int mModelPageChangeHeight;

    /**
     * Set by the view through setIsPlayingBeforeSeeking. While true, every manualServerResponse
     * ends by posting backplay.play.
     */
    private boolean isPLayingBeforeSeeking = true;


    /**
     * The lesson token is the key init() uses to look up cached file paths.
     */
    public ReviewModel(String lessonToken) {
        mLessonToken = lessonToken;
    }

    /**
     * Must run on a thread with a Looper because it creates mHandler, and before any other call,
     * because it registers the subscriber methods and creates the player. Paths are read from the
     * course cache only on the first call. In download-test mode the paths are fixed files on
     * external storage. Otherwise the teacher data, teacher audio and student audio paths come
     * from the cache row. The player starts on the teacher track and falls back to the student
     * track. If no cache row exists, no path is set.
     */
    @Override
    public void init() {
        EventBus.getDefault().register(this);
        mRoomInfo = new RoomInfo();
        mInterAction = new InterAction();
        mHandler = new Handler();
        if (mIsFirstPlay) {
            CourseCacheInfo courseCacheInfo = DBUtils.getCourseCacheInfo(mLessonToken);
            if (courseCacheInfo != null) {
                if(DevelopUtils.getDownloadType()){
                    mDataPath = Environment.getExternalStorageDirectory()+"/"+"44"+".data";
                    mAacPath = Environment.getExternalStorageDirectory()+"/"+"mix0717"+".aac";
                }else{
                    mDataPath = courseCacheInfo.mRealDataFilePath;
                    mAacPath = courseCacheInfo.mMediaFilePath;
                    mAacPathStu = courseCacheInfo.mStuMediaFilePath;
                }
            }
            mIsFirstPlay = false;
        }

        mTeacherDur = getAudioDuration(mAacPath);
        mStuDur = getAudioDuration(mAacPathStu);

        mIjkMediaPlayer = new ijkMediaPlayer();
        if(!LibUtils.isNullOrEmpty(mAacPath)){
            mIjkMediaPlayer.setDataSource(mAacPath);
        }else if(!LibUtils.isNullOrEmpty(mAacPathStu)){
            mIjkMediaPlayer.setDataSource(mAacPathStu);
        }

        mRoomInfo = new RoomInfo();
        mInterAction = new InterAction();
        // Starts with an empty image URI, so getBgImgInfo sees that no image is showing yet.
        mImageInfo = new ImageInfo("",0,0,0);
        mUserInfo = new Select().from(UserInfo.class).querySingle();

    }
    /**
     * Starts a Runnable that posts REFRESH_PROGRESS every 1000 ms and reposts itself until
     * mHandler.removeCallbacksAndMessages(null) runs. Its callers only start it when leaving the
     * finished state. Reports are skipped while a seek is loading so the bar does not jump back
     * before the seek lands.
     */
    private void updateSeekbarProgress() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mIsLoadingWhenSeeking) {
                    ReviewEvent reviewEvent = new ReviewEvent(ReviewEvent.REFRESH_PROGRESS);
                    reviewEvent.setCurrentProgress((int) (mStartTime - mDataBeginOffset));
                    EventBus.getDefault().post(reviewEvent);
                }
                mHandler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    /**
     * Runs on the main thread. Maps speed levels 1, 2 and 3 to 50, 75 and 100 ms of data per tick.
     * With a 50 ms tick that replays the data at 1, 1.5 and 2 times real time. Any other value
     * leaves mAccelelrate unchanged but is still passed to setSpeed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAccelelrate(AccelelrateEvent accelelrateEvent){
        if(accelelrateEvent.getValue() == 1){
            mAccelelrate = 50;
        }

        if(accelelrateEvent.getValue() == 2){
            mAccelelrate = 75;
        }

        if(accelelrateEvent.getValue() == 3){
            mAccelelrate = 100;
        }

        mIjkMediaPlayer.setSpeed(accelelrateEvent.getValue());

    }

    /**
     * Returns the track length in ms read from media metadata. It returns 0 for a null or empty
     * path, a file whose length is 0 (File.length also gives 0 for a missing file), missing
     * metadata, or any exception. Callers treat 0 as no usable track.
     */
    private long getAudioDuration(String path){
        if(LibUtils.isNullOrEmpty(path)){
            return 0;
        }

        File file = new File(path);
        if(file.length() <= 0){
            return 0;
        }

        String duration = null;
        try {
            /* Load media info */
            MediaMetadataRetriever mMetaDataRetriever = new MediaMetadataRetriever();
            mMetaDataRetriever.setDataSource(path);
            duration = mMetaDataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            /* media info has been loaded */
            mMetaDataRetriever.release();
            mMetaDataRetriever = null;

            if(!TextUtils.isEmpty(duration)){
                return Long.parseLong(duration);
            }
            return 0;
        } catch(Exception e){
            return  0;
        }
    }

    /**
     * Swaps the player between the teacher and student tracks, keeping the position and speed.
     * Nothing happens unless both files exist and both durations are positive. It also refuses
     * when the current position is past the end of the track being switched to. For example, at
     * 90000 ms with a 60000 ms student track it stays on the teacher track.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAudio(ChangeAudioEvent changeAudioEvent){

        if(LibUtils.isNullOrEmpty(mAacPathStu) || !new File(mAacPathStu).exists() || mStuDur <= 0){
            return;
        }

        if(!new File(mAacPath).exists() || mTeacherDur <= 0){
            return;
        }

        long currentPosition = mIjkMediaPlayer.getCurrentPosition();
        if(!mIsPlayStuAudio){
            if(currentPosition > mStuDur){
                return;
            }
        }else{
            if(currentPosition > mTeacherDur){
                return;
            }
        }

        if(!new File(mAacPathStu).exists() || mStuDur <= 0){
            return;
        }

        if(!new File(mAacPathStu).exists() || mTeacherDur <= 0){
            return;
        }

        // The icon spins one extra time (repeat count 1) to show the switch.
        Animation rotateAnimation = AnimationUtils.loadAnimation(BaseApplication.getContext(), R.anim.audio_iv_rotate);
        rotateAnimation.setRepeatCount(1);
        if(changeAudioEvent.getView() != null){
            changeAudioEvent.getView().startAnimation(rotateAnimation);
        }

        // A new player is created rather than reusing the old one, and the position was captured
        // above before release.
        mIjkMediaPlayer.stop();
        mIjkMediaPlayer.release();
        mIjkMediaPlayer = new ijkMediaPlayer();

        // Turns mAccelelrate back into the speed value getAccelelrate passed to setSpeed, so the
        // new player keeps the chosen speed: 50 to 1, 75 to 2, 100 to 3.
        float mSpeed = 1;
        if(mAccelelrate == 50){
            mSpeed = 1;
        }

        if(mAccelelrate == 75){
            mSpeed = 2;
        }

        if(mAccelelrate == 100){
            mSpeed = 3;
        }

        if(!mIsPlayStuAudio){
            mIsPlayStuAudio = true;
            mIjkMediaPlayer.setDataSource(mAacPathStu);
        }else{
            mIsPlayStuAudio = false;
            mIjkMediaPlayer.setDataSource(mAacPath);
        }

        mIjkMediaPlayer.start();



        float finalSpeed = mSpeed;
        // Seek and speed run 200 ms after start() on a Handler bound to the calling main thread.
        // The player is paused afterwards when the event's isPause() returns false.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mIjkMediaPlayer.seekTo(currentPosition);

                mIjkMediaPlayer.setSpeed(finalSpeed);
                if(!changeAudioEvent.isPause()){
                    mIjkMediaPlayer.pause();
                }
            }
        },200);

        Utils.myLog("changeAudio","mSpeed-" + mSpeed + "path-" + mIsPlayStuAudio + "mStuDur-" + mStuDur + "mTeacherDur-" + mTeacherDur);
    }


    /**
     * Runs on EventBus's background thread, so long seek replays never block the UI. These index
     * holders are only used by SEEK_TO_PROGRESS, to find a stroke the seek cut in half.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void handleEvent(ReviewModelEvent reviewModelEvent) {
        int type = reviewModelEvent.getType();
        int lastMouseMoveDataIndex = 0;
        int lastMouseDownDataIndex = 0;
        int lastMouseUpDataIndex = 0;

        /*seek*/
        switch (type) {
            // Stops timer ticks for the duration of the seek. Only RESUME_TO_EMIT_EVENT can
            // restart them, and only if audio was playing.
            case ReviewModelEvent.SEEK_TO_PROGRESS:
                mIsPause = true;
                int currentProgress = (int) (mStartTime - mDataBeginOffset);
                int progress = reviewModelEvent.getEndPosition();
                if (currentProgress < progress) {
                    int percent = 0;
                    while (mDataIndex < mRawDataList.size()) {
                        String rawData = mRawDataList.get(mDataIndex);
                        long timeFromData = getTimeFromData(rawData);
                        // Stops before the first line stamped at or after the target. With offset
                        // 1000 and target 30000, a line at 31000 is the first one left unread.
                        if (timeFromData >= progress+mDataBeginOffset) {
                            break;
                        }
                        // Loading percent covers the distance from the old position to the line.
                        // For current 10000, target 30000 and a line at offset plus 25000: (25000
                        // − 10000) / 30000 × 100 = 50. The event is only posted when the value
                        // changes.
                        int newPercent = (int) ((double) ((timeFromData - mDataBeginOffset) - currentProgress) * 1.0 / progress * 100);
                        if (percent != newPercent) {
                            percent = newPercent;
                            ReviewEvent eventPercent = new ReviewEvent(ReviewEvent.REFRESH_LOADING_PROGRESS);
                            eventPercent.setProgress(percent);
                            EventBus.getDefault().post(eventPercent);
                        }
                        // While a server response sent to the view awaits its type-2 answer, the
                        // loop stays on this line and replays nothing. The answer comes from the
                        // view's async ServerResponseEvent handler, not this thread, so the wait
                        // ends and no line is lost.
                        if (mIsPauseWhenServerResponse) {
                            continue;
                        }

                        // During a seek this updates model state only. For H5 courseware the line
                        // is queued in mDragDataList instead. The returned type is used to track
                        // stroke boundaries.
                        String eventType = getEventDataFromRawData(rawData);
                        if (LibUtils.notNullNorEmpty(eventType)) {
                            switch (eventType) {
                                case "mousedown.canvas":
                                    lastMouseDownDataIndex = mDataIndex;
                                    break;
                                case "mousemove.draw":
                                    lastMouseMoveDataIndex = mDataIndex;
                                    break;
                                case "mouseup.canvas":
                                    lastMouseUpDataIndex = mDataIndex;
                                    break;
                                default:
                                    break;
                            }
                        }
                        mDataIndex++;
                    }

                    // Puts the clock exactly on the target so the next GET_DATA continues from
                    // there.
                    mStartTime = progress+mDataBeginOffset;
                    // If the last line consumed was a mousedown or mousemove and no mouseup came
                    // after the last mousedown, a stroke is still open. Rewinding to its mousedown
                    // makes normal playback read the stroke again from its start.
                    if (lastMouseDownDataIndex == mDataIndex - 1 || lastMouseMoveDataIndex == mDataIndex - 1) {
                        if (lastMouseDownDataIndex > lastMouseUpDataIndex) {
                            LibUtils.myLog("回退数据");
                            mDataIndex = lastMouseDownDataIndex;
                        }
                    }
                } else if (currentProgress > progress) {
                    /*向回拖动*/
                    mDataIndex = 0;
                    // One below the offset, so a line stamped exactly at the offset counts as
                    // already due.
                    mStartTime = mDataBeginOffset-1;
                    int percent = 0;
                    while (mDataIndex < mRawDataList.size()) {
                        String rawData = mRawDataList.get(mDataIndex);
                        long timeFromData = getTimeFromData(rawData);
                        // Uses strictly greater, so lines stamped exactly at the target are
                        // included when seeking back.
                        if(timeFromData > progress+mDataBeginOffset){
                            break;
                        }
                        // Percent counts up from the start. For target 20000 and a line at offset
                        // plus 5000: 100 − (15000 / 20000 × 100) = 25.
                        int newPercent = 100 - (int) ((progress - (timeFromData - mDataBeginOffset)) * 1.0 / progress * 100);
                        if (percent != newPercent) {
                            percent = newPercent;

                            ReviewEvent eventPercent = new ReviewEvent(ReviewEvent.REFRESH_LOADING_PROGRESS);
                            eventPercent.setProgress(percent);
                            EventBus.getDefault().post(eventPercent);
                        }
                        if (mIsPauseWhenServerResponse) {
                            continue;
                        }

                        String eventType = getEventDataFromRawData(rawData);
                        if (LibUtils.notNullNorEmpty(eventType)) {
                            switch (eventType) {
                                case "mousedown.canvas":
                                    lastMouseDownDataIndex = mDataIndex;
                                    break;
                                case "mousemove.draw":
                                    lastMouseMoveDataIndex = mDataIndex;
                                    break;
                                case "mouseup.canvas":
                                    lastMouseUpDataIndex = mDataIndex;
                                    break;
                                default:
                                    break;
                            }
                        }
                        mDataIndex++;
                    }

                    // One past the target, so lines stamped exactly at it are not emitted again by
                    // GET_DATA.
                    mStartTime = progress +mDataBeginOffset+1;
                    if (lastMouseDownDataIndex == mDataIndex - 1 || lastMouseMoveDataIndex == mDataIndex - 1) {
                        if (lastMouseDownDataIndex > lastMouseUpDataIndex) {
                            LibUtils.myLog("回退数据");
                            mDataIndex = lastMouseDownDataIndex;
                        }
                    }
                }
                // Must be cleared before manualServerResponse. The queued lines it replays go back
                // through getEventDataFromRawData and would be queued again instead of emitted.
                mIsGetDataWhenSeeking = false;
                LibUtils.myLog("mIsGetDataWhenSeeking "+mIsGetDataWhenSeeking);
                manualServerResponse();
                break;
            // The view's answer to a posted snapshot. It ignores finished playback. Clearing
            // mIsPauseWhenServerResponse also releases any seek loop waiting on it. Loading only
            // ends once the seek loop itself is done.
            case ReviewModelEvent.RESUME_TO_EMIT_EVENT:
                if (mPlayFinish) {
                    return;
                }
                mIsPauseWhenServerResponse = false;
                LibUtils.myLog("updateSeekbarProgress RESUME_TO_EMIT_EVENT "+(mStartTime - mDataBeginOffset)+" mIsGetDataWhenSeeking "+mIsGetDataWhenSeeking);
                if (!mIsGetDataWhenSeeking) {
                    mIsLoadingWhenSeeking = false;
                    // Audio and data ticks resume only if playback was on when the seek began, or
                    // play() was called during loading.
                    if (mIsPlayingWhenSeeking) {
                        mIsPause = false;
                        playMedia();
                    }
                    ReviewEvent reviewEvent = new ReviewEvent(ReviewEvent.HIDE_LOADING);
                    EventBus.getDefault().post(reviewEvent);
                }
                break;
            case ReviewModelEvent.GET_DATA:
                // Moves the data clock forward by one tick's worth (50, 75 or 100 ms) before
                // emitting every line now due.
                mStartTime += mAccelelrate;
                if (mRawDataList == null) {
                    LibUtils.myLog("数据为空");
                    break;
                }
                while (mDataIndex < mRawDataList.size()) {
                    String rawData = mRawDataList.get(mDataIndex);
                    if (getTimeFromData(rawData) >= mStartTime) {
                        break;
                    }
                    // Emits the line; the return value is not needed here.
                    getEventDataFromRawData(rawData);
                    mDataIndex++;
                }
                // Running out of lines ends the replay once. mPlayFinish guards against a repeat,
                // and seekTo or playMedia clears it again.
                if (mDataIndex >= mRawDataList.size()) {
                    if (!mPlayFinish) {
                        LibUtils.myLog("播放完 ---");
                        if (mIjkMediaPlayer != null) {
                            if (mIjkMediaPlayer.isPlaying()) {
                                pauseMedia();
                            }
                        }
                        // Stops the once-a-second progress Runnable. seekTo or playMedia restarts
                        // it.
                        mHandler.removeCallbacksAndMessages(null);
                        mPlayFinish = true;
                        ReviewEvent reviewEvent1 = new ReviewEvent(ReviewEvent.REFRESH_PROGRESS);
                        reviewEvent1.setCurrentProgress((int) (mDuration));
                        EventBus.getDefault().post(reviewEvent1);
                        ReviewEvent reviewEvent = new ReviewEvent(ReviewEvent.FINISH);
                        EventBus.getDefault().post(reviewEvent);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Starts true, so the first playMedia does the full reset: seek to 0, clear the canvas and
     * rewind the data index.
     */
    private boolean mPlayFinish = true;

    /**
     * Setting mDataIndex to Integer.MAX_VALUE ends any running replay loop, since each requires
     * mDataIndex < size, and makes manualServerResponse return early. Unregistering stops further
     * events.
     */
    @Override
    public void destroy() {
        if (mIjkMediaPlayer != null) {
            if (mIjkMediaPlayer.isPlaying()) {
                mIjkMediaPlayer.stop();
            }
            mIjkMediaPlayer.release();
        }
        mHandler.removeCallbacksAndMessages(null);
        cancelTimer();
        mDataIndex = Integer.MAX_VALUE;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Cancels both the Timer and its task and clears them, so startTimer will build a new pair.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mGetDataTimerTask.cancel();
            mTimer = null;
            mGetDataTimerTask = null;
        }
    }


    /**
     * progress is in ms from the first data line, used for both the audio position and the data.
     * Seeking back below mDuration after the end clears the finished state and restarts progress
     * reports. Then audio is paused, loading is shown, and the data replay is handed to the
     * background handler through SEEK_TO_PROGRESS. Nothing happens when there is no player.
     */
    @Override
    public void seekTo(int progress) {
        if (mPlayFinish) {
            if (progress < mDuration) {
                mPlayFinish = false;
                updateSeekbarProgress();
            }
        }
        if (mIjkMediaPlayer != null) {
            // The audio is only moved when the target lies inside the track. A target past its end
            // still moves the data.
            if (progress < mIjkMediaPlayer.getDuration()) {
                mIjkMediaPlayer.seekTo(progress);
            }
            if (mIjkMediaPlayer.isPlaying()) {
                mIsPlayingWhenSeeking = true;
                pauseMedia();
            } else {
                mIsPlayingWhenSeeking = false;
            }
            ReviewEvent reviewEvent = new ReviewEvent(ReviewEvent.SHOW_LOADING);
            EventBus.getDefault().post(reviewEvent);
            mIsGetDataWhenSeeking = true;
            mIsLoadingWhenSeeking = true;
            LibUtils.myLog("updateSeekbarProgress seekto "+(mStartTime - mDataBeginOffset)+" progress "+progress);
            LibUtils.myLog("mIsGetDataWhenSeeking "+mIsGetDataWhenSeeking);
            ReviewModelEvent reviewModelEvent = new ReviewModelEvent(ReviewModelEvent.SEEK_TO_PROGRESS);
            reviewModelEvent.setEndPosition(progress);
            EventBus.getDefault().post(reviewModelEvent);
        }
    }


    /**
     * During seek loading this only records that playback should resume when loading ends.
     * Otherwise it loads data if needed, then starts audio and the timer. The order matters
     * because playMedia uses the offset that readDataFromFile sets.
     */
    @Override
    public void play() {
        if (mIsLoadingWhenSeeking) {
            mIsPlayingWhenSeeking = true;
        } else {
            readDataFromFile();
            playMedia();
            startTimer();
        }
    }

    /**
     * Only reads while mStartTime is still 0, that is, before the first successful load. After
     * that mStartTime holds an absolute timestamp. Sets the offset from the first line and the
     * duration from the last, then posts PLAY with the duration. For lines stamped 1000 and 61000,
     * mDuration is 60000. An empty file leaves the offset and duration unchanged and posts
     * nothing.
     */
    private void readDataFromFile() {
        if (mStartTime == 0) {
            mRawDataList.clear();
            try {
                FileInputStream inputStream = new FileInputStream(new File(mDataPath));
                if (inputStream != null) {
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String receiveString = "";
                    while ((receiveString = bufferedReader.readLine()) != null) {
                        mRawDataList.add(receiveString);

                    }
                    inputStreamReader.close();

                    if (mRawDataList.size() > 0) {
                        String rawData = mRawDataList.get(0);
                        LibUtils.myLog("第一条 "+rawData);
                        mDataBeginOffset = getTimeFromData(rawData);
                        mStartTime = mDataBeginOffset;
                        // Also emits the first line, which holds the room state when it is a
                        // roominfo line.
                        getEventDataFromRawData(rawData);

                        rawData = mRawDataList.get(mRawDataList.size() - 1);
                        LibUtils.myLog("最后一条 "+rawData);
                        mLastDataTime = getTimeFromData(rawData);
                        mDuration = mLastDataTime - mStartTime;
                        ReviewEvent reviewEvent = new ReviewEvent(ReviewEvent.PLAY);
                        reviewEvent.setDuration(mDuration);
                        EventBus.getDefault().post(reviewEvent);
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

    /**
     * During seek loading this only cancels the pending resume. Otherwise it pauses audio and
     * stops data ticks.
     */
    @Override
    public void pause() {
        if (mIsLoadingWhenSeeking) {
            mIsPlayingWhenSeeking = false;
        } else {
            pauseMedia();
            mIsPause = true;
        }
    }

    /**
     * Starts or resumes audio. Coming from the finished state it first rewinds everything. The
     * clock goes to one below the offset so the first GET_DATA (offset − 1 + 50) emits the line
     * stamped at the offset.
     */
    public void playMedia() {
        if (mIjkMediaPlayer != null) {
            if (mPlayFinish) {
                mPlayFinish = false;
                mIjkMediaPlayer.seekTo(0);
                EventBus.getDefault().post(new ReviewDrawEvent("reset.canvas"));
                mStartTime = mDataBeginOffset-1;
                mDataIndex = 0;
                updateSeekbarProgress();
            }
            mIjkMediaPlayer.start();
        }
    }

    /**
     * Parses the text before the first colon as a long timestamp, and returns −1 when the line has
     * no colon. A non-numeric prefix throws NumberFormatException.
     */
    private long getTimeFromData(String rawData) {
        long time = -1;
        if (rawData.contains(":")) {
            String timeStr = rawData.substring(0, rawData.indexOf(":"));
            time = Long.parseLong(timeStr);
        }
        return time;
    }

    /**
     * Splits a line into its event type and JSON and acts on it: queues it during an H5 seek,
     * otherwise calls emitEvent. The type is the text between the first two double quotes. The
     * JSON starts two characters after the closing quote and drops the final character, so
     * 12:"a",{"k":1}] gives type a and JSON {"k":1}. It returns the type, or null when the closing
     * quote is missing or the line was queued. Parse errors inside are logged and swallowed.
     */
    private String getEventDataFromRawData(String rawData) {
        String dataType = null;
        if (rawData.contains("\"")) {
            try {
                int start = rawData.indexOf("\"") + 1;
                int end = rawData.indexOf("\"", start);
                if (end == -1) {
                    return null;
                }
                dataType = rawData.substring(start, end);
                String dataJson = rawData.substring(end+2, rawData.length() - 1);
                if (mIsGetDataWhenSeeking) {
                    // For H5 courseware during a seek, only page position is tracked here, so the
                    // final page is known. Every line, whatever its type, is queued in
                    // mDragDataList for manualServerResponse.
                    if(getNewCourseWare()){

                        Utils.myLog("data227",""+dataType+"//"+dataJson);
                        // Records the last page change so manualServerResponse can send the view
                        // to that page. A missing docUrl is set to the text null.
                        if("page.change".equals(dataType)){
                            hasPageChange = true;
                            lastH5Pagesbean =  new Gson().fromJson(dataJson, H5PagesBean.class);
                            mRoomInfo.setCurrentSlide(((H5PagesBean)lastH5Pagesbean).getSlideUID());
                            mRoomInfo.setCurrentPage(((H5PagesBean)lastH5Pagesbean).getNewUID());
                            mJoinRoomRet.getSlides().setCurrent_slide(((H5PagesBean)lastH5Pagesbean).getSlideUID());
                            mJoinRoomRet.getPages().setCurrent_page(((H5PagesBean)lastH5Pagesbean).getNewUID());

                            if(((H5PagesBean)lastH5Pagesbean).getDocUrl() == null){
                                ((H5PagesBean)lastH5Pagesbean).setDocUrl("null");
                            }

                        }

                        // Notices carry the page they belong to under map. Following them keeps
                        // the current slide and page right even without page.change lines.
                        // Malformed JSON is ignored.
                        if("send.notice".equals(dataType)){
                            try {
                                JSONObject jsonObject = new JSONObject(dataJson);
                                String pageUid = jsonObject.getJSONObject("map").getString("pageUID");
                                String slideUid = jsonObject.getJSONObject("map").getString("slideUID");
                                if(!mRoomInfo.getCurrentSlide().equals(slideUid)){
                                    mRoomInfo.setCurrentSlide(slideUid);
                                    mJoinRoomRet.getSlides().setCurrent_slide(slideUid);
                                }
                                if(!mRoomInfo.getCurrentPage().equals(pageUid)){
                                    mRoomInfo.setCurrentPage(pageUid);
                                    mJoinRoomRet.getPages().setCurrent_page(pageUid);
                                }
                            }catch (Exception e){

                            }

                        }

                        mDragDataList.add(rawData);
                        return null;
                    }else{
                        emitEvent(dataType, dataJson);
                    }
                } else {
                    emitEvent(dataType, dataJson);
                }
            } catch (Exception e) {
                LibUtils.myLog("Exception " + e.toString());
            }
        }

        return dataType;
    }

    private boolean hasPageChange;

    /**
     * Sends one replayed event to the matching model method or straight to the view. Stroke and
     * clean, undo and redo events are also written into the current page's history, so later
     * snapshots can redraw the page. Types not listed are ignored.
     */
    private void emitEvent(String dataType, String dataJson) {
        ReviewDrawEvent event = new ReviewDrawEvent(dataType);
        switch (dataType) {
            case "roominfo":
                joinRoomRet(dataJson);
                break;
            case "slideinfoall":
                // Marks that a full slide list has been received.
                mIsSlideInfoAll = true;
                serverResponse(dataJson, mCanvasInfo,"slideinfoall");
                break;
            case "page.change":
                pageChange(dataJson);
                break;
            case "clean.canvas":
            case "undo.canvas":
            case "redo.canvas":
                // Adds a history entry for the event's user type before the view sees it, so a
                // later snapshot still contains it.
                PageNew pn = Utils.parseJSON(dataJson, PageNew.class);
                AddSpecialDrawToHistory(dataType, pn.getUserType());
                event.setData(pn);
                EventBus.getDefault().post(event);
                break;
            case "mousedown.canvas":
            case "mousemove.draw":
            case "mouseup.canvas":
                // The history keeps stroke points in the recorded coordinates, without dividing by
                // mRatio.
                MouseAction action = Utils.parseJSON(dataJson, MouseAction.class);
                event.setData(action);
                saveDrawData(dataType, action, action.getUserType());
                EventBus.getDefault().post(event);
                break;
            case "slide.new":
                slideNew(dataJson);
                break;
            case "slide.change":
                slideChange(dataJson);
                break;
            case "slide.remove":
                slideRemove(dataJson);
                break;
            case "page.new":
                pageNew(dataJson);
                break;
            case "page.remove":
                pageRemove(dataJson);
                break;
            case "remove.background":
                removePic(dataJson);
                break;
            case "load.pic":
                loadPic(dataJson);
                break;
            case "resize.background":
                socketRotateOrScale(false, dataJson);
                break;
            case "rotate.background":
                socketRotateOrScale(true, dataJson);
                break;
            case "conv.response":
                serverResponse(dataJson, mCanvasInfo,"conv.response");
                break;
            case "m.move":
                MMoveBean mMoveBean = Utils.parseJSON(dataJson, MMoveBean.class);
                // Pointer positions are scaled into local canvas coordinates. With mRatio 2, x 600
                // becomes 300.
                mMoveBean.setX((int) (mMoveBean.getX() / mRatio));
                mMoveBean.setY((int) (mMoveBean.getY() / mRatio));
                event.setData(mMoveBean);
                EventBus.getDefault().post(event);

                break;

            case "send.notice":
                String key = "";
                String mapJson = "";
                try {
                    JSONObject jsonObject = new JSONObject(dataJson);
                    jsonObject = jsonObject.getJSONObject("map");
                    mapJson = jsonObject.toString();
                    jsonObject = new JSONObject(mapJson);
                    key = jsonObject.getString("key");
                    // Page-change notices are dropped here, since page.change lines already move
                    // the page. Other notices go to the H5 page as the map JSON. If parsing fails,
                    // they are forwarded with whatever mapJson was set.
                    if("page.change".equals(key)){
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                H5CourseMessageBean mH5CourseMessageBean = new H5CourseMessageBean("send.notice",mapJson);
                EventBus.getDefault().post(mH5CourseMessageBean);
                break;
            default:
                break;
        }

    }

    private void socketRotateOrScale(boolean isRotate, String json) {
        rotateOrScale(json, isRotate);
    }

    /**
     * Clears the pause first so the first tick, which runs immediately, already posts GET_DATA. A
     * new daemon Timer is only created when none exists, so repeated play() calls do not stack
     * timers.
     */
    private void startTimer() {
        mIsPause = false;
        if (mTimer == null) {
            mTimer = new Timer(true);
            mGetDataTimerTask = new GetDataTimerTask();
            mTimer.schedule(mGetDataTimerTask, 0, mLoopTime);
        }
    }

    public void pauseMedia() {
        if (mIjkMediaPlayer != null) {
            mIjkMediaPlayer.pause();
        }
    }


    /**
     * Restarts playback only when onPause had stopped it.
     */
    @Override
    public void onResume() {
        /*如果原先在播放则继续播放*/
        if (mIsPlaying) {
            mIsPlaying = false;
            play();
        }
    }


    /**
     * Remembers whether audio was playing so onResume can restart it. Timer teardown is always
     * requested, but it only happens on a tick that finds mIsPause set.
     */
    @Override
    public void onPause() {
        if (mIjkMediaPlayer != null) {
            if (mIjkMediaPlayer.isPlaying()) {
                mIsPlaying = true;
                LibUtils.myLog("onPause isPlaying true");
                pauseMedia();
                mIsPause = true;
            }
        }
        mNeedDestroyTimer = true;
    }

    /**
     * Returns −1 when there is no player; getCurrentPosition does the same.
     */
    @Override
    public long getDuration() {
        if (mIjkMediaPlayer != null) {
            return mIjkMediaPlayer.getDuration();
        }
        return -1;
    }

    @Override
    public long getCurrentPosition() {
        if (mIjkMediaPlayer != null) {
            return mIjkMediaPlayer.getCurrentPosition();
        }
        return -1;

    }

    /**
     * Handles a roominfo line by replacing all slide state with a fresh join-room result. The room
     * id, current page and current slide are copied into mRoomInfo, and the class state into
     * mInterAction. Clearing the slide maps first means pages are only found again once
     * serverResponse or slideNew supplies slides.
     */
    @Override
    public void joinRoomRet(String dataJson) {
        resetJoinRoom();
        mJoinRoomRet = Utils.parseJSON(dataJson, JoinRoomRet.class);

        String room = mJoinRoomRet.getTarget().getRoom();
        mRoomInfo.setRoomId(room);

        String current_page = mJoinRoomRet.getPages().getCurrent_page();
        mRoomInfo.setCurrentPage(current_page);

        String current_slide = mJoinRoomRet.getSlides().getCurrent_slide();
        mRoomInfo.setCurrentSlide(current_slide);

        /*mInterAction*/
        ClassStateBean class_state = mJoinRoomRet.getClass_state();
        mInterAction.setClassStateBean(class_state);
        logHistory("joinRoomRet");
    }

    /**
     * Logs how many teacher and student history entries the current page holds. When there is no
     * current page, the counts come from placeholder objects that are not stored anywhere.
     */
    private void logHistory(String tag) {
        PagesBean pagesBean = currentPage();
        PickleBean pickleBean = currentTeacher(pagesBean);
        List<HistoryBean> teacherHistory = pickleBean.getRealHistory();
        pickleBean = currentStudent(pagesBean);
        List<HistoryBean> studentHistory = pickleBean.getRealHistory();
        LibUtils.myLog( tag + " historySize teacher " + teacherHistory.size());
        LibUtils.myLog(tag + " historySize Student " + studentHistory.size());

    }

    /**
     * Slide JSON must be supplied again after this, because pointPage finds nothing until it is.
     */
    private void resetJoinRoom() {
        mSlides.clear();
        mOriginalSlides.clear();
        logHistory("resetJoinRoom");
    }

    /**
     * Both helpers only remove pending mBar callbacks from mHandler.
     */
    private void removeAutoHideControlView() {
        mHandler.removeCallbacks(mBar);
    }

    private void startAutoHideControlView() {
        mHandler.removeCallbacks(mBar);
    }

    private boolean mIsSlideInfoAll = false;

    @Override
    public JoinRoomRet getJoinRoomRet() {
        return mJoinRoomRet;
    }

    /**
     * canvasInfo holds the local canvas as [width, height]. It must be stored before any
     * slideinfoall or conv.response line is emitted, because serverResponse reads both entries.
     */
    @Override
    public void saveCanvasInfo(int[] canvasInfo) {
        mCanvasInfo = canvasInfo;
    }

    /**
     * Stores every slide from response.slides as raw JSON for lazy parsing and works out the scale
     * between the remote and local canvas. Unless a seek is running, it then posts a snapshot of
     * the current page tagged with dataType and sets mIsPauseWhenServerResponse. A JSONException
     * leaves the earlier ratio and sizes in place.
     */
    @Override
    public void serverResponse(String slideAllJson, int[] canvasInfo,String dataType) {
        List<H5SlidesBean> mH5SlidesBeans = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(slideAllJson);
            JSONObject data = jsonObject.getJSONObject("response");
            JSONArray slideUIDArray = data.getJSONArray("slides");
            String slideAllStr = slideUIDArray.toString();

            for (int i = 0; i < slideUIDArray.length(); i++) {
                JSONObject slideJson = (JSONObject) slideUIDArray.get(i);
                String slideUID = slideJson.getString("slideUID");
                mOriginalSlides.put(slideUID, slideJson);
                // A null entry means the slide is known but not yet parsed; getSlidesBean fills it
                // in on first use.
                mSlides.put(slideUID, null);
                H5SlidesBean mH5SlidesBean = new Gson().fromJson(slideUIDArray.getString(i), H5SlidesBean.class);
                mH5SlidesBeans.add(mH5SlidesBean);
            }
            mRemoteHeight = data.getInt("canvasHeight");
            mRemoteWidth = data.getInt("canvasWidth");
            mCanvasWidth = canvasInfo[0];
            mCanvasHeight = canvasInfo[1];
            // The larger ratio lets the whole remote canvas fit locally. For remote 1600 × 900 and
            // local 800 × 600, the ratios are 2.0 and 1.5, so mRatio is 2.0.
            mRatio = Math.max((mRemoteWidth * 1.0f) / mCanvasWidth, (mRemoteHeight * 1.0f) / mCanvasHeight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // During a seek only the slide data above is kept. manualServerResponse posts the page
        // afterwards.
        if(mIsGetDataWhenSeeking){
            return ;
        }
        BgImgInfo info = getBgImgInfo();
        if ((mIsGetDataWhenSeeking && !mIsSlideInfoAll)) {
            mIsSlideInfoAll = false;
            return;
        }
        // Remote size divided by mRatio. With 1600 × 900 and ratio 2.0 this gives 800 × 450, which
        // fits inside the 800 × 600 canvas.
        int canvasWidth = (int) (mRemoteWidth * 1.0 / mRatio);
        int canvasHeight = (int) (mRemoteHeight * 1.0 / mRatio);

        mModelPageChagneWidth = canvasWidth;
        mModelPageChangeHeight = canvasHeight;

        PagesBean pagesBean = currentPage();
        PickleBean pickleBean = currentTeacher(pagesBean);
        List<HistoryBean> teacherHistory = pickleBean.getRealHistory();
        pickleBean = currentStudent(pagesBean);
        List<HistoryBean> studentHistory = pickleBean.getRealHistory();
        String pageUID = mRoomInfo.getCurrentPage();
        boolean newCourseWare = getNewCourseWare();

        ModelPageChange mModelPageChange = new ModelPageChange(newCourseWare, info, pageUID, teacherHistory, studentHistory);
        mModelPageChange.setCanvasWidth(canvasWidth);
        mModelPageChange.setCanvasHeight(canvasHeight);

        logHistory("serverResponse");
        // Set before posting so that a running seek loop waits until the view answers with
        // RESUME_TO_EMIT_EVENT.
        mIsPauseWhenServerResponse = true;
        ReviewDrawEvent event1 = new ReviewDrawEvent(dataType);
        event1.setData(mModelPageChange);
        event1.setValue(mH5SlidesBeans);
        // Builds page data for the H5 view from the same JSON.
        H5PagesBean h5PagesBeans = getH5PagesString(slideAllJson);
        event1.setH5PagesString(h5PagesBeans);
        EventBus.getDefault().post(event1);

    }

    /**
     * Starts from the first slide and its first page, with user type teacher. Then it switches to
     * the current slide and page from mRoomInfo when the join-room lists contain them. A
     * JSONException returns the bean as far as it was filled.
     */
    private H5PagesBean getH5PagesString(String slideAllStr) {

        H5PagesBean h5PagesBean = new H5PagesBean();
        try {
            JSONObject jsonObject = new JSONObject(slideAllStr);
            JSONObject data = jsonObject.getJSONObject("response");
            JSONArray slideUIDArray = data.getJSONArray("slides");
            h5PagesBean.setSlideUID(slideUIDArray.getJSONObject(0).getString("slideUID"));
            h5PagesBean.setDocUrl(slideUIDArray.getJSONObject(0).getString("docUrl"));
            h5PagesBean.setNewUID(slideUIDArray.getJSONObject(0).getJSONArray("pages").getJSONObject(0).getString("pageUID"));
            h5PagesBean.setUserType("teacher");

            List<JoinRoomRet.SlidesBean.SlideListBean>slideList = mJoinRoomRet.getSlides().getSlide_list();
            if(slideList.size() > 0){
                for(JoinRoomRet.SlidesBean.SlideListBean slideListBean : slideList){
                    String slideUID = slideListBean.getSlideUID();
                    if(mRoomInfo.getCurrentSlide().equals(slideUID)){
                        h5PagesBean.setSlideUID(slideUID);
                        break;
                    }
                }
            }

            List<JoinRoomRet.PagesBean.PageListBean> pageList = mJoinRoomRet.getPages().getPage_list();
            if(pageList.size() > 0){
                for(JoinRoomRet.PagesBean.PageListBean pageListBean : pageList){
                    String pageUID = pageListBean.getPageUID();
                    if(mRoomInfo.getCurrentPage().equals(pageUID)){
                        h5PagesBean.setNewUID(pageUID);
                        break;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return h5PagesBean;
    }

    /**
     * True only when a join-room result exists with slides, and its current slide can be resolved
     * and has a non-null docUrl. Resolving the slide may parse and cache it as a side effect.
     */
    private boolean getNewCourseWare() {
        boolean isNewCourse = true;
        if (mJoinRoomRet == null) {
            isNewCourse = false;
        } else {
            JoinRoomRet.SlidesBean slidesBeans = mJoinRoomRet.getSlides();
            if (slidesBeans == null) {
                isNewCourse = false;
            } else {
                if (getSlidesBean(slidesBeans.getCurrent_slide()) == null) {
                    isNewCourse = false;
                } else {
                    if (getSlidesBean(slidesBeans.getCurrent_slide()).getDocUrl() == null) {
                        isNewCourse = false;
                    }else{
                        isNewCourse = true;
                    }
                }
            }
        }
        return isNewCourse;
    }

    /**
     * Posts a manual.response snapshot of the current page after a seek: background image, both
     * stroke histories, canvas size and the H5 page. For H5 courseware it then replays the queued
     * lines for that page, so the page reaches its state at the seek target. Returns at once after
     * destroy().
     */
    private void manualServerResponse() {
        if(mDataIndex == Integer.MAX_VALUE){
            return;
        }
        LibUtils.myLog("手动同步笔画 ---------");
        PagesBean pagesBean = currentPage();
        PickleBean pickleBean = currentTeacher(pagesBean);
        List<HistoryBean> teacherHistory = pickleBean.getRealHistory();
        pickleBean = currentStudent(pagesBean);
        List<HistoryBean> studentHistory = pickleBean.getRealHistory();
        String pageUID = mRoomInfo.getCurrentPage();
        BgImgInfo info = getBgImgInfo();
        if (info == null) {
            LibUtils.myLog("url info == null");
        } else {
            ImageInfo imageInfo = info.getImageInfo();
            if (imageInfo == null) {
                LibUtils.myLog("url imageInfo == null");
            } else {
                LibUtils.myLog("url imageInfo " + imageInfo.getImageUri());
            }
        }
        // Kept in a field so the H5 check can be reused after this call.
        isLastPageNewCourseWare = getNewCourseWare();

        ModelPageChange mModelPageChange = new ModelPageChange(isLastPageNewCourseWare, info, pageUID, teacherHistory, studentHistory);
        Utils.myLog("data2277",""+mRoomInfo.getCurrentSlide() + "/" + pageUID);

        // Makes the remembered H5 page point at the slide and page the seek ended on. It only
        // updates the page when the slide matches, and sets both otherwise.
        if(lastH5Pagesbean != null){
            if(mRoomInfo.getCurrentSlide().equals(((H5PagesBean)lastH5Pagesbean).getSlideUID())){
                if(!pageUID.equals(((H5PagesBean)lastH5Pagesbean).getNewUID())){
                    ((H5PagesBean)lastH5Pagesbean).setNewUID(pageUID);
                }
            }else{
                ((H5PagesBean)lastH5Pagesbean).setSlideUID(mRoomInfo.getCurrentSlide());
                ((H5PagesBean)lastH5Pagesbean).setNewUID(pageUID);
            }
        }

        mModelPageChange.setCanvasWidth(mModelPageChagneWidth);
        mModelPageChange.setCanvasHeight(mModelPageChangeHeight);
        mModelPageChange.setH5PagesBean(lastH5Pagesbean);

        // Set before posting, so a later seek loop waits until the view confirms this snapshot.
        mIsPauseWhenServerResponse = true;
        ReviewDrawEvent event = new ReviewDrawEvent("manual.response");
        event.setData(mModelPageChange);
        EventBus.getDefault().post(event);

        // Only queued lines whose map.pageUID equals the current page are replayed. Lines without
        // that field throw JSONException and are skipped, and a line without a closing quote stops
        // the loop. The list is cleared afterwards in every case, so lines for other pages are
        // discarded.
        if(mModelPageChange.isNewCourseWare() && (mDragDataList.size()>0)){
            sendDataAfterSeeking = true;

            boolean runJS = false;
            for(int i=0;i<mDragDataList.size();i++){
                String data = mDragDataList.get(i);
                if(!runJS){
                    if(data.contains("roominfo")){
                    }
                }

                int start = data.indexOf("\"") + 1;
                int end = data.indexOf("\"", start);
                if (end == -1) {
                    break;
                }
                String dataType = data.substring(start, end);
                String dataJson = data.substring(end+2, data.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(dataJson);
                    String page = jsonObject.getJSONObject("map").getString("pageUID");
                    if(pageUID.equals(page)){
                        // Before the first matching line, the H5 view is moved to the page, so the
                        // replayed events land on it.
                        if(!runJS){
                            if(lastH5Pagesbean != null){
                                runJS = true;
                                H5CourseMessageBean mH5CourseMessageBean = new H5CourseMessageBean("backplay.page.change",(H5PagesBean)lastH5Pagesbean);
                                EventBus.getDefault().post(mH5CourseMessageBean);

                            }

                        }
                        // Now emitted through emitEvent, since the seek flag was cleared before
                        // this method ran.
                        getEventDataFromRawData(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            sendDataAfterSeeking = false;
            mDragDataList.clear();
        }

        if(isPLayingBeforeSeeking){
            H5CourseMessageBean mH5CourseMessageBean = new H5CourseMessageBean("backplay.play","1");
            EventBus.getDefault().post(mH5CourseMessageBean);
        }

    }

    @Override
    public void setImageInfo(ImageInfo imageInfo) {
        this.mImageInfo = imageInfo;
    }

    /**
     * Stores the measured image size [width, height] on the current page's background. The
     * callback then receives an info object built with that size. When the page has no background,
     * the callback is never called.
     */
    @Override
    public void saveBgImgBeanInfo(int[] wh,DataCallBack<BgImgInfo> back) {
        BgImgBean bgImgBean = currentBgImg();
        if (bgImgBean == null) {
            return;
        }
        bgImgBean.setWidth(wh[0]);
        bgImgBean.setHeight(wh[1]);
        BgImgInfo info = getBgImgInfo();

        back.onSuccess(info);
    }

    /**
     * The shown image URI is cleared even when the named page is not found, but the view is only
     * told when the page exists.
     */
    @Override
    public void removePic(String dataJson) {
        PicBean bean = Utils.parseJSON(dataJson, PicBean.class);
        mImageInfo.setImageUri("");
        PagesBean pagesBean = pointPage(bean.getSlideUID(), bean.getPageUID());
        if (pagesBean == null) {
            return;
        }
        if (pagesBean.getBgImg() != null) {
            pagesBean.getBgImg().setSrc("");
        }
        BgImgInfo info = new BgImgInfo(mRatio,true);
        ReviewDrawEvent eventDoc = new ReviewDrawEvent("remove.background");
        eventDoc.setData(info);
        EventBus.getDefault().post(eventDoc);

    }

    /**
     * Replaces the named page's background. The view is only told when that page is the current
     * one, and other pages keep the image for when they are shown. Nothing is stored when the page
     * is unknown or no join-room result exists.
     */
    @Override
    public void loadPic(String dataJson) {
        LoadPic bean = Utils.parseJSON(dataJson, LoadPic.class);
        PagesBean pagesBean = pointPage(bean.getSlideUID(), bean.getPageUID());
        BgImgBean bg = new BgImgBean(bean.getSrc(), bean.getWidth(), bean.getHeight(), bean.getRotate(), bean.getX(),bean.getY());
        if (pagesBean == null || mJoinRoomRet == null) {
            return;
        }
        pagesBean.setBgImg(bg);
        String pageUID = bean.getPageUID();
        if (pageUID.equals(mJoinRoomRet.getPages().getCurrent_page())) {
            BgImgInfo info = getBgImgInfo();
            ReviewDrawEvent eventDoc = new ReviewDrawEvent("load.pic");
            eventDoc.setData(info);
            EventBus.getDefault().post(eventDoc);
        }
    }

    /**
     * With rotateOrScale true this applies a rotation, otherwise a resize or move. mImageInfo
     * keeps local values (divided by mRatio), while the page background keeps the recorded values.
     */
    @Override
    public void rotateOrScale(String dataJson, boolean rotateOrScale) {
        PicBean bean = Utils.parseJSON(dataJson, PicBean.class);
        if (rotateOrScale) {
            int oldRotate = mImageInfo.getImageRotate();
            mImageInfo.setImageWidth((int) (bean.getWidth() / mRatio));
            mImageInfo.setImageHeight((int) (bean.getHeight() / mRatio));
            mImageInfo.setImageRotate(bean.getRotate());
            // The view gets the change in angle, not the new angle: from 90 to 180 the degree is
            // 90. mImageInfo is updated even when the page or its background is missing.
            int degree = bean.getRotate() - oldRotate;
            PagesBean pagesBean = pointPage(bean.getSlideUID(), bean.getPageUID());
            if (pagesBean != null && pagesBean.getBgImg() != null) {
                pagesBean.getBgImg().setRotate(bean.getRotate());
                RotateOrScale rotateOrScale1 = new RotateOrScale(degree, 0f, 0f, (int) (bean.getX() / mRatio), (int) (bean.getY() / mRatio));
                ReviewDrawEvent eventDoc = new ReviewDrawEvent("rotate.background");
                eventDoc.setData(rotateOrScale1);
                EventBus.getDefault().post(eventDoc);
            }
            Utils.myLog("pic.getRotate() " + bean.getRotate()+" oldRotate "+oldRotate+" RotateOrScale 的 degree "+degree);
        } else {
            // A scale of 0 means the size is unchanged, so only the position moves.
            float scaleWidth = 0f, scaleHeight = 0f;
            float oldScaleWidth = mImageInfo.getImageWidth();

            int width = (int) (bean.getWidth() / mRatio);
            int height = (int) (bean.getHeight() / mRatio);
            if (width == mImageInfo.getImageWidth() && height == mImageInfo.getImageHeight()) {
                scaleWidth = 0;
            } else {
                mImageInfo.setImageWidth((int) (bean.getWidth() / mRatio));
                mImageInfo.setImageHeight((int) (bean.getHeight() / mRatio));
                // Scale is the new local width over the old one. For an old width of 400 and a
                // recorded width of 1000 at ratio 2, it is 500 / 400 = 1.25, used for both axes.
                scaleWidth = mImageInfo.getImageWidth() * 1.0f / (int) oldScaleWidth;
                //缩放scaleWidth 和 scaleHeight 相同
                scaleHeight = scaleWidth;
            }
            // The position is updated before the page lookup, so it changes even when the page or
            // its background is missing.
            mImageInfo.setX((int) (bean.getX() / mRatio));
            mImageInfo.setY((int) (bean.getY() / mRatio));

            Utils.myLog("setX " + mImageInfo.getX() + " setY " + mImageInfo.getY());

            PagesBean pagesBean = pointPage(bean.getSlideUID(), bean.getPageUID());
            if (pagesBean == null) {
                return;
            }
            BgImgBean bgImgBean = pagesBean.getBgImg();
            if (bgImgBean == null) {
                return;
            }
            bgImgBean.setWidth(bean.getWidth());
            bgImgBean.setHeight(bean.getHeight());
            pagesBean.getBgImg().setX(bean.getX());
            pagesBean.getBgImg().setY(bean.getY());
            RotateOrScale rotateOrScale1 = new RotateOrScale(0, scaleWidth, scaleHeight,(int) (bean.getX() / mRatio), (int) (bean.getY() / mRatio));
            ReviewDrawEvent eventDoc1 = new ReviewDrawEvent("resize.background");
            eventDoc1.setData(rotateOrScale1);
            EventBus.getDefault().post(eventDoc1);
        }
    }

    /**
     * Returns the parsed slide. On first access it parses the raw JSON, caches it in mSlides and
     * drops the raw copy, so each slide is parsed once. Returns null for a UID that neither map
     * holds.
     */
    private SlidesBean getSlidesBean(String slideUID) {
        SlidesBean slidesBean = mSlides.get(slideUID);
        if (slidesBean == null) {
            JSONObject jsonObject = mOriginalSlides.get(slideUID);
            if (jsonObject == null) {
                return null;
            }
            slidesBean = Utils.parseJSON(jsonObject.toString(), SlidesBean.class);
            mSlides.put(slideUID, slidesBean);
            mOriginalSlides.remove(slideUID);
        }
        return slidesBean;
    }

    /**
     * Removes only the first page with the given UID. Unknown slides or pages are ignored.
     */
    @Override
    public void pageRemove(String dataJson) {
        PageNew pn = Utils.parseJSON(dataJson, PageNew.class);
        SlidesBean slidesBean = getSlidesBean(pn.getSlideUID());
        if (slidesBean == null) {
            return;
        }
        List<PagesBean> pages = slidesBean.getPages();
        for (int i = 0; i < pages.size(); i++) {
            PagesBean pagesBean = pages.get(i);
            if (pn.getPageUID().equals(pagesBean.getPageUID())) {
                pages.remove(i);
                return;
            }
        }
    }

    /**
     * Appends the new page at the end of the slide's list. The page index from the event is stored
     * on the page but does not set its list position.
     */
    @Override
    public void pageNew(String dataJson) {
        PageNew pn = Utils.parseJSON(dataJson, PageNew.class);
        SlidesBean slidesBean = getSlidesBean(pn.getSlideUID());
        if (slidesBean == null) {
            return;
        }
        slidesBean.getPages().add(new PagesBean(pn.getPageTitle(), pn.getPageIndex(), pn.getPageUID()));
    }

    /**
     * Changes only the join-room current slide; mRoomInfo keeps the old slide until a page change
     * arrives.
     */
    @Override
    public void slideChange(String dataJson) {
        SlideChange bean = Utils.parseJSON(dataJson, SlideChange.class);
        if (mJoinRoomRet == null) {
            return;
        }
        mJoinRoomRet.getSlides().setCurrent_slide(bean.getNewUID());
    }

    @Override
    public void slideRemove(String dataJson) {
        SlideRemove bean = Utils.parseJSON(dataJson, SlideRemove.class);
        mSlides.remove(bean.getSlideUID());
        mOriginalSlides.remove(bean.getSlideUID());
    }

    /**
     * A slide without pages gets an empty list, so pageNew and pointPage can iterate it. It goes
     * straight into mSlides, replacing any entry with the same UID.
     */
    @Override
    public void slideNew(String dataJson) {
        SlidesBean data1 = Utils.parseJSON(dataJson, SlidesBean.class);
        if (data1.getPages() == null) {
            data1.setPages(new ArrayList<PagesBean>());
        }
        mSlides.put(data1.getSlideUID(), data1);
    }

    /**
     * Moves to a new slide and page and, outside a seek, posts page.change with that page's
     * background and histories. A change to the page already shown is ignored. During a seek only
     * the H5 page data is stored for manualServerResponse. Nothing moves until a join-room result
     * exists.
     */
    @Override
    public void pageChange(String dataJson) {
        PageChange bean = Utils.parseJSON(dataJson, PageChange.class);
        String slideUID = bean.getSlideUID();
        String newUID = bean.getNewUID();
        if (mRoomInfo.getCurrentSlide().equals(slideUID) && mRoomInfo.getCurrentPage().equals(newUID)) {
            Utils.myLog("同一页");
            return;
        }
        if (mJoinRoomRet == null) {
            return;
        }
        mJoinRoomRet.getSlides().setCurrent_slide(slideUID);
        mJoinRoomRet.getPages().setCurrent_page(newUID);
        mRoomInfo.setCurrentPage(newUID);
        mRoomInfo.setCurrentSlide(slideUID);

        if (mIsGetDataWhenSeeking) {
            isLastPageNewCourseWare = getNewCourseWare();
            lastH5Pagesbean =  new Gson().fromJson(dataJson, H5PagesBean.class);
            return;
        }

        Utils.myLog("当前slide " + slideUID + " page " + newUID);
        BgImgInfo info = getBgImgInfo();
        PagesBean pagesBean = currentPage();
        PickleBean pickleBean = currentTeacher(pagesBean);
        List<HistoryBean> teacherHistory = pickleBean.getRealHistory();
        pickleBean = currentStudent(pagesBean);
        List<HistoryBean> studentHistory = pickleBean.getRealHistory();
        ModelPageChange mModelPageChange = new ModelPageChange(getNewCourseWare(),info, newUID, teacherHistory, studentHistory);

        LibUtils.myLog( "pageChange 发送 PAGE_CHANGE" );
        mModelPageChange.setH5PagesBean(new Gson().fromJson(dataJson, H5PagesBean.class));
        ReviewDrawEvent event = new ReviewDrawEvent("page.change");
        event.setData(mModelPageChange);
        EventBus.getDefault().post(event);
    }

    /**
     * Adds a resize query to the image source when both sides are above 1. For 800 × 600 the
     * result ends in w_800,h_600. Otherwise the source is returned unchanged.
     */
    private String getImageStr(int width, int height, String src) {

        if (width > 1 && height > 1) {
            String imageConfig = "?x-oss-process=image/resize,w_" + width + ",h_" + height;
            String target = src + imageConfig;
            return target;
        } else {
            Utils.myLog("获取宽高异常不压缩");
        }
        return src;
    }

    /**
     * Records a clean, undo or redo as a history entry without points in the given user's history
     * on the current page. Any user type other than teacher goes to the student history.
     */
    @Override
    public void AddSpecialDrawToHistory(String eventname,String currentUserType) {
        PickleBean pickleBean;
        if(currentUserType.equals("teacher")){
            pickleBean = currentTeacher(currentPage());
        }else{
            pickleBean = currentStudent(currentPage());
        }

        if (pickleBean.getRealHistory() == null) {
            pickleBean.setRealHistory(new ArrayList<>());
        }
        HistoryBean historyBean = new HistoryBean();
        StyleBean styleBean = new StyleBean("", 0, eventname);
        historyBean.setStyle(styleBean);
        pickleBean.addHisroty(historyBean);
        // A teacher clean is also added to the student history, as the same HistoryBean object.
        if("teacher".equals(currentUserType)&& "clean.canvas".equals(eventname)){
            currentStudent(currentPage()).addHisroty(historyBean);
        }
    }


    /**
     * Loaded once from the local database and then cached. getUserUid caches the uid the same way.
     */
    @Override
    public UserInfo getUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = new Select().from(UserInfo.class).querySingle();
        }
        return mUserInfo;
    }

    @Override
    public String getUserUid() {
        if (mUserUid == null) {
            mUserUid = getUserInfo().uid;
        }
        return mUserUid;
    }

    /**
     * Returns the page's teacher history holder and creates it if missing. For a null page it
     * returns a holder on a throwaway page, so anything added to it is not kept. currentStudent
     * works the same way.
     */
    private PickleBean currentTeacher(PagesBean pagesBean) {
        if (pagesBean == null) {
            pagesBean = new PagesBean();
        }
        if (pagesBean.getTeacher() == null) {
            pagesBean.setTeacher(PickleBean.getPickleObject());
        }
        return pagesBean.getTeacher();
    }

    private PickleBean currentStudent(PagesBean pagesBean) {
        if (pagesBean == null) {
            pagesBean = new PagesBean();
        }
        if (pagesBean.getStudent() == null) {
            pagesBean.setStudent(PickleBean.getPickleObject());
        }
        return pagesBean.getStudent();
    }


    /**
     * Builds each user's stroke in a cache bean. Mousedown starts it with the first point,
     * mousemove adds points, and mouseup adds the last point and exdata, stores the stroke in the
     * current page's history and clears the cache. A move or up with no open stroke for that user
     * is logged and dropped. For example, down(1,1), move(2,2), up(3,3) stores one stroke with
     * three points.
     */
    @Override
    public void saveDrawData(String eventName, MouseAction action, String currentUserType) {
        if (eventName.equals("mousedown.canvas")) {
            StyleBean styleBean = action.getStyle();
            int x = action.getX();
            int y = action.getY();
            List<Integer> pointsList = new ArrayList<>();
            pointsList.add(x);
            pointsList.add(y);
            List<List<Integer>> wholePointList = new ArrayList<>();
            wholePointList.add(pointsList);
            if(currentUserType.equals("teacher")){
                mTeacherCacheHistoryBean = new HistoryBean();
                mTeacherCacheHistoryBean.setStyle(styleBean);
                mTeacherCacheHistoryBean.setPoints(wholePointList);
            }else{
                mStudentCacheHistoryBean = new HistoryBean();
                mStudentCacheHistoryBean.setStyle(styleBean);
                mStudentCacheHistoryBean.setPoints(wholePointList);
            }
        } else if (eventName.equals("mousemove.draw")) {
            int x = action.getX();
            int y = action.getY();
            List<Integer> pointsList = new ArrayList<>();
            pointsList.add(x);
            pointsList.add(y);
            if(currentUserType.equals("teacher")) {
                if (mTeacherCacheHistoryBean == null) {
                    Utils.myLog("MOUSE_MOVE_DRAW save mTeacherCacheHistoryBean null");
                    return;
                }
                List<List<Integer>> wholePointList = mTeacherCacheHistoryBean.getPoints();
                if (wholePointList != null) {
                    wholePointList.add(pointsList);
                }
            }else{
                if (mStudentCacheHistoryBean == null) {
                    Utils.myLog("MOUSE_MOVE_DRAW save mStudentCacheHistoryBean null");
                    return;
                }
                List<List<Integer>> wholePointList = mStudentCacheHistoryBean.getPoints();
                if (wholePointList != null) {
                    wholePointList.add(pointsList);
                }
            }

        } else if (eventName.equals("mouseup.canvas")) {
            int x = action.getX();
            int y = action.getY();
            List<Integer> pointsList = new ArrayList<>();
            pointsList.add(x);
            pointsList.add(y);
            if(currentUserType.equals("teacher")){
                String exdata = action.getExdata();
                if (mTeacherCacheHistoryBean == null) {
                    Utils.myLog("MOUSE_UP_CANVAS save mTeacherCacheHistoryBean null");
                    return;
                }
                exdata = Utils.dealWithEnter(exdata);
                mTeacherCacheHistoryBean.setExdata(exdata);
                List<List<Integer>> wholePointList = mTeacherCacheHistoryBean.getPoints();
                if (wholePointList != null) {
                    wholePointList.add(pointsList);
                }
                // With no current page, the stroke goes to a throwaway holder and is not kept.
                PagesBean pagesBean = currentPage();
                PickleBean pickleBean = currentTeacher(pagesBean);
                pickleBean.addHisroty(mTeacherCacheHistoryBean);
                mTeacherCacheHistoryBean = null;
            }else{
                String exdata = action.getExdata();
                if (mStudentCacheHistoryBean == null) {
                    Utils.myLog("MOUSE_UP_CANVAS save mStudentCacheHistoryBean null");
                    return;
                }
                exdata = Utils.dealWithEnter(exdata);

                mStudentCacheHistoryBean.setExdata(exdata);
                List<List<Integer>> wholePointList = mStudentCacheHistoryBean.getPoints();
                if (wholePointList != null) {
                    wholePointList.add(pointsList);
                }
                PagesBean pagesBean = currentPage();
                PickleBean pickleBean = currentStudent(pagesBean);
                pickleBean.addHisroty(mStudentCacheHistoryBean);
                mStudentCacheHistoryBean = null;
            }
        }
    }

    /**
     * Returns null unless the join-room result has slides and pages with non-empty current IDs
     * that resolve through pointPage.
     */
    private PagesBean currentPage() {
        if (mJoinRoomRet == null) {
            return null;
        }
        JoinRoomRet.SlidesBean slidesBean = mJoinRoomRet.getSlides();
        JoinRoomRet.PagesBean pagesBeans = mJoinRoomRet.getPages();
        if (slidesBean == null) {
            return null;
        }
        if (pagesBeans == null) {
            return null;
        }
        String currentSlide = slidesBean.getCurrent_slide();
        String currentPage = pagesBeans.getCurrent_page();
        if (currentSlide == null || currentSlide.isEmpty()) {
            return null;
        }
        if (currentPage == null || currentPage.isEmpty()) {
            return null;
        }
        return pointPage(currentSlide, currentPage);
    }

    private BgImgBean currentBgImg() {
        PagesBean pagesBean = currentPage();
        if (pagesBean == null || pagesBean.getBgImg() == null) {
            return null;
        }
        return pagesBean.getBgImg();
    }

    /**
     * Page UIDs are matched ignoring case. Returns null when the slide is unknown or holds no such
     * page.
     */
    private PagesBean pointPage(String slideUID, String pageUId) {
        SlidesBean slidesBean = getSlidesBean(slideUID);
        if (slidesBean == null) {
            return null;
        }
        List<PagesBean> pagesBeans = slidesBean.getPages();
        for (int i = 0; i < pagesBeans.size(); i++) {
            PagesBean pagesBean = pagesBeans.get(i);
            if (pagesBean.getPageUID().equalsIgnoreCase(pageUId)) {
                return pagesBean;
            }
        }
        return null;
    }
    private HistoryBean mTeacherCacheHistoryBean;
    private HistoryBean mStudentCacheHistoryBean;

    /**
     * Describes the current page's background for the view. When there is no image, the two
     * BgImgInfo forms tell apart whether an image had been showing, and the shown image is
     * forgotten. When there is one, the source gets a resize to the image size, or to the canvas
     * size when no size is known. Text up to and including src= is then removed.
     */
    @Override
    public BgImgInfo getBgImgInfo() {
        BgImgBean bgImgBean = currentBgImg();
        if (bgImgBean == null || bgImgBean.getSrc() == null || bgImgBean.getSrc().isEmpty()) {
            if (!mImageInfo.getImageUri().isEmpty()) {
                mImageInfo = new ImageInfo();
                return new BgImgInfo(mRatio,true);
            }
            return new BgImgInfo(true,mRatio);
        } else {
            String string = bgImgBean.getSrc();
            if (bgImgBean.getWidth() > 0 && bgImgBean.getHeight() > 0) {
                string = getImageStr(bgImgBean.getWidth(), bgImgBean.getHeight(), string);
            } else {
                string = getImageStr(mCanvasWidth, mCanvasHeight, string);
            }

            int startIndex = string.indexOf("src=");
            if (startIndex >= 0) {
                string = string.substring(startIndex + 4);
            }
            mImageInfo.setImageUri(string);
            mImageInfo.setImageRotate(bgImgBean.getRotate());
            BgImgInfo info = new BgImgInfo(bgImgBean, mImageInfo, mRatio,mRemoteWidth,mRemoteHeight);
            return info;
        }
    }

    @Override
    public void setIsPlayingBeforeSeeking(boolean isPLayingBeforeSeeking) {
        this.isPLayingBeforeSeeking = isPLayingBeforeSeeking;
    }

    /**
     * Keeps GET_DATA close to one post per TIME_GAP despite late ticks, by shortening the next
     * period. If ticks ran 58 ms apart with a 50 ms period, mWasteTime becomes 8 and the next
     * period is 42 ms. After a 42 ms tick the period is set back to 50. A 120 ms gap gives −20, so
     * the period drops to 1 ms and 20 ms is carried to the next tick.
     */
    private class GetDataTimerTask extends TimerTask {

        @Override
        public void run() {
            if (!mIsPause) {
                ReviewModelEvent reviewModelEvent = new ReviewModelEvent(ReviewModelEvent.GET_DATA);
                EventBus.getDefault().post(reviewModelEvent);
                long currentTimeMillis = System.currentTimeMillis();
                if (mLastTime != 0) {
                    mWasteTime += currentTimeMillis - mLastTime - mLoopTime;
                }
                mLastTime = currentTimeMillis;
                // Whenever the period changes, the whole Timer is replaced, because a scheduled
                // TimerTask's period cannot be altered. The first run of the new Timer comes one
                // period later.
                long timeGap = TIME_GAP - mWasteTime;
                if (timeGap > 1) {
                    mWasteTime = 0;
                } else {
                    mWasteTime = -timeGap;
                    timeGap = 1;
                }
                if (timeGap != mLoopTime) {
                    mLoopTime = timeGap;
                    mTimer.cancel();
                    mGetDataTimerTask.cancel();
                    mTimer = new Timer(true);
                    mGetDataTimerTask = new GetDataTimerTask();
                    mTimer.schedule(mGetDataTimerTask, mLoopTime, mLoopTime);
                }
            } else {
                // Forgetting the last tick keeps pause time from counting as lateness.
                mLastTime = 0;
                if (mNeedDestroyTimer) {
                    cancelTimer();
                    mNeedDestroyTimer = false;
                }
            }
        }
    }

    /**
     * Target interval in ms between GET_DATA posts.
     */
    private static final int TIME_GAP = 50;

}
