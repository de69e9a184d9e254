/*
 * Runs a network-quality check on a WorkerThread and turns its reports into a graded result.
 * Pressing start calls netTest(true), which resets the counters, arms a 12-second timeout and
 * tells the worker to begin. Each report arrives in initVoiceError with type "net_test" and adds
 * its score to mTotalResult. After four reports or the timeout, testDone averages the scores,
 * stops the test and passes the average to showResult, which fills in the texts, writes the level
 * into the TestResult row and sends it to Sentry. A FORCE_TEST entry in the "BUNDLE" extra hides
 * the back button and sends the user to MainActivity when they leave.
 */
package com.lorrebex.app.android.activity.user.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.voice.agora.WorkerThread;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.sql.TestResult;
import com.lorrebex.app.android.sql.TestResult_Table;
import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.voice.IVoiceError;
import com.lorrebex.app.android.widget.TestNetView;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import io.sentry.Sentry;
import io.sentry.event.Event;
import io.sentry.event.EventBuilder;

public class NetTestActivity extends BaseActivity implements View.OnClickListener, IVoiceError {

    /**
     * Key looked for in the "BUNDLE" extra; only its presence matters, not its value.
     */
    public static final String FORCE_TEST = "FORCE_TEST";
    private static final int mTotalNum = 4;//网络质量检测总共调用次数
    private TestNetView mTestNet;
    private Button mStarTest;
    private View mStartTv;
    private ImageView mBg;
    /**
     * True from the start of a test until netTest(false); onDestroy reads it to stop a test that
     * is still running.
     */
    private boolean mIsTesting;
    /**
     * Created lazily by initWorkerThread and only read or cleared through the synchronized helpers
     * below.
     */
    private WorkerThread mWorkerThread;
    private TextView mTestingTv,mTesting2Tv,mFinishBtn;
    private TextView mTopButton;
    private int mNum,mTotalResult;//网络质量报告次数及累计结果
    /**
     * Created on the first start and holds the timeout runnable; removing its callbacks cancels
     * that timeout.
     */
    private Handler mHandler;
    private boolean mIsForceTest;//是否为强制检测
    /**
     * Row loaded or created in onCreate; showResult skips the database update while this is null.
     */
    private TestResult mTestResult;

    @Override
    public void initView() {
        initTopbarWithBackBtn(getResources().getString(R.string.test_net),this);
        mTestNet = (TestNetView) findViewById(R.id.testNetView);
        mStarTest = (Button) findViewById(R.id.btn_start_test);
        mBg = (ImageView) findViewById(R.id.iv_teset_net_view_bg);
        mStartTv = findViewById(R.id.tv_click_to_start);
        mTestingTv = (TextView) findViewById(R.id.tv_testing);
        mTesting2Tv = (TextView) findViewById(R.id.tv_net_test_hint);
        mFinishBtn = (TextView) findViewById(R.id.tv_finish_test);
        mTopButton = (TextView) findViewById(R.id.text2_right_top_bar);
        mTopButton.setText(getResources().getString(R.string.quit_test));
    }

    @Override
    public void bindEvent() {
        mTopButton.setOnClickListener(this);
        mFinishBtn.setOnClickListener(this);
        mStarTest.setOnClickListener(this);
        findViewById(R.id.back_top_bar).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_test);
        // Loads the first stored TestResult; if there is none, a fresh row with testDone false is
        // saved so showResult has a row to update.
        mTestResult = new Select().from(TestResult.class).querySingle();
        if (mTestResult == null){
            mTestResult = new TestResult();
            mTestResult.testDone = false;
            mTestResult.save();
        }
        Bundle bundleExtra = getIntent().getBundleExtra("BUNDLE");
        // Without the key the back button stays visible and mIsForceTest stays false.
        if (bundleExtra != null && bundleExtra.containsKey(FORCE_TEST)){
            findViewById(R.id.back_top_bar).setVisibility(View.GONE);
            mIsForceTest = true;
            mTopButton.setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.back_top_bar).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_top_bar:
                //触发后退按钮
                finish();
            // Both the finish text and the top-right quit button end up here, and the activity
            // always finishes; in forced mode MainActivity is started first, with LOG_IN_TO 1 in
            // its "BUNDLE".
            case R.id.tv_finish_test:
            case R.id.text2_right_top_bar:
                //强制检测时，结束后跳转到课程页
                if (mIsForceTest){
                    Intent intent = new Intent(this, MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("LOG_IN_TO",1);
                    intent.putExtra("BUNDLE",bundle);
                    //清理栈顶，确保开启一个新的activity
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    //清理任务栈，确保开启一个新的任务
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                finish();
                break;
            // Disables the start button and swaps the dial and hint texts before starting, so a
            // second tap cannot start another test.
            case R.id.btn_start_test:
                mTestNet.star();
                mStarTest.setEnabled(false);
                mStarTest.setText("测试中");
                mStarTest.setTextColor(getResources().getColor(R.color.testColor));
                mBg.setImageResource(R.mipmap.test_net_dial_start);
                mStartTv.setVisibility(View.GONE);
                mTestingTv.setVisibility(View.VISIBLE);
                mTesting2Tv.setVisibility(View.VISIBLE);
                netTest(true);
                break;
        }
    }

    /**
     * With start true, clears the counters and schedules testDone after 12 s so the test ends even
     * if fewer than four reports come back; with false, stops the dial. Either way the flag goes
     * on to the worker, and nothing happens if no worker exists.
     */
    private void netTest(boolean start){
            mIsTesting = start;
            // The worker is created on first use; later calls reuse the same one.
            initWorkerThread();
            WorkerThread workerThread = getWorkerThread();
            if (workerThread != null) {
                if (start){
                    mNum = 0;
                    mTotalResult = 0;
                    if (mHandler == null)
                        mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            testDone();
                        }
                    }, 12000);
                }else {
                    mTestNet.stop();
                }
                workerThread.netTest(start);
            }
    }

    /**
     * Starts the worker and waits until it reports ready, so netTest never hands work to a thread
     * that is not set up yet.
     */
    private synchronized void initWorkerThread() {
        if (mWorkerThread == null) {
            mWorkerThread = new WorkerThread(this, this,false);
            mWorkerThread.start();
            mWorkerThread.waitForReady();
        }
    }

    /**
     * Asks the worker to exit and waits for it to end; an interrupt while waiting is only printed,
     * and the reference is still cleared.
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

    private synchronized WorkerThread getWorkerThread() {
        return mWorkerThread;
    }

    /**
     * Stops a running test, then the dial and the worker, and last drops any pending timeout so
     * testDone cannot run after the activity is gone.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        if (mIsTesting){
            netTest(false);
        }
        mTestNet.stop();
        deInitWorkerThread();
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Reports the level as an INFO event with a "result" tag and writes the same text to the log.
     */
    private void sendResult(String result){
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.withTag("result",result);
        eventBuilder.withLevel(Event.Level.INFO);
        eventBuilder.withMessage("TEST NETWORK");
        Sentry.capture(eventBuilder);
        Utils.myLog("测试网络 "+result);
    }

    /**
     * Only callbacks whose errorType is "net_test" count; for them errorCode carries the quality
     * score.
     */
    @Override
    public void initVoiceError(int errorCode, String errorMsg, String channel, String errorType) {
        if (errorType.equalsIgnoreCase("net_test")){
            Utils.myLog("网络质量回调："+errorCode);
            mNum++;
            //质量为0时按无网络的7计
            if (errorCode == 0){
                mTotalResult += 7;
            }else {
                mTotalResult += errorCode;
            }
            // Ends the test early once the fourth report is in; testDone then cancels the pending
            // timeout.
            if (mNum == mTotalNum){
                testDone();
            }
        }
    }

    /**
     * Averages the collected scores; e.g. reports 1, 0, 3 and 2 count as 1 + 7 + 3 + 2 = 13, and
     * 13 / 4 = 3.25 falls in the fair band.
     */
    private void testDone(){
        double result = 0;
        // If the timeout fires with no reports, mNum is 0 and the result stays 0, which shows as
        // no network instead of the NaN that 0.0 / 0 would give.
        if (mNum != 0){
            result = mTotalResult * 1.0 / mNum;
        }
        showResult(result);
        netTest(false);
        mTestNet.stop();
        mIsTesting = false;
        // Cancels the timeout so a test already finished by its fourth report is not finished a
        // second time.
        if (mHandler != null)
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Does its work through runOnUiThread, so it can be called from whatever thread runs testDone.
     */
    private void showResult(final double result){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String netSave = "";
                    String netText = "";
                    String netLevel = "";
                    // Bands: up to 2 good, up to 4 fair, below 6 poor; exactly 0, or from 6 to 7,
                    // no network.
                    if (0 < result && result <= 2) {
                        netSave = "当前网络质量：<font color='#414141'>良好</font>";
                        netText = getString(R.string.text_result_level1);
                        netLevel = getString(R.string.net_level1);
                    } else if (result > 2 && result <= 4) {
                        netSave = "当前网络质量：<font color='#F26355'>一般</font>";
                        netText = getString(R.string.text_result_level2);
                        netLevel = getString(R.string.net_level2);
                    } else if (result > 4 && result < 6) {
                        netSave = "当前网络质量：<font color='#F26355'>糟糕</font>";
                        netText = getString(R.string.text_result_level3);
                        netLevel = getString(R.string.net_level3);
                    } else if (result == 0 || (result >= 6 && result <= 7)){
                        netSave = "当前网络质量：<font color='#F26355'>无网络</font>";
                        netText = getString(R.string.text_result_level0);
                        netLevel =getString(R.string.net_level0);
                    }

                    // netSave carries font tags, so it goes through Html.fromHtml to show the
                    // level in colour.
                    mTestingTv.setText(Html.fromHtml(netSave));
                    mTesting2Tv.setText(netText);
                    mStarTest.setText("测试结束");
                    mStarTest.setTextColor(getResources().getColor(R.color.mainRed));
                    mFinishBtn.setVisibility(View.VISIBLE);
                    mStarTest.setEnabled(false);
                    // Stores the short level string in the TestResult row with id 1; the same
                    // string is then reported.
                    if (mTestResult != null){
                        SQLite.update(TestResult.class)
                                .set(TestResult_Table.netResult.eq(netLevel))
                                .where(TestResult_Table.id.is(1L))
                                .execute();
                    }
                    sendResult(netLevel);
                }
            });
    }
}
