/*
 * Checks the app's two APK downloads: the install button on the Dayi screen, and the update dialog
 * the main screen shows when the backend lists a newer version. Both paths must end with the
 * success text on screen and with the host having recorded an intent that views an APK, which
 * assertInstallAsked looks for. The update case first proves the dialog is absent with the data
 * file as loaded. It then appends a newer entry to the backend's app_updates array and launches a
 * fresh main screen so the check runs again.
 */
package com.lorrebex.app.android.activity.old;

import android.Manifest;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lorrebex.app.android.Host;
import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.stub.server.StandIns;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Dayi app download and the app update: the app's downloads of an APK. */
@RunWith(RobolectricTestRunner.class)
public class DayiUpdateTest {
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
    public void dayiDownloadsTheAppAndAsksTheInstallerToInstallIt() throws Exception {
        // Storage write permission is granted before the tap, as the update case does before its
        // own download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host host = new Host();
        host.launch(DayiActivity.class);
        host.run(500);
        assertTrue(host.screen().toString(), host.screen().containsAll(Arrays.asList("答疑", "遇到不会的题目？拍照提问，老师帮你解答", "安装")));
        assertTrue(host.tap("安装"));
        // Three simulated seconds for the download to finish.
        host.run(3000);
        // the APK the fragment names, from the file host's placeholder
        assertTrue(host.screen().toString(), host.screen().contains("下载成功"));
        assertInstallAsked(host);
    }

    private static void assertInstallAsked(Host host) {
        // host.asked records the intents the app started; any ACTION_VIEW intent with the
        // package-archive MIME type passes, whatever its data URI.
        assertTrue(host.asked.toString(), host.asked.stream().anyMatch(i -> Intent.ACTION_VIEW.equals(i.getAction())
                && "application/vnd.android.package-archive".equals(i.getType())));
    }

    @Test
    public void mainShowsTheUpdateDialogOnlyWhenTheBackendsVersionIsNewer() throws Exception {
        new UserInfo().save();
        Host host = new Host();
        host.launch(MainActivity.class);
        host.run(2000);
        // With the data file as loaded, no update dialog may appear.
        assertFalse(host.screen().toString(), host.screen().contains("发现新版本"));

        JsonObject newer = new JsonObject();
        newer.addProperty("app_id", "com.lorrebex.app.android");
        newer.addProperty("verson_name", "2.10.0");
        newer.addProperty("content", "修复已知问题");
        newer.addProperty("download_url", "https://static.lessons.example/apk/lorrebex-2.10.0.apk");
        newer.addProperty("enforce", 0);
        // Changes the shared backend data, so the entry stays for the rest of this class's run.
        standIns.backend.data().getAsJsonArray("app_updates").add(newer);
        // A new Host and main screen, so the update check runs again against the changed data.
        host = new Host();
        host.launch(MainActivity.class);
        host.run(2000);
        assertEquals(MainActivity.class, host.top().getClass());
        // The dialog must show the entry's version name and content along with its update button.
        assertTrue(host.screen().toString(), host.screen().containsAll(Arrays.asList("发现新版本", "2.10.0", "修复已知问题", "立即更新")));

        // with storage allowed, updating downloads the backend's APK and asks the installer for it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(host.tap("立即更新"));
        host.run(3000);
        assertTrue(host.screen().toString(), host.screen().contains("下载成功"));
        assertInstallAsked(host);
    }
}
