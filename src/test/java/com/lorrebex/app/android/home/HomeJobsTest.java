/*
 * Tests teaching plans, stage summaries, the home tab's teacher card and the teacher list under
 * Robolectric, against a StandIns backend loaded from the shared data file and started once per
 * class. The plan and summary tests log in through the real API first, while the home-tab tests
 * only save an empty UserInfo. planIsRead reads the backend's live data, so a test can see that
 * opening a history plan changed the plan's state on the backend. Screens are driven through Host,
 * and the printed screen texts help with debugging.
 */
package com.lorrebex.app.android.home;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.lorrebex.app.android.Host;
import com.lorrebex.app.android.activity.home.TeacherJudgeActivity;
import com.lorrebex.app.android.activity.home.TeacherJudgeDetailActivity;
import com.lorrebex.app.android.activity.home.course.CoursePlanActivity;
import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.activity.web.NewWebviewActivity;
import com.lorrebex.app.android.activity.home.course.HistoryTeachingPlanDetailActivity;
import com.lorrebex.app.android.activity.home.course.StageSummaryActivity;
import com.lorrebex.app.android.model.bean.login.Login;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.stub.server.StandIns;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Teaching plans, stage summary and teacher judge for user 13800000001 of the data file. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Started in startStandIns and stopped in stopStandIns, so all tests in the class share one
     * backend.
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

    /** Saves the session the way LoginActivity does, with a token the backend gave for a real login. */
    private static UserInfo logIn(String phone, String password) {
        // toBlocking().single() blocks until the one login response arrives. getData() then holds
        // both the token and the user info.
        Login login = MyRequest.getServerApi().logIn(phone, password).toBlocking().single().getData();
        UserInfo info = new UserInfo();
        info.saveInfo(login.getUser_token(), login.getUser_info().getUid(), login.getUser_info().getId(), phone,
                login.getUser_info().isCan_audition(), login.getUser_info().getHeadimg(), login.getUser_info().getGrade_str());
        // The token is also handed to MyRequest, alongside the session that saveInfo stored.
        MyRequest.setToken(info.token);
        return info;
    }

    /** The data file's teaching plan of this id, as the stand-in holds it now. */
    private static boolean planIsRead(int id) {
        // Returns is_read of the first plan in teaching_plans with a matching id. With no match it
        // throws AssertionError, so the test fails instead of reading a default.
        for (JsonElement p : standIns.backend.data().getAsJsonArray("teaching_plans")) {
            if (p.getAsJsonObject().get("id").getAsInt() == id) {
                return p.getAsJsonObject().get("is_read").getAsBoolean();
            }
        }
        throw new AssertionError("no plan " + id);
    }

    @Test
    public void teachingPlansShowTheLatestAndHistoryAndAHistoryPlanIsMarkedRead() throws Exception {
        logIn("13800000001", "lorrebex123");
        Host host = new Host();
        host.launch(CoursePlanActivity.class);
        host.run(3000);
        List<String> screen = host.screen();
        System.out.println("== " + screen);
        // newest plan first: math (2), stage 2 (402, modified), its two lessons; history 402 and 401
        assertTrue(screen.containsAll(Arrays.asList("教学计划", "阶段小结", "数学", "第2阶段教学计划", "王老师",
                "更新日期：2026-12-02", "二次函数的图像与性质", "全等三角形的判定", "第1阶段教学计划", "编写日期：2026-10-01")));

        // Checking that the plan is unread before the tap shows that the later true comes from
        // opening it.
        assertTrue(!planIsRead(402));
        // the history list's first row: the unread plan 402
        assertTrue(host.tap("第2阶段教学计划"));
        host.run(2000);
        assertEquals(HistoryTeachingPlanDetailActivity.class, host.top().getClass());
        screen = host.screen();
        System.out.println("== " + screen);
        assertTrue(screen.containsAll(Arrays.asList("第2阶段教学计划", "王老师", "更新日期：2026-12-02", "二次函数的图像与性质", "全等三角形的判定", "每周两次")));
        assertTrue(planIsRead(402));
    }

    @Test
    public void stageSummaryListsTheSubjectsSummariesAndOpensItsDetail() throws Exception {
        logIn("13800000001", "lorrebex123");
        Host host = new Host();
        host.launch(CoursePlanActivity.class);
        host.run(3000);
        // The stage-summary tab sits on the same plan screen and loads its list on tap.
        assertTrue(host.tap("阶段小结"));
        host.run(1000);
        List<String> screen = host.screen();
        // the subject shown is math (2): its one summary 451, not English's 452
        assertTrue(screen.containsAll(Arrays.asList("第一阶段总结", "编写日期：2026-11-30")));
        assertTrue(!screen.contains("阅读专项小结"));
        assertTrue(host.tap("第一阶段总结"));
        host.run(2000);
        assertEquals(StageSummaryActivity.class, host.top().getClass());
        // The summary id reaches the detail screen as the STAGE_ID int extra, with 0 as the
        // fallback if it is absent.
        assertEquals(451, host.top().getIntent().getIntExtra("STAGE_ID", 0));
        screen = host.screen();
        System.out.println("== " + screen);
        assertTrue(screen.containsAll(Arrays.asList("阶段详情", "小明", "初二", "数学", "王老师", "第一阶段总结",
                "一次函数单元测", "86分", "增加二次函数预习")));
    }

    @Test
    public void teacherCardOnTheHomeTabOpensTheTeachersDetailAndTheTrialBooking() throws Exception {
        // Stores a default UserInfo row without any backend login, which is all the home tab needs
        // here.
        new UserInfo().save();
        Host host = new Host();
        host.launch(MainActivity.class);
        host.run(3000);
        assertTrue(host.tap("王老师"));
        host.run(3000);
        assertEquals(TeacherJudgeDetailActivity.class, host.top().getClass());
        // The teacher id travels in the "BUNDLE" extra under the TeacherJudge_DATA key.
        assertEquals(1, host.top().getIntent().getBundleExtra("BUNDLE").getInt("TeacherJudge_DATA"));
        List<String> screen = host.screen();
        System.out.println("== " + screen);
        // teacher 1 of the data file, then the recommended teachers 1 and 2
        assertTrue(screen.containsAll(Arrays.asList("老师详情", "王老师", "北京大学", "耐心", "幽默", "提分快",
                "五年一对一教学经验，带过的学生中考数学平均提分20分。", "李老师", "上海外国语大学")));
        assertTrue(screen.contains("所带年段：初一、初二、初三"));

        // the booking link is the one the home tab stored from the home page config
        assertTrue(host.tap(host.top().getString(com.lorrebex.app.android.R.string.activity_teacher_diagnosis_detail_rtv_1)));
        host.run(1000);
        assertEquals(NewWebviewActivity.class, host.top().getClass());
        String url = host.top().getIntent().getStringExtra("URL_WEB_ACTIVITY");
        assertEquals("https://m.tutorapp.example/app/reservation.html", url);
    }

    @Test
    public void homeBannerStopsTurningOnceTheMainScreenIsGone() throws Exception {
        new UserInfo().save();
        Host host = new Host();
        // launch returns the activity, kept here so it can be finished and checked for
        // destruction.
        Activity main = host.launch(MainActivity.class);
        host.run(3000);
        main.finish();
        host.run(300);
        assertTrue(main.isDestroyed());
        // the banner's five-second turn is not left posting itself on the main thread
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Duration.ZERO as the next scheduled time means no task is left queued on the main
        // looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void moreTeachersListsTheDiagnosedTeachersAndOpensTheTappedOne() throws Exception {
        new UserInfo().save();
        Host host = new Host();
        host.launch(MainActivity.class);
        host.run(3000);
        // The more-teachers entry is clicked through its view id rather than by its text.
        assertTrue(host.top().findViewById(com.lorrebex.app.android.R.id.rl_teacher_more).performClick());
        host.run(3000);
        assertEquals(TeacherJudgeActivity.class, host.top().getClass());
        List<String> screen = host.screen();
        System.out.println("== " + screen);
        android.support.v7.widget.RecyclerView list = host.top().findViewById(com.lorrebex.app.android.R.id.ry_teacher_judge);
        // the three diagnosed teachers by seqn; the third is below the fold
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(screen.containsAll(Arrays.asList("老师测评", "王老师", "李老师")));
        assertTrue(screen.indexOf("王老师") < screen.indexOf("李老师"));
        // Scrolling to index 2 lays out the third row, so its school and name become visible and
        // tappable.
        list.scrollToPosition(2);
        host.run(500);
        assertTrue(host.screen().contains("复旦大学"));
        assertTrue(host.tap("张老师"));
        host.run(3000);
        assertEquals(TeacherJudgeDetailActivity.class, host.top().getClass());
        screen = host.screen();
        System.out.println("== " + screen);
        assertTrue(screen.containsAll(Arrays.asList("张老师", "物理", "复旦大学", "物理竞赛背景。", "严谨")));
        // no blackboard writing and no certificate: both lines are hidden
        assertTrue(!screen.contains(host.top().getString(com.lorrebex.app.android.R.string.activity_teacher_diagnosis_detail__tv_1)));
        // No screen text may start with the certificate-number prefix, whatever number would
        // follow it.
        for (String text : screen) {
            assertTrue(text, !text.startsWith("教师资格证号码"));
        }
    }
}
