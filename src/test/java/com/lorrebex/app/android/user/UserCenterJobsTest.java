/*
 * Robolectric tests of the user-center screens: each one drives a real activity against a local
 * backend loaded from a JSON data file, then checks what the screen shows and what the backend
 * stored. One StandIns server is started before all tests of the class and stopped after them, so
 * every test reads and changes the same backend data. Each test first calls logIn, which gets a
 * token from that backend and saves the session, then reaches a screen through the me tab of
 * MainActivity or by starting the activity directly with open. Host launches activities, runs the
 * app for a given time, taps labels and returns the screen's texts, while user and row find
 * backend records and list rows for the assertions.
 */
package com.lorrebex.app.android.user;

import com.lorrebex.app.android.Host;
import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.model.bean.login.Login;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.stub.server.StandIns;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.user.AllCoursesActivity;
import com.lorrebex.app.android.activity.user.FreeTimeManageActivity;
import com.lorrebex.app.android.activity.user.MineContractActivity;
import com.lorrebex.app.android.activity.user.MineResidueTimeActivity;
import com.lorrebex.app.android.activity.user.MsgCenterActivity;
import com.lorrebex.app.android.activity.user.setting.FeedbackActivity;
import com.lorrebex.app.android.activity.user.MyTeacherActivity;
import com.lorrebex.app.android.activity.user.info.ChooseSchoolActivity;
import com.lorrebex.app.android.activity.user.info.SimpleEditActivity;
import com.lorrebex.app.android.activity.user.info.TranslucentActivity;
import com.lorrebex.app.android.activity.user.info.UserInfoActivity;
import com.lorrebex.app.android.activity.old.IntegralDetailActivity;
import com.lorrebex.app.android.activity.old.MineTaskActivity;
import com.lorrebex.app.android.widget.XLHRatingBar;
import android.Manifest;
import android.app.Dialog;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import javax.imageio.ImageIO;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import org.robolectric.shadows.ShadowDialog;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab and the screens it opens, for user 13800000001. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobsTest {
    /**
     * Shared by all tests; the backend data it holds is changed by the tests (feedback, comments,
     * sign-ins, profile edits), so assertions read the newest entry or compare against a count
     * taken first.
     */
    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        // Started once for the whole class from the example data file, so its users, contracts and
        // hours are the fixtures behind the literal numbers checked below.
        standIns = StandIns.start("stubs/server/example-data.json");
    }

    @AfterClass
    public static void stopStandIns() {
        // Runs after every test of the class, so one running backend serves them all.
        standIns.stop();
    }

    /** Saves the session the way LoginActivity does, with a token from a real login. */
    private static void logIn(String phone, String password) {
        // A real request to the backend; toBlocking().single() waits for the response and fails
        // unless exactly one item arrives, so a failed login stops the test here.
        Login login = MyRequest.getServerApi().logIn(phone, password).toBlocking().single().getData();
        // The row in the local UserInfo table is what the screens read as the current user, so it
        // must exist before any activity is started.
        new UserInfo().saveInfo(login.getUser_token(), login.getUser_info().getUid(), login.getUser_info().getId(),
                phone, login.getUser_info().isCan_audition(), login.getUser_info().getHeadimg(),
                login.getUser_info().getGrade_str());
        // The request layer sends this token, so without it the later requests would go out
        // unauthenticated.
        MyRequest.setToken(login.getUser_token());
        // the device test was done once already (else the course tab sends the user to ForceTestActivity)
        SPUtils.putBoolean("ALREADY_TEST_AUDIO", true);
    }

    /** Opens MainActivity and its "me" tab. */
    private static Host meTab() throws InterruptedException {
        // Each call makes a new Host, so tests do not share a launched activity.
        Host host = new Host();
        host.launch(MainActivity.class);
        // Gives MainActivity time to load before its tabs are tapped.
        host.run(1500);
        // tap returns whether a view with that text was hit; asserting it makes a missing tab fail
        // here instead of at a later assertion.
        assertTrue(host.tap("我的"));
        host.run(2000);
        return host;
    }

    /**
     * Values come from user 13800000001 in the data file: the masked phone keeps the first three
     * and last four digits, and the hour total 3 is the 2 + 1 hours of that user's held lessons.
     */
    @Test
    public void meTabShowsProfileAndHoursFromTheBackend() throws Exception {
        logIn("13800000001", "lorrebex123");
        Host host = meTab();
        List<String> screen = host.screen();
        System.out.println("== me tab " + screen);
        assertTrue(screen.contains("小明"));
        assertTrue(screen.contains("账号：138****0001"));
        // 账户余额: the balance 150.5, as the backend's "150.50元" without the 元
        assertTrue(screen.contains("150.50"));
        // lessons held (status 4/5): 2 + 1 hours, 3课时
        assertTrue(screen.contains("3课时"));
        // Checks that loading the tab also wrote the backend's name into the local UserInfo row,
        // which had no name when logIn saved it.
        assertEquals("小明", SQLite.select().from(UserInfo.class).querySingle().userName);
    }

    /** Starts a screen the way the app does (startActivity with the caller's extras) and lets it load. */
    private static Host open(Class<? extends Activity> screen, Intent extras) throws InterruptedException {
        Host host = new Host();
        // NEW_TASK is needed because the activity is started from the application context, not
        // from another activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Going through startActivity instead of launching the class directly means the screen
        // receives its extras as in the app.
        RuntimeEnvironment.getApplication().startActivity(intent);
        host.run(2500);
        // If the screen closed itself or moved on to another one while loading, the top activity
        // differs and the test fails here.
        assertEquals(screen, host.top().getClass());
        return host;
    }

    private static JsonObject user(String phone) {
        // Reads the backend's current data, so the record reflects any changes earlier requests
        // made, including ones from other tests.
        for (JsonElement e : standIns.backend.data().getAsJsonArray("users")) {
            if (phone.equals(e.getAsJsonObject().get("user_name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        // A phone missing from the data file fails the test with that phone as the message.
        throw new AssertionError(phone);
    }

    @Test
    public void feedbackIsStoredByTheBackendAndTheScreenCloses() throws Exception {
        logIn("13800000001", "lorrebex123");
        Host host = open(FeedbackActivity.class, null);
        Activity screen = host.top();
        // Picks feedback type 2, the value later expected in the stored category field.
        screen.findViewById(R.id.tv_type_2).performClick();
        ((EditText) screen.findViewById(R.id.et_content)).setText("  回放偶尔卡顿  ");
        // The text was set with surrounding spaces; the stored content is checked without them, so
        // the submit trims it.
        screen.findViewById(R.id.tv_ok).performClick();
        host.run(1500);

        // Feedback from other tests may be in the array too, so only the last entry, the one just
        // sent, is checked.
        JsonArray feedback = standIns.backend.data().getAsJsonArray("feedback");
        JsonObject last = feedback.get(feedback.size() - 1).getAsJsonObject();
        assertEquals("回放偶尔卡顿", last.get("content").getAsString());
        assertEquals(2, last.get("category").getAsInt());
        // 101 is the uid of user 13800000001 in the data file, so the feedback is tied to the
        // logged-in user.
        assertEquals(101, last.get("uid").getAsInt());
        assertEquals("反馈成功，感谢您的意见", ShadowToast.getTextOfLatestToast());
        // isFinishing is true once finish() was called, so the screen closes itself after a
        // successful submit.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void freeTimeShowsTheSavedSlotsAndSavesTheChosenOnes() throws Exception {
        logIn("13800000001", "lorrebex123");
        Host host = open(FreeTimeManageActivity.class, null);
        // Monday has no slot yet; choose 08:00-09:00 and submit
        assertTrue(host.tap("08:00-09:00"));
        assertTrue(host.tap("提交"));
        host.run(1500);

        // Each day holds the starting hours of its chosen slots: 08:00-09:00 is stored as 8, and
        // the loaded 19:00-21:00 as 19 and 20.
        JsonObject saved = user("13800000001").getAsJsonObject("free_time");
        assertEquals("[8]", saved.get("day1").toString());
        // the slots loaded from the backend (Tuesday 19:00-21:00) stay chosen and are sent back
        assertEquals("[19,20]", saved.get("day2").toString());
        assertEquals("[9,10,14,15]", saved.get("day6").toString());
        assertEquals("添加空闲时间成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageCenterHasNoListRequestSoShowsTheEmptyState() throws Exception {
        logIn("13800000001", "lorrebex123");
        Host host = open(MsgCenterActivity.class, null);
        // The screen sends no request for a message list, so the empty-state text is shown
        // whatever the backend holds.
        assertTrue(host.screen().contains("暂时没有消息"));
    }

    @Test
    public void contractsListsTheUsersContractsNewestFirst() throws Exception {
        logIn("13800000001", "lorrebex123");
        Host host = open(MineContractActivity.class, null);
        List<String> screen = host.screen();
        System.out.println("== contracts " + screen);
        // indexOf gives -1 for a missing text, so requiring the older contract after a found newer
        // one also proves both are listed.
        int newer = screen.indexOf("FD2026100002"), older = screen.indexOf("FD2026090001");
        assertTrue(newer >= 0 && older > newer);
        assertTrue(screen.contains("2026-10-08-2027-10-07"));
    }

    @Test
    public void remainingHoursPerPackageAndTheHoursRecordFromTheMeTab() throws Exception {
        logIn("13800000001", "lorrebex123");
        Host host = meTab();
        // The hour total on the me tab is tappable and leads to the per-package screen.
        assertTrue(host.tap("3课时"));
        host.run(2000);
        assertEquals(MineResidueTimeActivity.class, host.top().getClass());
        List<String> screen = host.screen();
        // 数学: 20 - 2 used - 1 locked; 英语: 10 - 1 - 1.5
        assertTrue(screen.contains("初二数学提分包") && screen.contains("17课时"));
        assertTrue(screen.contains("初二英语同步包") && screen.contains("7.5课时"));
        // Finishing the package screen brings the me tab back on top for the next tap.
        host.top().finish();

        // the hours summary, with the two lines of the teacher's remark as its alternating tip
        assertTrue(host.tap("剩余课时"));
        // The numbers below add the two packages: left 17 + 7.5 = 24.5, locked 1 + 1.5 = 2.5; 1470
        // is 24.5 × 60.
        host.run(2000);
        assertEquals(AllCoursesActivity.class, host.top().getClass());
        screen = host.screen();
        // left 24.5, locked 2.5, used 3 hours; the record: packages bought and lessons held
        assertTrue(screen.contains("24.5课时") && screen.contains("2.5课时") && screen.contains("1470分钟"));
        // Either line of the remark may be showing, since the tip alternates between them.
        assertTrue(screen.contains("数学几何部分需要加强。") || screen.contains("作业按时完成。"));
        // A held lesson appears in the record with the hours it used taken off.
        assertTrue(screen.contains("一次函数复习") && screen.contains("-2课时"));
    }

    /** The row of a RecyclerView whose view nameId shows this text. */
    private static View row(RecyclerView list, int nameId, String text) {
        // Only rows currently laid out as child views are searched, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(nameId);
            // contentEquals compares the CharSequence from getText without converting it; rows
            // without that view are skipped.
            if (name != null && text.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        // The message names the text sought, so a missing row is easy to spot in the output.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void serviceTeamShowsTheTeamAndRatesTheHeadTeacher() throws Exception {
        logIn("13800000001", "lorrebex123");
        Host host = open(MyTeacherActivity.class, null);
        List<String> screen = host.screen();
        System.out.println("== team " + screen);
        // service team 201/202 and the teachers of the user's lessons
        assertTrue(screen.contains("陈班主任") && screen.contains("赵顾问") && screen.contains("张老师"));

        RecyclerView list = host.top().findViewById(R.id.ry_myteacher_activity);
        // The comment button of the head teacher's row opens the rating dialog fetched just after.
        row(list, R.id.name_teacher_layout, "陈班主任").findViewById(R.id.tv_comment_my_teacher_item).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.et_comment_server);
        View commit = dialog.findViewById(R.id.commit_comment_server);
        // The array may not exist before the first service comment, so a missing array counts as
        // zero.
        int before = standIns.backend.data().getAsJsonArray("service_comments") == null ? 0
                : standIns.backend.data().getAsJsonArray("service_comments").size();

        // under 15 characters: a toast, nothing sent
        text.setText("很好");
        // The text is shorter than the 15 characters required, so the screen only shows a toast.
        commit.performClick();
        host.run(800);
        assertEquals("请多写几句评价", ShadowToast.getTextOfLatestToast());
        JsonArray sent = standIns.backend.data().getAsJsonArray("service_comments");
        // The count is unchanged, so the short comment never reached the backend.
        assertEquals(before, sent == null ? 0 : sent.size());

        text.setText("班主任每次课后都及时沟通，很负责任，谢谢老师");
        ((XLHRatingBar) dialog.findViewById(R.id.ratingbar_comment_server_activity)).setCountSelected(5);
        // The longer text passes the length check; with five stars selected the comment is sent.
        commit.performClick();
        host.run(1500);
        sent = standIns.backend.data().getAsJsonArray("service_comments");
        JsonObject last = sent.get(sent.size() - 1).getAsJsonObject();
        System.out.println("== service comment " + last);
        assertEquals(before + 1, sent.size());
        // 201 is the head teacher's id in the service team, so the comment goes to the row that
        // was tapped.
        assertEquals(201, last.get("roleId").getAsInt());
        assertEquals(1, last.get("roleType").getAsInt()); // head teacher (maintenanceType 0)
        assertEquals(5, last.get("level").getAsInt());
        // The dialog switches to its success view instead of closing, and five stars map to the
        // result text checked next.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_commit_suc).getVisibility());
        assertEquals("好评", ((TextView) dialog.findViewById(R.id.tv_result_comment_server_dialog)).getText().toString());

        // the first lecturing teacher's row, bound again after the rows below it (as when scrolled
        // back up), keeps its 授课老师 header
        dialog.dismiss();
        // The header of the lecturing teachers' section sits on the first such row.
        View first = row(list, R.id.name_teacher_layout, "张老师");
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_top_type).getVisibility());
        // Rebinds just that row, as happens when it scrolls back into view.
        list.getAdapter().notifyItemChanged(list.getChildAdapterPosition(first));
        host.run(500);
        // The row is looked up again because rebinding may give it a different view.
        assertEquals(View.VISIBLE, row(list, R.id.name_teacher_layout, "张老师").findViewById(R.id.ll_top_type).getVisibility());
    }

    @Test
    public void signInAddsTodaysPointsAndTheDetailListsThem() throws Exception {
        logIn("13800000001", "lorrebex123");
        Host host = open(MineTaskActivity.class, null);
        List<String> screen = host.screen();
        System.out.println("== tasks " + screen);
        // 120 points; no streak: today's sign-in gives the base 5, tomorrow's 6
        assertTrue(screen.contains("120"));
        assertTrue(screen.contains("今日签到可领 5 个辅导豆"));

        // The user starts with 120 points and no streak, so this sign-in adds the base 5: 120 + 5
        // = 125.
        host.top().findViewById(R.id.btn_sign).performClick();
        host.run(1500);
        screen = host.screen();
        assertTrue(screen.contains("125"));
        assertTrue(screen.contains("明日签到可领 6 个辅导豆"));
        // The backend records sign-in days in the same yyyy-MM-dd form, matched here against the
        // device's current date.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(user("13800000001").getAsJsonArray("sign_days").toString().contains(today));

        assertTrue(host.tap("明细"));
        host.run(2000);
        assertEquals(IntegralDetailActivity.class, host.top().getClass());
        screen = host.screen();
        System.out.println("== points " + screen);
        // newest first: today's sign-in, then the data file's log
        assertTrue(screen.contains("125"));
        // The list is newest first, so today's +5 must come before the +100 welcome bonus from the
        // data file.
        int signed = screen.indexOf("+5"), first = screen.indexOf("+100");
        assertTrue(signed >= 0 && first > signed);
        assertTrue(screen.contains("注册奖励"));
    }

    @Test
    public void aSecondTapOnTheSignButtonSendsNoSecondSignIn() throws Exception {
        logIn("13800000003", "trial333");
        Host host = open(MineTaskActivity.class, null);
        // User 13800000003 is used here, apart from the other sign-in test's user, so each test
        // signs in a user the other leaves alone.
        host.top().findViewById(R.id.btn_sign).performClick();
        host.run(1500);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(user("13800000003").getAsJsonArray("sign_days").toString().contains(today));
        // The second tap comes after the first sign-in was stored, so the screen already knows
        // today is signed.
        host.top().findViewById(R.id.btn_sign).performClick();
        host.run(1500);
        // the backend refuses a second sign-in of the day with this message
        assertFalse("今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void nicknameModeSavesTheNewNickname() throws Exception {
        logIn("13800000002", "pass2020");
        Bundle bundle = new Bundle();
        // The nickname title and the current nickname are put inside a Bundle under the key
        // BUNDLE, the form the screen reads its extras in.
        bundle.putString("ACTIVITY_TITLE", RuntimeEnvironment.getApplication().getString(R.string.change_nick_name));
        bundle.putString("CHANGE_NICK_NAME", "小红");
        Host host = open(SimpleEditActivity.class, new Intent().putExtra("BUNDLE", bundle));
        ((EditText) host.top().findViewById(R.id.et1_simpeledit_activity)).setText("红红");
        // The right-hand button of the top bar submits the edit.
        host.top().findViewById(R.id.text_right_top_bar).performClick();
        host.run(1500);
        // The backend record now holds the new nickname in place of 小红.
        assertEquals("红红", user("13800000002").get("nick").getAsString());
    }

    @Test
    public void editProfileChangesThePhoneAndTheSchool() throws Exception {
        logIn("13800000003", "trial333");
        Host host = open(UserInfoActivity.class, null);
        List<String> screen = host.screen();
        System.out.println("== profile " + screen);
        assertTrue(screen.contains("小刚") && screen.contains("初一") && screen.contains("上海市第一中学")
                && screen.contains("13800000003"));

        // The phone row opens the same SimpleEditActivity used for the nickname, this time for the
        // phone.
        host.top().findViewById(R.id.rl_change_phone_userinfo_activity).performClick();
        host.run(1000);
        assertEquals(SimpleEditActivity.class, host.top().getClass());
        ((EditText) host.top().findViewById(R.id.et1_simpeledit_activity)).setText("13900000003");
        host.top().findViewById(R.id.text_right_top_bar).performClick();
        host.run(1500);
        assertEquals("13900000003", user("13800000003").get("connect_phone").getAsString());
        // After saving, the edit screen closes and the profile, back on top, shows the new number.
        assertEquals(UserInfoActivity.class, host.top().getClass());
        assertTrue(host.screen().contains("13900000003"));

        // the school list of the user's place (310100) from GET /lorrebex/app/school_list/
        host.top().findViewById(R.id.rl_school_userinfo_activity).performClick();
        // The list is for the user's place id 310100 from the data file, so schools of other
        // places such as Hangzhou are absent.
        host.run(2000);
        assertEquals(ChooseSchoolActivity.class, host.top().getClass());
        screen = host.screen();
        System.out.println("== schools " + screen);
        assertTrue(screen.contains("上海-上海市-黄浦区") && screen.contains("上海市黄浦初级中学"));
        assertFalse(screen.contains("杭州市实验中学"));
        // the list stays once the six-second timeout for it has passed
        host.run(6500);
        // 6500 ms is longer than the six-second timeout, so an equal list proves the timeout does
        // not clear or reload it.
        assertEquals(screen, host.screen());

        // 切换地区: province, city and district from the bundled city.json; the chosen place is saved
        assertTrue(host.tap("切换地区"));
        host.run(1500);
        // Each tap opens the next level: province, then city, then district, with time to load in
        // between.
        for (String region : new String[] {"浙江", "杭州市", "西湖区"}) {
            assertTrue(host.tap(region));
            host.run(500);
        }
        host.run(2000);
        assertEquals(ChooseSchoolActivity.class, host.top().getClass());
        screen = host.screen();
        System.out.println("== schools of the chosen place " + screen);
        assertTrue(screen.contains("浙江-杭州市-西湖区") && screen.contains("杭州市实验中学"));
        // Choosing the district saves the place id 330100 to the backend before a school is
        // picked.
        assertEquals(330100, user("13800000003").get("place_id").getAsInt());
        assertTrue(host.tap("杭州市实验中学"));
        host.run(2000);
        // 9002 is the id of the tapped school in the data file; after saving, the chooser closes
        // back to the profile.
        assertEquals(9002, user("13800000003").get("school_id").getAsInt());
        assertEquals(UserInfoActivity.class, host.top().getClass());
        assertTrue(host.screen().contains("杭州市实验中学"));
    }

    /** The avatar: the picture is put to the OSS bucket and its address saved as the head picture. */
    @Test
    public void avatarFromTheGalleryIsPutToOssAndShownAsTheHeadPicture() throws Exception {
        logIn("13800000001", "lorrebex123");
        // Granted through the Robolectric shadow, so the app sees the read-storage permission as
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Host host = meTab();
        Activity main = host.top();
        assertTrue(host.tap("小明"));
        host.run(2000);
        Activity profile = host.top();
        assertEquals(UserInfoActivity.class, profile.getClass());
        assertTrue(host.tap("头像"));
        host.run(1000);
        Activity avatar = host.top();
        assertEquals(TranslucentActivity.class, avatar.getClass());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // 从相册选择
        // The intent the screen started for a result is kept so the faked gallery answer goes back
        // to that same request.
        Intent pick = shadowOf(avatar).getNextStartedActivityForResult().intent;

        // the gallery hands back the chosen picture: a 40x30 PNG file
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        // A blank 40x30 image; its size is what the uploaded copy is compared against.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        // Delivers the picked file's Uri as a successful result, which starts the upload.
        shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        host.run(4000);

        String url = user("13800000001").get("headimg").getAsString();
        System.out.println("== head picture " + url);
        // The saved address must be in the bucket with a 32-hex-digit name and a .jpg ending.
        assertTrue(url.matches("http://lorrebex-img-1\\.oss-cn-shanghai\\.aliyuncs\\.com/[0-9a-f]{32}\\.jpg"));
        HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
        assertEquals("image/jpeg", get.getContentType());
        // Reading the picture back through its address proves it was stored as a JPEG of the
        // original 40x30 size.
        BufferedImage uploaded = ImageIO.read(get.getInputStream());
        assertEquals(40, uploaded.getWidth());
        assertEquals(30, uploaded.getHeight());

        // the screen closes, and the profile and the me tab load the new head picture
        assertTrue(avatar.isFinishing());
        // The controller's text form holds the image address, so both the profile and the me tab
        // that was opened earlier show the new picture.
        assertTrue(String.valueOf(((SimpleDraweeView) profile.findViewById(R.id.sdv_head_img_userinfo_activity)).getController()).contains(url));
        assertTrue(String.valueOf(((SimpleDraweeView) main.findViewById(R.id.sdv_head_img_usercenter_fragment)).getController()).contains(url));
    }
}
