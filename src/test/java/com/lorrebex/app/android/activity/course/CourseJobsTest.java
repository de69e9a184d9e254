package com.lorrebex.app.android.activity.course;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorrebex.app.android.Host;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.course.info.CourseInfoActivity;
import com.lorrebex.app.android.model.bean.CommenBean;
import com.lorrebex.app.android.model.bean.course.Subject;
import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.model.bean.login.Login;
import com.lorrebex.app.android.model.bean.login.UserInfoBean;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.widget.materialcalendarview.CalendarDay;
import com.lorrebex.stub.server.StandIns;

import java.util.Calendar;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course tab's lists, the schedule, booking a lesson and the lesson detail. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {
    /**
     * Shared by every test in the class, so backend changes one test makes, such as locked hours,
     * are seen by the later ones.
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
    static void logIn(String phone, String password) {
        // toBlocking().single() waits for the one response and throws if there is none or more
        // than one.
        Login login = MyRequest.getServerApi().logIn(phone, password).toBlocking().single().getData();
        UserInfoBean u = login.getUser_info();
        new UserInfo().saveInfo(login.getUser_token(), u.getUid(), u.getId(), phone, u.isCan_audition(),
                u.getHeadimg(), u.getGrade_str());
    }

    @Test
    public void courseTabListsWaitingLessonsThenDoneLessonsWithTheirCommentState() throws Exception {
        logIn("13800000001", "lorrebex123");
        SPUtils.putBoolean("ALREADY_TEST_AUDIO", true);
        Host host = new Host();
        host.launch(MainActivity.class);
        // Gives the main screen time to load before the tab label is looked for.
        host.run(1000);
        assertTrue(host.tap("课程"));
        host.run(2500);
        List<String> screen = host.screen();
        System.out.println(screen);
        // user 101's booked and live lessons (status 1, 2), earliest first; the live one is marked
        assertTrue(screen.indexOf("二次函数的图像与性质") >= 0);
        // indexOf is -1 for a missing text, so the presence check above comes first and the order
        // check is meaningful.
        assertTrue(screen.indexOf("二次函数的图像与性质") < screen.indexOf("阅读理解：主旨大意题"));
        assertTrue(screen.contains("正在上课"));
        assertFalse(screen.contains("一次函数复习"));

        assertTrue(host.tap("完成课程"));
        host.run(2500);
        screen = host.screen();
        System.out.println(screen);
        // held lessons (status 4, 5), latest first, with whether the student commented
        assertTrue(screen.indexOf("现在完成时") >= 0);
        // Same presence-then-order check; a later index means further down the list.
        assertTrue(screen.indexOf("现在完成时") < screen.indexOf("一次函数复习"));
        assertTrue(screen.contains("未评价"));
        assertTrue(screen.contains("已评价"));
    }

    @Test
    public void scheduleShowsTodaysLessonAndOpensItsDetail() throws Exception {
        logIn("13800000001", "lorrebex123");
        SPUtils.putBoolean("ALREADY_TEST_AUDIO", true);
        Host host = new Host();
        host.launch(MainActivity.class);
        host.run(1000);
        assertTrue(host.tap("课程"));
        host.run(500);
        assertTrue(host.tap("课程表"));
        host.run(2500);
        assertEquals(ScheduleActivity.class, host.top().getClass());
        List<String> screen = host.screen();
        System.out.println(screen);
        // today user 101 has only the live maths lesson (started 10 minutes before the stand-in)
        assertTrue(screen.contains("课程列表 (1)"));
        assertTrue(screen.contains("正在上课"));
        assertFalse(screen.contains("阅读理解：主旨大意题"));

        // tomorrow: the English lesson booked 25 hours after the stand-in started
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // dayView returns null when no shown cell has that day, and the test then fails.
        assertTrue(dayView(host.top().getWindow().getDecorView(), CalendarDay.from(tomorrow)).performClick());
        host.run(2000);
        screen = host.screen();
        System.out.println(screen);
        assertTrue(screen.contains("课程列表 (1)"));
        assertTrue(screen.contains("阅读理解：主旨大意题"));
        assertFalse(screen.contains("二次函数的图像与性质"));

        assertTrue(host.tap("阅读理解：主旨大意题"));
        host.run(2500);
        assertEquals(CourseInfoActivity.class, host.top().getClass());
        screen = host.screen();
        System.out.println(screen);
        assertTrue(screen.contains("找主题句的三种方法"));
        assertTrue(screen.contains("李老师"));
        // no homework for this lesson yet, so no homework item
        assertFalse(screen.contains("课后作业"));
    }

    @Test
    public void bookingALessonLocksItsHoursAndShowsTheSuccessPage() throws Exception {
        logIn("13800000001", "lorrebex123");
        Host host = new Host();
        host.launch(PlanActivity.class);
        host.run(2000);
        List<String> screen = host.screen();
        System.out.println(screen);
        // the subjects of the packages with hours left
        assertTrue(screen.contains("数学"));
        assertTrue(screen.contains("英语"));

        assertTrue(host.tap("英语"));
        // Each picker opens a dialog; clickInDialog confirms whatever the picker shows.
        click(host, R.id.rl_begin_time);
        clickInDialog(R.id.tv_sure);
        click(host, R.id.rl_class_time);
        clickInDialog(R.id.tv_sure);
        click(host, R.id.rl_use_device);
        clickInDialog(R.id.tv_sure);
        ((EditText) host.top().findViewById(R.id.et_content)).setText("想复习阅读");
        // performClick runs the listener even on a disabled view, so the enabled state is asserted
        // on its own.
        assertTrue(host.top().findViewById(R.id.tv_plan).isEnabled());
        click(host, R.id.tv_plan);
        host.run(2000);
        System.out.println(host.screen());
        assertTrue(host.screen().contains("预约成功，请等待老师确认"));

        // the English package (10 h, 1 used, 1.5 locked) now has 1 more hour locked
        Subject english = null;
        for (Subject s : MyRequest.getServerApi().getSubject().toBlocking().single().getData()) {
            // Subject value 3 is the id passed to plan below; getKey confirms it is English.
            if (s.getValue() == 3) {
                english = s;
            }
        }
        assertEquals("英语", english.getKey());
        // Remaining hours are 10 − 1 − 1.5 − 1 = 6.5, so 7 is refused and 6.5 fits exactly.
        CommenBean<Object> tooLong = MyRequest.getServerApi().plan("3", "2030-01-01 10:00:00", "7", "iPad", "").toBlocking().single();
        assertEquals("该科目剩余课时不足", tooLong.getMsg());
        assertEquals(1, MyRequest.getServerApi().plan("3", "2030-01-01 10:00:00", "6.5", "iPad", "").toBlocking().single().getRetcode());
    }

    @Test
    public void doneLessonOpensItsDetailWithCommentHomeworkCoursewareAndReplay() throws Exception {
        logIn("13800000001", "lorrebex123");
        SPUtils.putBoolean("ALREADY_TEST_AUDIO", true);
        Host host = new Host();
        host.launch(MainActivity.class);
        host.run(1000);
        assertTrue(host.tap("课程"));
        host.run(1500);
        assertTrue(host.tap("完成课程"));
        host.run(2000);
        assertTrue(host.tap("一次函数复习"));
        host.run(2500);
        assertEquals(CourseInfoActivity.class, host.top().getClass());
        // The lesson detail gets its arguments in a bundle under the "BUNDLE" extra.
        Bundle extras = host.top().getIntent().getBundleExtra("BUNDLE");
        assertTrue(extras.getBoolean("ID_IS_EQUAL"));
        List<String> screen = host.screen();
        System.out.println(screen);
        assertTrue(screen.contains("一次函数复习"));
        assertTrue(screen.contains("斜率与截距"));
        assertTrue(screen.contains("数学"));
        // the student has commented; homework 501 marked and 503 handed in; a replay to download
        assertTrue(screen.contains("已评价"));
        assertTrue(screen.contains("已提交"));
        assertTrue(screen.contains("下载回放"));
    }

    /** The calendar's cell of this day (DayView keeps its day package-private). */
    private static View dayView(View v, CalendarDay day) throws Exception {
        // DayView and its getDay are not public, so both are reached by reflection.
        Class<?> dayView = Class.forName("com.lorrebex.app.android.widget.materialcalendarview.DayView");
        java.lang.reflect.Method getDay = dayView.getDeclaredMethod("getDay");
        getDay.setAccessible(true);
        // isShown keeps only a cell that is visible when more than one cell carries the same day.
        if (dayView.isInstance(v) && day.equals(getDay.invoke(v)) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = dayView(((ViewGroup) v).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The 300 ms let the dialog a picker opens appear before clickInDialog looks for it.
     */
    private static void click(Host host, int id) throws InterruptedException {
        assertTrue(host.top().findViewById(id).performClick());
        host.run(300);
    }

    /**
     * Acts on the latest dialog Robolectric saw, which is the picker just opened.
     */
    private static void clickInDialog(int id) throws InterruptedException {
        assertTrue(ShadowDialog.getLatestDialog().findViewById(id).performClick());
        // idle runs the tasks already due without moving the looper's clock, so the dialog's
        // reaction completes at once.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
