/*
 * Robolectric tests of push pass-through messages. After a login, a payload is handed straight to
 * MyIntentService.onReceiveMessageData, built with Robolectric's service controller. The app must
 * then start MainActivity on its course tab, or start nothing at all when the payload has no
 * pushCategory. The course screen's first start can be slow, so runUntil keeps running the looper
 * until the expected lesson title shows or 15 seconds pass. Host.history() lists the activities
 * started since the Host was made.
 */
package com.lorrebex.app.android.service;

import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;
import com.lorrebex.app.android.Host;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.model.bean.CommenBean;
import com.lorrebex.app.android.model.bean.login.Login;
import com.lorrebex.app.android.model.bean.login.UserInfoBean;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.PushIntentService;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.widget.CommonTabLayout;
import com.lorrebex.stub.server.StandIns;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A Getui pass-through message about a lesson opens the course tab. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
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
    public void lessonMessageOpensTheWaitingCourses() throws Exception {
        logIn("13800000001", "lorrebex123");
        SPUtils.putBoolean("ALREADY_TEST_AUDIO", true); // this device did its audio test before
        // create() runs the service's onCreate, and get() returns the instance, whose callback is
        // then called directly.
        MyIntentService service = Robolectric.buildService(MyIntentService.class).create().get();
        GTTransmitMessage msg = new GTTransmitMessage();
        // The payload is JSON whose jsonContent is a string holding more JSON: pushCategory
        // regularStudentLesson and pushData, a lesson token.
        msg.setPayload("{\"jsonContent\":\"{\\\"pushCategory\\\":\\\"regularStudentLesson\\\",\\\"pushData\\\":\\\"lsn-math-next\\\"}\"}"
                .getBytes(StandardCharsets.UTF_8));
        // The service itself is passed as the Context, so any activity it starts comes from a
        // service.
        service.onReceiveMessageData(service, msg);

        Host host = new Host();
        // the first start of the main screen takes a while on this host; its tab switch waits 500 ms of the looper
        runUntil(host, () -> host.top() != null && host.screen().contains("阅读理解：主旨大意题"), 15000);
        // Exactly one activity was started, and it was MainActivity.
        assertEquals(Collections.singletonList(MainActivity.class), host.history());
        // started from a service, so in a new task: with the manifest's target 28, Android 9+ throws otherwise
        // (this host reads the target as 24 and does not check)
        assertTrue((host.top().getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Tab 1 of ctl_tab is the course tab the message opens.
        assertEquals(1, ((CommonTabLayout) host.top().findViewById(R.id.ctl_tab)).getCurrentTab());
        // the data file's running and booked lessons of this student (the first that fit the screen), not the finished ones
        assertTrue(host.screen().contains("二次函数的图像与性质"));
        assertTrue(host.screen().contains("阅读理解：主旨大意题"));
        assertFalse(host.screen().contains("一次函数复习"));
    }

    @Test
    public void aMessageWithoutACategoryIsDropped() throws Exception {
        logIn("13800000001", "lorrebex123");
        // The inner JSON has pushData but no pushCategory, while the outer JSON adds a title and
        // text.
        byte[] payload = "{\"jsonContent\":\"{\\\"pushData\\\":\\\"lsn-math-next\\\"}\",\"title\":\"辅导君\",\"text\":\"收到一条新消息\"}"
                .getBytes(StandardCharsets.UTF_8);
        GTTransmitMessage msg = new GTTransmitMessage();
        msg.setPayload(payload);
        MyIntentService service = Robolectric.buildService(MyIntentService.class).create().get();
        service.onReceiveMessageData(service, msg);
        // The same message also goes to PushIntentService, and neither service may start anything.
        PushIntentService push = Robolectric.buildService(PushIntentService.class).create().get();
        push.onReceiveMessageData(push, msg);

        Host host = new Host();
        host.run(500);
        // An empty history after running the looper means no activity was started.
        assertTrue(host.history().isEmpty());
    }

    /**
     * Runs the looper in 200 ms steps, at least once, until done is true or wall-clock time
     * reaches maxMillis. It never fails by itself; the caller asserts afterwards. With 15000,
     * about 75 steps at most, plus the time each step takes.
     */
    private static void runUntil(Host host, java.util.function.BooleanSupplier done, long maxMillis) throws Exception {
        long end = System.currentTimeMillis() + maxMillis;
        do {
            host.run(200);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /** Saves the session the way LoginActivity does, with a token from a real login. */
    private static void logIn(String phone, String password) {
        // Blocks until the login response arrives, then stores the session as the app does.
        CommenBean<Login> login = MyRequest.getServerApi().logIn(phone, password).toBlocking().single();
        UserInfoBean u = login.getData().getUser_info();
        new UserInfo().saveInfo(login.getData().getUser_token(), u.getUid(), u.getId(), phone, u.isCan_audition(),
                u.getHeadimg(), u.getGrade_str());
        MyRequest.setToken(login.getData().getUser_token());
    }
}
