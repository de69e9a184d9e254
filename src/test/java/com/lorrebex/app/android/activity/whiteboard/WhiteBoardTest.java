/*
 * Robolectric test of entering a live lesson. It logs in, grants the audio and storage
 * permissions, starts CourseInfoActivity with the lesson's Bundle and taps the enter button to
 * reach WhiteBoardActivity. It then asks the StandIns socket server for the room's state. Next, a
 * separate socket.io client acting as the teacher connects, joins the same room, waits for the
 * server's confirmation and sends a chat line, which must appear on the app's screen. The finally
 * block closes the teacher socket and destroys the activity whatever the asserts did.
 */
package com.lorrebex.app.android.activity.whiteboard;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.lorrebex.app.android.Host;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.course.info.CourseInfoActivity;
import com.lorrebex.app.android.model.bean.CommenBean;
import com.lorrebex.app.android.model.bean.login.Login;
import com.lorrebex.app.android.model.bean.login.UserInfoBean;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.stub.server.StandIns;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.socket.client.IO;
import io.socket.client.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live class on the whiteboard, entered from the lesson's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class WhiteBoardTest {
    /**
     * Used both as the app's lesson token and as the room the teacher joins, so the two sides meet
     * only while these are equal.
     */
    private static final String LESSON = "lsn-math-live";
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
        CommenBean<Login> login = MyRequest.getServerApi().logIn("13800000001", "lorrebex123").toBlocking().single();
        UserInfoBean u = login.getData().getUser_info();
        new UserInfo().saveInfo(login.getData().getUser_token(), u.getUid(), u.getId(), "13800000001", u.isCan_audition(), u.getHeadimg(), u.getGrade_str());
        // Later requests from the app carry this token.
        MyRequest.setToken(login.getData().getUser_token());
    }

    /**
     * Builds a new object on every call, so adding chat fields to one result never changes the
     * join payload.
     */
    private static JSONObject teacherEntity() throws Exception {
        JSONObject o = new JSONObject();
        o.put("target", new JSONObject().put("room", LESSON));
        o.put("userType", "teacher");
        o.put("userName", "王老师");
        o.put("userId", 1);
        return o;
    }

    @Test
    public void enteringTheLiveLessonJoinsItsRoomAndTheTeachersChatShows() throws Exception {
        logIn();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the app's checks for these permissions succeed under Robolectric.
        shadowOf(app).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK, Manifest.permission.READ_PHONE_STATE);
        // the lesson's detail screen, as the schedule and the messages open it
        Bundle bundle = new Bundle();
        bundle.putString("LESSON_TOKEN", LESSON);
        bundle.putInt("LESSON_CATEGORY", 1);
        // An Activity started from the Application context needs FLAG_ACTIVITY_NEW_TASK; the
        // extras use the same keys the detail screen reads.
        app.startActivity(new Intent(app, CourseInfoActivity.class).putExtra("BUNDLE", bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The Host is made after startActivity; its run call is what creates the pending activity.
        Host host = new Host();
        host.run(2000);
        assertEquals(CourseInfoActivity.class, host.top().getClass());

        host.top().findViewById(R.id.tv_enter_room_userinfo_activity).performClick();
        host.run(4000);
        assertEquals(WhiteBoardActivity.class, host.top().getClass());
        // the app joined the lesson's room on the whiteboard server as its student
        Map<String, Object> room = standIns.socket.roomState(LESSON);
        assertNotNull(room);
        assertEquals(1, room.get("student_seq"));

        // the teacher joins the room and writes in the chat
        IO.Options options = new IO.Options();
        // forceNew gives the teacher its own socket.io Manager and connection instead of a shared
        // one.
        options.forceNew = true;
        final Socket teacher = IO.socket("https://wb.lessons.example:9443", options);
        // Counted down on join.room.ret, so the chat is sent only after the server has confirmed
        // the teacher's join.
        final CountDownLatch joined = new CountDownLatch(1);
        teacher.on("join.room.ret", args -> joined.countDown());
        // The join is sent as soon as the connection opens. The lambda cannot throw the checked
        // exception that teacherEntity declares, so it is wrapped.
        teacher.on(Socket.EVENT_CONNECT, args -> {
            try {
                teacher.emit("join.room", teacherEntity());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        teacher.connect();
        try {
            // await returns false after 10 seconds without a join reply, which fails the test here
            // instead of letting it hang.
            assertTrue(joined.await(10, TimeUnit.SECONDS));
            JSONObject chat = teacherEntity();
            // The chat message is the join entity plus a userID and the text itself.
            chat.put("userID", "teacher_1");
            chat.put("msg", "先看第一题");
            teacher.emit("chat", chat);
            host.run(2000);
            // The app shows a chat line as the sender label, a full-width colon and the message.
            assertTrue(host.screen().toString(), host.screen().contains("老师 ：先看第一题"));
            // with the voice joined and the teacher in, the waiting cover is gone from the board
            assertFalse(host.screen().toString(), host.screen().contains("老师还没有进入教室"));
        } finally {
            // Runs even when an assertion fails, so the teacher's connection never outlives the
            // test.
            teacher.close();
            // the class ends: the app leaves the room and closes its socket
            new android.app.Instrumentation().callActivityOnDestroy(host.top());
            host.run(500);
        }
    }
}
