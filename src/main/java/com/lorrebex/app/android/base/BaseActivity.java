/*
 * Base class for the app's activities. onCreate fixes the orientation, styles the status bar,
 * records a page visit and registers the activity with AppManager. setContentView then binds views
 * and calls initView, initTitleBar, initialize and bindEvent, in that order. commonRequest runs an
 * Observable on an IO thread and unwraps its response on the main thread by retcode. Each
 * subscription goes into a shared CompositeSubscription that onDestroy cancels. A request error
 * switches to a backup host, and an auth failure clears the stored user and returns to
 * MainActivity; other helpers cover toasts, navigation, top bars, runtime permissions, an
 * eye-shield overlay and WebView setup.
 */
package com.lorrebex.app.android.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lorrebex.app.android.AppManager;
import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.activity.web.NewWebviewActivity;
import com.lorrebex.app.android.event.TokenUselessEvent;
import com.lorrebex.app.android.model.bean.CommenBean;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.request.ServerApi;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.NetUtils;
import com.lorrebex.app.android.utils.PhoneUtils;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.TencentMTAUtils;
import com.lorrebex.app.android.utils.ToastCompat;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.Dialog.BaseDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 基类（所有Activity的基类，该类主要做一个基础事件的封装）
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Root view inflated by setContentView(int); set back to null in onDestroy.
     */
    protected View mContentView;
    /**
     * Set to this in onCreate, so it is null before onCreate runs.
     */
    protected Context mContext;

    /**
     * Request code of the latest checkMyPermission call. Only a result with this code reaches
     * mPermissionListener, and a newer call replaces both.
     */
    private int mRequestCode;
    private PermissionListener mPermissionListener;

    /**
     * Cached API that is rebuilt whenever the IS_CHANGED_URL preference is true, so a base URL
     * change takes effect on the next access.
     */
    protected ServerApi mServerApi;
    /**
     * Holds every subscription made by commonRequest so they can be cancelled together. Once
     * unsubscribed it cannot keep new ones, which is why the getter and onResume replace it.
     */
    protected CompositeSubscription mCompositeSubscription;

    private ToastCompat mToastCompat;
    /**
     * Overlay inflated once, on first use, then reused across add and remove.
     */
    private View mEyeShieldView;


    /**
     * 为了是必填的组件必须在子类实现，但是非必填的组件可以变成非抽象方法
     * 这样Java核心思想子类的实现不需要去实现没有用的方法或者复写事件
     */

    public void initialize() {

    }

    /**
     * Applies the same refresh rule as getServerApi and also creates the subscription container.
     * It is called after a request error so the next request picks up the host chosen by
     * HostUtils.changeBackupHost. Unlike the getter, it does not replace a container that is
     * already unsubscribed.
     */
    public void initRequest() {
        if (mServerApi == null || SPUtils.getBoolean("IS_CHANGED_URL", false)) {
            mServerApi = MyRequest.getServerApi();
        }
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
    }

    /**
     * 初始化必要数据
     */
    protected ServerApi getServerApi() {
        // Checked on each call, so while IS_CHANGED_URL is true every call builds a new ServerApi.
        if (mServerApi == null || SPUtils.getBoolean("IS_CHANGED_URL", false)) {
            mServerApi = MyRequest.getServerApi();
        }
        return mServerApi;
    }

    /**
     * 初始化必要数据
     */
    protected CompositeSubscription getCompositeSubscription() {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        // An unsubscribed CompositeSubscription cancels anything added to it at once. After
        // resetAccound or onDestroy, a fresh one is needed for new requests to run.
        if (mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription = new CompositeSubscription();
        }
        return mCompositeSubscription;
    }

    /**
     * 绑定布局文件所有事件
     */
    public abstract void initView();

    /**
     * Called last in setContentView(View), after initView, initTitleBar and initialize, so
     * listeners can use the views and data those set up.
     */
    public abstract void bindEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Runs before the status bar setup; subclasses opt out through setOrientationToPortrait.
        setScreenOrientation();
        // A subclass returns false from initStatusbar to keep the default bar. Otherwise the bar
        // turns white with dark icons and the content is fitted below it.
        if (initStatusbar()) {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.white)
                    .statusBarDarkFont(true, 0.2f)
                    .fitsSystemWindows(true)
                    .init();
        }

        // Records a page view under the subclass's simple name, e.g. MainActivity, so each
        // subclass is counted separately.
        TencentMTAUtils.trackGoToPage(getApplicationContext(), this.getClass().getSimpleName());
        // Added here and removed in onDestroy, which keeps the manager's list in step with the
        // lifecycle.
        AppManager.getAppManager().addActivity(this);
    }

    protected void setScreenOrientation() {
        if (setOrientationToPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Hook with an empty default, called between initView and initialize.
     */
    protected void initTitleBar() {
    }

    protected boolean initStatusbar() {
        return true;
    }

    /**
     * 设置是否强制竖屏，子类可复写
     */
    protected boolean setOrientationToPortrait() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null parent, so layout params on the root of the layout file are
        // dropped. The result is kept in mContentView and passed to the View overload, which runs
        // the init sequence.
        mContentView = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(mContentView);
    }

    /**
     * 设置是否开启护眼模式
     */
    public void openOrCloseEyeShield() {
        // The SC_EYESHIELD preference decides the state. This is called from onResume, so a change
        // made on another screen applies when the user returns.
        if (SPUtils.getBoolean("SC_EYESHIELD", false)) {
            if (mEyeShieldView == null) {
                mEyeShieldView = LayoutInflater.from(this).inflate(R.layout.activity_all_eyeshield, null);
            }
            // addEyeShieldLayer detaches the view from any old parent first, so calling this on
            // every resume does not add it twice.
            addEyeShieldLayer(this, mEyeShieldView);
        } else {
            removeEyeShieldLayer();
        }
    }

    /**
     * 关闭护眼模式，适用于弹出全屏view的时候移除护眼模式，
     */
    public void removeEyeShieldLayer() {
        if (mEyeShieldView != null) {
            removeEyeShieldLayer(this, mEyeShieldView);
        }
    }

    /**
     * 全部添加view，该方法在添加的时候不会隐藏原有view
     */
    public static void addEyeShieldLayer(Activity activity, View eyesShieldView) {
        if (activity == null || eyesShieldView == null) {
            return;
        }

        // Uses the window's content frame, so the overlay is added as its last child and drawn
        // above the activity's own layout without hiding it.
        ViewGroup decorView = (ViewGroup) activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        // A view can have only one parent; without this removal, addView would throw
        // IllegalStateException for an overlay that is already attached.
        if (eyesShieldView.getParent() != null) {
            ((ViewGroup) eyesShieldView.getParent()).removeView(eyesShieldView);
        }
        decorView.addView(eyesShieldView);
    }

    /**
     * 全部移除view
     */
    public static void removeEyeShieldLayer(Activity activity, View eyesShieldView) {
        if (activity == null || eyesShieldView == null) {
            return;
        }

        ViewGroup decorView = (ViewGroup) activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        // Removing a view that is not a child does nothing, so this is harmless when the layer was
        // never added.
        decorView.removeView(eyesShieldView);
    }

    /**
     * 初始化组件
     */
    @Override
    public void setContentView(View view) {
        // Runs after the layout is attached because ButterKnife.bind and initView look up views in
        // it.
        super.setContentView(view);
        ButterKnife.bind(this);
        initView();
        initTitleBar();
        initialize();//初始化
        bindEvent();
    }

    /**
     * Toast显示消息
     */
    public void showToast(String content) {
        // Null or empty messages are dropped, so a server response with no msg shows nothing.
        if (content == null || content.isEmpty()) return;//不显示空字符
        Utils.myLog(content);
        // One ToastCompat is created lazily and reused for this activity.
        if (mToastCompat == null) {
            mToastCompat = new ToastCompat();
        }
        // Uses the application context so the toast does not hold on to this activity.
        mToastCompat.showToast(BaseApplication.getInstance(), content, Toast.LENGTH_SHORT);

    }

    /**
     * Toast显示消息
     */
    public void showLongToast(String content) {
        // Unlike showToast, there is no empty check here and a new Toast is made each time.
        Utils.myLog(content);
        Toast.makeText(BaseApplication.getInstance(), content, Toast.LENGTH_LONG).show();
    }


    public void goToActivity(Class clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void goToActivity(Class clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        // The bundle's entries are copied into the intent's top-level extras, so the target reads
        // each key directly.
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void goToActivity(Class clazz, Bundle bundle, String key) {
        Intent intent = new Intent(this, clazz);
        // Here the whole bundle is stored as one extra under key, so the target reads it back with
        // getBundleExtra(key).
        intent.putExtra(key, bundle);
        startActivity(intent);
    }

    public void goToWebViewActivity(String url, String title) {
        // Passes showShareInMiddle false and needToken true. goToWebViewWithoutToken differs only
        // in passing needToken false.
        goToWebViewActivity(url, title, false, true);
    }

    public void goToWebViewWithoutToken(String url, String title) {
        goToWebViewActivity(url, title, false, false);
    }

    public void goToWebViewActivity(String url, String title, boolean showShareInMiddle,
                                    boolean needToken) {
        // A null or empty URL silently opens nothing.
        if (url == null || url.isEmpty()) return;
        Intent intent = new Intent(this, NewWebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("URL_WEB_ACTIVITY", url);
        bundle.putString("TAB_TITLE", title);
        bundle.putBoolean("SHOW_SHARE_IN_H5", showShareInMiddle);
        bundle.putBoolean("NEED_TOKEN", needToken);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The extras carry no URL key, only FROM_INTEGRAL_MALL set to true plus the title.
     */
    public void goToWebViewActivity(String title) {
        Intent intent = new Intent(this, NewWebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("FROM_INTEGRAL_MALL", true);
        bundle.putString("TAB_TITLE", title);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void goToWebViewActivity(String url, String title, String shareUrl, String shareTitle,
                                    String shareDescription, boolean showShareInMiddle) {
        // Carries the share fields but, unlike the four-argument overload, no NEED_TOKEN key.
        if (url == null || url.isEmpty()) return;
        Intent intent = new Intent(this, NewWebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("URL_WEB_ACTIVITY", url);
        bundle.putString("TAB_TITLE", title);
        bundle.putString("SHARE_URL", shareUrl);
        bundle.putString("SHARE_TITLE", shareTitle);
        bundle.putString("SHARE_DESCRIPTION", shareDescription);
        bundle.putBoolean("SHOW_SHARE_IN_H5", showShareInMiddle);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void clearAndGoToActivity(Class clazz) {
        Intent intent = new Intent(this, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With NEW_TASK and CLEAR_TASK, the target becomes the root of a fresh task and the
        // previous activities are finished.
        startActivity(intent);
    }

    public void clearAndGoToActivityNoAnimation(Class clazz) {
        clearAndGoToActivity(clazz);
        // Overrides the transition right after startActivity, using the empty animation for both
        // enter and exit.
        overridePendingTransition(R.anim.empty, R.anim.empty);
    }

    /*
        初始化顶部导航栏中的返回按钮
     */
    protected void initTopbarWithBackBtn(String tag) {
        initTopbarWithBackBtn(tag, new DefaultBackListener());
    }

    protected void initTopbarWithBackBtn(String tag, View.OnClickListener listener) {
        // 设置标题
        TextView titleText = (TextView) findViewById(R.id.text_top_bar);
        // findViewById results are used unchecked, so the layout must contain text_top_bar and
        // back_top_bar.
        titleText.setText(tag);
        // 给返回按钮设置一个点击事件
        View backButton = findViewById(R.id.back_top_bar);
        backButton.setOnClickListener(listener);
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * The default back action just finishes this activity, with no result set.
     */
    class DefaultBackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    protected void initTopbarWithRightBtn(String title, String tabRightText,
                                          View.OnClickListener onClickListener) {
        // Sets the title and the default back button first, then shows the right-hand text button,
        // which must also exist in the layout.
        initTopbarWithBackBtn(title);
        // 设置右侧按钮点击事件
        TextView tabRight = (TextView) findViewById(R.id.text2_right_top_bar);
        tabRight.setText(tabRightText);
        tabRight.setVisibility(View.VISIBLE);
        tabRight.setOnClickListener(onClickListener);
    }

    /**
     * 权限请求
     */

    public void checkMyPermission(String[] permissions, int requestCode, PermissionListener listener) {
        // A null or empty array returns without calling the listener at all.
        if (permissions == null || permissions.length == 0) return;
        mPermissionListener = listener;
        mRequestCode = requestCode;
        // Below Android 6.0 permissions are granted at install, so the listener hears
        // onPermissionGranted at once. On 6.0 and above, the system dialog appears only if at
        // least one permission is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkEachSelfPermission(permissions)) {
                // Requests the whole array again, including permissions already held; the answer
                // arrives in onRequestPermissionsResult.
                requestPermissions(permissions, requestCode);
            } else {
                if (mPermissionListener != null) {
                    mPermissionListener.onPermissionGranted();
                }
            }
        } else {
            if (mPermissionListener != null) {
                mPermissionListener.onPermissionGranted();
            }
        }
    }

    /**
     * Return true has a permission not granted.
     */
    private boolean checkEachSelfPermission(String[] permissions) {
        // Returns true at the first missing permission. For example, CAMERA granted and
        // RECORD_AUDIO missing gives true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this,
                    permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    private boolean checkEachPermissionsGranted(int[] grantResults) {
        // An empty array returns true.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes still pass through super but do not reach the listener.
        if (requestCode == mRequestCode) {
            if (checkEachPermissionsGranted(grantResults)) {
                if (mPermissionListener != null) {
                    mPermissionListener.onPermissionGranted();
                }
            } else {
                if (mPermissionListener != null) {
                    mPermissionListener.onPermissionDenied();
                }
            }
        }
    }

    /**
     * Callback for checkMyPermission: granted only when every requested permission came back
     * granted, otherwise denied.
     */
    public interface PermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }


    /**
     * T is the payload type inside CommenBean, and the callback receives getData() only when
     * retcode is 1. The subscription is also added to the shared container so that onDestroy or
     * resetAccound cancels it.
     */
    public <T> Subscription commonRequest(Observable<CommenBean<T>> observable, final SimpleCallBack<T> onNext) {

        // The work runs on the IO scheduler and callbacks run on the main thread, so
        // SimpleCallBack may touch views.
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommenBean<T>>() {
                    @Override
                    public void onCompleted() {
                        // On success this follows onNext, so callers see onNext, or onError for a
                        // bad retcode, then onComplete. After a thrown error onComplete is not
                        // called.
                        onNext.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error, including HTTP 401 and no-network cases, first switches
                        // host and then calls initRequest. That rebuilds the API when
                        // IS_CHANGED_URL is set, before the caller hears of the failure.
                        HostUtils.changeBackupHost();//修改主机地址
                        initRequest();
                        onNext.onError();
                        Utils.myLog(e.toString());

                        // Connection, DNS and timeout errors, or no active network, give the
                        // check-your-network toast. An HTTP 401 instead logs the user out, and any
                        // other error only reaches the callback.
                        if (e instanceof ConnectException || e instanceof UnknownHostException
                                || e instanceof SocketTimeoutException
                                || !NetUtils.isNetworkConnected(BaseApplication.getInstance())) {
                            showToast("请检查网络连接");
                        } else if (e instanceof HttpException) {
                            if (((HttpException) e).code() == 401) {
                                resetAccound();
                            }
                        }

                    }

                    @Override
                    public void onNext(CommenBean<T> response) {

                        // retcode 1 means success; any other value shows msg and calls onError.
                        // For example, retcode -11 with a msg shows that msg, calls onError, then
                        // clears the user and leaves the screen.
                        if (response.getRetcode() == 1) {
                            onNext.onNext(response.getData());
                        } else {
                            Utils.myLog("msg " + response.getMsg() + "retcode " + response.getRetcode());
                            showToast(response.getMsg());
                            // A retcode of -1 and any other non-success code are handled alike;
                            // -11 is the only code that also resets the account.
                            if (response.getRetcode() == -1) {
                                onNext.onError();
                            } else if (response.getRetcode() == -11) {
                                onNext.onError();
                                resetAccound();
                            } else {
                                onNext.onError();
                            }
                        }
                    }
                });
        // The container comes from the getter, so a new one replaces any that was unsubscribed;
        // otherwise the request just made would be cancelled as it is added.
        getCompositeSubscription().add(subscription);
        return subscription;
    }

    /**
     * 清除账户信息，退出账号
     */
    private void resetAccound() {
        //清除账号信息
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        // The single stored UserInfo row, if there is one, is asked to quit; if none is stored
        // there is nothing to clear.
        if (userInfo != null) {
            userInfo.quit();
        }
        if (mCompositeSubscription != null) {
            // Cancels all of this activity's pending requests. getCompositeSubscription makes a
            // new container for any later calls.
            mCompositeSubscription.unsubscribe();
        }

        // MainActivity is told by an event instead of being relaunched; any other activity
        // restarts MainActivity in a fresh task.
        if (BaseActivity.this instanceof MainActivity) {
            EventBus.getDefault().post(new TokenUselessEvent());
        } else {
            clearAndGoToActivity(MainActivity.class);
        }
    }

    /**
     * 提示弹窗，
     */
    public AlertDialog getDialog(String message, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener1) {
        AlertDialog alertDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        // Either listener may be null, in which case that button just dismisses the dialog.
        builder.setPositiveButton("确定", onClickListener)
                .setNegativeButton("取消", onClickListener1);
        alertDialog = builder.create();
        // Returned without being shown; callers call show().
        return alertDialog;
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        /** 当按下返回按键且当前activity是任务栈中的根时 */
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && isTaskRoot()) {
            // 提示用户点击两次返回键推出程序

            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                // 如果两次按键时间间隔大于2000毫秒，则不退出
                showToast("再按一次退出应用"); // 创建提示
                mExitTime = System.currentTimeMillis();// 更新mExitTime
                // Consuming the event stops the default back action. A second press within 2000
                // ms, e.g. 1500 ms later, skips this branch and falls through to the default back
                // handling.
                return true;
            }
        }
        // Other keys, and back on an activity that is not the task root, keep the default
        // behaviour.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the visible activity class only in debug builds.
        if (PhoneUtils.isApkInDebug(this)) {
            Log.e("haha", "onResume: -------------------------->当前Activity: " + getClass());
        }
        // A container cancelled by resetAccound is replaced so that requests made after resuming
        // are tracked.
        if (mCompositeSubscription != null && mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription = new CompositeSubscription();
        }
        // Re-applied on every resume, so a preference change made on another screen shows up here.
        openOrCloseEyeShield();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        // Releases the status bar helper; this runs even when initStatusbar returned false.
        ImmersionBar.with(this).destroy();
        mContentView = null;
        AppManager.getAppManager().removeActivity(this);
    }

    public void setDialogAttribute(BaseDialog mDialog) {
        // The dialog's window must already exist. The dialog itself stays fully opaque while the
        // content behind it is darkened by 0.7.
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.alpha = 1f; // 透明度
        lp.dimAmount = 0.7f; // 黑暗度
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.getWindow().setAttributes(lp);
    }

    public void initWebView(WebView webView, final MaterialProgressBar mProgressbar) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportMultipleWindows(true);

        // JavaScript and DOM storage are on. Saved passwords, form data and file access are off,
        // and the cache is bypassed, so each load fetches fresh content.
        webSettings.setJavaScriptEnabled(true); //使能javascript
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setBlockNetworkImage(false);
        // A wide viewport with overview mode fits the page width to the screen, and pinch zoom
        // works with the zoom buttons hidden.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSaveFormData(false);
        // The mixed-content setting exists from API 21; there, HTTP resources inside HTTPS pages
        // are blocked.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setVerticalScrollbarOverlay(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressbar != null) {
                    // At 100 the bar hides, and any lower value shows it again, e.g. a new page
                    // starting at 10 after a finished one.
                    if (newProgress == 100) {
                        mProgressbar.setVisibility(View.GONE);
                    } else {
                        if (mProgressbar.getVisibility() == View.GONE)
                            mProgressbar.setVisibility(View.VISIBLE);
                    }
                    mProgressbar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // The default WebViewClient handling cancels the load on an SSL error.
                super.onReceivedSslError(view, handler, error);
            }
        });

        // A fixed page is loaded as the first content of every WebView set up here.
        if (LibUtils.notNullNorEmpty("https://m.tutorapp.example/app/mytask.html")) {
            webView.loadUrl("https://m.tutorapp.example/app/mytask.html");
        }
    }
}
