package com.lorrebex.app.android;

import com.lorrebex.app.android.activity.main.LoadingActivity;
import com.lorrebex.stub.server.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): the stand-ins on this machine, then Robolectric creates BaseApplication and the
 * launcher activity and the app goes on by itself. Prints the screen a person sees and writes target/screen.png;
 * -Dtaps=a,b taps the views showing those texts one after the other, printing the screen after each.
 * -Ddata=file names the backend's data file (default: the shipped example).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIns standIns = StandIns.start(System.getProperty("data", "stubs/server/example-data.json"));
        try {
            Host host = new Host();
            host.launch(LoadingActivity.class);
            host.run(3000);
            print(host);
            String taps = System.getProperty("taps", "");
            for (String text : taps.isEmpty() ? new String[0] : taps.split(",")) {
                System.out.println("== tap \"" + text + "\": " + (host.tap(text) ? "done" : "not on the screen"));
                host.run(3000);
                print(host);
            }
            host.screenshot("target/screen.png");
            System.out.println("== screenshot: target/screen.png");
        } finally {
            standIns.stop();
        }
    }

    private static void print(Host host) {
        System.out.println("== screen: " + host.top().getClass().getSimpleName());
        for (String text : host.screen()) {
            System.out.println("   " + text);
        }
    }
}
