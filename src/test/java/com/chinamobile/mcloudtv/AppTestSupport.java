package com.chinamobile.mcloudtv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.chinamobile.caiyun.CaUIKit;
import com.chinamobile.caiyun.bean.CaiYunConfig;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.stubs.host.CloudServer;
import com.chinamobile.stubs.host.CloudState;
import com.chinamobile.stubs.host.HostMedia;
import com.chinamobile.stubs.host.TvSession;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test support for Robolectric tests of the app (use with @LazyApplication(ON), as TvSession
 * does): the cloud server stand-in, the box's saved settings written before the Application starts,
 * screens started by intent as the TV's activity manager does (tests begin behind LaunchActivity's
 * signature check), waiting for the screen, and the texts it shows. App classes are named as
 * strings, so the tests compile while a screen is still left out of the build.
 */
public final class AppTestSupport {

    public static final String PKG = "com.chinamobile.mcloudtv";
    public static final String ACTIVITY = PKG + ".activity.";
    /** Config.ENV_STRING = Config.XIANWANG_HTTP: all service URLs are http, so the proxy reaches the stand-in. */
    public static final String ENV_SETTING = "ENV_STRING_TEST=int:6";

    private static final List<Intent> started = new ArrayList<>();

    private AppTestSupport() {
    }

    /** The cloud server stand-in on loopback, seeded from stubs/cloud, as the JVM's http proxy. */
    public static CloudServer startCloud() throws Exception {
        return CloudServer.start(new File("stubs/cloud"), 0).useAsProxy();
    }

    /**
     * Saves the environment setting and the given settings (KEY=TYPE:VALUE, as tvbox.prefs) in the
     * app's preferences file, then creates the Application (its onCreate reads them).
     */
    public static Application startApp(String... prefs) throws Exception {
        StringBuilder spec = new StringBuilder(ENV_SETTING);
        for (String p : prefs) {
            spec.append(',').append(p);
        }
        TvSession.seedPreferences(PKG, spec.toString());
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        SoLoader.setInTestMode();
        // Statics of the app that outlive an Application between tests of one sandbox
        resetStatic("com.chinamobile.mcloudtv.utils.SharedPrefManager", "prefs");
        resetStatic("com.huawei.familyalbum.core.service.CoreNetService", "instance");
        resetStatic("cn.weldabex.updownloadlib.db.DbManager", "daoSession"); // download.db of this test's Application
        renewStatic("com.chinamobile.mcloudtv.multimedia.FAAudioPlayer", "instance"); // the music player, as a new process makes it
        // The download folder is a constant of both modules (Constant.Path of mcloudtv and of caiyun), fixed from
        // the external storage folder when each class first loads: load both together, so that they name the same
        // folder (as in one process on the box) although each test has its own external storage folder.
        loadClass("com.chinamobile.mcloudtv.base.Constant$Path");
        loadClass("com.chinamobile.caiyun.base.Constant$Path");
        started.clear();
        return RuntimeEnvironment.getApplication();
    }

    /** After each test: Fresco keeps static state between tests. */
    public static void stopApp() {
        stopDownloads();
        try {
            Fresco.shutDown();
        } catch (Throwable ignored) {
            // not started
        }
        SoLoader.deinitForTest();
    }

    /** The box has WPS for TV (cn.wps.moffice_i18n_TV), which opens documents (ACTION_VIEW of text/plain files). */
    public static void installWps() throws Exception {
        android.content.ComponentName wps = new android.content.ComponentName("cn.wps.moffice_i18n_TV",
                "cn.wps.moffice.documentmanager.PreStartActivity");
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(wps);
        android.content.IntentFilter documents = new android.content.IntentFilter(Intent.ACTION_VIEW);
        documents.addCategory(Intent.CATEGORY_DEFAULT);
        documents.addDataType("text/plain");
        pm.addIntentFilterForActivity(wps, documents);
    }

    /** The app's saved settings file (SharedPrefManager's); plain values written here read as they are. */
    public static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(PKG, Context.MODE_PRIVATE);
    }

    /** A token the stand-in issued to the account, saved as the app saves it after a sign-in (at savedAt, in s), with the user info. */
    public static String saveSignIn(CloudServer cloud, String account, long savedAt) {
        CloudState.Account a = cloud.state().account(account);
        String token = cloud.state().issueToken(a);
        prefs().edit()
                .putString("token", token)
                .putLong("current_expire_tiem", savedAt)
                .putString("user_info", "{\"commonAccountInfo\":{\"account\":\"" + account + "\",\"accountType\":\"1\"},\"userID\":\""
                        + a.userID + "\"}")
                .commit();
        return token;
    }

    /**
     * The saved sign-in, and its token set as the requests' Authorization as LaunchActivity does before
     * it routes to the home screen.
     */
    public static String signIn(CloudServer cloud, String account) throws Exception {
        String token = saveSignIn(cloud, account, System.currentTimeMillis() / 1000);
        Class.forName(PKG + ".utils.CommonUtil").getMethod("setAuthorizationHeader", String.class, String.class)
                .invoke(null, token, account);
        return token;
    }

    /**
     * The sign-in that a login leaves: signIn, the personal-cloud services set up for the account as
     * the login screen sets them (CaUIKit.init), and the family cloud 1001 "Home" saved.
     */
    public static void signInToHome(CloudServer cloud, String account) throws Exception {
        CaiYunConfig config = new CaiYunConfig();
        config.account = account;
        config.token = signIn(cloud, account);
        config.xDeviceInfo = Constant.xDeviceInfo;
        config.xhuaweichannedSrc = Constant.xhuaweichannedSrc;
        config.xmmSource = Constant.xmmSource;
        config.xUserAgent = Constant.xUserAgent;
        CaUIKit.init(RuntimeEnvironment.getApplication(), config);
        prefs().edit().putString("family_cloud_list", "{\"cloudID\":\"1001\",\"cloudName\":\"Home\"}").commit();
    }

    /** A saved setting as the app reads it (SharedPrefManager.getString decrypts what the app stored encrypted). */
    public static String savedString(String key) throws Exception {
        Class<?> c = Class.forName("com.chinamobile.mcloudtv.utils.SharedPrefManager", true,
                RuntimeEnvironment.getApplication().getClassLoader());
        return (String) c.getMethod("getString", String.class, String.class).invoke(null, key, "");
    }

    /** Starts an activity of the app by intent (like "am start -n"), created, started and resumed. */
    public static Activity launch(String className) throws Exception {
        return bringUp(new Intent().setClassName(PKG, className).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Brings up the activity an intent names (e.g. one the app started). */
    public static Activity bringUp(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName(), true,
                RuntimeEnvironment.getApplication().getClassLoader()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets time pass (main looper and clock along with the wall clock) until the condition holds; false on timeout. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            collectStarted();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    /** Waits for the app to start the named activity and returns its intent (null on timeout). */
    public static Intent waitForStart(final String className, long timeoutMs) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i : started) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(className)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, timeoutMs);
        return found[0];
    }

    /** The activities the app started so far (class names, in order). */
    public static List<String> startedNames() {
        collectStarted();
        List<String> out = new ArrayList<>();
        for (Intent i : started) {
            out.add(i.getComponent() == null ? String.valueOf(i) : i.getComponent().getClassName());
        }
        return out;
    }

    private static void collectStarted() {
        List<Intent> batch = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            batch.add(0, i); // Robolectric hands them out newest first
        }
        started.addAll(batch);
    }

    /** The texts an activity's windows show (its dialogs too), as the TV box prints them. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        for (ViewRootImpl r : WindowManagerGlobal.getInstance().getRootViews(activity.getActivityToken())) {
            View v = r.getView();
            if (v != null && v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) {
                out.addAll(TvSession.texts(v));
            }
        }
        return out;
    }

    /** A view of the app by its resource id name. */
    public static View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", PKG);
        return id == 0 ? null : activity.findViewById(id);
    }

    /** A string of the app by its resource name. */
    public static String string(String name) {
        Context c = RuntimeEnvironment.getApplication();
        return c.getString(c.getResources().getIdentifier(name, "string", PKG));
    }

    /** Whether one of the players plays the source that ends with the path. */
    public static boolean playing(List<MediaPlayer> players, String path) {
        synchronized (players) {
            for (MediaPlayer p : players) {
                try {
                    if (p.isPlaying() && HostMedia.source(shadowOf(p).getDataSource()).endsWith(path)) {
                        return true;
                    }
                } catch (IllegalStateException e) {
                    // released
                }
            }
        }
        return false;
    }

    /** The row of the list on screen that shows the text (a row of the folder entered, not of a folder left behind). */
    public static View row(Activity screen, String text) {
        Deque<View> todo = new ArrayDeque<>();
        todo.add(screen.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            View v = todo.pop();
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
                while (!(v.getParent() instanceof RecyclerView)) {
                    v = (View) v.getParent();
                }
                return v;
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                todo.add(((ViewGroup) v).getChildAt(i));
            }
        }
        return null;
    }

    /** The ranges ("start+count") that the list's adapter reports inserted from now on. */
    public static List<String> insertedRanges(RecyclerView list) {
        final List<String> inserted = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        return inserted;
    }

    /** The download library's pool (a static of DownloadManager): stopped, so no download thread outlives the test. */
    private static void stopDownloads() {
        try {
            Field f = Class.forName("cn.weldabex.updownloadlib.download.DownloadManager", false,
                    AppTestSupport.class.getClassLoader()).getDeclaredField("executor");
            f.setAccessible(true);
            Object pool = f.get(null);
            if (pool != null) {
                ((java.util.concurrent.ExecutorService) pool).shutdownNow();
                f.set(null, null);
                resetStatic("cn.weldabex.updownloadlib.download.DownloadManager", "instance");
            }
        } catch (ClassNotFoundException | NoSuchFieldException e) {
            // not in this build
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void loadClass(String className) {
        try {
            Class.forName(className, true, AppTestSupport.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            // not in this build
        }
    }

    /** A static made anew by its class's own constructor, as when the class loads in a new process. */
    private static void renewStatic(String className, String field) {
        try {
            Class<?> type = Class.forName(className, false, AppTestSupport.class.getClassLoader());
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, type.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void resetStatic(String className, String field) {
        try {
            Field f = Class.forName(className, false, AppTestSupport.class.getClassLoader()).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ClassNotFoundException | NoSuchFieldException e) {
            // not in this build
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
