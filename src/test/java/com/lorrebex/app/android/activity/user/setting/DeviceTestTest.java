/*
 * Runs the forced pre-class device test from start to end. It grants the microphone, passes the
 * audio echo test, starts the network test and waits for its result, then checks the screens and
 * the single TestResult row saved through DBFlow. startTheForcedNetworkTest leaves the network
 * test running, and networkTestResult polls until the test says it has ended. The no-network case
 * is reached by clearing the active network before the screens open.
 */
package com.lorrebex.app.android.activity.user.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.lorrebex.app.android.Host;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.sql.TestResult;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.stub.server.StandIns;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forced device test before class (audio echo test, then the network test). */
@RunWith(RobolectricTestRunner.class)
public class DeviceTestTest {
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
    public void forcedTestSavesTheAudioAndNetworkResultsThenGoesToTheCourses() throws Exception {
        Host host = new Host();
        startTheForcedNetworkTest(host);
        // querySingle reads one row, so the checks assume the device test keeps a single
        // TestResult row.
        TestResult result = SQLite.select().from(TestResult.class).querySingle();
        assertTrue(result.testDone);
        assertEquals("检测正常", result.audioResult);

        // the voice SDK reports the last-mile quality every 2 s from this machine's network (connected): good
        List<String> screen = networkTestResult(host);
        assertTrue(screen.toString(), screen.contains("当前网络质量：良好"));
        assertTrue(screen.toString(), screen.contains("网络良好，可以正常上课"));
        String saved = SQLite.select().from(TestResult.class).querySingle().netResult;
        // The stored result is a shorter text than the one on screen.
        assertEquals("网络良好", saved);

        assertTrue(host.tap("完成"));
        host.run(1000);
        // history rather than top, since MainActivity only has to have been opened after 完成.
        assertTrue(host.history().toString(), host.history().contains(MainActivity.class));
    }

    @Test
    public void forcedNetworkTestWithNoNetworkSaysNoNetwork() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With Robolectric's shadow, a null active network makes ConnectivityManager report that
        // there is no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Host host = new Host();
        startTheForcedNetworkTest(host);

        List<String> screen = networkTestResult(host);
        assertTrue(screen.toString(), screen.contains("当前网络质量：无网络"));
        assertTrue(screen.toString(), screen.contains("网络很差，可能无法正常上课，请更换网络后再试"));
        assertEquals("网络很差", SQLite.select().from(TestResult.class).querySingle().netResult);
    }

    /** From the forced device test through the audio echo test to the network test, started. */
    private static void startTheForcedNetworkTest(Host host) throws Exception {
        // The permission is granted before the screen opens, so the echo test does not depend on a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        host.launch(ForceTestActivity.class);
        assertTrue(host.tap("开始检测"));
        host.run(300);
        Activity audio = host.top();
        assertEquals(AudioTestActivity.class, audio.getClass());
        // The answer buttons are only shown once the echo test is over.
        assertFalse(host.screen().contains("听得到"));

        // ten seconds of echo test, then the question
        assertTrue(host.screen().contains("点击开始说话"));
        audio.findViewById(R.id.btn_mic).performClick();
        host.run(7000);
        assertTrue(host.screen().toString(), host.tap("听得到"));
        host.run(200);
        assertTrue(host.screen().contains("语音测试正常"));
        // A passed audio test sets the same flag that MallOrdersPayTest sets by hand to skip the
        // device test.
        assertTrue(SPUtils.getBoolean("ALREADY_TEST_AUDIO", false));

        assertTrue(host.tap("去检测网络"));
        host.run(300);
        Activity net = host.top();
        assertEquals(NetTestActivity.class, net.getClass());
        Bundle extras = net.getIntent().getBundleExtra("BUNDLE");
        // The network screen is opened with "FORCE_TEST" in its "BUNDLE" extra, which marks the
        // forced flow that ends on MainActivity.
        assertTrue(extras != null && extras.containsKey("FORCE_TEST"));
        assertTrue(host.tap("开始检测"));
    }

    /** The screen once the network test has ended (four reports, or its 12 s timeout). */
    private static List<String> networkTestResult(Host host) throws Exception {
        // At most 100 × 200 ms = 20 s, which is longer than the 12 s timeout. If the test never
        // ends, the last screen is returned and the callers' assertions fail with it.
        for (int i = 0; i < 100 && !host.screen().contains("测试结束"); i++) {
            host.run(200);
        }
        return host.screen();
    }
}
