package com.lorrebex.app.android.practice;

import com.lorrebex.app.android.Host;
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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 13-15 (homework, practice, mistakes) for user 13800000001 of the data file. */
@RunWith(RobolectricTestRunner.class)
public class PracticeJobsTest {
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
        Login login = MyRequest.getServerApi().logIn(phone, password).toBlocking().single().getData();
        UserInfo info = new UserInfo();
        info.saveInfo(login.getUser_token(), login.getUser_info().getUid(), login.getUser_info().getId(), phone,
                login.getUser_info().isCan_audition(), login.getUser_info().getHeadimg(), login.getUser_info().getGrade_str());
        MyRequest.setToken(info.token);
        return info;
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
        assertTrue(url, url.endsWith("homework/dowork.html?token=" + user.token + "&id=502&lesson=lsn-eng-ended&status=1"));
    }
}
