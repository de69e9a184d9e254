/*
 * Checks the settings screen's log out and about actions against a backend that StandIns starts
 * once for the class. Each test first logs in through logIn, which saves the session in the
 * UserInfo table and in MyRequest, and then opens SetActivity directly. The log-out test then
 * reads the saved row and MyRequest to see what was cleared.
 */
package com.lorrebex.app.android.activity.user.setting;

import com.lorrebex.app.android.Host;
import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.model.bean.CommenBean;
import com.lorrebex.app.android.model.bean.login.Login;
import com.lorrebex.app.android.model.bean.login.UserInfoBean;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.stub.server.StandIns;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Settings, log out, and about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = StandIns.start("stubs/server/example-data.json");
    }

    @AfterClass
    public static void stopStandIns() {
        standIns.stop();
    }

    @Test
    public void logOutClearsTheSessionAndGoesToMain() throws Exception {
        logIn("13800000001", "lorrebex123");
        Host host = new Host();
        host.launch(SetActivity.class);
        assertTrue(host.tap("退出登录"));
        assertTrue(host.screen().contains("确认要退出登录吗?"));
        // 确认 in the confirm dialog is what logs out; 退出登录 alone only asks.
        assertTrue(host.tap("确认"));
        host.run(1000);

        assertEquals(MainActivity.class, host.top().getClass());
        // Log out keeps the row but empties the token and the user id, while the account stays for
        // the next login.
        UserInfo saved = SQLite.select().from(UserInfo.class).querySingle();
        assertEquals("", saved.token);
        assertEquals(0, saved.userId);
        assertEquals("13800000001", saved.account);
        // the app's requests no longer carry the session
        assertEquals("", MyRequest.getmToken());
        // Without the token, the user-center request must no longer answer with the retcode 1 that
        // a logged-in session gets.
        assertNotEquals(1, MyRequest.getServerApi().getUserCenter().toBlocking().single().getRetcode());
    }

    @Test
    public void aboutShowsTheAppVersion() throws Exception {
        logIn("13800000001", "lorrebex123");
        Host host = new Host();
        host.launch(SetActivity.class);
        assertTrue(host.tap("关于我们"));
        host.run(500);

        assertEquals(AboutUsActivity.class, host.top().getClass());
        // The expected text is built from the installed package's versionName, so it follows
        // whatever the build sets.
        String versionName = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        assertTrue(host.screen().contains("当前版本：V" + versionName));
    }

    /** Saves the session the way LoginActivity does, with a token from a real login. */
    private static void logIn(String phone, String password) {
        // The same steps as MallOrdersPayTest's login, with the phone and password passed in;
        // toBlocking().single() waits for the one answer.
        CommenBean<Login> login = MyRequest.getServerApi().logIn(phone, password).toBlocking().single();
        UserInfoBean u = login.getData().getUser_info();
        new UserInfo().saveInfo(login.getData().getUser_token(), u.getUid(), u.getId(), phone, u.isCan_audition(),
                u.getHeadimg(), u.getGrade_str());
        MyRequest.setToken(login.getData().getUser_token());
    }
}
