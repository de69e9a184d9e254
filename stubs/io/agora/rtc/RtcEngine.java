// Stand-in for the Agora RTC engine: no audio and no network; it accepts each call (result 0), keeps the settings,
// and reports joining and leaving a channel to the event handler on the main thread. While the last-mile test is on
// it reports the quality every 2 s on its own thread, as the SDK does, from Android's active network
// (ConnectivityManager): connected is Quality.GOOD, none is Quality.DOWN.
package io.agora.rtc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class RtcEngine {

    private final Context mContext;
    private final String mAppId;
    private final IRtcEngineEventHandler mHandler;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private String mChannel;
    private boolean mLocalAudioMuted;
    private boolean mRemoteAudioMuted;
    private boolean mPreferHeadset;
    private boolean mSpeakerphone;
    private int mRecordingSignalVolume = 100;
    private int mChannelProfile;
    private boolean mEchoTesting;
    private HandlerThread mLastmileThread;
    private boolean mRecording;
    private String mParameters;

    RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        mContext = context;
        mAppId = appId;
        mHandler = handler;
    }

    public static String getErrorDescription(int error) {
        return "Agora error " + error;
    }

    public int joinChannel(String token, final String channelName, String optionalInfo, final int optionalUid) {
        mChannel = channelName;
        if (mHandler != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.onJoinChannelSuccess(channelName, optionalUid, 0);
                }
            });
        }
        return 0;
    }

    public int leaveChannel() {
        mChannel = null;
        if (mHandler != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
                }
            });
        }
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        mLocalAudioMuted = muted;
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        mRemoteAudioMuted = muted;
        return 0;
    }

    public int setPreferHeadset(boolean enabled) {
        mPreferHeadset = enabled;
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        mSpeakerphone = defaultToSpeaker;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return mSpeakerphone;
    }

    public int adjustRecordingSignalVolume(int volume) {
        mRecordingSignalVolume = volume;
        return 0;
    }

    /**
     * No onAudioVolumeIndication calls follow here, whereas Agora then reports speaker volumes at
     * the given interval.
     */
    public int enableAudioVolumeIndication(int interval, int smooth) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int startEchoTest() {
        mEchoTesting = true;
        return 0;
    }

    public int stopEchoTest() {
        mEchoTesting = false;
        return 0;
    }

    public int enableLastmileTest() {
        if (mLastmileThread == null && mHandler != null) {
            mLastmileThread = new HandlerThread("agora-lastmile");
            mLastmileThread.start();
            final Handler reporter = new Handler(mLastmileThread.getLooper());
            reporter.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.onLastmileQuality(lastmileQuality());
                    reporter.postDelayed(this, 2000);
                }
            }, 2000);
        }
        return 0;
    }

    public int disableLastmileTest() {
        if (mLastmileThread != null) {
            mLastmileThread.quit();
            mLastmileThread = null;
        }
        return 0;
    }

    private int lastmileQuality() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected() ? IRtcEngineEventHandler.Quality.GOOD : IRtcEngineEventHandler.Quality.DOWN;
    }

    public int setChannelProfile(int profile) {
        mChannelProfile = profile;
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int setParameters(String parameters) {
        mParameters = parameters;
        return 0;
    }

    /**
     * Only sets a flag: no file is written at filePath, unlike Agora, which records the channel's
     * audio there.
     */
    public int startAudioRecording(String filePath, int quality) {
        mRecording = true;
        return 0;
    }

    public int stopAudioRecording() {
        mRecording = false;
        return 0;
    }
}
