/*
 * Tests the video player in two ways. From the home tab, tapping an intro title must open
 * VedioActivity with the video URL and title in its BUNDLE extra. Built directly through
 * Robolectric's ActivityController, the player must write its stop position into the VedioBean row
 * and resume from it on the next open. Each test first registers media info for the intro URL,
 * because Robolectric's shadow player needs registered info for a data source before it can
 * prepare it.
 */
package com.lorrebex.app.android.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.lorrebex.app.android.Host;
import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.model.bean.whiteboard.VedioBean;
import com.lorrebex.app.android.model.bean.whiteboard.VedioBean_Table;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.stub.server.StandIns;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The intro / teacher-test video player. */
@RunWith(RobolectricTestRunner.class)
public class VedioTest {
    /**
     * The first test expects the home tab's first intro to carry this link, and the second test's
     * saved bean points at it too.
     */
    private static final String INTRO = "https://static.lessons.example/video/intro.mp4";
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
    public void anIntroVideoOnTheHomeTabOpensThePlayerWithItsTitle() throws Exception {
        // MediaInfo(60000, 0) makes a 60 s clip that prepares with no delay, so playback can start
        // at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(INTRO), new ShadowMediaPlayer.MediaInfo(60000, 0));
        new UserInfo().save();
        Host host = new Host();
        host.launch(MainActivity.class);
        // Lets the home tab's requests finish and its list render before the tap.
        host.run(2000);
        // the data file's first intro video
        assertTrue(host.screen().toString(), host.tap("辅导君是什么"));
        host.run(500);
        assertEquals(VedioActivity.class, host.top().getClass());
        // The player's arguments are nested in a Bundle under BUNDLE, not put as plain extras.
        Bundle bundle = host.top().getIntent().getBundleExtra("BUNDLE");
        assertEquals(INTRO, bundle.getString("VEDIO_URL"));
        assertTrue(host.screen().toString(), host.screen().contains("辅导君是什么"));
    }

    @Test
    public void aTeacherTestVideoKeepsWhereItStoppedAndResumesThere() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(INTRO), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VedioBean bean = new VedioBean();
        // Id 7 links this row to the VEDIO_BEAN_ID extra below; the stored position is read back
        // from this row.
        bean.id = 7L;
        bean.setTitle("辅导君是什么");
        bean.setLink(INTRO);
        bean.save();
        Bundle bundle = new Bundle();
        bundle.putString("VEDIO_URL", INTRO);
        bundle.putString("VEDIO_TITLE", "辅导君是什么");
        bundle.putLong("VEDIO_BEAN_ID", 7L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VedioActivity.class).putExtra("BUNDLE", bundle);

        // setup() runs create, start, resume and visible, so playback begins without a Host.
        ActivityController<VedioActivity> first = Robolectric.buildActivity(VedioActivity.class, intent).setup();
        // Five simulated seconds of playback on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The row is read right after pause and stop, so the position must be saved by then.
        first.pause().stop();
        int saved = SQLite.select().from(VedioBean.class).where(VedioBean_Table.id.eq(7L)).querySingle().getDuration();
        // At least 4000 ms of the five seconds played must be stored; the failure message shows
        // the stored value.
        assertTrue(String.valueOf(saved), saved >= 4000);
        first.destroy();

        // opened again, it goes on from there
        ActivityController<VedioActivity> again = Robolectric.buildActivity(VedioActivity.class, intent).setup();
        // Half a second cannot carry playback from zero to a saved point of 4000 ms or more, so
        // position >= saved shows that the player resumed. For example, saved 5000 gives about
        // 5500 when resumed but only about 500 when started from zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int position = again.get().mVideoView.getCurrentPosition();
        assertTrue(position + " < " + saved, position >= saved);
    }
}
