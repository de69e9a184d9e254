/*
 * Drives the login, registration and password-reset screens through Host, which finds views by
 * their text, taps them and advances the simulated clock. The screens talk to the StandIns
 * backend, which is loaded from a JSON data file. Each test starts with one empty UserInfo row and
 * lets the screens fill it. It then checks that row against the backend's own data: the tokens
 * object maps each issued token to a user id, and the users array holds each account's fields.
 * Helpers at the end type into the top activity's fields, pick an item in the latest list dialog,
 * and look up token owners and users, failing the test when one is missing.
 */
package com.lorrebex.app.android.activity.login;

import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorrebex.app.android.Host;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.activity.user.setting.ForceTestActivity;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.SpKeyConstant;
import com.lorrebex.stub.server.StandIns;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in, register, reset the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Started once for the class; the backend data it holds is not reset between tests, so a
     * registered user or a changed password stays for the tests that follow.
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

    /** A visitor taps the course tab, is sent to log in, and logs in. */
    @Test
    public void logInFromTheCourseTabSavesTheSession() throws Exception {
        new UserInfo().save(); // the row LoadingActivity saves on the first start
        SPUtils.put(SpKeyConstant.getGeTuiCID(), "gt-cid-1"); // as MyIntentService keeps the Getui client id
        Host host = new Host();
        host.launch(MainActivity.class);
        // A visitor tapping the course tab must end up on the login screen within 1.5 simulated
        // seconds.
        assertTrue(host.tap("课程"));
        host.run(1500);
        assertEquals(LoginActivity.class, host.top().getClass());

        type(host, R.id.et_account_login_activity, "13800000001");
        type(host, R.id.et_pwd_login_activity, "lorrebex123");
        assertTrue(host.tap("登录"));
        host.run(2000);

        // back on the main screen the course list loads, and the forced device test comes first as the app has it
        assertEquals(Arrays.asList(MainActivity.class, LoginActivity.class, ForceTestActivity.class),
                host.history().subList(0, 3));
        // Only the first three screens are pinned, and ForceTestActivity must be the one on top.
        assertEquals(ForceTestActivity.class, host.top().getClass());
        UserInfo saved = SQLite.select().from(UserInfo.class).querySingle();
        assertEquals("13800000001", saved.account);
        assertEquals(101, saved.userId);
        assertEquals("初二", saved.grade_str);
        // The saved token must be one the backend issued to user 101, not just any non-empty
        // string.
        assertEquals(101, userOfToken(saved.token));
        // The client id saved before launch must reach the backend as this user's push_token
        // during the log-in.
        assertEquals("gt-cid-1", user(101).get("push_token").getAsString());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStoresNoSession() throws Exception {
        new UserInfo().save();
        Host host = new Host();
        host.launch(LoginActivity.class);
        type(host, R.id.et_account_login_activity, "13800000001");
        type(host, R.id.et_pwd_login_activity, "wrong-pass");
        assertTrue(host.tap("登录"));
        host.run(2000);

        // A failed log-in leaves the login screen on top and shows the error as a toast.
        assertEquals(LoginActivity.class, host.top().getClass());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        UserInfo saved = SQLite.select().from(UserInfo.class).querySingle();
        // Either null or empty counts as no session, so the check holds whatever default the empty
        // row has.
        assertTrue(saved.token == null || saved.token.isEmpty());
    }

    /** From the login screen: register with the SMS code the backend sent. */
    @Test
    public void registerWithTheSmsCodeLogsTheNewUserIn() throws Exception {
        new UserInfo().save();
        Host host = new Host();
        host.launch(LoginActivity.class);
        assertTrue(host.tap("注册账号"));
        host.run(500);
        assertEquals(RegisterActivity.class, host.top().getClass());

        String phone = "13900000009";
        type(host, R.id.et_name_reservation_activity, "小华");
        type(host, R.id.et_phone_reservation_activity, phone);
        // Requesting the code starts a countdown label, matched as digits followed by " 秒后重获".
        assertTrue(host.tap("获取验证码"));
        host.run(1500);
        assertEquals("请注意查看短信", ShadowToast.getTextOfLatestToast());
        assertTrue(host.screen().stream().anyMatch(t -> t.matches("\\d+ 秒后重获")));
        // The backend keeps the code it sent to each phone, so the test types the matching one.
        type(host, R.id.et_get_code_login_activity, standIns.backend.smsCode(phone));
        type(host, R.id.et_pwd_login_activity, "secret88");
        host.top().findViewById(R.id.rl_chooseclass_reservation_activity).performClick();
        // Position 7 of the grade list; the assertions at the end expect the backend to store
        // grade 8 for it.
        chooseItem(7); // 初二
        host.top().findViewById(R.id.rl_choose_subject_reservation_activity).performClick();
        chooseItem(1); // 数学
        // Every field and both choices are now filled, and the confirm button must be enabled at
        // this point.
        assertTrue(host.top().findViewById(R.id.mybtn_comfirm_reservation_activity).isEnabled());
        assertTrue(host.tap("注册"));
        host.run(2000);

        // the register screen closed; the login screen closed itself when it opened it
        assertNull(host.top());
        UserInfo saved = SQLite.select().from(UserInfo.class).querySingle();
        assertEquals(phone, saved.account);
        JsonObject user = user(userOfToken(saved.token));
        assertEquals(phone, user.get("user_name").getAsString());
        assertEquals("小华", user.get("nick").getAsString());
        assertEquals("secret88", user.get("password").getAsString());
        // Position 7 picked above arrives at the backend as grade 8.
        assertEquals(8, user.get("grade").getAsInt());
        assertEquals("数学", user.get("subject").getAsString());
    }

    /** A second tap on 获取验证码 before the first code request is answered still counts down once a second. */
    @Test
    public void aDoubleTapOnGetCodeCountsDownOnce() throws Exception {
        new UserInfo().save();
        Host host = new Host();
        host.launch(LoginActivity.class);
        assertTrue(host.tap("注册账号"));
        host.run(500);
        type(host, R.id.et_name_reservation_activity, "小华");
        type(host, R.id.et_phone_reservation_activity, "13900000008");
        // Two taps before the clock moves, so the second one lands while the first request is
        // still unanswered.
        assertTrue(host.tap("获取验证码"));
        assertTrue(host.tap("获取验证码"));
        // 5.5 s covers about five one-second ticks. A second timer on the same label would take
        // off about twice as many, pushing the count below the bound of 53.
        host.run(5500);
        String label = host.screen().stream().filter(t -> t.matches("\\d+ 秒后重获")).findFirst().get();
        // The label reads "<n> 秒后重获", so the part before the first space is the number of seconds
        // left.
        int left = Integer.parseInt(label.split(" ")[0]);
        assertTrue(label, left >= 53);
    }

    /** Forgot password from the login screen: new password with the SMS code, then log in with it. */
    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        new UserInfo().save();
        Host host = new Host();
        host.launch(LoginActivity.class);
        assertTrue(host.tap("忘记密码？"));
        host.run(500);
        assertEquals(FindPasswordActivity.class, host.top().getClass());
        assertTrue(host.screen().contains("忘记密码"));

        String phone = "13800000002";
        type(host, R.id.et_phonenumber_findPwd_activity, phone);
        assertTrue(host.tap("获取验证码"));
        host.run(1500);
        assertEquals("请注意查看短信", ShadowToast.getTextOfLatestToast());
        type(host, R.id.et_code_findpwd_activity, standIns.backend.smsCode(phone));
        type(host, R.id.et_pwd_findpwd_activity, "newpass99");
        assertTrue(host.tap("确认"));
        host.run(2000);

        // The reset reached the backend: user 102's stored password is now the new one.
        assertEquals("newpass99", user(102).get("password").getAsString());
        // the app clears the task for the main screen and puts the login screen on top, asking to log in again
        assertEquals(Arrays.asList(LoginActivity.class, FindPasswordActivity.class, MainActivity.class,
                LoginActivity.class), host.history());
        assertTrue(host.history().toString(), host.top() instanceof LoginActivity);
        UserInfo saved = SQLite.select().from(UserInfo.class).querySingle();
        assertEquals(phone, saved.account);
        // The account is kept but the token is blanked, which leaves the user signed out.
        assertEquals("", saved.token);

        // The login screen opens with the account already filled in from the reset.
        assertEquals(phone, ((EditText) host.top().findViewById(R.id.et_account_login_activity)).getText().toString());
        type(host, R.id.et_pwd_login_activity, "newpass99");
        // The toast count is taken before the log-in, so any error toast the log-in shows would
        // raise it.
        int toasts = ShadowToast.shownToastCount();
        assertTrue(host.tap("登录"));
        host.run(2000);
        saved = SQLite.select().from(UserInfo.class).querySingle();
        // The new token belongs to user 102, so logging in with the new password worked.
        assertEquals(102, userOfToken(saved.token));
        // no Getui client id here: the app sends an empty one, and the log-in shows no error
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /**
     * Casts without checking; a wrong id or a view that is not an EditText fails the test with an
     * exception.
     */
    private static void type(Host host, int id, String text) {
        ((EditText) host.top().findViewById(id)).setText(text);
    }

    /** Taps an item of the list dialog on top. */
    private static void chooseItem(int position) {
        // Takes the most recent dialog, so this must run right after the click that opened the
        // list.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // No view is passed, and the position is also used as the item id.
        list.performItemClick(null, position, position);
    }

    private static int userOfToken(String token) {
        // tokens maps token strings to user ids; Gson's get returns null for a key that is not
        // there, and the assertion below catches that.
        JsonElement id = standIns.backend.data().getAsJsonObject("tokens").get(token);
        assertNotNull(id);
        return id.getAsInt();
    }

    private static JsonObject user(int id) {
        // Scans the users array in order and returns the first entry whose id matches.
        for (JsonElement e : standIns.backend.data().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        // Getting here means no user has that id, which fails the test.
        throw new AssertionError("no user " + id);
    }
}
