/*
 * Stand-in for the TV box and its remote control (host side, run by TvBox): inside Robolectric it
 * starts the app as the box does (the Application from the manifest, then the launcher activity
 * from the launcher intent, or a named activity by intent as the activity manager does), reads
 * remote-control keys as lines on standard input and prints what the screen shows after each one.
 * The name avoids surefire's test patterns: it runs only through TvBox.
 */
package com.chinamobile.stubs.host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad", shadows = TvSession.TvResources.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TvSession {

    private static final String EOF = "\u0000eof";
    private static final long QUIET_MS = Long.getLong("tvbox.quiet", 400);
    private static final long SETTLE_MS = Long.getLong("tvbox.settle", 3000);

    /**
     * A TV's framework is out of touch mode by default (config_defaultInTouchMode false; Robolectric's is a phone's,
     * true): a view outside a window, such as a list row being bound, reads it and may take focus there.
     */
    @Implements(Resources.class)
    public static class TvResources extends ShadowResources {
        @RealObject private Resources real;

        @Implementation
        protected boolean getBoolean(int id) {
            return id != com.android.internal.R.bool.config_defaultInTouchMode && reflector(Real.class, real).getBoolean(id);
        }

        @ForType(Resources.class)
        interface Real {
            @Direct
            boolean getBoolean(int id);
        }
    }

    /** One activity of the task, bottom to top. */
    private static final class Entry {
        final ActivityController<? extends Activity> ctl;
        final Activity activity;
        final Entry caller; // gets the result when requestCode >= 0
        final int requestCode;
        final List<Object[]> results = new ArrayList<>(); // {requestCode, resultCode, data} waiting for its next resume
        boolean resumed;

        Entry(ActivityController<? extends Activity> ctl, Entry caller, int requestCode) {
            this.ctl = ctl;
            this.activity = ctl.get();
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final Set<View> seenRoots = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private final BlockingQueue<String> input = new LinkedBlockingQueue<>();
    private Application app;
    private String pkg;
    private String shown = "";
    private int toasts;
    private boolean ended;

    @Test
    public void run() throws Exception {
        pkg = manifestPackage();
        seedPreferences(pkg, System.getProperty("tvbox.prefs", ""));
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the box's clock is the wall clock
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a remote, no touch screen
        // Frames come with the clock, one per vsync, as on a TV; unpaused, Robolectric runs each frame at once and moves
        // the clock on by a frame, so an endless animation kept idle() busy and ran the app's clock away.
        ShadowChoreographer.setPaused(true);
        com.facebook.soloader.SoLoader.setInTestMode(); // the host has no native libraries for Fresco's SoLoader to load
        HostMedia.install(); // the box's decoder: the stand-in's files and the app's sounds play for their length
        app = RuntimeEnvironment.getApplication(); // Application.onCreate runs here
        // uptime catches up with the wall clock now, so that the first tick does not run the app's first seconds at once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, System.currentTimeMillis() - SystemClock.uptimeMillis())));
        toasts = ShadowToast.shownToastCount();
        String named = System.getProperty("tvbox.activity", "");
        Intent first = named.isEmpty() ? launcherIntent() : namedIntent(named);
        if (first == null) {
            System.out.println("! no launcher activity in the manifest of " + pkg);
            return;
        }
        startReader();
        startActivity(first, -1);
        settle();
        print(true);
        while (!ended) {
            String line = input.poll(50, TimeUnit.MILLISECONDS);
            if (line == null) {
                tick();
                if (!ended && !signature().equals(shown)) {
                    settle();
                    print(false);
                }
                continue;
            }
            if (line.equals(EOF) || line.trim().equals("quit") || line.trim().equals("exit")) {
                settle();
                print(false);
                break;
            }
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            command(line.trim());
            if (!ended) {
                settle();
                print(true);
            }
        }
    }

    // ---- remote-control lines ----

    private void command(String line) throws Exception {
        String[] w = line.split("\\s+", 2);
        String arg = w.length > 1 ? w[1] : "";
        switch (w[0].toLowerCase()) {
            case "up": case "down": case "left": case "right": case "ok": case "center": case "enter": case "back": case "menu":
                key(code(w[0]), 0);
                return;
            case "home": home(); return;
            case "key": key(code(arg), 0); return;
            case "hold": { String[] h = arg.split("\\s+"); key(code(h[0]), h.length > 1 ? (long) (Double.parseDouble(h[1]) * 1000) : 0); return; }
            case "wait": sleep((long) (Double.parseDouble(arg) * 1000)); return;
            case "launch": launch(arg); return;
            case "shot": screenshot(arg); return;
            case "cloud": System.out.println(cloud(arg)); return;
            case "say": System.out.println(com.iflytek.xiri.scene.Scene.speak(arg) ? "voice: taken" : "voice: no scene takes \"" + arg + "\""); return;
            case "cast": { String[] c = arg.split(" +"); System.out.println(com.hpplay.sdk.sink.api.LelinkCast.cast(c[0], c.length > 1 ? c[1] : "video/mp4") ? "cast: taken" : "cast: no receiver runs"); return; }
            default:
                if (line.matches("\\d+")) { // digits, one key each (a number typed on the remote)
                    for (char c : line.toCharArray()) {
                        key(KeyEvent.KEYCODE_0 + (c - '0'), 0);
                    }
                    return;
                }
                System.out.println("? keys: up down left right ok back menu home 0-9 | key NAME | hold KEY SECONDS | wait SECONDS"
                        + " | launch [ACTIVITY] | shot FILE.png | cloud COMMAND | say WORDS | quit");
        }
    }

    private static int code(String name) {
        switch (name.toLowerCase()) {
            case "up": return KeyEvent.KEYCODE_DPAD_UP;
            case "down": return KeyEvent.KEYCODE_DPAD_DOWN;
            case "left": return KeyEvent.KEYCODE_DPAD_LEFT;
            case "right": return KeyEvent.KEYCODE_DPAD_RIGHT;
            case "ok": case "center": case "enter": return KeyEvent.KEYCODE_DPAD_CENTER;
            default: return KeyEvent.keyCodeFromString(name.startsWith("KEYCODE_") ? name : "KEYCODE_" + name.toUpperCase());
        }
    }

    /**
     * A key from the remote to the window that has focus, held for holdMs: down, then the repeats Android sends while a key
     * is held (the first at the long-press timeout, flagged FLAG_LONG_PRESS, then one per repeat delay), then up.
     * Unhandled arrows move focus as ViewRootImpl does.
     */
    private void key(int code, long holdMs) throws Exception {
        // the app's clock catches up with the wall clock first, as a TV's both move together: a key's delayed work
        // comes due no sooner than on a TV, measured by either clock
        runDue(Math.max(System.currentTimeMillis(), SystemClock.uptimeMillis()));
        View root = keyWindow();
        if (root == null || code == KeyEvent.KEYCODE_UNKNOWN) {
            System.out.println("! nothing takes keys" + (code == KeyEvent.KEYCODE_UNKNOWN ? " (unknown key)" : ""));
            return;
        }
        long down = SystemClock.uptimeMillis();
        long next = down + ViewConfiguration.getLongPressTimeout();
        int source = code >= KeyEvent.KEYCODE_DPAD_UP && code <= KeyEvent.KEYCODE_DPAD_CENTER
                ? InputDevice.SOURCE_DPAD : InputDevice.SOURCE_KEYBOARD;
        for (int repeat = 0; ; ) {
            long now = SystemClock.uptimeMillis();
            int action = repeat > 0 && now - down >= holdMs ? KeyEvent.ACTION_UP : KeyEvent.ACTION_DOWN;
            if (repeat == 0 || action == KeyEvent.ACTION_UP || now >= next) {
                int flags = KeyEvent.FLAG_FROM_SYSTEM | (repeat == 1 && action == KeyEvent.ACTION_DOWN ? KeyEvent.FLAG_LONG_PRESS : 0);
                KeyEvent ev = new KeyEvent(down, now, action, code, action == KeyEvent.ACTION_UP ? 0 : repeat, 0, -1, 0, flags, source);
                boolean handled = root.dispatchKeyEventPreIme(ev) || root.dispatchKeyEvent(ev);
                if (!handled && action == KeyEvent.ACTION_DOWN) {
                    moveFocus(root, code);
                }
                if (repeat > 0) {
                    next += ViewConfiguration.getKeyRepeatDelay();
                }
                repeat++;
            } else {
                Thread.sleep(Math.max(1, Math.min(20, Math.min(next, down + holdMs) - now)));
            }
            tick();
            if (ended || action == KeyEvent.ACTION_UP) {
                return;
            }
        }
    }

    private static void moveFocus(View root, int code) {
        int dir;
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_UP: dir = View.FOCUS_UP; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: dir = View.FOCUS_DOWN; break;
            case KeyEvent.KEYCODE_DPAD_LEFT: dir = View.FOCUS_LEFT; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: dir = View.FOCUS_RIGHT; break;
            default: return;
        }
        View focused = root.findFocus();
        if (focused == null) {
            root.restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(dir);
        if (next != null && next != focused && root instanceof ViewGroup) {
            Rect r = new Rect();
            focused.getFocusedRect(r);
            ((ViewGroup) root).offsetDescendantRectToMyCoords(focused, r);
            ((ViewGroup) root).offsetRectIntoDescendantCoords(next, r);
            if (next.requestFocus(dir, r)) {
                return;
            }
        }
        root.dispatchUnhandledMove(focused, dir);
    }

    /** HOME never reaches the app: the system tells it (CLOSE_SYSTEM_DIALOGS, "homekey") and sends it to the background. */
    private void home() {
        Intent close = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        if (!shadowOf(app).getReceiversForIntent(close).isEmpty()) {
            app.sendBroadcast(close);
        }
        Entry top = top();
        if (top != null && top.resumed) {
            top.ctl.userLeaving().pause().stop();
            top.resumed = false;
        }
    }

    /** Like `am start`: the named activity by intent, or the launcher intent again (bringing the task back). */
    private void launch(String name) throws Exception {
        Entry top = top();
        if (name.isEmpty() && top != null) {
            if (!top.resumed) {
                resume(top);
            }
            return;
        }
        Intent intent = name.isEmpty() ? launcherIntent() : namedIntent(name);
        if (intent != null) {
            startActivity(intent, -1);
        }
    }

    @SuppressWarnings("unchecked")
    private String cloud(String line) {
        Object console = System.getProperties().get("tvbox.console");
        return console instanceof Function ? String.valueOf(((Function<String, String>) console).apply(line))
                : "! no cloud server stand-in in this run";
    }

    private void screenshot(String file) throws Exception {
        List<View> ws = windows();
        if (ws.isEmpty() || ws.get(0).getWidth() == 0) {
            System.out.println("! nothing on screen");
            return;
        }
        Bitmap bmp = Bitmap.createBitmap(ws.get(0).getWidth(), ws.get(0).getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Rect screen = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        Rect at = new Rect();
        for (View w : ws) { // each window, bottom to top, where the window manager puts it (its gravity and x/y)
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
            Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), screen, lp.x, lp.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            w.draw(canvas);
            canvas.restore();
        }
        Bitmap shown = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(shown);
        canvas.drawColor(Color.BLACK); // the video layer under the windows: a video view's hole, with no decoded frame here
        canvas.drawBitmap(bmp, 0, 0, null);
        try (OutputStream out = new FileOutputStream(file.isEmpty() ? "screen.png" : file)) {
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + new File(file.isEmpty() ? "screen.png" : file).getAbsolutePath());
    }

    // ---- the activity manager's part ----

    private Intent launcherIntent() {
        for (String category : new String[]{Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_LEANBACK_LAUNCHER}) {
            Intent i = new Intent(Intent.ACTION_MAIN).addCategory(category).setPackage(pkg);
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(i, 0);
            if (!found.isEmpty()) {
                return i.setClassName(pkg, found.get(0).activityInfo.name)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }
        }
        return null;
    }

    private Intent namedIntent(String name) {
        String[] w = name.split("\\s+");
        String cls = w[0].startsWith(".") ? pkg + w[0] : w[0];
        Intent intent = new Intent().setClassName(pkg, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int i = 1; i + 2 < w.length; i += 3) { // extras as `am start` takes them: --eu KEY URI, --es KEY STRING
            if (w[i].equals("--eu")) {
                intent.putExtra(w[i + 1], android.net.Uri.parse(w[i + 2]));
            } else {
                intent.putExtra(w[i + 1], w[i + 2]);
            }
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent, int requestCode) throws Exception {
        ActivityInfo info = intent.getComponent() != null
                ? infoOf(intent.getComponent().getClassName())
                : resolve(intent);
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && top() != null) {
            askPermissions(top(), intent, requestCode);
            return;
        }
        if (info == null || !pkg.equals(info.packageName)) {
            System.out.println("[system] no activity of the app for " + intent
                    + (info == null ? "" : " (would open " + info.name + ")"));
            return;
        }
        int flags = intent.getFlags();
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || info.launchMode >= ActivityInfo.LAUNCH_SINGLE_TASK;
        Entry prev = top();
        if (prev != null && prev.resumed) { // Android pauses the shown one first
            prev.ctl.pause();
            prev.resumed = false;
        }
        List<Entry> gone = new ArrayList<>(); // finished by this start: stopped and destroyed once the new one shows
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                gone.add(takeOff(stack.size() - 1));
            }
        }
        int existing = -1;
        for (int i = stack.size() - 1; i >= 0 && existing < 0; i--) {
            if (stack.get(i).activity.getClass().getName().equals(info.name)) {
                existing = i;
            }
        }
        boolean reuse = singleTop || info.launchMode >= ActivityInfo.LAUNCH_SINGLE_TASK;
        if (clearTop && existing >= 0) {
            while (stack.size() > existing + 1) {
                gone.add(takeOff(stack.size() - 1));
            }
            if (!reuse) {
                gone.add(takeOff(existing));
            }
        }
        if (reuse && existing >= 0 && existing == stack.size() - 1) { // onNewIntent while paused, then resumed
            Entry e = top();
            e.ctl.restart().newIntent(intent);
            resume(e);
            end(gone);
            return;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name, true, app.getClassLoader());
        Entry e = new Entry(Robolectric.buildActivity(cls, intent), stack.contains(prev) ? prev : null, requestCode);
        stack.add(e);
        e.ctl.create();
        if (e.activity.isFinishing()) { // finished in onCreate: it never shows; its result goes back
            takeOff(stack.size() - 1);
            if (top() != null) {
                resume(top());
            }
            e.ctl.destroy();
            end(gone);
            return;
        }
        e.ctl.start().postCreate(null).resume().postResume().visible();
        runDue(SystemClock.uptimeMillis() + ShadowChoreographer.getFrameDelay().toMillis()); // its window's first layout, at the next frame
        e.ctl.topActivityResumed(true).windowFocusChanged(true);
        e.resumed = true;
        if (prev != null && !gone.contains(prev)) {
            prev.ctl.stop();
        }
        end(gone);
    }

    /**
     * The TV's permission prompt, a window over the activity that asked: OK allows (the permissions are granted to the
     * app), BACK denies; the result goes back to that activity as Android returns it (onRequestPermissionsResult).
     */
    private void askPermissions(Entry asker, Intent request, int requestCode) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        AlertDialog prompt = new AlertDialog.Builder(asker.activity)
                .setTitle("允许“" + app.getApplicationInfo().loadLabel(app.getPackageManager()) + "”使用以下权限？")
                .setMessage(String.join("\n", names))
                .setPositiveButton("允许", null).setNegativeButton("拒绝", null).setCancelable(false)
                .setOnKeyListener((d, code, ev) -> {
                    if (ev.getAction() == KeyEvent.ACTION_UP && (code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_BACK)) {
                        boolean allow = code == KeyEvent.KEYCODE_DPAD_CENTER;
                        if (allow) {
                            shadowOf(app).grantPermissions(names);
                        }
                        int[] results = new int[names.length];
                        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                        d.dismiss();
                        // the answer as the prompt's activity returns it ("@android:requestPermissions:": Activity's request prefix)
                        shadowOf(asker.activity).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK,
                                new Intent(request.getAction()).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
                    }
                    return true; // the prompt takes every key while it shows
                })
                .show();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).setFocusedByDefault(true); // the TV's prompt comes up on 允许
    }

    private ActivityInfo infoOf(String className) {
        try {
            return app.getPackageManager().getActivityInfo(new android.content.ComponentName(pkg, className), 0);
        } catch (Exception e) {
            return null;
        }
    }

    private ActivityInfo resolve(Intent intent) {
        ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
        return r == null ? null : r.activityInfo;
    }

    /** Brings an entry back to the front as Android does: restarted if it was stopped, its results delivered, resumed. */
    private void resume(Entry e) {
        if (e.activity.isFinishing()) {
            return;
        }
        e.ctl.restart(); // onRestart and onStart, only when it was stopped
        for (Object[] r : e.results) {
            shadowOf(e.activity).callOnActivityResult((Integer) r[0], (Integer) r[1], (Intent) r[2]);
        }
        e.results.clear();
        e.ctl.resume().postResume().topActivityResumed(true).windowFocusChanged(true);
        e.resumed = true;
    }

    /** Takes a finished entry off the task: paused if it shows, its result kept for its caller; end() ends it. */
    private Entry takeOff(int index) {
        Entry e = stack.remove(index);
        if (e.resumed) {
            e.ctl.pause();
            e.resumed = false;
        }
        if (e.requestCode >= 0 && e.caller != null) {
            e.caller.results.add(new Object[]{e.requestCode, shadowOf(e.activity).getResultCode(), shadowOf(e.activity).getResultIntent()});
        }
        return e;
    }

    /** Stops and destroys entries taken off, after the one now on top has resumed (Android's order). */
    private void end(List<Entry> gone) {
        for (Entry e : gone) {
            if (!e.activity.isDestroyed()) {
                e.ctl.stop().destroy();
            }
        }
    }

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Lets time pass: the app's clock follows the wall clock; started activities come up, finished ones go. */
    private void tick() throws Exception {
        runDue(Math.max(System.currentTimeMillis(), SystemClock.uptimeMillis()));
        boolean changed = true;
        while (changed && !ended) {
            changed = false;
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult next; (next = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
                shadowOf(app).getNextStartedActivity(); // the same start in Robolectric's other list (both are stacks)
                started.add(0, next);
            }
            for (ShadowActivity.IntentForResult next : started) {
                startActivity(next.intent, next.requestCode);
                changed = true;
            }
            List<Entry> gone = new ArrayList<>();
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                if (e.activity.isFinishing() || e.activity.isDestroyed()) {
                    gone.add(takeOff(i));
                    changed = true;
                }
            }
            Entry top = top();
            if (!gone.isEmpty() && top != null && !top.resumed) { // the one below a finished activity comes back
                resume(top);
            }
            end(gone);
            if (changed) {
                runDue(SystemClock.uptimeMillis());
            }
            checkKilled();
        }
        View root = keyWindow();
        if (root != null && root.isLaidOut() && seenRoots.add(root) && root.findFocus() == null) {
            root.restoreDefaultFocus(); // a new window on a non-touch screen, after its first layout
        }
        for (View w : windows()) { // the frame's draw, which Robolectric's ViewRootImpl leaves out (no surface): a
            if (w.isDirty() && w.isLaidOut()) { // ViewPager's or a list's scroll moves on as it is drawn (computeScroll)
                // the frame's time, as ViewRootImpl.draw sets it: a view's Animation (startAnimation) moves on with it
                ReflectionHelpers.setField(ReflectionHelpers.getField(w, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
                Picture frame = new Picture();
                w.draw(frame.beginRecording(w.getWidth(), w.getHeight()));
                frame.endRecording();
            }
        }
    }

    /**
     * Runs the main looper's tasks due by uptime `until` as a TV's looper does, at most 1000 of them: what an app that
     * keeps posting runnables posts beyond them runs at the next tick, and the remote's keys come in between.
     */
    private static void runDue(long until) {
        SystemClock.setCurrentTimeMillis(until);
        for (int n = 0; n < 1000 && !shadowOf(Looper.getMainLooper()).isIdle(); n++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private void checkKilled() {
        if (!ended && ShadowProcess.wasKilled(Process.myPid())) {
            print(false);
            System.out.println("=== the app killed its process (Process.killProcess): the TV ends the run");
            ended = true;
        }
    }

    private void sleep(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!ended && System.currentTimeMillis() < end) {
            Thread.sleep(Math.min(20, Math.max(1, end - System.currentTimeMillis())));
            tick();
        }
    }

    /** Waits until the screen has not changed for a moment (background work lands meanwhile), at most SETTLE_MS. */
    private void settle() throws Exception {
        long start = System.currentTimeMillis();
        long still = start;
        String sig = signature();
        while (!ended && System.currentTimeMillis() - start < SETTLE_MS) {
            Thread.sleep(25);
            tick();
            String now = signature();
            if (!now.equals(sig)) {
                sig = now;
                still = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - still >= QUIET_MS) {
                break;
            }
        }
    }

    // ---- what the screen shows ----

    /** The windows of the top activity (its own, its dialogs and popups), bottom to top as the window manager stacks them. */
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        Entry top = top();
        if (top == null || !top.resumed) {
            return out;
        }
        for (ViewRootImpl r : WindowManagerGlobal.getInstance().getRootViews(top.activity.getActivityToken())) {
            View v = r.getView();
            if (v != null && v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) {
                out.add(v);
            }
        }
        List<View> added = new ArrayList<>(out);
        out.sort(Comparator.comparingInt(v -> layer(v, added))); // stable: in the order added within a layer
        return out;
    }

    /** A window's layer: its type (a dialog above the activity's window); a popup stands with the window it hangs on. */
    private static int layer(View w, List<View> all) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
        if (lp.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && lp.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) {
            for (View parent : all) {
                if (parent != w && parent.getWindowToken() == lp.token) {
                    return layer(parent, all);
                }
            }
        }
        return lp.type;
    }

    /** The window keys go to: the top one that can take focus (a popup with FLAG_NOT_FOCUSABLE takes none). */
    private View keyWindow() {
        List<View> w = windows();
        for (int i = w.size() - 1; i >= 0; i--) {
            if ((((WindowManager.LayoutParams) w.get(i).getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return w.get(i);
            }
        }
        return null;
    }

    private String signature() {
        StringBuilder sb = new StringBuilder(String.valueOf(top() == null ? null : top().activity));
        for (View w : windows()) {
            sb.append('|').append(describe(w.findFocus())).append(texts(w));
        }
        return sb.append('|').append(ShadowToast.shownToastCount()).toString();
    }

    private void print(boolean always) {
        String sig = signature();
        if (!always && sig.equals(shown)) {
            return;
        }
        shown = sig;
        Entry top = top();
        StringBuilder sb = new StringBuilder();
        if (top == null || !top.resumed) {
            sb.append(top == null ? "--- (no activity: the TV's home screen)\n" : "--- (the app is in the background: the TV's home screen)\n");
        } else {
            sb.append("--- ").append(top.activity.getClass().getSimpleName()).append("  [").append(top.activity.getClass().getName()).append("]\n");
            List<View> ws = windows();
            View keys = keyWindow();
            for (int i = 0; i < ws.size(); i++) {
                View w = ws.get(i);
                if (ws.size() > 1) {
                    sb.append("window ").append(i + 1).append('/').append(ws.size()).append(": ").append(w.getClass().getName()).append('\n');
                }
                if (w == keys) {
                    sb.append("focus: ").append(describe(w.findFocus())).append('\n');
                }
                for (String t : texts(w)) {
                    sb.append("text: ").append(t).append('\n');
                }
            }
        }
        HostMedia.played().forEach(clip -> sb.append("playing: ").append(clip).append('\n'));
        int count = ShadowToast.shownToastCount();
        if (count > toasts) {
            String text = ShadowToast.getTextOfLatestToast();
            if (text == null && ShadowToast.getLatestToast().getView() != null) { // a toast with the app's own view
                Set<String> words = new LinkedHashSet<>();
                collect(ShadowToast.getLatestToast().getView(), words, null);
                text = String.join(" / ", words);
            }
            sb.append("toast: ").append(text).append('\n');
            toasts = count;
        }
        System.out.print(sb);
        System.out.flush();
    }

    private String describe(View v) {
        if (v == null) {
            return "none";
        }
        String id = "no-id";
        if (v.getId() != View.NO_ID) {
            try {
                id = v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                id = "0x" + Integer.toHexString(v.getId());
            }
        }
        String label = v instanceof TextView ? ((TextView) v).getText().toString()
                : v.getContentDescription() != null ? v.getContentDescription().toString() : "";
        label = label.trim().replaceAll("\\s*\\n\\s*", " / ");
        return id + " (" + v.getClass().getName() + ")" + (label.isEmpty() ? "" : " \"" + label + "\"");
    }

    /** The texts shown in a window, in drawing order, each once. */
    public static Set<String> texts(View root) {
        Set<String> out = new LinkedHashSet<>();
        collect(root, out, new Rect());
        return out;
    }

    /** r null: a view not in a window (a toast's), whose texts all show. */
    private static void collect(View v, Set<String> out, Rect r) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && (r == null || v.isShown() && v.getGlobalVisibleRect(r))) {
            TextView tv = (TextView) v;
            String t = tv.getText().toString().trim();
            if (t.isEmpty() && tv instanceof EditText && tv.getHint() != null) {
                t = "[" + tv.getHint().toString().trim() + "]";
            }
            if (!t.isEmpty()) {
                out.add(t.replaceAll("\\s*\\n\\s*", " / "));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out, r);
            }
        }
    }

    // ---- before the app starts ----

    private void startReader() {
        Thread t = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                for (String line; (line = in.readLine()) != null; ) {
                    input.add(line);
                }
            } catch (Exception ignored) {
                // end of input
            }
            input.add(EOF);
        }, "tvbox-remote");
        t.setDaemon(true);
        t.start();
    }

    /** The app's package, from the manifest Robolectric was given (test_config.properties). */
    private static String manifestPackage() throws Exception {
        Properties p = new Properties();
        try (InputStream in = TvSession.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            if (in == null) {
                throw new IllegalStateException("no com/android/tools/test_config.properties on the class path (mvn test-compile makes it)");
            }
            p.load(in);
        }
        String xml = new String(java.nio.file.Files.readAllBytes(new File(p.getProperty("android_merged_manifest")).toPath()),
                StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(xml);
        return m.find() ? m.group(1) : p.getProperty("android_custom_package");
    }

    /**
     * The box's saved settings: tvbox.prefs = "KEY=int:6,KEY2=string:x,..." (or "@FILE", a
     * preferences XML as Android writes it) becomes the app's default preferences file (named
     * after the package) before the Application starts.
     */
    public static void seedPreferences(String pkg, String spec) throws Exception {
        if (spec.trim().isEmpty()) {
            return;
        }
        StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n");
        for (String item : spec.startsWith("@") ? new String[0] : spec.split(",")) {
            Matcher m = Pattern.compile("\\s*([^=]+)=(int|long|boolean|float|string):(.*)").matcher(item);
            if (!m.matches()) {
                throw new IllegalArgumentException("tvbox.prefs item is not KEY=TYPE:VALUE: " + item);
            }
            String key = escape(m.group(1).trim());
            if (m.group(2).equals("string")) {
                xml.append("    <string name=\"").append(key).append("\">").append(escape(m.group(3))).append("</string>\n");
            } else {
                xml.append("    <").append(m.group(2)).append(" name=\"").append(key).append("\" value=\"")
                        .append(escape(m.group(3).trim())).append("\" />\n");
            }
        }
        xml.append("</map>\n");
        if (spec.startsWith("@")) {
            xml = new StringBuilder(new String(java.nio.file.Files.readAllBytes(new File(spec.substring(1)).toPath()), StandardCharsets.UTF_8));
        }
        // Robolectric keeps the app's data in "<package>-dataDir" of the run's temp directory.
        File dir = new File(RuntimeEnvironment.getTempDirectory().createIfNotExists(pkg + "-dataDir").toFile(), "shared_prefs");
        dir.mkdirs();
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, pkg + ".xml")), StandardCharsets.UTF_8)) {
            w.write(xml.toString());
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
