/*
 * Decides whether the user is speaking from a sliding window of recent volume samples, counting
 * those at or above a threshold, and only while a wired headset is plugged in. A change of state
 * is logged but not passed on.
 */
package com.lorrebex.app.android.voice;

import android.content.Context;
import android.media.AudioManager;

import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Silent state
 */
public class SilenceListener {
    private boolean mVolumeState;
    private boolean mLastVolumeState;

    //音量阈值
    private int mVolumeLevel = 200;
    //收集次数容器
    private int mCollectNum = 8;
    //音量大于阈值的统计个数
    private int mSpeakLevelNum = 3;
    //音量大于阈值的次数
    private int mSpeakNum = 0;
    private AudioManager mSystemService;
    private List<Boolean> mIsSpeaker = new ArrayList<>();

    //音量阈值 收集次数容器 音量大于阈值的统计个数
    public SilenceListener(int volumeLevel, int collectNum, int speakLevelNum) {
        this.mVolumeLevel = volumeLevel;
        this.mCollectNum = collectNum;
        this.mSpeakLevelNum = speakLevelNum;
    }


    /**
     * Samples are ignored without a wired headset. When the window is full, the oldest entry is
     * dropped, and mSpeakNum drops with it if that entry was loud, so mSpeakNum always equals the
     * number of loud entries in the list. Example with (200, 4, 1): samples 250, 10, 10, 10 give
     * speaking; a fifth sample of 10 evicts the 250 and gives silent.
     */
    public void setVolume(int volume) {
        if (mSystemService == null) {
            mSystemService = (AudioManager) BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (!mSystemService.isWiredHeadsetOn()) {
            return;
        }
        if (mIsSpeaker.size() == mCollectNum) {
            if (mIsSpeaker.get(0).equals(true)) {
                --mSpeakNum;
            }
            mIsSpeaker.remove(0);//删除第一个位置的数据 此时Size = mCollectNum -1
        }
        if (volume < mVolumeLevel) {
            //当音量没有大于mVolumeLevel 直接加入容器
            mIsSpeaker.add(false);
        } else {
            //当音量大于mVolumeLevel 加入后++mSpeakNum
            mIsSpeaker.add(true);
            ++mSpeakNum;
        }
        //音量大于阈值的次数达到mSpeakLevelNum 就判断为非静音
        if (mSpeakNum >= mSpeakLevelNum) {
            Utils.myLog("-----  说话了");
            mVolumeState = true;
        } else {
            mVolumeState = false;
            Utils.myLog("-----  -----  -----  沉默了");
        }
        if (mVolumeState != mLastVolumeState) {
            mLastVolumeState = mVolumeState;
            Utils.myLog("通知后台状态改变  -----  -----    -----  ");
        }
    }

}
