package com.lorrebex.app.android.activity.main;

import com.lorrebex.app.android.Host;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.stub.server.StandIns;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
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
    public void firstLaunchGoesToTheGuideAndItsSkipToTheHomeTab() throws Exception {
        Host host = new Host();
        host.launch(LoadingActivity.class);
        host.run(2000);
        assertEquals(GuideActivity.class, host.top().getClass());
        assertNotNull(SQLite.select().from(UserInfo.class).querySingle());

        assertTrue(host.tap("同意"));
        assertTrue(host.tap("跳过"));
        host.run(3000);
        assertEquals(MainActivity.class, host.top().getClass());
        // the data file's teachers on the home tab
        assertTrue(host.screen().contains("王老师"));

        // the guide cleared the task: the main screen is its root, and back twice leaves the app
        host.back();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        host.back();
        host.run(500);
        assertNull(host.top());
    }

    @Test
    public void laterLaunchWithASplashBannerGoesThroughTheAdToMain() throws Exception {
        new UserInfo().save();
        Host host = new Host();
        host.launch(LoadingActivity.class);
        host.run(3000);
        // with no ad image cached from an earlier launch, the ad screen caches this one and goes on
        assertEquals(Arrays.asList(LoadingActivity.class, AdActivity.class, MainActivity.class), host.history());
        assertEquals(MainActivity.class, host.top().getClass());
    }
}
