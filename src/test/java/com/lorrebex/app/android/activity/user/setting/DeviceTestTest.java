package com.lorrebex.app.android.activity.user.setting;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import com.lorrebex.app.android.Host;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.sql.TestResult;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.voice.IVoiceError;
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

/** Job 34: the forced device test before class (audio echo test, then the network test). */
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Host host = new Host();
        host.launch(ForceTestActivity.class);
        assertTrue(host.tap("开始检测"));
        host.run(300);
        Activity audio = host.top();
        assertEquals(AudioTestActivity.class, audio.getClass());
        assertFalse(host.screen().contains("听得到"));

        // ten seconds of echo test, then the question
        assertTrue(host.screen().contains("点击开始说话"));
        audio.findViewById(R.id.btn_mic).performClick();
        host.run(7000);
        assertTrue(host.screen().toString(), host.tap("听得到"));
        host.run(200);
        assertTrue(host.screen().contains("语音测试正常"));
        assertTrue(SPUtils.getBoolean("ALREADY_TEST_AUDIO", false));
        TestResult result = SQLite.select().from(TestResult.class).querySingle();
        assertTrue(result.testDone);
        assertEquals("检测正常", result.audioResult);

        assertTrue(host.tap("去检测网络"));
        host.run(300);
        Activity net = host.top();
        assertEquals(NetTestActivity.class, net.getClass());
        Bundle extras = net.getIntent().getBundleExtra("BUNDLE");
        assertTrue(extras != null && extras.containsKey("FORCE_TEST"));
        assertTrue(host.tap("开始检测"));
        host.run(300);
        // the voice SDK reports the last-mile quality four times: 1 (excellent)
        for (int i = 0; i < 4; i++) {
            ((IVoiceError) net).initVoiceError(1, "net_test", "agora", "net_test");
        }
        host.run(300);
        List<String> screen = host.screen();
        assertTrue(screen.toString(), screen.contains("当前网络质量：良好"));
        String saved = SQLite.select().from(TestResult.class).querySingle().netResult;
        assertTrue(saved, saved.contains("良好"));
        for (String line : screen) {
            assertFalse(screen.toString(), line.contains("较差") || line.contains("很差"));
        }

        assertTrue(host.tap("完成"));
        host.run(1000);
        assertTrue(host.history().toString(), host.history().contains(MainActivity.class));
    }
}
