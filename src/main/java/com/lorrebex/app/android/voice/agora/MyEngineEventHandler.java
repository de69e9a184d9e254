/*
 * Bridges voice engine callbacks to the app. Each callback logs, reports some values to the
 * optional IVoiceError sink, posts EventBus events, or fans out to every registered AGEventHandler
 * through onExtraCallback with an EVENT_TYPE constant and its payload. Network state is tracked in
 * the shared fields mShowInternetBad and mVoiceEvent. A Timer started by the first remote audio
 * stats report posts a network report every minute until the channel is left. Joining a channel
 * stores the assigned uid into the shared EngineConfig.
 */
package com.lorrebex.app.android.voice.agora;

import android.content.Context;

import com.lorrebex.app.android.event.whiteboard.NetworkStateEvent;
import com.lorrebex.app.android.event.whiteboard.VoiceEvent;
import com.lorrebex.app.android.model.bean.whiteboard.NetworkInfo;
import com.lorrebex.app.android.utils.PintUtils;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.SpKeyConstant;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.voice.IVoiceError;
import com.lorrebex.fudaojunlib.utils.LibUtils;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class MyEngineEventHandler {
	private final Context mContext;
	private final EngineConfig mConfig;
	/**
	 * Used as a concurrent set: the Integer value is ignored. Adding the same handler twice keeps
	 * one entry. Iteration tolerates handlers being added or removed while events are dispatched.
	 */
	private final ConcurrentHashMap<AGEventHandler, Integer> mEventHandlerList = new ConcurrentHashMap<AGEventHandler, Integer>();

	/**
	 * True while a "bad network" tip has been posted and not yet cleared. A tip is posted only
	 * when this flag changes.
	 */
	public boolean mShowInternetBad;
	/**
	 * Created lazily and reused, so every network tip posts the same mutated instance.
	 */
	public VoiceEvent mVoiceEvent;
	private IVoiceError mVoiceError;
	/**
	 * Timer and task are created together in reportAgoraNetwork and cleared together in
	 * onLeaveChannel. Non-null values mean reporting is already running.
	 */
	private Timer mTimer;
	private TimerTask mTimerTask;

	public MyEngineEventHandler(Context ctx,IVoiceError error, EngineConfig config) {
		this.mContext = ctx;
		mVoiceError = error;
		this.mConfig = config;
	}

	public void addEventHandler(AGEventHandler handler) {
		this.mEventHandlerList.put(handler, 0);
	}

	public void removeEventHandler(AGEventHandler handler) {
		this.mEventHandlerList.remove(handler);
	}

	/**
	 * The engine calls these overrides. Most of them relay to the listeners in mEventHandlerList,
	 * so a listener added later misses earlier events.
	 */
	final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
		@Override
		public void onUserOffline(int uid, int reason) {
			// Masking with 0xFFFFFFFFL logs the uid as unsigned, so a uid of -1 prints as
			// 4294967295.
			Utils.myLog("onUserOffline " + (uid & 0xFFFFFFFFL) + " " + reason);
			for (Iterator it = mEventHandlerList.keySet().iterator(); it.hasNext();) {
				AGEventHandler handler = (AGEventHandler) it.next();
				handler.onUserOffline(uid, reason);
			}
		}

		@Override
		public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
			if (speakers == null)
				return;
			if (mVoiceError != null)
				mVoiceError.initVoiceError(totalVolume, "volume", "agora", "agoar_volume");
			for (Iterator it = mEventHandlerList.keySet().iterator(); it.hasNext();) {
				AGEventHandler handler = (AGEventHandler) it.next();
				// The cast makes the whole speakers array a single varargs element, so listeners
				// receive data[0] as the array rather than one argument per speaker.
				handler.onExtraCallback(AGEventHandler.EVENT_TYPE_ON_SPEAKER_STATS, (Object) speakers);
			}
		}

		@Override
		public void onLeaveChannel(RtcStats rtcStats) {
			Utils.myLog("onLeaveChannel real leave channel");
			// Stopping and nulling both objects lets the next remote audio stats report start a
			// fresh reporting timer.
			if (mTimer != null)
				mTimer.cancel();
			if (mTimerTask != null)
				mTimerTask.cancel();
			mTimer = null;
			mTimerTask = null;
		}

		@Override
		public void onLastmileQuality(int quality) {
			super.onLastmileQuality(quality);
			Utils.myLog("onLastmileQuality " + quality);
			if (mVoiceError != null)
				mVoiceError.initVoiceError(quality, "net_test", "agora", "net_test");
		}

		//网络探测
		@Override
		public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
			super.onNetworkQuality(uid, txQuality, rxQuality);
			// Quality reports for any uid other than 0 are ignored.
			if (uid != 0) {
				return;
			}
			// A value above 2 in either direction counts as a bad network for this code. For
			// example, tx 1 and rx 3 posts the tip.
			if (txQuality > 2 || rxQuality > 2) {
				// The tip is edge-triggered: repeated bad reports post once, and the first later
				// good report posts the clearing event.
				if (!mShowInternetBad) {
					if (mVoiceEvent == null)
						mVoiceEvent = new VoiceEvent("agora", "com.lorrebex.app.android.INTERNET_STATE");
					mShowInternetBad = true;
					mVoiceEvent.setVoiceTip(true);
					EventBus.getDefault().post(mVoiceEvent);
				}
			} else {
				if (mShowInternetBad) {
					if (mVoiceEvent == null)
						mVoiceEvent = new VoiceEvent("agora", "com.lorrebex.app.android.INTERNET_STATE");
					mShowInternetBad = false;
					mVoiceEvent.setVoiceTip(false);
					EventBus.getDefault().post(mVoiceEvent);
				}
			}
		}

		@Override
		public void onError(int err) {
			if (mVoiceError != null)
				mVoiceError.initVoiceError(err, "onError", "agora", "on_error");
			for (Iterator it = mEventHandlerList.keySet().iterator(); it.hasNext();) {
				AGEventHandler handler = (AGEventHandler) it.next();
				// Listeners get the raw error code as data[0] and the engine's text description as
				// data[1].
				handler.onExtraCallback(AGEventHandler.EVENT_TYPE_ON_AGORA_MEDIA_ERROR, err, RtcEngine.getErrorDescription(err));
			}

		}

		@Override
		public void onRemoteAudioStats(RemoteAudioStats audioStats) {
			Utils.myLog("onAudioQuality uid" + audioStats.uid + " quality " + audioStats.quality + " delay " + audioStats.networkTransportDelay + " lost " + audioStats.audioLossRate);
			// The first stats report starts periodic reporting. Later calls return early in
			// reportAgoraNetwork.
			reportAgoraNetwork(audioStats.quality, audioStats.audioLossRate, audioStats.networkTransportDelay);
			for (Iterator it = mEventHandlerList.keySet().iterator(); it.hasNext();) {
				AGEventHandler handler = (AGEventHandler) it.next();
				handler.onExtraCallback(AGEventHandler.EVENT_TYPE_ON_AUDIO_QUALITY, audioStats.uid, audioStats.quality,
						audioStats.networkTransportDelay, audioStats.audioLossRate);
			}
		}

		@Override
		public void onStreamMessage(int uid, int streamId, byte[] data) {
			Utils.myLog("onStreamMessage uid" + uid + " streamId " + streamId + " data length " + data.length);
			super.onStreamMessage(uid, streamId, data);
		}

		@Override
		public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
			Utils.myLog("onStreamMessage uid" + uid + " streamId " + streamId + " error " + error);
			super.onStreamMessageError(uid, streamId, error, missed, cached);
		}

		@Override
		public void onConnectionLost() {
			Utils.myLog("onConnectionLost");
			if (mVoiceError != null)
				mVoiceError.initVoiceError(-1, "onConnectionLost", "agora", "connection_lost");
			for (Iterator it = mEventHandlerList.keySet().iterator(); it.hasNext();) {
				AGEventHandler handler = (AGEventHandler) it.next();
				// Listeners receive the same type and code 3 here as for the DISCONNECTED and
				// FAILED states below, so they cannot tell these causes apart.
				handler.onExtraCallback(AGEventHandler.EVENT_TYPE_ON_APP_ERROR, 3);
			}

		}

		@Override
		public void onConnectionStateChanged(int state, int reason) {
			// Only the disconnected and failed states are acted on. Every other connection state
			// is ignored.
			switch (state) {
				case Constants.CONNECTION_STATE_DISCONNECTED:
					Utils.myLog("onConnectionStateChanged: disconnected "+" reason: "+reason);
					if (mVoiceError != null)
						mVoiceError.initVoiceError(-1, "onConnectionInterrupted", "agora", "connection_interrupted");
					for (Iterator it = mEventHandlerList.keySet().iterator(); it.hasNext();) {
						AGEventHandler handler = (AGEventHandler) it.next();
						handler.onExtraCallback(AGEventHandler.EVENT_TYPE_ON_APP_ERROR, 3);
					}
					break;
				case Constants.CONNECTION_STATE_FAILED:
					Utils.myLog("onConnectionStateChanged: failed "+" reason: "+reason);
					if (mVoiceError != null)
						mVoiceError.initVoiceError(-1, "onConnectionInterrupted", "agora", "connection_interrupted");
					for (Iterator it = mEventHandlerList.keySet().iterator(); it.hasNext();) {
						AGEventHandler handler = (AGEventHandler) it.next();
						handler.onExtraCallback(AGEventHandler.EVENT_TYPE_ON_APP_ERROR, 3);
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
			Utils.myLog("onJoinChannelSuccess " + channel + " " + (uid & 0xFFFFFFFFL) + " " + elapsed);
			// The event is posted before mConfig.mUid is set, so EventBus subscribers that read
			// the config right away may still see the previous uid.
			EventBus.getDefault().post(new VoiceEvent("agora", "com.lorrebex.app.android.ACTION_INIT_SUC_CAN_OPEN_MIC"));
			mConfig.mUid = uid;
			// Resetting without posting means a later bad quality report shows the tip again, even
			// if a tip was showing before the join.
			mShowInternetBad = false;
			for (Iterator it = mEventHandlerList.keySet().iterator(); it.hasNext();) {
				AGEventHandler handler = (AGEventHandler) it.next();
				handler.onJoinChannelSuccess(channel, uid, elapsed);
			}
		}

		@Override
		public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
			Utils.myLog("onRejoinChannelSuccess " + channel + " " + (uid & 0xFFFFFFFFL) + " " + elapsed);
		}

		@Override
		public void onWarning(int warn) {
			// Warning code 1019 is left out of the log. All other warnings are only logged.
			if (warn != 1019)
				Utils.myLog("onWarning " + warn);
		}

		@Override
		public void onRtcStats(RtcStats rtcStats) {
		}

		@Override
		public void onUserJoined(int uid, int elapsed) {
			// 远程用户加入
		}
	};

	/**
	 * Starts a repeating task that posts one NetworkStateEvent holding two entries: a ping delay
	 * to the web host, and the engine values captured when the task was created. Because the task
	 * is built once, later calls do not change the values it reports.
	 */
	private void reportAgoraNetwork(int txQuality, int rxQuality, int delay) {
		// The lock is on the class, so it is shared by all instances, not just this one.
		synchronized (MyEngineEventHandler.class) {
			if (mTimerTask != null && mTimer != null)
				return;
			if (mTimerTask == null)
				mTimerTask = new TimerTask() {
					@Override
					public void run() {
						List<NetworkInfo> infoList = new ArrayList<NetworkInfo>();
						// The host comes from preferences, and the literal is passed as the
						// default. The ping runs on the Timer's background thread.
						String webHost = SPUtils.getString(SpKeyConstant.getWebHost(), "api.tutor-service.example");
						LibUtils.myLog("web host: " + webHost);
						int webDelay = PintUtils.netPing(webHost);
						NetworkInfo info = new NetworkInfo();
						info.setChannel("lorrebex");
						info.setDelay(webDelay);
						infoList.add(info);

						NetworkInfo agoraInfo = new NetworkInfo();
						agoraInfo.setChannel("agora");
						// The task reads the arguments of the call that created it: up is set from
						// rxQuality and down from txQuality.
						agoraInfo.setUp(rxQuality);
						agoraInfo.setDelay(delay);
						agoraInfo.setDown(txQuality);
						infoList.add(agoraInfo);

						NetworkStateEvent networkInfo = new NetworkStateEvent(NetworkStateEvent.REPORT_AGORA_NET_STATE, infoList);
						EventBus.getDefault().post(networkInfo);
					}
				};
			if (mTimer == null)
				mTimer = new Timer();
			if (mTimer != null && mTimerTask != null)
				mTimer.schedule(mTimerTask, 0, 60000);

		}
	}
}
