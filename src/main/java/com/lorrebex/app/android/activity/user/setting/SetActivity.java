/*
 * Settings screen. It shows the latest audio and network test results stored in a local DBFlow
 * table and opens the test, feedback and about screens. Logout goes through a confirm dialog.
 * onResume reads the single TestResult row again on every show, so results saved elsewhere appear
 * when the user returns. Logout marks the stored UserInfo as quit, saves it, and clears to
 * MainActivity.
 */
package com.lorrebex.app.android.activity.user.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.sql.TestResult;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.activity.main.MainActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.raizlabs.android.dbflow.sql.language.Select;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reloaded in every onResume; null when the table has no row.
     */
    private TestResult mTestResult;//声音检测结果放入数据库，本地保存
    private TextView mVoiceResult;
    private TextView mNetResult;
    /**
     * Built on the first logout tap and reused on later taps.
     */
    private AlertDialog mAlertDialog;

    @Override
    public void initView() {
        TextView title = (TextView) findViewById(R.id.text_top_bar);
        title.setText("设置");
        mVoiceResult = (TextView) findViewById(R.id.tv_voice_result);
        mNetResult = (TextView) findViewById(R.id.tv_net_result);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initRequest();
    }

    @Override
    public void bindEvent() {
        findViewById(R.id.back_top_bar).setOnClickListener(this);
        findViewById(R.id.rl_voice_test).setOnClickListener(this);
        findViewById(R.id.rl_net_test).setOnClickListener(this);
        findViewById(R.id.rl_feedback).setOnClickListener(this);
        findViewById(R.id.rl_aboutus).setOnClickListener(this);
        findViewById(R.id.rl_log_out_set_activity).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //查询数据库中保存的检测结果
        mTestResult = new Select()
                .from(TestResult.class)
                .querySingle();
        // With no stored row, neither label is touched and both keep their layout text.
        if (mTestResult != null) {
            // A null or empty audio result shows the no_result text in the disabled color.
            if (mTestResult.audioResult == null || mTestResult.audioResult.isEmpty()) {
                mVoiceResult.setText(getString(R.string.no_result));
                mVoiceResult.setTextColor(getResources().getColor(R.color.disable_color));
            } else {
                // Only the exact test_failed string is red; any other stored text uses the normal
                // color.
                if (mTestResult.audioResult.equals(getString(R.string.test_failed))) {
                    mVoiceResult.setTextColor(getResources().getColor(R.color.mainRed));
                } else {
                    mVoiceResult.setTextColor(getResources().getColor(R.color.default_text_color2));
                }
                mVoiceResult.setText(mTestResult.audioResult);
            }

            if (mTestResult.netResult == null || mTestResult.netResult.isEmpty()) {
                mNetResult.setText(getString(R.string.no_result));
                mNetResult.setTextColor(getResources().getColor(R.color.disable_color));
            } else {
                // The reverse of the audio rule: only net_level1 uses the normal color, and every
                // other stored level is red.
                if (mTestResult.netResult.equals(getString(R.string.net_level1))) {
                    mNetResult.setTextColor(getResources().getColor(R.color.default_text_color2));
                } else {
                    mNetResult.setTextColor(getResources().getColor(R.color.mainRed));
                }
                mNetResult.setText(mTestResult.netResult);
            }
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
            case R.id.rl_voice_test:
                goToActivity(AudioTestActivity.class);
                break;
            case R.id.rl_net_test:
                goToActivity(NetTestActivity.class);
                break;
            case R.id.rl_feedback:
                goToActivity(FeedbackActivity.class);
                break;
            case R.id.rl_aboutus:
                goToActivity(AboutUsActivity.class);
                break;
            case R.id.rl_log_out_set_activity:
                if (mAlertDialog == null) {
                    mAlertDialog = getDialog("确认要退出登录吗?", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            // Logout runs first. The dialog is cancelled only if it is still
                            // showing and the activity is not finishing.
                            logout();
                            if (mAlertDialog != null && mAlertDialog.isShowing() && !isFinishing()) {
                                mAlertDialog.cancel();
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            if (mAlertDialog != null && mAlertDialog.isShowing() && !isFinishing()) {
                                mAlertDialog.cancel();
                            }
                        }
                    });
                }
                // AlertDialog buttons exist only after show(), so the button styling and labels
                // below must follow it and are applied again on every show.
                mAlertDialog.show();
                mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                mAlertDialog
                        .getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(getResources().getColor(R.color.black));
                mAlertDialog
                        .getButton(AlertDialog.BUTTON_POSITIVE)
                        .setText("确认");
                mAlertDialog
                        .getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setText("取消");
                break;
            default:
                break;
        }
    }

    private void logout() {
        // Takes the first stored UserInfo row; if there is none, nothing is saved but navigation
        // still happens.
        UserInfo userInfo = new Select()
                .from(UserInfo.class)
                .querySingle();
        if (userInfo != null) {
            // quit changes the in-memory row, and save writes that change back to the database.
            userInfo.quit();
            userInfo.save();
        }
        clearAndGoToActivity(MainActivity.class);//退出登录，都要进入上课界面。
    }
}
