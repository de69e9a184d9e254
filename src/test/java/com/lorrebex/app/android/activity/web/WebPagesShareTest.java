/*
 * Robolectric tests of the in-app web screen, opened through BaseActivity's goToWebView helpers
 * from a launched DayiActivity. One StandIns is started from the example data file before the
 * first test and stopped after the last, so all tests share its backend state. Each test first
 * calls logIn, which saves the session in the UserInfo table and sets MyRequest's token, and only
 * then opens a page, because the URLs and JavaScript calls checked here carry that session. Host
 * moves the app forward with run(ms) and reads the visible texts with screen().
 */
package com.lorrebex.app.android.activity.web;

import android.webkit.WebView;

import com.lorrebex.app.android.Host;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.old.DayiActivity;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.model.bean.CommenBean;
import com.lorrebex.app.android.model.bean.login.Login;
import com.lorrebex.app.android.model.bean.login.UserInfoBean;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.stub.server.StandIns;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages and share. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesShareTest {
    /**
     * Static because JUnit calls BeforeClass and AfterClass methods only on static members; every
     * test in the class uses this one instance.
     */
    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = StandIns.start("stubs/server/example-data.json");
    }

    @AfterClass
    public static void stopStandIns() {
        standIns.stop();
    }

    /**
     * Logs in with a blocking call (toBlocking().single() waits for the one response) and returns
     * the token, so tests can build the exact URL or JavaScript call they expect.
     */
    private static String logIn() {
        CommenBean<Login> login = MyRequest.getServerApi().logIn("13800000001", "lorrebex123").toBlocking().single();
        UserInfoBean u = login.getData().getUser_info();
        // The row must be saved before the web screen opens, because the coupon test later reads
        // it back with querySingle to get userName.
        new UserInfo().saveInfo(login.getData().getUser_token(), u.getUid(), u.getId(), "13800000001",
                u.isCan_audition(), u.getHeadimg(), u.getGrade_str());
        // Without this the client's later requests would carry no token.
        MyRequest.setToken(login.getData().getUser_token());
        return login.getData().getUser_token();
    }

    @Test
    public void aWebPageShowsItsTitleAndLoadsTheLinkWithTheSession() throws Exception {
        String token = logIn();
        Host host = new Host();
        host.launch(DayiActivity.class);
        ((BaseActivity) host.top()).goToWebViewActivity("https://m.tutorapp.example/app/brand.html", "品牌报道");
        // Gives the new web activity time to be created and to load its first URL before anything
        // is checked.
        host.run(1500);
        assertEquals(NewWebviewActivity.class, host.top().getClass());
        assertTrue(host.screen().toString(), host.screen().contains("品牌报道"));
        WebView web = host.top().findViewById(R.id.webView);
        // goToWebViewActivity appends the token and the user id as query parameters; 101 is the id
        // the data file gives this user, the same value the other tests expect.
        assertEquals("https://m.tutorapp.example/app/brand.html?token=" + token + "&user_id=101",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theCouponsPageIsGivenTheSessionOnceItHasLoaded() throws Exception {
        String token = logIn();
        Host host = new Host();
        host.launch(DayiActivity.class);
        // as the user center's "my coupons" opens it
        ((BaseActivity) host.top()).goToWebViewWithoutToken("https://m.tutorapp.example/app/coupon.html", "我的优惠券");
        // goToWebViewWithoutToken loads the bare URL; the session reaches the page only after it
        // has loaded.
        host.run(1000);
        WebView web = host.top().findViewById(R.id.webView);
        assertEquals("https://m.tutorapp.example/app/coupon.html", shadowOf(web).getLastLoadedUrl());
        // the page has loaded (the WebView's part)
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        host.run(1500);
        // logIn saved exactly one row, so querySingle returns that user.
        UserInfo user = SQLite.select().from(UserInfo.class).querySingle();
        assertEquals("javascript:sendCouponPars(\"" + token + "\", \"101\",\"" + user.userName + "\")",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aMessageFromThePageShowsInADialog() throws Exception {
        logIn();
        Host host = new Host();
        host.launch(DayiActivity.class);
        ((BaseActivity) host.top()).goToWebViewActivity("https://m.tutorapp.example/app/brand.html", "品牌报道");
        host.run(1500);
        WebView web = host.top().findViewById(R.id.webView);
        final NewWebviewActivity.JsCallNative bridge =
                (NewWebviewActivity.JsCallNative) shadowOf(web).getJavascriptInterface("jsCallNative");
        // a WebView calls the page's jsCallNative.showMsg on its own bridge thread, not the main thread
        final AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread javaBridge = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    bridge.showMsg("作业已提交");
                } catch (Throwable e) {
                    failure.set(e);
                }
            }
        }, "JavaBridge");
        javaBridge.start();
        // join makes the test wait until showMsg has returned or thrown, so failure is final
        // before it is read.
        javaBridge.join();
        // String.valueOf puts the thrown exception into the failure message; it reads "null" when
        // nothing was thrown.
        assertNull(String.valueOf(failure.get()), failure.get());
        // The dialog is posted back to the main looper, so the looper must run before the screen
        // can show it.
        host.run(500);
        assertTrue(host.screen().toString(), host.screen().containsAll(Arrays.asList("作业已提交", "我知道了")));
    }

    @Test
    public void sharingThePageToQqReportsQqsError() throws Exception {
        logIn();
        Host host = new Host();
        host.launch(DayiActivity.class);
        ((BaseActivity) host.top()).goToWebViewActivity("https://m.tutorapp.example/app/brand.html", "品牌报道",
                "https://m.tutorapp.example/share/brand.html", "品牌报道", "媒体眼中的我们", true);
        host.run(1500);
        // Clicking the share icon opens the list of share targets, from which "QQ" is tapped.
        host.top().findViewById(R.id.ig_share_webview_activity).performClick();
        host.run(500);
        assertTrue(host.screen().toString(), host.tap("QQ"));
        host.run(1000);
        // The exact text of the most recent toast must be the error the app shows when QQ reports
        // a failure.
        assertEquals("错误: QQ分享不可用", ShadowToast.getTextOfLatestToast());
    }
}
