/*
 * Tests the homework lists, a lesson's homework, the practice chooser and the mistakes screen
 * against a StandIns backend started once per class. Most tests log in through the API, tap a row,
 * and check the URL the app hands to NewWebviewActivity. That URL is either a plain query string
 * or Base64-encoded JSON, which params() decodes. Two tests change the backend: one stops it and
 * restarts it from a snapshot of its data, and the other edits tk_options and restores a copy in
 * finally. Both restore the backend so that later tests see the same data.
 */
package com.lorrebex.app.android.practice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lorrebex.app.android.Host;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.course.info.CourseHomeworkActivity;
import com.lorrebex.app.android.activity.practice.MistakeActivity;
import com.lorrebex.app.android.activity.practice.NewLessonPracticeActivity;
import com.lorrebex.app.android.activity.practice.homework.HomeworkActivity;
import com.lorrebex.app.android.activity.web.NewWebviewActivity;
import com.lorrebex.app.android.model.bean.login.Login;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.stub.server.StandIns;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Homework, practice and mistakes for user 13800000001 of the data file. */
@RunWith(RobolectricTestRunner.class)
public class PracticeJobsTest {
    /**
     * Not final: one test replaces it with a restarted backend, and stopStandIns stops whichever
     * instance is current.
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
        // Blocks for the single login response. The returned UserInfo gives tests the token to
        // compare against URLs and params.
        Login login = MyRequest.getServerApi().logIn(phone, password).toBlocking().single().getData();
        UserInfo info = new UserInfo();
        info.saveInfo(login.getUser_token(), login.getUser_info().getUid(), login.getUser_info().getId(), phone,
                login.getUser_info().isCan_audition(), login.getUser_info().getHeadimg(), login.getUser_info().getGrade_str());
        MyRequest.setToken(info.token);
        return info;
    }

    /** Starts an activity the way a caller in the app does (the host then creates it in run). */
    private static void start(Host host, Intent intent) throws InterruptedException {
        // Starting an activity from the application context, which is not an activity, needs
        // FLAG_ACTIVITY_NEW_TASK on Android.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RuntimeEnvironment.getApplication().startActivity(intent);
        host.run(3000);
    }

    /** The JSON the app put Base64-encoded in the H5 url's params. */
    private static JSONObject params(String url) throws Exception {
        // Takes everything after the first "params=" (7 chars) to the end, decodes it with the
        // standard Base64 alphabet and parses it as UTF-8 JSON. If "params=" is absent, indexOf
        // gives -1 and decoding starts at index 6.
        return new JSONObject(new String(Base64.getDecoder().decode(url.substring(url.indexOf("params=") + 7)), StandardCharsets.UTF_8));
    }

    @Test
    public void homeworkListsByStatusAndOpensTheHomeworkPage() throws Exception {
        UserInfo user = logIn("13800000001", "lorrebex123");
        Host host = new Host();
        host.launch(HomeworkActivity.class);
        host.run(3000);
        List<String> screen = host.screen();
        System.out.println("== " + screen);
        // 502 is the one homework to do (status 1) of the data file
        assertTrue(screen.contains("现在完成时填空"));
        assertTrue(host.tap("现在完成时填空"));
        host.run(1000);
        assertEquals(NewWebviewActivity.class, host.top().getClass());
        String url = host.top().getIntent().getStringExtra("URL_WEB_ACTIVITY");
        // endsWith checks the whole query, including the saved token, the id, the lesson token and
        // the status.
        assertTrue(url, url.endsWith("homework/dowork.html?token=" + user.token + "&id=502&lesson=lsn-eng-ended&status=1"));
    }

    @Test
    public void lessonHomeworkListsTheLessonsHomeworkWithEachOnesStatus() throws Exception {
        UserInfo user = logIn("13800000001", "lorrebex123");
        Host host = new Host();
        // CourseInfoActivity's homework button for a lesson with more than one homework
        Bundle bundle = new Bundle();
        bundle.putString("COURSE_HOMEWORK_LESSON_TOKEN", "lsn-math-done");
        // Status 3 is passed the way the homework button does, and it comes back in the result URL
        // below.
        bundle.putInt("COURSE_HOMEWORK_STATUS", 3);
        start(host, new Intent(RuntimeEnvironment.getApplication(), CourseHomeworkActivity.class).putExtra("MCOURSEHOMEWORK", bundle));
        assertEquals(CourseHomeworkActivity.class, host.top().getClass());
        List<String> screen = host.screen();
        System.out.println("== " + screen);
        // 503 (handed in, 2026-12-13) then 501 (marked, 8 of 10 right); not 502 of another lesson
        assertTrue(screen.containsAll(java.util.Arrays.asList("课后作业", "函数图像作图", "已提交", "一次函数练习10题", "已批改", "8", "/10")));
        // The order check relies on screen() listing texts in their on-screen order.
        assertTrue(screen.indexOf("函数图像作图") < screen.indexOf("一次函数练习10题"));
        assertTrue(!screen.contains("现在完成时填空"));
        assertTrue(host.tap("一次函数练习10题"));
        host.run(1000);
        assertEquals(NewWebviewActivity.class, host.top().getClass());
        String url = host.top().getIntent().getStringExtra("URL_WEB_ACTIVITY");
        assertTrue(url, url.endsWith("homework/result.html?token=" + user.token + "&id=501&lesson=lsn-math-done&is_tea=0&status=3"));
        // the marked homework has a picture: the page can be shared with it
        assertEquals("https://static.lessons.example/img/hw501.png", host.top().getIntent().getStringExtra("SHARE_URL"));
    }

    @Test
    public void homeworkListsTellOfAnUnreachableBackendAndTheLessonsListRetries() throws Exception {
        logIn("13800000001", "lorrebex123");
        Host host = new Host();
        host.launch(HomeworkActivity.class);
        host.run(3000);
        // the backend goes down, to come back as it was
        File state = new File("target", "practice-backend-state.json");
        Files.write(state.toPath(), standIns.backend.data().toString().getBytes(StandardCharsets.UTF_8));
        standIns.stop();
        try {
            // the subject filter: 数学 (the first subject of the student's homework), then all subjects again
            pickSubject(host, 1);
            // Each subject pick must raise the network toast. reset clears the recorded toasts, so
            // the second check can only pass on a new toast.
            assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            pickSubject(host, 0);
            assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());

            Bundle bundle = new Bundle();
            bundle.putString("COURSE_HOMEWORK_LESSON_TOKEN", "lsn-math-done");
            // No status extra this time, only the lesson token. The screen must show its own
            // network-error text.
            start(host, new Intent(RuntimeEnvironment.getApplication(), CourseHomeworkActivity.class).putExtra("MCOURSEHOMEWORK", bundle));
            assertTrue(host.screen().toString(), host.screen().contains("请检查网络连接是否正常"));
        } finally {
            // In finally, so the backend comes back even if an assertion above fails. The new
            // instance replaces the field that stopStandIns uses.
            standIns = StandIns.start(state.getPath());
        }
        // The retry button reloads the lesson's homework once the backend is back.
        assertTrue(host.tap("重新加载"));
        host.run(3000);
        assertTrue(host.screen().toString(), host.screen().contains("函数图像作图"));
    }

    /** Opens the homework screen's subject filter and picks the subject at this position. */
    private static void pickSubject(Host host, int position) throws InterruptedException {
        host.top().findViewById(R.id.tv_subject).performClick();
        host.run(500);
        // The subject list lives in the popup window shown last, so it is found through that
        // window's content view.
        RecyclerView subjects = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_teachingplan_subjects);
        // getChildAt indexes the laid-out rows, so position counts visible rows from the top.
        subjects.getChildAt(position).performClick();
        host.run(3000);
    }

    @Test
    public void practiceOpensTheChapterPracticeWithTheChoiceInItsParams() throws Exception {
        UserInfo user = logIn("13800000001", "lorrebex123");
        Host host = new Host();
        host.launch(NewLessonPracticeActivity.class);
        host.run(3000);
        List<String> screen = host.screen();
        System.out.println("== " + screen);
        // the first option with chapters: 初中 数学 初二 人教版, whose one chapter has two sections
        assertTrue(screen.contains("共计章节：1"));
        assertTrue(host.tap("第十九章 一次函数"));
        host.run(500);
        System.out.println("== " + host.screen());
        assertTrue(host.tap("19.2 一次函数"));
        host.run(1000);
        assertEquals(NewWebviewActivity.class, host.top().getClass());
        String url = host.top().getIntent().getStringExtra("URL_WEB_ACTIVITY");
        assertTrue(url, url.contains("mywork/dowork.html?params="));
        JSONObject params = params(url);
        assertEquals(user.token, params.getString("token"));
        // The params carry the student id and the chosen subject, grade, edition and section, as
        // numbers or strings as each key is read here.
        assertEquals(101, params.getInt("stu_id"));
        assertEquals(2, params.getInt("subject_id"));
        assertEquals("19.2", params.getString("base_id"));
        assertEquals("8", params.getString("grade_id"));
        assertEquals("1", params.getString("edition_id"));
        assertEquals("19.2 一次函数", host.top().getIntent().getStringExtra("TAB_TITLE"));
    }

    @Test
    public void practiceWithChapterOptionsOnlyStillListsTheChapters() throws Exception {
        logIn("13800000001", "lorrebex123");
        // a question bank that offers no knowledge-point practice
        JsonArray options = standIns.backend.data().getAsJsonArray("tk_options");
        // deepCopy keeps the original options, because the loop below changes the live backend
        // data in place.
        JsonArray given = options.deepCopy();
        for (JsonElement option : options) {
            // Every option gets knowledgeF set to 0, so no option offers knowledge-point practice.
            option.getAsJsonObject().addProperty("knowledgeF", 0);
        }
        try {
            Host host = new Host();
            host.launch(NewLessonPracticeActivity.class);
            host.run(3000);
            assertTrue(host.screen().toString(), host.screen().contains("共计章节：1"));
        } finally {
            // JsonObject.add replaces the existing tk_options member with the saved copy, even if
            // the assertion failed.
            standIns.backend.data().add("tk_options", given);
        }
    }

    @Test
    public void mistakesListMarkedHomeworkWithWrongAnswersAndPracticeMistakesAndOpenTheResult() throws Exception {
        UserInfo user = logIn("13800000001", "lorrebex123");
        Host host = new Host();
        host.launch(MistakeActivity.class);
        host.run(3000);
        List<String> screen = host.screen();
        System.out.println("== " + screen);
        // homework tab: 501 (marked, 2 wrong) only; practice tab: 602 then 601 (newest first)
        assertTrue(screen.containsAll(java.util.Arrays.asList("作业错题", "刷题错题", "一次函数练习10题", "答题时间：2026-12-12 21:00:00", "2")));
        assertTrue(!screen.contains("函数图像作图") && !screen.contains("现在完成时填空"));
        // The practice rows must appear newest first, checked by their positions in screen().
        assertTrue(screen.indexOf("现在完成时") < screen.indexOf("一次函数的图像"));
        assertTrue(screen.contains("刷题时间：2026-12-13 19:00:00"));

        assertTrue(host.tap("一次函数练习10题"));
        host.run(1000);
        assertEquals(NewWebviewActivity.class, host.top().getClass());
        String url = host.top().getIntent().getStringExtra("URL_WEB_ACTIVITY");
        assertTrue(url, url.contains("mywork/result.html?params="));
        JSONObject homework = params(url);
        assertEquals(user.token, homework.getString("token"));
        assertEquals(1, homework.getInt("type"));
        assertEquals(501, homework.getInt("homeworkId"));
        assertEquals("lsn-math-done", homework.getString("lessonToken"));
        assertEquals(2, homework.getInt("subject_id"));
        // Finishing the web screen returns to the mistakes list, so the practice row can be tapped
        // next.
        host.top().finish();

        assertTrue(host.tap("现在完成时"));
        host.run(1000);
        assertEquals(NewWebviewActivity.class, host.top().getClass());
        JSONObject practice = params(host.top().getIntent().getStringExtra("URL_WEB_ACTIVITY"));
        // type is 1 for a homework mistake and 2 for a practice mistake. The practice params also
        // carry base, edition, grade and student ids.
        assertEquals(2, practice.getInt("type"));
        assertEquals(602, practice.getInt("homeworkId"));
        assertEquals("7101", practice.getString("base_id"));
        assertEquals("2", practice.getString("edition_id"));
        assertEquals("8", practice.getString("grade_id"));
        assertEquals(101, practice.getInt("stu_id"));
        assertEquals("现在完成时", host.top().getIntent().getStringExtra("TAB_TITLE"));
    }
}
