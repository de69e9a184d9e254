/*
 * Runs a microphone echo test and records whether the user heard themselves. Tapping the mic asks
 * for RECORD_AUDIO, then echoTest(true) starts a WorkerThread in echo mode and a ten-second
 * countdown, driven by one Runnable that reposts itself on mHandler every second. Volume reports
 * arrive through initVoiceError, are scaled, and are posted to the same handler. When the
 * countdown ends the user answers. isAudioNormal writes the answer to preferences, Sentry and the
 * TestResult table, and setVoiceStatus gives the two answer buttons new roles (retest or network
 * test) through mLeftBtnType and mRightBtnType. onDestroy stops echo and joins the worker thread.
 */
package com.lorrebex.app.android.ui.activity;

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
import com.lorrebex.app.android.agora.WorkerThread;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.sql.TestResult;
import com.lorrebex.app.android.sql.TestResult_Table;
import com.lorrebex.app.android.ui.activity.homepage.CourseActivity;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.voice.IVoiceError;
import com.lorrebex.app.android.widget.TestVoiceView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.sentry.Sentry;
import io.sentry.event.Event;
import io.sentry.event.EventBuilder;

public class AudioTestActivity extends BaseActivity implements View.OnClickListener, IVoiceError{
    /**
     * These four values are the roles the two bottom buttons can hold; onClick reads the current
     * role of each button to decide what a tap does.
     */
    private static final int CAN_HEAR = 0;
    private static final int CAN_NOT_HEAR = 1;
    private static final int TEST_NET = 2;
    private static final int TEST_AGAIN = 3;

    private Button mMicBtn;
    private TextView mTvTime;
    private View mBtn_ll;
    private TextView mCanHearBtn;
    private TextView mNotHearBtn;
    private View mSpace;
    private View mVoiceStatusRl;
    private ImageView mImgStatus;
    private TextView mTvStatus;
    private TextView mTvStatusDetail;
    private TestVoiceView mVoiceView;
    private TextView mTopButton;
    private View mTvTestAgain;
    private View mTvDescribe;
    private View mTvDescribeTitle;

    /**
     * Set true only once a countdown has been scheduled and cleared by reset(); while true the mic
     * button ignores taps.
     */
    private boolean mIsTesting;      //是否正在测试语音
    /**
     * Keeps the first volume value reported in a test, since later reports are added only while it
     * is still zero; the countdown end checks it and then clears it.
     */
    private int mGetVolume;                     //麦克风音量

    /**
     * Starts as CAN_HEAR/CAN_NOT_HEAR; setVoiceStatus switches both after an answer, and the
     * TEST_AGAIN branch of onClick restores them.
     */
    private int mLeftBtnType = CAN_HEAR;
    private int mRightBtnType = CAN_NOT_HEAR;
    /**
     * Set in onCreate from the intent; it hides the back button, shows the quit button once a
     * result exists, and is forwarded to the network test.
     */
    private boolean mIsForceTest;       //是否是强制测试
    private WorkerThread mWorkerThread;
    private Handler mHandler;
    private Runnable mTestRunnable;
    /**
     * The label shows 10' at start, then each tick shows myTime and decrements it: ticks show 9
     * down to 1, and the tenth tick, finding 0, ends the test.
     */
    private int myTime = 9;         //测试语音倒计时

    private TestResult mTestResult;

    /**
     * Synchronized on the same lock as initWorkerThread and deInitWorkerThread, so readers see the
     * field as those methods last left it.
     */
    private synchronized WorkerThread getWorkerThread() {
        return mWorkerThread;
    }

    @Override
    public void initView() {
        initTopbarWithBackBtn(getResources().getString(R.string.test_voice), this);
        mMicBtn = (Button) findViewById(R.id.btn_mic);
        // Posting defers the read until after layout; read directly in initView, getWidth would
        // still return 0.
        mMicBtn.post(new Runnable() {
            @Override
            public void run() {
                int radiu = mMicBtn.getWidth() / 2;             //音量圆的初始半径
                mVoiceView.setOriginalRadiu(radiu);
            }
        });

        mTvTime = (TextView) findViewById(R.id.tv_click_to_speak);
        mBtn_ll = findViewById(R.id.ll_btn);
        mCanHearBtn = (TextView) findViewById(R.id.tv_can_hear);
        mNotHearBtn = (TextView) findViewById(R.id.tv_can_not_hear);
        mSpace  = findViewById(R.id.space);
        mVoiceStatusRl = findViewById(R.id.rl_voice_status);
        mImgStatus = (ImageView) findViewById(R.id.iv_status);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mTvStatusDetail = (TextView) findViewById(R.id.tv_status_detail);
        mVoiceView = (TestVoiceView) findViewById(R.id.testVoiceView);
        mTopButton = (TextView) findViewById(R.id.text2_right_top_bar);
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
        // Ensures a TestResult row exists before any answer; isAudioNormal later updates the row
        // whose id is 1.
        mTestResult = SQLite.select().from(TestResult.class).querySingle();
        if (mTestResult == null) {
            mTestResult = new TestResult();
            mTestResult.testDone = false;
            mTestResult.save();
        }

        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        // Only the presence of the FORCE_TEST key matters; its value is never read.
        if (bundle != null && bundle.containsKey("FORCE_TEST")) {
            findViewById(R.id.back_top_bar).setVisibility(View.GONE);
            mIsForceTest = true;        //是否是强制测试
        }
    }

    /**
     * Creates and starts the worker at most once; later calls while the field is set do nothing.
     * waitForReady is called before echoTest goes on to use it.
     */
    private synchronized void initWorkerThread() {
        if (mWorkerThread == null) {
            mWorkerThread = new WorkerThread(AudioTestActivity.this, AudioTestActivity.this, false);
            mWorkerThread.start();
            mWorkerThread.waitForReady();
        }
    }

    /**
     * exit followed by join waits for the worker to finish; if the join is interrupted the trace
     * is printed and the field is still cleared.
     */
    private synchronized void deInitWorkerThread() {
        if (mWorkerThread != null) {
            mWorkerThread.exit();
            try {
                mWorkerThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            mWorkerThread = null;
        }
    }

    @Override
    public void initVoiceError(int val, String text, String des, String loc) {
        if (loc.equals("agoar_volume")) {
            if (mGetVolume == 0) {
                mGetVolume += val;
            }
            int v = val / 63;
            initHandler();
            Message message = mHandler.obtainMessage();
            message.arg1 = v;
            mHandler.sendMessage(message);
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.back_top_bar:
                finish();
                break;
            case R.id.btn_mic:
                // A running test ignores further mic taps. The permission callback may run later,
                // so !mIsTesting is read then; on the normal path it is true and starts the test.
                if (!mIsTesting) {
                    int REQUEST_PERMISSIONS = 1;
                    checkMyPermission(new String[]{"android.permission.RECORD_AUDIO"}, REQUEST_PERMISSIONS, new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            mMicBtn.setBackgroundResource(R.mipmap.test_talk_mic_start);
                            echoTest(!mIsTesting);
                        }

                        @Override
                        public void onPermissionDenied() {
                            showToast(getResources().getString(R.string.test_audio_test));
                        }
                    });
                }
                break;
            case R.id.text2_right_top_bar:
                // The quit button leaves for CourseActivity with LOG_IN_TO set to 1 and closes
                // this screen.
                backToCourseActivity();
                finish();
                break;
            case R.id.tv_can_hear:
                // What the left button does depends on the role last assigned to it by
                // setVoiceStatus or by this branch.
                if (mLeftBtnType == CAN_HEAR) {
                    isAudioNormal(true, R.string.test_success);
                } else if (mLeftBtnType == TEST_NET) {
                    gotoTestNet(mIsForceTest);
                } else if (mLeftBtnType == TEST_AGAIN) {
                    // Restores the initial layout and button roles. myTime and mIsTesting were
                    // already reset by echoTest(false) inside isAudioNormal, so the next mic tap
                    // starts a fresh countdown.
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
            default:
                break;
        }
    }

    private void backToCourseActivity() {
        Intent intent = new Intent(AudioTestActivity.this, CourseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("LOG_IN_TO", 1);
        intent.putExtra("BUNDLE", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setFlags replaces the flags rather than adding to them, so the intent carries only
        // NEW_TASK and CLEAR_TASK, which clear the current task before CourseActivity starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Reports each answer as an INFO-level Sentry event with the message "TEST AUDIO" and a result
     * tag holding the normal or abnormal label.
     */
    private void sendResult(boolean isNormal) {
        EventBuilder eventBuilder = new EventBuilder();
        if (isNormal) {
            eventBuilder.withTag("result", "正常");
        } else {
            eventBuilder.withTag("result", "异常");
        }
        eventBuilder.withLevel(Event.Level.INFO);
        eventBuilder.withMessage("TEST AUDIO");
        Sentry.capture(eventBuilder);
    }

    /**
     * test_success is a string resource id (test_success or test_failed) whose text is stored as
     * audioResult. The order is: preference flag, report, result layout, then echoTest(false) to
     * stop echo and the countdown, then the database update.
     */
    private void isAudioNormal(boolean isNormal, int test_success) {
        SPUtils.putBoolean("ALREADY_TEST_AUDIO", true);
        sendResult(isNormal);
        setVoiceStatus(isNormal);
        echoTest(false);
        if (mIsForceTest) {
            mTopButton.setVisibility(View.VISIBLE);
        }

        if (mTestResult != null) {
            SQLite.update(TestResult.class)
                    .set(TestResult_Table.testDone.eq(true), TestResult_Table.audioResult.eq(getString(test_success)))
                    .where(TestResult_Table.id.is(1L))
                    .execute();
        }
    }

    /**
     * FORCE_TEST is passed on only for a forced test; finish() keeps back navigation from
     * returning here.
     */
    private void gotoTestNet(boolean isForceTest) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(AudioTestActivity.this, NetTestActivity.class);
        if (isForceTest) {                      //如果是强制测试
            bundle.putString("FORCE_TEST", "FORCE_TEST");
            intent.putExtra("BUNDLE", bundle);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Normal: the left button becomes TEST_NET and the right one is hidden. Abnormal: the left
     * becomes TEST_AGAIN, the right becomes TEST_NET, and brand-specific permission hints are
     * shown.
     */
    private void setVoiceStatus(boolean isNormal) {
        mVoiceStatusRl.setVisibility(View.VISIBLE);
        mMicBtn.setVisibility(View.GONE);
        mTvTestAgain.setVisibility(View.VISIBLE);
        mTvDescribe.setVisibility(View.GONE);
        mTvDescribeTitle.setVisibility(View.GONE);

        if (isNormal) {
            mImgStatus.setImageResource(R.mipmap.test_talk_icon_pass);
            mTvStatus.setText("语音测试正常");
            mTvStatusDetail.setText("语音功能可正常使用");
            mTvStatusDetail.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            mCanHearBtn.setText(getString(R.string.to_test_net));
            mLeftBtnType = TEST_NET;
            mNotHearBtn.setVisibility(View.GONE);
            mSpace.setVisibility(View.GONE);
        } else {
            mImgStatus.setImageResource(R.mipmap.test_talk_icon_nopass);
            mTvStatus.setText("语音测试不正常");
            String detail;
            // The lower-cased brand is matched by substring in a fixed order and the first match
            // wins, so a brand containing both "huawei" and "honor" gets the Huawei text;
            // unmatched brands get the generic hint.
            String phoneBrand = Build.BRAND.toLowerCase();         //手机品牌
            if (phoneBrand.contains("xiaomi")) {
                detail = getString(R.string.set_permission_xiaomi2);
            } else if (phoneBrand.contains("oppo")) {
                detail = getString(R.string.set_permission_oppo2);
            } else if (phoneBrand.contains("vivo")) {
                detail = getString(R.string.set_permission_vivo2);
            } else if (phoneBrand.contains("huawei")) {
                detail = getString(R.string.set_permission_huawei2);
            } else if (phoneBrand.contains("samsung")) {
                detail = getString(R.string.set_permission_samsung2);
            } else if (phoneBrand.contains("honor")) {
                detail = getString(R.string.set_permission_honor2);
            } else if (phoneBrand.contains("meizu")) {
                detail = getString(R.string.set_permission_meizu2);
            } else {
                detail = getString(R.string.set_permission2);
            }
            mTvStatusDetail.setText(detail + "，检查麦克风权限是否打开，也可以尝试调整音量或拔出/插入耳机");
            mTvStatusDetail.setGravity(Gravity.LEFT);
            mCanHearBtn.setText(getString(R.string.test_again));
            mNotHearBtn.setText(getString(R.string.to_test_net));
            mLeftBtnType = TEST_AGAIN;
            mRightBtnType = TEST_NET;
            mNotHearBtn.setVisibility(View.VISIBLE);
            mSpace.setVisibility(View.VISIBLE);
        }
    }


    /**
     * With true, the worker is created and the animation started before echo is switched on. With
     * false and no worker (for example onDestroy before any test), nothing is done.
     */
    private void echoTest(boolean isChecked) {
        if (isChecked) {
            initWorkerThread();
            mVoiceView.star();
        }
        WorkerThread wt = getWorkerThread();
        if (wt != null) {
            wt.echoTest(isChecked);
            wt.setPreferHeadSet(true, true);

            if (isChecked) {                    //开始测试语音
                mTvTime.setText(Html.fromHtml("倒计时：<big>10'</big>"));
                mTvTime.setTextColor(getResources().getColor(R.color.mainRed));
                initHandler();
                // The Runnable is built once and reused for every test; each tick reposts it until
                // myTime reaches 0.
                if (mTestRunnable == null) {
                    mTestRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (myTime == 0) {              //语音测试倒计时结束
                                myTime = 9;
                                mTvTime.setVisibility(View.GONE);
                                mBtn_ll.setVisibility(View.VISIBLE);
                                mMicBtn.setBackgroundResource(R.mipmap.test_talk_icon_play);
                                // Below API 23, RECORD_AUDIO is granted at install time, so a test
                                // that reported no nonzero volume shows the permission hint as a
                                // long toast.
                                if (Build.VERSION.SDK_INT < 23) {
                                    if (mGetVolume == 0) {                          //如果麦克风音量都为0，并且是老版本手机
                                        showLongToast(getResources().getString(R.string.test_audio_test));
                                    }
                                }
                                // Cleared so that the next test latches its own first volume.
                                mGetVolume = 0;
                            } else {
                                mTvTime.setText(Html.fromHtml("倒计时：<big>" + myTime + "'" + "</big>"));
                                myTime--;
                                if (mTestRunnable != null) {
                                    mHandler.postDelayed(mTestRunnable, 1000);
                                }
                            }
                        }
                    };
                }
                // The first tick runs one second after the start; the label already shows 10'.
                mHandler.postDelayed(mTestRunnable, 1000);
                mIsTesting = true;
            } else {
                // The stop path cancels the pending tick and hides and stops the volume animation.
                reset();
                mVoiceView.setVisibility(View.GONE);
                mVoiceView.stop();
            }
        }
    }

    /**
     * Removing the pending callback stops the countdown mid-way; resetting to 9 lets the next test
     * count the full ten seconds.
     */
    private void reset() {
        if (mTestRunnable != null) {
            mHandler.removeCallbacks(mTestRunnable);
        }
        myTime = 9;
        mIsTesting = false;
    }

    /**
     * Created lazily; the no-argument Handler binds to the looper of the thread that first calls
     * this.
     */
    private void initHandler() {
        if (mHandler == null) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                }
            };
        }
    }

    @Override
    protected void onDestroy() {
        // Echo and the countdown are stopped before the worker thread is exited and joined.
        super.onDestroy();
        echoTest(false);
        deInitWorkerThread();
    }
}
