/*
 * Drives the app under Robolectric as Android would, keeping a task of activity controllers in the
 * order they were started. launch and start build, set up and stack activities; run advances the
 * main looper and starts, oldest first, every activity the app asked for. uncover runs after each
 * change: when the top activity finishes it resumes the newest one below and hands it any pending
 * result. started, resumed and resultFor are shared by all of these steps. screen, type and tap
 * read and act on the top activity's window plus any dialog it shows, and screenshot draws that
 * window to a file.
 */
package com.lorrebex.app.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part (Android's, here Robolectric's): starts the launcher, runs the main looper while the app's
 * background requests finish, creates each activity the app starts, and reads or taps the top screen.
 */
public class Host {
    /**
     * Every controller ever built, in start order; entries are never removed, so finished and
     * destroyed activities stay here and top() and uncover() must skip them.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /**
     * The controller currently resumed, or null once every activity has finished.
     */
    private ActivityController<? extends Activity> resumed;
    /** What the app asked of the system's apps (a viewer, the installer, settings), in order. */
    public final List<Intent> asked = new ArrayList<>();
    /** The screens started for a result, and the screen that is to get it. */
    private final Map<Activity, Activity> resultFor = new HashMap<>();
    /** Any activity's shadow hands out the started intents with their request codes. */
    private final ShadowActivity starts = shadowOf(new Activity());

    /** Starts an activity as the launcher does. */
    public Activity launch(Class<? extends Activity> activity) {
        return launch(activity, new Bundle());
    }

    /** Starts an activity with the extras another screen of the app gives it. */
    public Activity launch(Class<? extends Activity> activity, Bundle extras) {
        // A request code of -1 means not started for a result, so start() records no caller in
        // resultFor.
        start(activity, new Intent(RuntimeEnvironment.getApplication(), activity).putExtras(extras), -1);
        return top();
    }

    /** Lets the app run on its own for the given time: the main looper, the requests, the activities it starts. */
    public void run(long millis) throws InterruptedException {
        // The time limit is wall-clock time, not looper time, so threads serving the app's
        // requests get real time to answer between passes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Moves the paused main looper's clock on by 100 ms, running posted tasks and any
            // delayed ones that come due in that span.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // Robolectric hands the started intents back newest first: start them in the order the app started them
            List<ShadowActivity.IntentForResult> next = new ArrayList<>();
            // Each call removes one recorded intent; inserting each at the front reverses
            // Robolectric's newest-first order, e.g. B then A comes out as A, B.
            for (ShadowActivity.IntentForResult i; (i = starts.getNextStartedActivityForResult()) != null; ) {
                next.add(0, i);
            }
            for (ShadowActivity.IntentForResult i : next) {
                startFromIntent(i.intent, i.requestCode);
            }
            // Also catches an activity that finished during the idle without starting anything.
            uncover();
            if (next.isEmpty()) {
                // Sleeps only when nothing was started, so a chain of starts is followed without
                // delay.
                Thread.sleep(50);
            }
        }
    }

    /** Presses the back key on the screen on top, as a person does. */
    public void back() {
        Activity top = top();
        // Both halves are sent because Activity acts on back when the key comes up, after it has
        // tracked the down.
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back usually finishes the top activity; uncover resumes the one below and delivers its
        // result.
        uncover();
    }

    @SuppressWarnings("unchecked")
    private void startFromIntent(Intent intent, int requestCode) {
        // Activity.requestPermissions starts an intent with this action; the host answers it the
        // way a person allowing every permission would.
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            // the system's permission dialog: the person allows
            String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            // Searches newest first for a live activity whose last request asked for exactly these
            // names; with no match the intent falls through and, having no component, is recorded
            // in asked.
            for (int i = started.size() - 1; i >= 0; i--) {
                Activity a = started.get(i).get();
                ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
                if (!a.isDestroyed() && request != null && Arrays.equals(request.requestedPermissions, names)) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                    System.out.println("== the app asked for " + Arrays.toString(names) + ": allowed");
                    // new int[] is all zeros, which is PackageManager.PERMISSION_GRANTED, so every
                    // permission is reported as granted.
                    a.onRequestPermissionsResult(request.requestCode, names, new int[names.length]);
                    return;
                }
            }
        }
        // An intent with no component is meant for another app; it is only recorded so tests can
        // inspect what was asked.
        if (intent.getComponent() == null) {
            System.out.println("== the app asked the system for " + intent + " (no such app here)");
            asked.add(intent);
            return;
        }
        try {
            // An explicit intent names an app class, which is loaded by name; a missing class ends
            // the run with IllegalStateException.
            start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent, requestCode);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * As Android does: the resumed activity is paused, the new one created, started and resumed, then the covered
     * one stopped (destroyed when it is finishing). FLAG_ACTIVITY_CLEAR_TASK finishes the activities below first.
     */
    private void start(Class<? extends Activity> cls, Intent intent, int requestCode) {
        // The steps follow Android's order: pause the one below, create and resume the new one,
        // then stop the one below.
        ActivityController<? extends Activity> below = resumed;
        if (below != null) {
            below.pause();
        }
        List<ActivityController<? extends Activity>> cleared = new ArrayList<>();
        // With CLEAR_TASK every live activity is finished now and destroyed by the loop further
        // down.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : started) {
                if (!c.get().isDestroyed()) {
                    c.get().finish();
                    cleared.add(c);
                }
            }
        }
        // buildActivity only constructs the activity; setup() below takes it through create, start
        // and resume.
        resumed = Robolectric.buildActivity(cls, intent);
        started.add(resumed);
        // Only a real request code with a caller present records who gets the result; launch
        // passes -1, so it never does.
        if (requestCode >= 0 && below != null) {
            resultFor.put(resumed.get(), below.get());
        }
        resumed.setup();
        if (below != null) {
            // The covered activity is stopped only after the new one is showing, as on a device.
            below.stop();
        }
        // Destroys what finished on the way, such as cleared activities or a caller that called
        // finish() after starting this one; the new activity is left to uncover even when it
        // finished during setup.
        for (ActivityController<? extends Activity> c : started) {
            if (c.get().isFinishing() && !c.get().isDestroyed() && c != resumed) {
                c.destroy();
            }
        }
        // Handles a new activity that finished at once, such as a screen that starts the next and
        // closes itself.
        uncover();
    }

    /** The task's root is its oldest activity that is not finishing (BaseActivity asks, for its back key). */
    private void markTaskRoot() {
        // Only the first not-finishing activity gets true; e.g. [A finishing, B, C] gives A false,
        // B true, C false.
        boolean below = false;
        for (ActivityController<? extends Activity> c : started) {
            shadowOf(c.get()).setIsTaskRoot(!below && !c.get().isFinishing());
            below |= !c.get().isFinishing();
        }
    }

    /**
     * When the resumed activity has finished: it is paused, the one below restarted, given the result when it asked
     * for one, and resumed, then the finished one is destroyed.
     */
    private void uncover() {
        markTaskRoot();
        // Loops because the activity brought back may itself finish while getting its result or
        // resuming.
        while (resumed != null && resumed.get().isFinishing()) {
            ActivityController<? extends Activity> gone = resumed;
            if (!gone.get().isDestroyed()) {
                gone.pause();
            }
            resumed = null;
            // The newest not-finishing activity becomes the resumed one; if none is left, resumed
            // stays null and top() returns null.
            for (int i = started.size() - 1; i >= 0 && resumed == null; i--) {
                if (!started.get(i).get().isFinishing()) {
                    resumed = started.get(i);
                }
            }
            if (resumed != null) {
                resumed.restart();
            }
            // Removed so a result is delivered once; absent when the activity was not started for
            // a result.
            Activity caller = resultFor.remove(gone.get());
            if (caller != null && !caller.isDestroyed()) {
                ShadowActivity result = shadowOf(gone.get());
                // The result code and data are whatever the finished activity set with setResult;
                // the intent it was started with ties the result to the caller's request.
                shadowOf(caller).receiveResult(gone.get().getIntent(), result.getResultCode(), result.getResultIntent());
            }
            // The result is delivered before onResume, in the same order Android uses.
            if (resumed != null) {
                resumed.resume();
            }
            if (!gone.get().isDestroyed()) {
                // The finished activity is destroyed last, after the one below is already resumed.
                gone.stop().destroy();
            }
            // The finishing set has changed, so the root flag is recomputed.
            markTaskRoot();
        }
    }

    /** The activities started so far, in order. */
    public List<Class<?>> history() {
        // Lists finished and destroyed activities too, and a class once for each time it was
        // started.
        List<Class<?>> out = new ArrayList<>();
        for (ActivityController<? extends Activity> c : started) {
            out.add(c.get().getClass());
        }
        return out;
    }

    /** The activity a person sees: the last started one that is not finishing. */
    public Activity top() {
        // Returns null when every activity has finished; callers such as StartApp check for that.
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
        // The activity's window comes first, so screen() lists its texts before the dialog's.
        roots.add(top().getWindow().getDecorView());
        // Robolectric's latest dialog may belong to any activity, even one already covered.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // a dialog shows over its own activity only: a covered one's dialog is covered too
        android.content.Context owner = dialog == null ? null : dialog.getContext();
        // A dialog is often built on a theme wrapper around its activity; unwrapping base contexts
        // reaches the Activity itself.
        while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        // A dialog whose context leads to no Activity, such as the application, is always
        // included.
        if (dialog != null && dialog.isShowing() && (!(owner instanceof Activity) || owner == top())) {
            roots.add(dialog.getWindow().getDecorView());
        }
        return roots;
    }

    private static void texts(View v, List<String> out) {
        // A hidden or gone view hides its whole subtree, so children are skipped too.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels and typed text are listed;
        // empty texts are left out.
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

    /** Types text into the view with this id name on the top screen (a dialog's first); false when none shows. */
    public boolean type(String idName, String text) {
        View v = view(idName);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
        }
        // False when no shown view has that id or it is not a TextView; the text is set even on a
        // disabled view.
        return v instanceof TextView;
    }

    /** The shown view with this id name on the top screen (a dialog's first), or null. */
    private View view(String idName) {
        // getIdentifier returns 0 for an unknown name, and the loop then checks no root at all.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id",
                RuntimeEnvironment.getApplication().getPackageName());
        List<View> roots = roots();
        // Searching roots from the last means a dialog's view wins over the activity's.
        for (int i = roots.size() - 1; i >= 0 && id != 0; i--) {
            View v = roots.get(i).findViewById(id);
            // isShown needs the view and all its ancestors visible and attached.
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /**
     * Taps the last visible view that shows this text (a dialog's before the screen's), or else touches the middle
     * of the view with this id name (a button without text, a rating bar); a view not enabled does nothing.
     */
    public boolean tap(String text) {
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            find(root, text, found);
        }
        // The text is tried as an id name only when no view shows it as text.
        if (found.isEmpty() && view(text) != null) {
            View v = view(text);
            long t = SystemClock.uptimeMillis();
            // The touch is dispatched straight to the view, so the coordinates are local to it:
            // its centre.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
            // The result is whether the view was enabled, not whether it handled the touch.
            return v.isEnabled();
        }
        if (found.isEmpty()) {
            return false;
        }
        // The last match lies in the dialog when one shows, because its root was searched last.
        View v = found.get(found.size() - 1);
        // Climbs from a label to the nearest clickable ancestor, e.g. a text inside a clickable
        // list row; without one it stops at the root.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        // performClick runs a listener even on a disabled view, so the enabled check comes first;
        // the result is false when no listener ran.
        return v.isEnabled() && v.performClick();
    }

    private static void find(View v, String text, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // contentEquals compares with any CharSequence, including styled text, and needs an exact
        // match.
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
        // createBitmap rejects a zero size, which a window never laid out would give.
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // 500 ms on the looper's clock lets the fades started by the first draw reach their end.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // Clears to transparent so nothing of the first frame shows through the second.
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality argument is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
