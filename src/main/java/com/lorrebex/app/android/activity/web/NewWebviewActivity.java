/*
 * Shows a web page in a WebView and adds the stored user token and id to URLs on the same host as
 * the start URL. It also gives page scripts a bridge named "jsCallNative" that can show dialogs,
 * log in, close the screen or post navigation events. initView reads the first UserInfo row into
 * mToken, mUserId and studentName and must run before bindEvent, which uses the views it finds.
 * bindEvent reads the intent extras, sets up the chrome client (progress and fullscreen video),
 * the WebSettings and the web view client, and then loads the start URL through loadUrl. onResume
 * reloads mNowUrl with the token once a login has filled the empty token. onDestroy destroys the
 * WebView after a delay and undoes the EventBus registration made in onCreate.
 */
package com.lorrebex.app.android.activity.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.event.login.H5GotoHomePageEvent;
import com.lorrebex.app.android.event.TokenUselessEvent;
import com.lorrebex.app.android.model.bean.login.Login;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.SentryUtil;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.MyWebViewClient;
import com.lorrebex.app.android.widget.NewsShareDialog;
import com.lorrebex.app.android.widget.VideoEnabledWebChromeClient;
import com.lorrebex.app.android.widget.VideoEnabledWebView;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.app.android.activity.login.LoginActivity;
import com.raizlabs.android.dbflow.sql.language.Select;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewWebviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only the delayed runnable in onDestroy sets this to null, which is why the posted callbacks
     * check it first.
     */
    private VideoEnabledWebView mWebView;
    private TextView mTvTopBar;

    private View mOutView;

    private MultiStateView mMsv;

    /**
     * Created by the first showMsg call and reused after that; later calls only change its
     * message.
     */
    private AlertDialog mAlertDialog;

    /**
     * Made visible only when the SHOW_SHARE_IN_H5 extra is true; nothing in this class hides it
     * again.
     */
    private View mShareBtn;

    /**
     * 是否需要传出用户的token这些信息
     */
    private boolean needToken = true;

    /**
     * 当前的token
     */
    private String mToken;

    private String mFileName;

    private String mFilePath;

    /**
     * Latest page title from onReceivedTitle, used as the share description when SHARE_DESCRIPTION
     * is empty.
     */
    private String mTitle;

    /**
     * When the FROM_INTEGRAL_MALL extra is true, the page URL comes from the server and is loaded
     * without the token.
     */
    private boolean mIsIntegralMall;

    private MyWebViewClient mMyWebViewClient;

    private View mTopBar;

    private MaterialProgressBar progressbar;

    private VideoEnabledWebChromeClient mWebChromeClient;

    private NewsShareDialog mNewsShareDialog;

    /**
     * 分享出去的链接
     */
    private String mDeliveryShareUrl;

    /**
     * Falls back to the app name in the share dialog when it is empty.
     */
    private String mDeliveryShareTitle;

    private String mDeliveryShareDescribe;

    /**
     * 通过传进来的url跳转
     */
    private String mDeliveryLinkUrl;

    /**
     * 当前webView上显示的url
     */
    private String mNowUrl;

    /**
     * The TAB_TITLE extra, kept after it is put in the top bar.
     */
    private String mTopbarTitle;

    /**
     * Stays 0 when no UserInfo row exists.
     */
    private int mUserId;

    /**
     * Set by goToCourseList and goToUserCenter; only then does an H5GotoHomePageEvent close this
     * screen.
     */
    private boolean mNeedFinishH5Activity;

    /**
     * Passed to the coupon script; stays null when there is no user row.
     */
    private String studentName;

    /**
     * Finds the views, wires the click listeners and loads the stored login state; it loads no
     * page.
     */
    @Override
    public void initView() {
        mOutView = findViewById(R.id.outView);
        mWebView = (VideoEnabledWebView) findViewById(R.id.webView);
        mMsv = (MultiStateView) findViewById(R.id.msv_new_webview_activity);
        mTvTopBar = (TextView) findViewById(R.id.text_top_bar);
        mTopBar = findViewById(R.id.layout_bar_video_view);
        progressbar = (MaterialProgressBar) findViewById(R.id.progressbar);
        findViewById(R.id.back_top_bar).setOnClickListener(this);
        // The error state of the MultiStateView offers a retry that reloads the current page.
        mMsv.setErrorListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWebView.reload();
            }
        });
        mShareBtn = findViewById(R.id.ig_share_webview_activity);
        mShareBtn.setOnClickListener(this);
        initRequest();

        // Reads only the first UserInfo row; with no row the token stays empty.
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        if (userInfo == null) {
            mToken = "";
        } else {
            mToken = userInfo.token;
            mUserId = userInfo.userId;
            studentName = userInfo.userName;
        }

        mNewsShareDialog = new NewsShareDialog(this);
    }

    @Override
    public void bindEvent() {
        String url = null;
        try {
            Bundle bundle = getIntent().getExtras();
            // With no extras there is no URL to show, so the screen closes at once.
            if (bundle == null) {
                //不推薦這麼写
                this.finish();
                return;
            }

            if (bundle.containsKey("TAB_TITLE")) {
                mTvTopBar.setText(getIntent().getExtras().getString("TAB_TITLE"));
                mTopbarTitle = bundle.getString("TAB_TITLE");
            }

            // Kept as mDeliveryLinkUrl so later navigations can be compared against this URL's
            // host.
            if (bundle.containsKey("URL_WEB_ACTIVITY")) {
                url = bundle.getString("URL_WEB_ACTIVITY");
                mDeliveryLinkUrl = url;
            }

            if (bundle.containsKey("SHOW_SHARE_IN_H5") && bundle.getBoolean("SHOW_SHARE_IN_H5")) {
                mShareBtn.setVisibility(View.VISIBLE);
            }

            if (bundle.containsKey("NEED_TOKEN")) {
                needToken = bundle.getBoolean("NEED_TOKEN");
            }
            if (bundle.containsKey("SHARE_URL")) {
                mDeliveryShareUrl = bundle.getString("SHARE_URL");
            }
            if (bundle.containsKey("SHARE_TITLE")) {
                mDeliveryShareTitle = bundle.getString("SHARE_TITLE");
            }
            if (bundle.containsKey("SHARE_DESCRIPTION")) {
                mDeliveryShareDescribe = bundle.getString("SHARE_DESCRIPTION");
            }

            if (bundle.containsKey("FROM_INTEGRAL_MALL")) {
                mIsIntegralMall = bundle.getBoolean("FROM_INTEGRAL_MALL");
                // The mall page has its own flow: downloads go to an external viewer and the URL
                // is fetched from the server and loaded without the token.
                if (mIsIntegralMall) {
                    initRequest();
                    setWebViewDownLoadListener(mWebView);
                    getIntegralMallUrl();
                }
            }

        } catch (Exception e) {
            finish();
            return;
        }

        // Copied into a final local so the anonymous chrome client can read it.
        final String finalUrl = url;
        mWebChromeClient = new VideoEnabledWebChromeClient(findViewById(R.id.nonVideoLayout), (ViewGroup) findViewById(R.id.videoLayout), null, mWebView) {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // For example, progress 40 shows the bar at 40, and progress 100 hides it again
                // until the next load starts.
                if (progressbar != null) {
                    if (progress == 100) {
                        progressbar.setVisibility(View.GONE);
                        // Runs on every load that reaches 100 while the start URL contains the
                        // fixed coupon address, so the coupon script may be sent more than once.
                        if (!LibUtils.isNullOrEmpty(finalUrl) && finalUrl.contains("https://m.tutorapp.example/app/coupon.html")) {
                            getCoupon();
                        }
                    } else {
                        if (progressbar.getVisibility() == View.GONE) {
                            progressbar.setVisibility(View.VISIBLE);
                        }
                    }
                    progressbar.setProgress(progress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                mTitle = title;
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return super.onError(mp, what, extra);
            }

            @Override
            public void onPrepared(MediaPlayer mp) {
                super.onPrepared(mp);
            }
        };
        mWebChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Orientation 0 is SCREEN_ORIENTATION_LANDSCAPE, the value pressBack checks so
                // that back is ignored during fullscreen video.
                if (fullscreen) {
                    // video enter fullscreen
                    setRequestedOrientation(0);
                    // Hides the top bar and sets fullscreen and keep-screen-on flags on the
                    // window; the exit branch clears the same two flags.
                    mTopBar.setVisibility(View.GONE);
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }

                } else {
                    // video exit fullscreen
                    setRequestedOrientation(1);
                    mTopBar.setVisibility(View.VISIBLE);
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        });

        mWebView.setWebChromeClient(mWebChromeClient);

        WebSettings webSettings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

        }
        // Enable Javascript
        webSettings.setJavaScriptEnabled(true);

        // Page scripts call the JsCallNative methods through the global name "jsCallNative".
        mWebView.addJavascriptInterface(new JsCallNative(), "jsCallNative");
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= 17) {
            //自动播放
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        webSettings.setSaveFormData(false);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // 关闭 Application Caches 功能
        webSettings.setAppCacheEnabled(false);

        //设置webview 的缓存策略：不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级

        // 支持缩放
        webSettings.setSupportZoom(true);

        // 大视图模式
        webSettings.setUseWideViewPort(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);

        // Sends every navigation through loadUrl so same-host links also get the token; returning
        // true tells the WebView the URL was already loaded here.
        mMyWebViewClient = new MyWebViewClient(mMsv) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For the fixed mall home address, the history is cleared after one second so back
                // does not return to pages before it.
                if (url.contains("http://home.m.duiba.com.cn/chome/index")) {
                    loadUrl(view, url);
                    mWebView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.clearHistory();
                        }
                    }, 1000);
                } else {
                    loadUrl(view, url);
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }
        };

        if (getString(R.string.public_video).equals(mTopbarTitle)) {
        }

        mWebView.setWebViewClient(mMyWebViewClient);

        try {
            // With no start URL nothing loads here; on the mall path the page comes later from
            // getIntegralMallUrl.
            if (LibUtils.notNullNorEmpty(url)) {
                loadUrl(mWebView, url);
            }
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Waits one second, then calls the page function sendCouponPars with the token, user id and
     * student name as quoted strings. For example, token "t1", id 7 and a null name give
     * sendCouponPars("t1", "7","null").
     */
    private void getCoupon() {
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:sendCouponPars(\"" + mToken + "\", \"" + mUserId + "\",\"" + studentName + "\")");
                }
            }
        }, 1000);
    }

    /**
     * Downloads are not saved by the app; each download URL is opened with an ACTION_VIEW intent
     * so another app can handle it.
     */
    private void setWebViewDownLoadListener(VideoEnabledWebView webView) {
        webView.setDownloadListener(new MyWebViewDownLoadListener());
    }

    private void getIntegralMallUrl() {
        // onError is empty, so a failed request leaves the page blank; an exception while loading
        // the returned URL finishes the screen.
        commonRequest(mServerApi.getIntegralMallUrl(), new SimpleCallBack<String>() {
            @Override
            public void onError() {

            }

            @Override
            public void onNext(String url) {
                try {
                    if (LibUtils.notNullNorEmpty(url)) {
                        loadUrlWithoutToken(mWebView, url);
                    }
                } catch (Exception e) {
                    finish();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Appends the token only for URLs on the start URL's host, and records the result as mNowUrl
     * before loading it.
     */
    private void loadUrl(WebView webView, String url) {
        mNowUrl = isLinkHost(url) ? addInfoToUrl(url) : url;
        webView.loadUrl(mNowUrl);
    }

    /**
     * url是否与传进来的链接属于同一个host
     */
    private boolean isLinkHost(String url) {
        // Hosts that differ only in letter case count as the same host. A URL without a host, or
        // any URL when there was no start URL, gives false.
        if (LibUtils.isNullOrEmpty(url) || LibUtils.isNullOrEmpty(mDeliveryLinkUrl)) {
            return false;
        }
        String linkHost = Uri.parse(mDeliveryLinkUrl).getHost();
        return linkHost != null && linkHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Loads the URL as given and, unlike loadUrl, does not update mNowUrl.
     */
    private void loadUrlWithoutToken(WebView webView, String url) {
        webView.loadUrl(url);
    }

    /**
     * 需要时在url后拼上token和user_id
     */
    public String addInfoToUrl(String url) {
        Utils.myLog("originalUrl " + url);

        if (!LibUtils.isNullOrEmpty(url)) {
            if (needToken) {
                if (url.contains("token=") && url.contains("&user_id=")) {
                    // 已带有token和user_id,不再拼接
                } else if (LibUtils.notNullNorEmpty(mToken)) {
                    String from = url.contains("?") ? "&" : "?";
                    url = url + from + "token=" + mToken + "&user_id=" + mUserId;
                }

                Utils.myLog("newUrl " + url);
            }
        }
        return url;
    }

    /**
     * Loads about:blank before closing so the page stops running its scripts and media.
     */
    @Override
    public void finish() {
        if (mWebView != null) {
            mWebView.loadUrl("about:blank");
        }


        super.finish();
    }

    @Override
    protected boolean initStatusbar() {
        return false;
    }

    /**
     * The EventBus registration here is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_webview);
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so its behaviour is decided only by pressBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pressBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void pressBack() {
        // 横屏播放视频时不响应返回
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || mWebView == null) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mToken == null || mToken.isEmpty()) {
            UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
            if (userInfo == null) {
                mToken = "";
            } else {
                //需要刷新,重载url
                mToken = userInfo.token;
                mUserId = userInfo.userId;
                if (LibUtils.notNullNorEmpty(mToken) && mWebView != null) {

                    loadUrl(mWebView, mNowUrl);
                    //刷新界面后,清理中间的界面
                    mWebView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.clearHistory();
                        }
                    }, 1000);
                }
            }
        }

        try {
            // The WebView is resumed only if onPause paused it, which keeps the pause and resume
            // calls in pairs.
            if (isOnPause) {
                if (mWebView != null)
                    mWebView.getClass().getMethod("onResume").invoke(mWebView, (Object[]) null);
                isOnPause = false;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private boolean isOnPause;

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mWebView != null) {
                // Calls the WebView's own onPause by reflection; any failure is only printed, and
                // isOnPause then stays false.
                mWebView.getClass().getMethod("onPause").invoke(mWebView, (Object[]) null);
                isOnPause = true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 清理WebView的缓存、数据库和cookie
     */
    private void clearWebViewCache() {
        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");
        mWebView.clearCache(true);
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mWebView != null) {
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.setVisibility(View.GONE);

            final long delayTime;
            delayTime = ViewConfiguration.getZoomControlsTimeout();

            mTopBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mWebView.destroy();
                    } catch (Exception e) {
                        SentryUtil.captureMessage("mWebView onDestroy " + e.toString());
                    }
                    mWebView = null;
                }
            }, delayTime);
        }

        isOnPause = false;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(H5GotoHomePageEvent event) {
        LibUtils.myLog("H5GotoHomePageEvent finish");
        if (mNeedFinishH5Activity) {
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_top_bar:
                // The keyboard is hidden first so it does not stay open after back navigation or
                // finish.
                LibUtils.hideKeyboard(mOutView);
                pressBack();

                break;
            case R.id.ig_share_webview_activity:
                //分享当前页面
                if (mNewsShareDialog != null) {
                    // The token is appended whatever the host, and the result is stored back.
                    // Because both markers are then present, a second tap adds nothing more.
                    mDeliveryShareUrl = addInfoToUrl(mDeliveryShareUrl);
                    // Falls back to the current URL, the app name and the page title when the
                    // share URL, title or description is empty.
                    mNewsShareDialog.setShareInfo(LibUtils.notNullNorEmpty(mDeliveryShareUrl) ? mDeliveryShareUrl : mNowUrl, LibUtils.notNullNorEmpty(mDeliveryShareTitle) ? mDeliveryShareTitle : getString(R.string.app_name), LibUtils.notNullNorEmpty(mDeliveryShareDescribe) ? mDeliveryShareDescribe : mTitle);
                    mNewsShareDialog.show();
                }
                break;
            default:
                break;
        }
    }


    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Hands the URL to whatever app handles ACTION_VIEW for it; user agent, content type
            // and length are not used.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }


    private void login(String phone, String pwd) {
        // Runs only for visitors. On success it writes the new token and profile into the first
        // UserInfo row and closes the screen; onError does nothing.
        if (Utils.isVisitor()) {
            commonRequest(mServerApi.logIn(phone, pwd), new SimpleCallBack<Login>() {
                @Override
                public void onError() {

                }

                @Override
                public void onNext(Login login) {
                    UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
                    Utils.myLog("token已更新");
                    userInfo.saveInfo(login.getUser_token(), login.getUser_info().getUid(), login.getUser_info().getId(), phone, login.getUser_info().isCan_audition(), login.getUser_info().getHeadimg(), login.getUser_info().getGrade_str());

                    finish();
                }

                @Override
                public void onComplete() {

                }
            });
        }

    }

    class JsCallNative {

        @JavascriptInterface
        public void showMsg(final String url) {
            Utils.myLog(url);
            runOnUiThread(new Runnable() {
            @Override
            public void run() {
            if (mAlertDialog == null) {
                mAlertDialog = getDialog(url, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mAlertDialog != null && mAlertDialog.isShowing() && !isFinishing())
                            mAlertDialog.cancel();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
            mAlertDialog.setMessage(url);
            mAlertDialog.show();
            mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
            mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
            mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("我知道了");
            }
            });
        }

        @JavascriptInterface
        public void getUserInfo(String phone, String pwd) {
            Utils.myLog("usernmae:" + phone);
            if (!(TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd))) {
                login(phone, pwd);
            }
        }

        @JavascriptInterface
        public void close() {
            Utils.myLog("js call native method: close()");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NewWebviewActivity.this.finish();
                }
            });
        }

        @JavascriptInterface
        public void goToLogIn() {
            Utils.myLog("goToLogIn");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (Utils.isVisitor()) {
                        goToActivity(LoginActivity.class);
                    }
                }
            });
        }

        @JavascriptInterface
        public void goToCourseList() {
            Utils.myLog("goToCourseList");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNeedFinishH5Activity = true;
                    TokenUselessEvent event = new TokenUselessEvent(MainActivity.MY_COURSE);
                    event.setFrom(TokenUselessEvent.FROM_H5);
                    EventBus.getDefault().post(event);
                }
            });
        }

        @JavascriptInterface
        public void goToUserCenter() {
            Utils.myLog("goToUserCenter");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNeedFinishH5Activity = true;
                    TokenUselessEvent event = new TokenUselessEvent(2);
                    event.setFrom(TokenUselessEvent.FROM_H5);
                    EventBus.getDefault().post(event);
                }
            });
        }

        @JavascriptInterface
        public void shareNews(final String url, final String title, final String describe) {
            Utils.myLog("shareNews " + url + " " + title + " " + describe);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNewsShareDialog.setShareInfo(url, title, describe);
                    mNewsShareDialog.show();
                }
            });
        }
    }
}
