/*
 * Checks that the app's own MyRequest client reaches the StandIns backend loaded from the example
 * data file. One test logs in, sets the token, then reads the user center with it, and finally
 * tries a wrong password. A retcode of 1 means success and 0 means failure.
 */
package com.lorrebex.app.android.request;

import com.lorrebex.app.android.model.bean.CommenBean;
import com.lorrebex.app.android.model.bean.login.Login;
import com.lorrebex.app.android.model.bean.user.UserCenter;
import com.lorrebex.stub.server.StandIns;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The app's own client reaches the backend stand-in through the run's settings (hosts file, trusted certificate). */
@RunWith(RobolectricTestRunner.class)
public class MyRequestStandInTest {
    /**
     * Started once for the class and stopped after its one test.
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

    @Test
    public void loginThenUserCenterWithTheToken() {
        // toBlocking().single() waits for the one response from the observable.
        CommenBean<Login> login = MyRequest.getServerApi().logIn("13800000001", "lorrebex123").toBlocking().single();
        assertEquals(1, login.getRetcode());
        // The user center call that follows works only with this token set.
        MyRequest.setToken(login.getData().getUser_token());

        CommenBean<UserCenter> center = MyRequest.getServerApi().getUserCenter().toBlocking().single();
        assertEquals(1, center.getRetcode());
        // The uid returned shows that the token identified the user who logged in.
        assertEquals("stu101", center.getData().getUser_info().getUid());

        // A wrong password still gets a normal response, with retcode 0, and no exception.
        CommenBean<Login> wrong = MyRequest.getServerApi().logIn("13800000001", "nope").toBlocking().single();
        assertEquals(0, wrong.getRetcode());
    }
}
