/*
 * Runs a ten-second microphone echo test on a voice worker thread and records whether the user
 * heard their own voice. Tapping the mic checks RECORD_AUDIO permission, starts the worker thread
 * in echo mode, and starts a one-second countdown posted on mHandler. When the countdown ends, the
 * two result buttons appear. mLeftBtnType and mRightBtnType decide what each button does; after a
 * result they switch from hear and can't hear to network test or test again. A result sets a
 * preference flag, updates the stored TestResult row, and can lead on to NetTestActivity. A
 * "FORCE_TEST" extra hides the back button, and that flag is passed on to the network test.
 */
package com.lorrebex.app.android.activity.user.setting;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.sql.TestResult;
import com.lorrebex.app.android.sql.TestResult_Table;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.voice.IVoiceError;
import com.lorrebex.app.android.voice.agora.WorkerThread;
import com.lorrebex.app.android.widget.TestVoiceView;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

public class AudioTestActivity extends BaseActivity implements View.OnClickListener, IVoiceError {
    /**
     * Action codes for the two result buttons: the left one takes CAN_HEAR, TEST_NET or
     * TEST_AGAIN, and the right one takes CAN_NOT_HEAR or TEST_NET.
     */
    private static final int CAN_HEAR = 0;
    private static final int CAN_NOT_HEAR = 1;
    private static final int TEST_NET = 2;
    private static final int TEST_AGAIN = 3;
    /**
     * Before any result, the left button means "can hear" and the right one means "can't hear".
     */
    private int mLeftBtnType = CAN_HEAR;
    private int mRightBtnType = CAN_NOT_HEAR;
    /**
     * 麦克风按钮
     */
    private Button mMicBtn;
    /**
     * 倒计时文字
     */
    private TextView mTvTime;
    /**
     * 退出测试按钮
     */
    private TextView mTopButton;
    /**
     * 隐藏和显示的两个按钮父布局
     */
    private View mBtn_ll;
    /**
     * 听得到按钮
     */
    private TextView mCanHearBtn;
    /**
     * 听不到按钮
     */
    private TextView mNotHearBtn;
    /**
     * 两个布局之间的空格
     */
    private View mSpace;
    /**
     * 状态显示布局
     */
    private View mVoiceStatusRl;
    /**
     * 图片显示状态
     */
    private ImageView mImgStatus;
    /**
     * 文字状态显示
     */
    private TextView mTvStatus;
    /**
     * 状态详情显示
     */
    private TextView mTvStatusDetail;
    /**
     * Created only when a test starts and torn down in onDestroy; both helpers are synchronized so
     * that creation and teardown cannot interleave.
     */
    private WorkerThread mWorkerThread;
    private TestVoiceView mVoiceView;
    private Handler mHandler;
    private Runnable mTestRunnable;
    private TestResult mTestResult;
    /**
     * Set when launched with FORCE_TEST: the back button is hidden, the quit button is shown only
     * after a result, and the flag is forwarded to NetTestActivity.
     */
    private boolean mIsForceTest;
    /**
     * Seconds shown by the countdown runnable. echoTest first writes 10 itself, then each tick
     * shows 9 down to 1, and the tick that finds 0 ends the test ten seconds after the start.
     */
    private int myTime = 9;
    /**
     * Holds the first non-zero volume reported during a test; if it is still zero when the
     * countdown ends, no sound was picked up.
     */
    private int mGetVolume;
    /**
     * True from the start of the countdown until reset(); while it is set, mic taps are ignored.
     */
    private boolean mIsTesting;
    private View mTvDescribe;
    private View mTvDescribeTitle;
    private View mTvTestAgain;

    private synchronized WorkerThread getWorkerThread() {
        return mWorkerThread;
    }

    @Override
    public void initView() {
        initTopbarWithBackBtn(getResources().getString(R.string.test_voice), this);
        mMicBtn = findViewById(R.id.btn_mic);
        // The width is known only after layout, so the read is posted; the radius is half the
        // width, e.g. a 120px button gives 60.
        mMicBtn.post(new Runnable() {
            @Override
            public void run() {
                int width = mMicBtn.getWidth();
                mVoiceView.setOriginalRadiu(width / 2);
            }
        });
        mTvTime = findViewById(R.id.tv_click_to_speak);
        mBtn_ll = findViewById(R.id.ll_btn);
        mCanHearBtn = findViewById(R.id.tv_can_hear);
        mNotHearBtn = findViewById(R.id.tv_can_not_hear);
        mSpace = findViewById(R.id.space);
        mVoiceStatusRl = findViewById(R.id.rl_voice_status);
        mImgStatus = findViewById(R.id.iv_status);
        mTvStatus = findViewById(R.id.tv_status);
        mTvStatusDetail = findViewById(R.id.tv_status_detail);
        mVoiceView = findViewById(R.id.testVoiceView);
        mTopButton = findViewById(R.id.text2_right_top_bar);
        mTvTestAgain = findViewById(R.id.tv_test_agin);
        mTvDescribe = findViewById(R.id.tv_hint_detail);
        mTvDescribeTitle = findViewById(R.id.tv_hint_title);
        mTopButton.setText(getResources().getString(R.string.quit_test));
        mTopButton.setOnClickListener(this);
    }

    @Override
    public void bindEvent() {
        mMicBtn.setOnClickListener(this);
        mCanHearBtn.setOnClickListener(this);
        mNotHearBtn.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_test);
        // Loads the single stored TestResult; if the table is empty, a row with testDone false is
        // created and saved.
        mTestResult = new Select().from(TestResult.class).querySingle();
        if (mTestResult == null) {
            mTestResult = new TestResult();
            mTestResult.testDone = false;
            mTestResult.save();
        }
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        if (bundle != null) {
            // Only the presence of the key matters, not its value.
            if (bundle.containsKey("FORCE_TEST")) {
                findViewById(R.id.back_top_bar).setVisibility(View.GONE);
                mIsForceTest = true;
            }
        }
    }

    private synchronized void initWorkerThread() {
        if (mWorkerThread == null) {
            mWorkerThread = new WorkerThread(this, this, false);
            mWorkerThread.start();
            // Blocks until the worker reports ready, so the echoTest call right after it finds the
            // thread usable.
            mWorkerThread.waitForReady();
        }
    }

    private synchronized void deInitWorkerThread() {
        if (mWorkerThread == null) {
            return;
        }
        // Asks the thread to exit and waits for it to end; the reference is cleared even if the
        // join is interrupted.
        mWorkerThread.exit();
        try {
            mWorkerThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mWorkerThread = null;
    }

    @Override
    public void initVoiceError(int volume, String channelName, String masterUrl, String errorMsg) {
        // Only "agoar_volume" reports are handled; any other message is ignored.
        if (errorMsg.equals("agoar_volume")) {

            if (mGetVolume == 0) {
                mGetVolume = mGetVolume + volume;
            }

            // Integer division turns the volume into a level, e.g. 130 / 63 = 2.
            int level = volume / 63;
            initHandler();
            Message message = mHandler.obtainMessage();
            message.arg1 = level;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_top_bar:
                finish();
                break;
            case R.id.btn_mic:
                // Taps during a running test, or after its countdown until a result is chosen, do
                // nothing.
                if (mIsTesting) {
                    return;
                }

                checkMyPermission(new String[]{Manifest.permission.RECORD_AUDIO}, 1, new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        mMicBtn.setBackgroundResource(R.mipmap.test_talk_mic_start);
                        // mIsTesting is false here, so this always starts a test.
                        echoTest(!mIsTesting);
                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast(getResources().getString(R.string.test_audio_test));
                    }
                });

                break;
            case R.id.text2_right_top_bar:
                backToCourseActivity();
                finish();
                break;
            case R.id.tv_can_hear:
                if (mLeftBtnType == CAN_HEAR) {
                    isAudioNormal(true, R.string.test_success);

                } else if (mLeftBtnType == TEST_NET) {
                    gotoTestNet(mIsForceTest);
                } else if (mLeftBtnType == TEST_AGAIN) {
                    // "Test again" restores the layout from before the test and resets both button
                    // actions, so the next taps record a fresh result.
                    mVoiceStatusRl.setVisibility(View.GONE);
                    mBtn_ll.setVisibility(View.GONE);
                    mMicBtn.setVisibility(View.VISIBLE);
                    mMicBtn.setBackgroundResource(R.drawable.selector_mic_btn);
                    mTvTime.setVisibility(View.VISIBLE);
                    mTvTime.setTextColor(getResources().getColor(R.color.default_text_color));
                    mTvTime.setText(getResources().getString(R.string.start_voice_test));

                    mVoiceView.setVisibility(View.VISIBLE);
                    mTvTestAgain.setVisibility(View.GONE);
                    mTvDescribe.setVisibility(View.VISIBLE);
                    mTvDescribeTitle.setVisibility(View.VISIBLE);

                    mCanHearBtn.setText(getString(R.string.canhear_audiotest_activity));
                    mNotHearBtn.setText(getString(R.string.cannothear_audiotest_activity));
                    mLeftBtnType = CAN_HEAR;
                    mRightBtnType = CAN_NOT_HEAR;
                }
                break;
            case R.id.tv_can_not_hear:
                if (mRightBtnType == CAN_NOT_HEAR) {
                    isAudioNormal(false, R.string.test_failed);
                } else if (mRightBtnType == TEST_NET) {
                    gotoTestNet(mIsForceTest);
                }
                break;
        }
    }

    private void backToCourseActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("LOG_IN_TO", 1);
        intent.putExtra("BUNDLE", bundle);
        // setFlags replaces rather than adds, so the intent ends up with only NEW_TASK |
        // CLEAR_TASK, which starts MainActivity in a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    private void isAudioNormal(boolean isNormal, int msg) {
        // The flag is set whether the test passed or failed.
        SPUtils.putBoolean("ALREADY_TEST_AUDIO", true);
        setVoiceStatus(isNormal);
        // Stops the echo and the countdown before the result is stored.
        echoTest(false);
        if (mIsForceTest) {
            mTopButton.setVisibility(View.VISIBLE);
        }
        if (mTestResult != null) {
            // Updates the row with id 1 directly; the in-memory mTestResult is not changed.
            SQLite.update(TestResult.class).set(TestResult_Table.testDone.eq(true), TestResult_Table.audioResult.eq(getString(msg))).where(TestResult_Table.id.is((long) 1)).execute();
        }
    }

    /**
     * 跳转到 NetTestActivity
     *
     * @param isForceTest 是否强制测试
     */
    private void gotoTestNet(boolean isForceTest) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, NetTestActivity.class);
        // Only forced runs pass a BUNDLE on; otherwise NetTestActivity gets none.
        if (isForceTest) {
            bundle.putString("FORCE_TEST", "FORCE_TEST");
            intent.putExtra("BUNDLE", bundle);
        }
        startActivity(intent);
        // Finishing means Back from the network test does not return here.
        finish();
    }

    /**
     * 测试完成后的状态显示
     *
     * @param isNormal 语音是否正常
     */
    private void setVoiceStatus(boolean isNormal) {
        mVoiceStatusRl.setVisibility(View.VISIBLE);
        mMicBtn.setVisibility(View.GONE);

        mTvTestAgain.setVisibility(View.VISIBLE);
        mTvDescribe.setVisibility(View.GONE);
        mTvDescribeTitle.setVisibility(View.GONE);

        // On a pass the left button leads to the network test; the right button is hidden, but its
        // action stays CAN_NOT_HEAR.
        if (isNormal) {
            mImgStatus.setImageResource(R.mipmap.test_talk_icon_pass);
            mTvStatus.setText("语音测试正常");
            mTvStatusDetail.setText("语音功能可正常使用");
            mTvStatusDetail.setGravity(Gravity.CENTER);
            mCanHearBtn.setText(getString(R.string.to_test_net));
            mLeftBtnType = TEST_NET;
            mNotHearBtn.setVisibility(View.GONE);
            mSpace.setVisibility(View.GONE);
        } else {
            mImgStatus.setImageResource(R.mipmap.test_talk_icon_nopass);
            mTvStatus.setText("语音测试不正常");
            // 根据手机品牌给出权限设置提示
            String brand = Build.BRAND.toLowerCase();
            String phoneBrandTips = null;

            if (brand.contains("xiaomi")) {
                phoneBrandTips = getString(R.string.set_permission_xiaomi2);
            } else if (brand.contains("oppo")) {
                phoneBrandTips = getString(R.string.set_permission_oppo2);
            } else if (brand.contains("vivo")) {
                phoneBrandTips = getString(R.string.set_permission_vivo2);
            } else if (brand.contains("huawei")) {
                phoneBrandTips = getString(R.string.set_permission_huawei2);
            } else if (brand.contains("samsung")) {
                phoneBrandTips = getString(R.string.set_permission_samsung2);
            } else if (brand.contains("honor")) {
                phoneBrandTips = getString(R.string.set_permission_honor2);
            } else if (brand.contains("meizu")) {
                phoneBrandTips = getString(R.string.set_permission_meizu2);
            } else {
                phoneBrandTips = getString(R.string.set_permission2);
            }
            mTvStatusDetail.setText(phoneBrandTips + "，检查麦克风权限是否打开，也可以尝试调整音量或拔出/插入耳机");
            mTvStatusDetail.setGravity(Gravity.LEFT);
            mCanHearBtn.setText(getString(R.string.test_again));
            mNotHearBtn.setText(getString(R.string.to_test_net));
            mLeftBtnType = TEST_AGAIN;
            mRightBtnType = TEST_NET;
            mNotHearBtn.setVisibility(View.VISIBLE);
            mSpace.setVisibility(View.VISIBLE);
        }
    }

    private void echoTest(boolean enabled) {
        // The worker thread is created only when starting; a stop never creates one.
        if (enabled) {
            initWorkerThread();
            mVoiceView.star();
        }
        WorkerThread thread = getWorkerThread();
        // With no worker thread, nothing happens, not even reset(), e.g. onDestroy without any
        // test is a no-op.
        if (thread != null) {
            thread.echoTest(enabled);
            thread.setPreferHeadSet(true, true);
            if (enabled) {
                mTvTime.setText(Html.fromHtml("倒计时：" + "<big>" + 10 + "'" + "</big>"));
                mTvTime.setTextColor(getResources().getColor(R.color.mainRed));
                initHandler();
                // The runnable is built once and reused across tests; it reposts itself each
                // second until myTime reaches 0.
                if (mTestRunnable == null) {
                    mTestRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (myTime == 0) {
                                // 重置测试内容
                                myTime = 9;
                                mTvTime.setVisibility(View.GONE);
                                mBtn_ll.setVisibility(View.VISIBLE);
                                mMicBtn.setBackgroundResource(R.mipmap.test_talk_icon_play);
                                // Below API 23 there are no runtime permissions, so a silent test
                                // is the only hint that the microphone is blocked.
                                if (Build.VERSION.SDK_INT < 23) {
                                    if (mGetVolume == 0) {
                                        showLongToast(getResources().getString(R.string.test_audio_test));
                                    }
                                }
                                mGetVolume = 0;
                                // Returns without reposting, which ends the countdown; mIsTesting
                                // stays true, so the mic stays inert until a result button calls
                                // echoTest(false).
                                return;
                            }
                            mTvTime.setText(Html.fromHtml("倒计时：" + "<big>" + myTime + "'" + "</big>"));
                            myTime--;
                            if (mTestRunnable != null) {
                                mHandler.postDelayed(mTestRunnable, 1000);
                            }
                        }
                    };
                }
                mHandler.postDelayed(mTestRunnable, 1000);
                mIsTesting = true;
            } else {
                // Stopping cancels the pending tick, puts the countdown back to 9 and hides the
                // voice view.
                reset();
                mVoiceView.setVisibility(View.GONE);
                mVoiceView.stop();
            }
        }
    }

    private void reset() {
        if (mTestRunnable != null) {
            // Removing the pending ticks keeps a stopped countdown from going on.
            mHandler.removeCallbacks(mTestRunnable);
        }
        myTime = 9;
        mIsTesting = false;
    }

    private void initHandler() {
        if (mHandler == null) {
            // The no-argument Handler binds to the looper of the thread that creates it;
            // handleMessage ignores every message, so only its posted runnables have an effect.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                }
            };
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The echo and the countdown are stopped before the worker thread is joined.
        echoTest(false);
        deInitWorkerThread();
    }
}
