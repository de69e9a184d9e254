package com.lorrebex.app.android.user;

import com.lorrebex.app.android.Host;
import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.model.bean.login.Login;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.stub.server.StandIns;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 20-25, 32, 37, 38 (jobs.md §2): the "me" tab and the screens it opens, for user 13800000001. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobsTest {
    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = StandIns.start("stubs/server/example-data.json");
    }

    @AfterClass
    public static void stopStandIns() {
        standIns.stop();
    }

    /** Saves the session the way LoginActivity does, with a token from a real login. */
    private static void logIn(String phone, String password) {
        Login login = MyRequest.getServerApi().logIn(phone, password).toBlocking().single().getData();
        new UserInfo().saveInfo(login.getUser_token(), login.getUser_info().getUid(), login.getUser_info().getId(),
                phone, login.getUser_info().isCan_audition(), login.getUser_info().getHeadimg(),
                login.getUser_info().getGrade_str());
        MyRequest.setToken(login.getUser_token());
        // the device test was done once already (else the course tab sends the user to ForceTestActivity)
        SPUtils.putBoolean("ALREADY_TEST_AUDIO", true);
    }

    /** Opens MainActivity and its "me" tab. */
    private static Host meTab() throws InterruptedException {
        Host host = new Host();
        host.launch(MainActivity.class);
        host.run(1500);
        assertTrue(host.tap("我的"));
        host.run(2000);
        return host;
    }

    @Test
    public void meTabShowsProfileAndHoursFromTheBackend() throws Exception {
        logIn("13800000001", "lorrebex123");
        Host host = meTab();
        List<String> screen = host.screen();
        System.out.println("== me tab " + screen);
        assertTrue(screen.contains("小明"));
        assertTrue(screen.contains("账号：138****0001"));
        // lessons held (status 3/4): 2 + 1 hours = 180 minutes, 3课时
        assertTrue(screen.contains("180"));
        assertTrue(screen.contains("3课时"));
        assertEquals("小明", SQLite.select().from(UserInfo.class).querySingle().userName);
    }
}
