/*
 * Covers the app's start paths from LoadingActivity. On a first launch with no session row, the
 * loading screen must create one, lead through the guide to the main screen, and leave the main
 * screen as the task root. On a later launch with storage allowed, the first pass must cache the
 * splash banner's picture and move on. A second Host must then see AdActivity show that picture
 * with a counting-down skip label before the main screen. Where timing rests on the screens' own
 * timers, the test polls in bounded loops instead of waiting a fixed time.
 */
package com.lorrebex.app.android.activity.main;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.Host;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.stub.server.StandIns;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        // No UserInfo row is saved first, so the loading screen sees a first start.
        host.run(2000);
        assertEquals(GuideActivity.class, host.top().getClass());
        // The row must exist after the first launch even though the test never saved one.
        assertNotNull(SQLite.select().from(UserInfo.class).querySingle());

        // The guide must be agreed to before the skip tap.
        assertTrue(host.tap("同意"));
        assertTrue(host.tap("跳过"));
        host.run(3000);
        assertEquals(MainActivity.class, host.top().getClass());
        // the data file's teachers on the home tab
        assertTrue(host.screen().contains("王老师"));

        // the guide cleared the task: the main screen is its root, and back twice leaves the app
        host.back();
        // The first back only shows the exit hint.
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        host.back();
        host.run(500);
        // A null top shows that no screen was left behind the main one.
        assertNull(host.top());
    }

    @Test
    public void laterLaunchesWithASplashBannerCacheItsPictureThenShowItBeforeMain() throws Exception {
        // storage, as a person allowed when the main screen asked on the first start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A saved row makes this a later start, so the loading screen goes to the ad screen
        // instead of the guide.
        new UserInfo().save();
        Host host = new Host();
        host.launch(LoadingActivity.class);
        host.run(3000);
        // with no ad image cached from an earlier launch, the ad screen caches this one and goes on
        assertEquals(Arrays.asList(LoadingActivity.class, AdActivity.class, MainActivity.class), host.history());
        assertEquals(MainActivity.class, host.top().getClass());

        // the next start shows the cached picture with the skip countdown, then the main screen
        Host next = new Host();
        next.launch(LoadingActivity.class);
        // Polls in 100 ms steps for up to 5 s until the ad screen is on top, so the check does not
        // depend on the loading screen's exact delay.
        for (int i = 0; i < 50 && !(next.top() instanceof AdActivity); i++) {
            next.run(100);
        }
        // Kept so the next loop can tell when the ad screen has been replaced.
        Activity ad = next.top();
        assertEquals(AdActivity.class, ad.getClass());
        boolean pictured = false;
        Set<String> skip = new HashSet<>();
        // Samples the picture and the skip label every 100 ms, for up to 10 s, while the ad screen
        // stays on top, so each value the countdown shows is caught.
        for (int i = 0; i < 100 && next.top() == ad; i++) {
            // OR-ed across samples, so the picture only has to appear at some point.
            pictured |= ((SimpleDraweeView) ad.findViewById(R.id.iv)).getHierarchy().hasImage();
            skip.add(((TextView) ad.findViewById(R.id.tv_skip)).getText().toString());
            next.run(100);
        }
        assertTrue(pictured);
        // Both "跳过 2" and "跳过 1" must have been seen, which proves the countdown ticked rather
        // than jumped to the main screen.
        assertTrue(skip.toString(), skip.containsAll(Arrays.asList("跳过 2", "跳过 1")));
        assertEquals(Arrays.asList(LoadingActivity.class, AdActivity.class, MainActivity.class), next.history());
        assertEquals(MainActivity.class, next.top().getClass());
    }
}
