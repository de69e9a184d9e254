/*
 * Checks the developer screen's server switch end to end. Tapping the switch stores the
 * IS_TEST_URL preference and changes the shown address at once. The request clients in MyRequest
 * are static and already built, so the test clears them by reflection to act like a new process,
 * then logs in. It then reads the rebuilt Retrofit's base URL and checks the saved token against
 * the StandIns backend's token table. The reflection helpers depend on MyRequest's exact field
 * names, so renaming those fields breaks restart and baseUrl.
 */
package com.lorrebex.app.android.activity.develop;

import android.widget.EditText;

import com.lorrebex.app.android.Host;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.login.LoginActivity;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.stub.server.StandIns;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The developer switch moves the app to the test root after a restart. */
@RunWith(RobolectricTestRunner.class)
public class DevelopJobTest {
    /**
     * Started once for the class; the log-in check reads its backend data afterwards.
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

    @After
    public void restartWithoutTheSwitch() throws Exception {
        restart(); // the switch's preference is gone with the test; the built client must go as well
    }

    @Test
    public void switchToTheTestRootThenLogInThereAfterARestart() throws Exception {
        // Gives the session table one empty row; the querySingle at the end reads this row back
        // after the log-in.
        new UserInfo().save();
        Host host = new Host();
        host.launch(DevelopActivity.class);
        assertTrue(host.screen().contains("当前服务器地址：https://api.service.example/"));
        assertTrue(host.tap("切换服务器"));
        // The switch is kept as a preference flag, so it outlives the restart below, which only
        // clears MyRequest's fields.
        assertTrue(SPUtils.getBoolean("IS_TEST_URL", false));
        assertTrue(host.screen().contains("当前服务器地址：http://test.service.example/"));
        assertEquals("重启 app 后生效", ShadowToast.getTextOfLatestToast());

        // Drops the clients built with the old root, so the log-in below cannot reuse them.
        restart();
        host.launch(LoginActivity.class);
        ((EditText) host.top().findViewById(R.id.et_account_login_activity)).setText("13800000003");
        ((EditText) host.top().findViewById(R.id.et_pwd_login_activity)).setText("trial333");
        assertTrue(host.tap("登录"));
        // Runs two seconds of simulated time so the log-in request and its response complete.
        host.run(2000);

        // The client in use after the restart must point at the test root, not the root the screen
        // first showed.
        assertEquals("http://test.service.example/", baseUrl());
        UserInfo saved = SQLite.select().from(UserInfo.class).querySingle();
        assertEquals(103, saved.userId);
        // The backend maps each issued token to a user id; 103 on both sides ties the saved token
        // to this account.
        assertEquals(103, standIns.backend.data().getAsJsonObject("tokens").get(saved.token).getAsInt());
    }

    /** What a new process has: no request clients built yet and no token in memory. */
    private static void restart() throws Exception {
        // Nulls the four static client fields; the log-in in the test only passes if fresh clients
        // are built after this.
        for (String name : new String[]{"mRetrofit", "mReportRetrofit", "mServerApi", "mReportServerApi"}) {
            field(name).set(null, null);
        }
        field("mToken").set(null, "");
    }

    private static String baseUrl() throws Exception {
        // Reads the static client and throws NullPointerException if none was built since the last
        // restart.
        return ((Retrofit) field("mRetrofit").get(null)).baseUrl().toString();
    }

    private static Field field(String name) throws Exception {
        // getDeclaredField finds fields declared on MyRequest itself, private ones included;
        // setAccessible lets the static get and set calls reach them.
        Field f = MyRequest.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
