package com.lorrebex.app.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part (Android's, here Robolectric's): starts the launcher, runs the main looper while the app's
 * background requests finish, creates each activity the app starts, and reads or taps the top screen.
 */
public class Host {
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /** What the app asked of the system's apps (a viewer, the installer, settings), in order. */
    public final List<Intent> asked = new ArrayList<>();

    /** Starts an activity as the launcher does. */
    public Activity launch(Class<? extends Activity> activity) {
        started.add(Robolectric.buildActivity(activity, new Intent(RuntimeEnvironment.getApplication(), activity)).setup());
        return top();
    }

    /** Starts an activity with the extras another screen of the app gives it. */
    public Activity launch(Class<? extends Activity> activity, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity).putExtras(extras);
        started.add(Robolectric.buildActivity(activity, intent).setup());
        return top();
    }

    /** Lets the app run on its own for the given time: the main looper, the requests, the activities it starts. */
    public void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                startFromIntent(next);
                continue;
            }
            Thread.sleep(50);
        }
    }

    @SuppressWarnings("unchecked")
    private void startFromIntent(Intent intent) {
        if (intent.getComponent() == null) {
            System.out.println("== the app asked the system for " + intent + " (no such app here)");
            asked.add(intent);
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            started.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activities started so far, in order. */
    public List<Class<?>> history() {
        List<Class<?>> out = new ArrayList<>();
        for (ActivityController<? extends Activity> c : started) {
            out.add(c.get().getClass());
        }
        return out;
    }

    /** The activity a person sees: the last started one that is not finishing. */
    public Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /** The visible texts of the top screen's views, in order (a dialog's window, when one shows, comes last). */
    public List<String> screen() {
        List<String> out = new ArrayList<>();
        for (View root : roots()) {
            texts(root, out);
        }
        return out;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(top().getWindow().getDecorView());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        return roots;
    }

    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), out);
            }
        }
    }

    /** Taps the last visible view that shows this text (a dialog's before the screen's). */
    public boolean tap(String text) {
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            find(root, text, found);
        }
        if (found.isEmpty()) {
            return false;
        }
        View v = found.get(found.size() - 1);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v.performClick();
    }

    private static void find(View v, String text, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    /**
     * Draws the top screen into a PNG file. Nothing draws frames here as a device's display does, so a first
     * frame starts the drawables' fades (a loaded picture fades in over its placeholder) and the one after is kept.
     */
    public void screenshot(String file) throws IOException {
        View root = top().getWindow().getDecorView();
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
