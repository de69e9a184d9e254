/*
 * Tests the course-cache list, the courseware cache and lesson replay under Robolectric, against a
 * stub backend that StandIns starts once for the class from a JSON data file. Most tests first log
 * in through the real server API, so that the saved UserInfo and the MyRequest token are the ones
 * the backend issued. They then seed cache rows with cache(), or download through the app's own
 * screens. Each screen is driven through Host by tapping visible texts and running it between
 * steps. Assertions check three things: what the screen lists, the files on disk, and the read
 * lengths left in the database rows.
 */
package com.lorrebex.app.android.activity.user;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.Host;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.course.LessonCommentJobsTest;
import com.lorrebex.app.android.activity.course.info.CourseWareActivity;
import com.lorrebex.app.android.activity.course.info.ReviewActivity;
import com.lorrebex.app.android.model.bean.CommenBean;
import com.lorrebex.app.android.model.bean.login.Login;
import com.lorrebex.app.android.model.bean.login.UserInfoBean;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.sql.CourseCacheInfo;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.DBUtils;
import com.lorrebex.stub.server.StandIns;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Course caches / downloads, and lesson playback: the replay downloaded from the lesson detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseCachesTest {
    /**
     * The account every test logs in as. Cache rows carry it as mUserPhone, and the first test
     * expects a row saved under another phone to stay off this user's list.
     */
    private static final String PHONE = "13800000001";
    /**
     * Shared by every test in the class: it is started in startStandIns and stopped in
     * stopStandIns, not once per test.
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

    /** Saves the session the way LoginActivity does, with a token the backend gave. */
    private static void logIn() {
        // toBlocking().single() waits for the one login response, so the token exists before any
        // screen is launched.
        CommenBean<Login> login = MyRequest.getServerApi().logIn(PHONE, "lorrebex123").toBlocking().single();
        UserInfoBean u = login.getData().getUser_info();
        // The arguments follow saveInfo's order: token, uid, id, phone, audition flag, head image
        // and grade string, all taken from the login's user info.
        new UserInfo().saveInfo(login.getData().getUser_token(), u.getUid(), u.getId(), PHONE, u.isCan_audition(), u.getHeadimg(), u.getGrade_str());
        // saveInfo stores the session for screens that read UserInfo, while setToken hands the
        // same token to MyRequest for its requests.
        MyRequest.setToken(login.getData().getUser_token());
    }

    private static File file(String name, String text) throws IOException {
        // Files go in the application's files directory under the given name. FileOutputStream
        // overwrites an existing file of that name, and empty text leaves a zero-length file.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }

    /** A cache row as the lesson download leaves it: data file and teacher audio, read up to the counted length. */
    private static CourseCacheInfo cache(String phone, String token, String title, String data, boolean complete) throws IOException {
        CourseCacheInfo c = new CourseCacheInfo();
        c.mUserPhone = phone;
        c.mLessonToken = token;
        c.title = title;
        c.subject_str = "数学";
        c.teacher_name = "王老师";
        c.teacher_headimg = "https://static.lessons.example/img/t1.png";
        c.teacher_college = "北京大学";
        c.start_time = "2026-12-11 19:00:00";
        c.time_range = "19:00-21:00";
        c.mIsShare = "0";
        // Both files are named after the lesson token, so rows with different tokens never share a
        // file. A second call with the same token rewrites the files.
        File d = file(token + ".data", data);
        File m = file(token + ".aac", "");
        c.mDataFilePath = d.getPath();
        c.mRealDataFilePath = d.getPath();
        c.mDownloadDataFileUrl = "https://static.lessons.example/replay/" + token + ".data";
        // Count and read lengths are both the real file size, so the data part reads as fully
        // fetched. For example, the data text used below is 13 bytes, so both lengths are 13.
        c.mDataFileCountLength = d.length();
        c.mDataFileReadLength = d.length();
        c.mMediaFilePath = m.getPath();
        c.mDownloadMediaFileUrl = "https://static.lessons.example/replay/" + token + ".aac";
        // The media lengths are set by hand, not from the empty file. complete gives 1000 of 1000,
        // otherwise 400 of 1000, and the first test expects that unfinished row to be left off the
        // list.
        c.mMediaFileCountLength = 1000;
        c.mMediaFileReadLength = complete ? 1000 : 400;
        // Saving the row lets DBUtils.getCourseCacheInfo and the screens find it by its lesson
        // token.
        c.save();
        return c;
    }

    @Test
    public void cachesListTheUsersFinishedDownloadsAndDeleteRemovesTheChecked() throws Exception {
        logIn();
        // Three rows: a finished one for this user, an unfinished one for this user, and a
        // finished one under another phone. Only the first should be listed.
        CourseCacheInfo done = cache(PHONE, "lsn-math-done", "一次函数复习", "1000:[\"x\",{}]", true);
        cache(PHONE, "lsn-eng-ended", "现在完成时", "1000:[\"x\",{}]", false);
        cache("13800000002", "lsn-other", "别人的课", "1000:[\"x\",{}]", true);

        Host host = new Host();
        host.launch(CourseCachesActivity.class);
        host.run(500);
        List<String> screen = host.screen();
        assertTrue(screen.toString(), screen.contains("一次函数复习"));
        assertFalse(screen.contains("现在完成时"));
        assertFalse(screen.contains("别人的课"));

        // In edit mode, tapping a row selects it instead of opening it. The delete label carries
        // the number of checked rows, hence "(1)" after one pick.
        assertTrue(host.tap("编辑"));
        assertTrue(host.tap("一次函数复习"));
        host.run(200);
        assertTrue(host.screen().toString(), host.tap("删除(1)"));
        host.run(200);
        assertFalse(host.screen().contains("一次函数复习"));
        assertTrue(host.screen().contains("暂时没有缓存的课程"));
        // Deleting removes the data file but keeps the database row with its read length reset to
        // 0. That is why getCourseCacheInfo still returns a row here.
        assertFalse(new File(done.mRealDataFilePath).exists());
        assertEquals(0L, DBUtils.getCourseCacheInfo("lsn-math-done").mDataFileReadLength);

        // the next visit lists it no more
        Host again = new Host();
        // A fresh Host launches the list again, so it is rebuilt from the database rather than
        // from the earlier screen's state.
        again.launch(CourseCachesActivity.class);
        again.run(300);
        assertFalse(again.screen().contains("一次函数复习"));
    }

    /** Downloads a lesson's courseware on its courseware screen (the lesson detail gives it the token), then opens it. */
    private static File courseWare(String lessonToken, String convHash, String title) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("LESSON_TOKEN", lessonToken);
        Host host = new Host();
        host.launch(CourseWareActivity.class, extras);
        host.run(500);
        // Both the courseware title and the download button must be on screen before the download
        // is tapped.
        assertTrue(host.screen().toString(), host.screen().containsAll(Arrays.asList(title, "下载")));
        assertTrue(host.tap("下载"));
        host.run(1500);
        assertTrue(host.screen().toString(), host.tap("查看"));
        host.run(200);
        // asked holds the intents the host recorded. The first one, from the view tap, must carry
        // the PDF MIME type.
        assertEquals("application/pdf", host.asked.get(0).getType());
        // The courseware row is keyed by the phone joined with the conversion hash, for example
        // PHONE followed by "cwc-2990-a".
        File pdf = new File(DBUtils.getCourseWare(PHONE + convHash).mRealWareFilePath);
        // ISO-8859-1 maps each byte to one char, so the file's first bytes can be compared with
        // the PDF header without any decoding errors.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        return pdf;
    }

    @Test
    public void courseWareDownloadedAndOpenedIsCachedAndBothDeletesRemoveTheFiles() throws Exception {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two coursewares from two lessons: the first is removed by its row's swipe menu, the
        // second through edit and select-all.
        File swiped = courseWare("lsn-math-done", "cwc-2990-a", "一次函数.pdf");
        File checked = courseWare("lsn-math-live", "cwc-3001-a", "二次函数.pdf");

        Host host = new Host();
        host.launch(CourseWareCacheActivity.class);
        host.run(500);
        List<String> screen = host.screen();
        assertTrue(screen.toString(), screen.contains("一次函数.pdf"));
        assertTrue(screen.contains("二次函数.pdf"));

        // the row's swipe menu delete
        host.top().findViewById(R.id.tv_delete_feature_item).performClick();
        host.run(200);
        assertFalse(host.screen().contains("一次函数.pdf"));
        assertFalse(swiped.exists());
        assertEquals(0L, DBUtils.getCourseWare(PHONE + "cwc-2990-a").mWareFileReadLength);

        // edit, select all, delete
        assertTrue(host.tap("编辑"));
        // After the swipe delete only one row is left, so select-all checks just that one and the
        // delete label reads "(1)".
        assertTrue(host.tap("全选"));
        host.run(200);
        assertTrue(host.screen().toString(), host.tap("删除(1)"));
        host.run(200);
        assertFalse(host.screen().contains("二次函数.pdf"));
        assertFalse(checked.exists());
        assertEquals(0L, DBUtils.getCourseWare(PHONE + "cwc-3001-a").mWareFileReadLength);
    }

    @Test
    public void aFinishedLessonsReplayDownloadsFromItsDetailPlaysItsDrawingAndIsListedWatched() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // openDoneLesson returns a Host whose top activity at this point is kept as detail, to be
        // resumed after the replay.
        Host host = LessonCommentJobsTest.openDoneLesson(PHONE, "lorrebex123", "一次函数复习");
        Activity detail = host.top();

        // not on Wifi: the app asks first, then fetches the lesson's record (a zip) and its audio from the file host
        assertTrue(host.tap("下载回放"));
        host.run(300);
        assertTrue(host.screen().toString(), host.tap("继续下载"));
        // Polls up to 20 times, 500 each, and stops as soon as the watch label appears. If it
        // never appears, the tap assertion below fails.
        for (int i = 0; i < 20 && !host.screen().contains("已下载，点击观看"); i++) {
            host.run(500);
        }
        host.run(1000);
        assertTrue(host.screen().toString(), host.tap("已下载，点击观看"));
        host.run(1000);
        Activity review = host.top();
        assertEquals(ReviewActivity.class, review.getClass());
        // the record runs 3 s, from its first line to its last; it plays to its end
        TextView played = review.findViewById(R.id.tv_start_time);
        // The same polling, up to 30 rounds, until the start-time label reads 00:03, the replay's
        // end.
        for (int i = 0; i < 30 && !"00:03".contentEquals(played.getText()); i++) {
            host.run(500);
        }
        assertEquals("00:03", ((TextView) review.findViewById(R.id.tv_end_time)).getText().toString());
        assertEquals("00:03", played.getText().toString());
        // the teacher's red pencil stroke is on the board
        View board = review.findViewById(R.id.drawcanvas_teacher_review_activity);
        // The board is drawn into an offscreen ARGB bitmap. The class's NATIVE graphics mode makes
        // Robolectric render real pixels, so the colour count means something.
        Bitmap drawn = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(drawn));
        int red = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                int c = drawn.getPixel(x, y);
                // A pixel counts as red when it is not transparent, its red channel is above 200
                // and its green channel is below 100. Blue is not checked.
                red += Color.alpha(c) > 0 && Color.red(c) > 200 && Color.green(c) < 100 ? 1 : 0;
            }
        }
        // More than 50 such pixels must be found for the stroke to count as drawn.
        assertTrue("red pixels: " + red, red > 50);
        // and the teacher's pointer where the record last put it
        assertEquals(View.VISIBLE, review.findViewById(R.id.iv_circle).getVisibility());

        // leaving the replay keeps where it stopped: the detail and the caches list show it watched
        new Instrumentation().callActivityOnPause(review);
        review.finish();
        new Instrumentation().callActivityOnResume(detail);
        host.run(300);
        assertTrue(host.screen().toString(), host.screen().contains("已观看100%"));
        Host caches = new Host();
        caches.launch(CourseCachesActivity.class);
        caches.run(300);
        assertTrue(caches.screen().toString(), caches.screen().contains("已观看100%"));
        // The cached row opens the same replay screen straight from the caches list.
        assertTrue(caches.tap("一次函数复习"));
        caches.run(1000);
        assertEquals(ReviewActivity.class, caches.top().getClass());
    }

    @Test
    public void aReplayThePersonPausedStaysPausedWhenTheScreenComesBack() throws Exception {
        // a replay screen an earlier case left open would tick this replay's clock on (its ticks reach every replay)
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // The loop iterates over a copy of the keys, so changes that onDestroy makes to the map
        // cannot disturb it.
        for (Object s : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            if (s instanceof ReviewActivity) {
                new Instrumentation().callActivityOnDestroy((Activity) s);
            }
        }
        logIn();
        // The data has two lines instead of one, so this replay is longer than the one-line data
        // of the first test.
        CourseCacheInfo c = cache(PHONE, "lsn-math-done", "一次函数复习", "1000:[\"x\",{}]\n20000:[\"x\",{}]", true);
        // ShadowMediaPlayer learns that the media file at this path lasts 19000 ms with no
        // preparation delay, so the player can prepare the otherwise empty file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c.mMediaFilePath), new ShadowMediaPlayer.MediaInfo(19000, 0));
        Host host = new Host();
        host.launch(CourseCachesActivity.class);
        host.run(300);
        assertTrue(host.tap("一次函数复习"));
        host.run(1000);
        Activity review = host.top();
        assertEquals(ReviewActivity.class, review.getClass());
        // covered for a moment while it plays: it plays on when it comes back
        new Instrumentation().callActivityOnPause(review);
        new Instrumentation().callActivityOnResume(review);
        host.run(500);
        // then the person pauses it, leaves the screen and comes back
        review.findViewById(R.id.rl_play_review_activity).performClick();
        new Instrumentation().callActivityOnPause(review);
        new Instrumentation().callActivityOnResume(review);
        host.run(300);
        TextView played = review.findViewById(R.id.tv_start_time);
        // The played time is read after the second pause and resume. It must be unchanged after
        // 2500 more of running, showing the clock stayed stopped.
        String at = played.getText().toString();
        host.run(2500);
        assertEquals(at, played.getText().toString());
    }

    @Test
    public void theSpeedButtonNamesTheSpeedTheReplayPlaysAt() throws Exception {
        logIn();
        cache(PHONE, "lsn-math-done", "一次函数复习", "1000:[\"x\",{}]\n20000:[\"x\",{}]", true);
        Host host = new Host();
        host.launch(CourseCachesActivity.class);
        host.run(300);
        assertTrue(host.tap("一次函数复习"));
        host.run(500);
        // its levels play the drawing and the sound at 1, 1.5 and 2 times their pace
        TextView speed = host.top().findViewById(R.id.accelerate_play);
        // Each tap moves the label on by one step: 1.0 to 1.5, 1.5 to 2.0, and 2.0 back to 1.0.
        // Only the starting label is written with a capital X.
        assertTrue(host.tap("1.0X"));
        assertEquals("1.5x", speed.getText().toString());
        assertTrue(host.tap("1.5x"));
        assertEquals("2.0x", speed.getText().toString());
        assertTrue(host.tap("2.0x"));
        assertEquals("1.0x", speed.getText().toString());
    }
}
