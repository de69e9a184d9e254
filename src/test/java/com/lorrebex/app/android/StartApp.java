package com.lorrebex.app.android;

import com.lorrebex.app.android.activity.main.LoadingActivity;
import com.lorrebex.stub.server.StandIns;

import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start (README): the stand-ins on this machine, then Robolectric creates BaseApplication and the
 * launcher activity and the app goes on by itself. Prints the screen a person sees and writes target/screen.png;
 * -Dtaps=a,b taps the views showing those texts one after the other, printing the screen after each; a token
 * id=text types text into the view with that id, and <back> presses back.
 * -Ddata=file names the backend's data file (default: the shipped example).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without -Ddata the shipped example data file is served.
        StandIns standIns = StandIns.start(System.getProperty("data", "stubs/server/example-data.json"));
        try {
            Host host = new Host();
            host.launch(LoadingActivity.class);
            host.run(3000);
            print(host);
            String taps = System.getProperty("taps", "");
            // An empty property gives no tokens at all; "".split(",") would give one empty token.
            for (String token : taps.isEmpty() ? new String[0] : taps.split(",")) {
                // Stops playing tokens once the app has no screen left.
                if (host.top() == null) {
                    break;
                }
                if (token.equals("<back>")) {
                    host.back();
                    System.out.println("== back");
                } else {
                    // as a person waits for what is to be tapped or filled to show (up to ten seconds)
                    boolean done = false;
                    // Waited goes 0, 500 … 10000, so a token gets up to 21 tries with 500 ms of
                    // running between failures.
                    for (int waited = 0; !done && waited <= 10000; waited += 500) {
                        // Limit 2 keeps any later '=' in the text: "name=a=b" types "a=b" into
                        // name.
                        String[] typed = token.split("=", 2);
                        // A token of word characters, '=' and anything else is always treated as
                        // typing, so such text can never be tapped.
                        done = token.matches("\\w+=.*") ? host.type(typed[0], typed[1]) : host.tap(token);
                        if (!done) {
                            host.run(500);
                        }
                    }
                    System.out.println("== " + (token.matches("\\w+=.*") ? "type " : "tap ") + token + ": "
                            + (done ? "done" : "not on the screen, or not enabled"));
                }
                host.run(token.equals("<back>") ? 500 : 3000); // a person presses back twice in quick succession
                print(host);
            }
            if (host.top() == null) {
                return;
            }
            host.screenshot("target/screen.png");
            System.out.println("== screenshot: target/screen.png");
        } finally {
            standIns.stop();
        }
    }

    /**
     * The last toast printed, kept so each toast is printed once.
     */
    private static Toast toast;

    private static void print(Host host) {
        // Compared by identity: a new toast is a new object even with the same text.
        if (ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (host.top() == null) {
            System.out.println("== no screen: the app has left");
            return;
        }
        System.out.println("== screen: " + host.top().getClass().getSimpleName());
        for (String text : host.screen()) {
            System.out.println("   " + text);
        }
    }
}
