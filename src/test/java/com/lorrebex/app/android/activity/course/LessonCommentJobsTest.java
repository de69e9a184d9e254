package com.lorrebex.app.android.activity.course;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lorrebex.app.android.Host;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.course.info.CourseInfoActivity;
import com.lorrebex.app.android.activity.course.info.comment.LessonAssessActivity;
import com.lorrebex.app.android.activity.course.info.comment.TeacherCommentActivity;
import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.model.bean.course.info.LessonAssessBean;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.teacher.activity.offical.OfficalLessonCommentActivity;
import com.lorrebex.stub.server.StandIns;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The student's comment on a lesson, the teacher's comment and the official comment. */
@RunWith(RobolectricTestRunner.class)
public class LessonCommentJobsTest {
    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = StandIns.start("stubs/server/example-data.json");
    }

    @AfterClass
    public static void stopStandIns() {
        standIns.stop();
    }

    /** Logs in, opens the course tab's done list and the lesson with this title. */
    public static Host openDoneLesson(String phone, String password, String title) throws Exception {
        // Reuses CourseJobsTest's login, which is visible here because both classes share a
        // package.
        CourseJobsTest.logIn(phone, password);
        SPUtils.putBoolean("ALREADY_TEST_AUDIO", true);
        Host host = new Host();
        host.launch(MainActivity.class);
        host.run(1000);
        assertTrue(host.tap("课程"));
        host.run(1500);
        assertTrue(host.tap("完成课程"));
        host.run(2000);
        assertTrue(host.tap(title));
        host.run(2500);
        assertEquals(CourseInfoActivity.class, host.top().getClass());
        return host;
    }

    /** A tap on the last star of a rating bar. */
    private static void fiveStars(Host host, int id) {
        View bar = host.top().findViewById(id);
        long t = SystemClock.uptimeMillis();
        // The last pixel column lies on the last star, so the bar takes the highest rating.
        float x = bar.getWidth() - 1, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void studentRatesYesterdaysEndedLessonAndTheBackendStoresIt() throws Exception {
        Host host = openDoneLesson("13800000001", "lorrebex123", "现在完成时");
        assertTrue(host.screen().contains("未评价"));
        assertFalse(host.screen().contains("进入教室"));
        assertTrue(host.tap("我的评价"));
        host.run(1000);
        assertEquals(LessonAssessActivity.class, host.top().getClass());

        fiveStars(host, R.id.ratingbar_overview_lesson_assess);
        fiveStars(host, R.id.ratingbar_content_lesson_assess);
        fiveStars(host, R.id.ratingbar_language_lesson_assess);
        fiveStars(host, R.id.ratingbar_service_lesson_assess);
        // The label for the overall score changes once the stars are set.
        assertTrue(host.screen().contains("非常满意"));
        ((EditText) host.top().findViewById(R.id.et_feeling_lesson_assess)).setText("分清了现在完成时");
        assertTrue(host.tap("提交评价"));
        host.run(2500);

        // The saved comment is read from the backend itself, not from the screen.
        LessonAssessBean saved = MyRequest.getServerApi().getNewStudentComment("lsn-eng-ended", 2).toBlocking().single().getData();
        assertEquals(5, saved.getOverviewScore());
        assertEquals(5, saved.getServiceSatisfactionScore());
        assertEquals("分清了现在完成时", saved.getStudentFeeling());
        // back on the detail, which reloads the lesson
        assertEquals(CourseInfoActivity.class, host.top().getClass());
        assertTrue(host.screen().contains("已评价"));
    }

    @Test
    public void teacherCommentOfADoneLessonShowsItsScoresAndTexts() throws Exception {
        Host host = openDoneLesson("13800000001", "lorrebex123", "一次函数复习");
        assertTrue(host.tap("老师评价"));
        host.run(2000);
        assertEquals(TeacherCommentActivity.class, host.top().getClass());
        List<String> screen = host.screen();
        System.out.println(screen);
        // lsn-math-done: attention 4, active 5, driving 4, accept 4
        assertTrue(screen.contains("课堂积极，概念掌握扎实"));
        assertTrue(screen.contains("计算偶有粗心"));
        assertTrue(screen.contains("完美!"));
        assertTrue(screen.contains("很棒!"));
    }

    @Test
    public void officialCommentOfATrialLessonIsShownReadOnly() throws Exception {
        Host host = openDoneLesson("13800000003", "trial333", "数学试听课");
        assertTrue(host.tap("老师评价"));
        host.run(2000);
        assertEquals(OfficalLessonCommentActivity.class, host.top().getClass());
        List<String> screen = host.screen();
        System.out.println(screen);
        // the lesson's official comment: attention 4, active 4, accept 4, driving 3
        assertTrue(screen.contains("基础尚可"));
        assertTrue(screen.contains("应用题审题"));
        assertTrue(screen.contains("先补代数基础"));
        assertTrue(screen.contains("满意"));
        assertTrue(screen.contains("一般"));
        assertTrue(screen.contains("王老师"));
    }

    @Test
    public void aTouchOnTheFourthStarRatesFour() throws Exception {
        // Launched directly, with no login and no extras, since only the bar's touch handling is
        // under test.
        Host host = new Host();
        host.launch(LessonAssessActivity.class);
        host.run(500);
        View bar = host.top().findViewById(R.id.ratingbar_overview_lesson_assess);
        // the middle of the fourth star: 24dp stars, 10dp apart, drawn from the left of the 200dp bar
        float x = (3 * (24 + 10) + 12) * bar.getResources().getDisplayMetrics().density, y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(host.screen().toString(), host.screen().contains("满意"));
    }
}
