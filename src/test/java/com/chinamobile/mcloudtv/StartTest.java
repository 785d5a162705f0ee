/*
 * Runs the app's launch screen under Robolectric against a CloudServer started fresh in setUp and
 * stopped, with the app, in tearDown. Each test that launches LaunchActivity first asserts that
 * ShadowProcess recorded a kill of this process, then waits for the screen the launch moves on to:
 * the login guide without a token, the home screen with a saved token, the home screen after a
 * token refresh when the saved sign-in is more than 20 days old, or the no-network screen. What
 * the server saw is read from its journal of calls and its session state. Two more tests check
 * that the id from CommonUtil.getUUID2 survives losing the app's prefs and data.txt, and that a
 * proxy set on CoreNetService after a service was built carries later requests.
 */
package com.chinamobile.mcloudtv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Process;

import com.chinamobile.mcloudtv.bean.net.json.request.SysCfgReq;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.stubs.host.CloudServer;
import com.huawei.familyalbum.core.service.CoreNetService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import static com.chinamobile.mcloudtv.AppTestSupport.ACTIVITY;
import static com.chinamobile.mcloudtv.AppTestSupport.PKG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: LaunchActivity's signature check, then its routing after at least 3 s on the
 * answers of the cloud server stand-in. On the host the check's Process.killProcess is only
 * recorded (each test asserts it first), so the routing that follows runs on the presenter's
 * callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {

    private static final String LAUNCH = ACTIVITY + "LaunchActivity";
    /**
     * The account the token tests sign in with through saveSignIn.
     */
    private static final String DAD = "13800138000";

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        // A new server for each test keeps its journal to this test's calls, so the journal checks
        // below cannot match an earlier test's requests.
        cloud = AppTestSupport.startCloud();
    }

    @After
    public void tearDown() {
        cloud.stop();
        AppTestSupport.stopApp();
    }

    @Test
    public void launcherStartsTheCheckWhichEndsThisUnsignedBuild_thenWithoutTokenGoesToLoginGuide() throws Exception {
        Application app = AppTestSupport.startApp();
        // Resolving the launcher intent shows that the manifest names LaunchActivity as the entry
        // point; the screen is then started by its explicit class.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG);
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(LAUNCH, found.get(0).activityInfo.name);

        AppTestSupport.bringUp(main.setClassName(PKG, LAUNCH));

        // ShadowProcess only records killProcess instead of ending the JVM, so the test goes on to
        // the routing that follows.
        assertTrue("the signature check ends an unsigned build", ShadowProcess.wasKilled(Process.myPid()));
        // The clock starts only after bringUp returns, so a 2500 ms lower bound leaves slack under
        // the 3 s the launch screen is held.
        long start = System.currentTimeMillis();
        assertNotNull(AppTestSupport.startedNames().toString(),
                AppTestSupport.waitForStart(ACTIVITY + "LoginGuideActivity", 10000));
        assertTrue("the launch screen stays at least 3 s", System.currentTimeMillis() - start >= 2500);
        assertTrue(cloud.journal().toString().contains("checkVersion"));
    }

    @Test
    public void savedValidTokenGoesToHomeScreen() throws Exception {
        AppTestSupport.startApp();
        // Saving the sign-in with the current second makes the token fresh, which is why no
        // authTokenRefresh call may appear in the journal.
        String token = AppTestSupport.saveSignIn(cloud, DAD, System.currentTimeMillis() / 1000);

        AppTestSupport.launch(LAUNCH);
        assertTrue("the signature check ends this build first", ShadowProcess.wasKilled(Process.myPid()));

        assertNotNull(AppTestSupport.startedNames().toString(),
                AppTestSupport.waitForStart(ACTIVITY + "CloudIndexActivity", 10000));
        assertEquals(token, AppTestSupport.savedString("token"));
        assertFalse(cloud.journal().toString().contains("authTokenRefresh"));
    }

    @Test
    public void tokenSavedMoreThan20DaysAgoIsRefreshedBeforeTheHomeScreen() throws Exception {
        AppTestSupport.startApp();
        // 21 days back is 21 * 24 * 3600 = 1,814,400 seconds before now, one day past the 20-day
        // mark that triggers the refresh.
        String old = AppTestSupport.saveSignIn(cloud, DAD, System.currentTimeMillis() / 1000 - 21L * 24 * 3600);

        AppTestSupport.launch(LAUNCH);
        assertTrue("the signature check ends this build first", ShadowProcess.wasKilled(Process.myPid()));

        assertNotNull(AppTestSupport.startedNames().toString(),
                AppTestSupport.waitForStart(ACTIVITY + "CloudIndexActivity", 10000));
        assertTrue(cloud.journal().toString().contains("authTokenRefresh"));
        String now = AppTestSupport.savedString("token");
        assertNotEquals(old, now);
        // A session found for the new token proves the server issued it, not the app.
        assertNotNull("the new token is one the server issued", cloud.state().session(now));
    }

    @Test
    public void offlineGoesToNoNetworkScreen() throws Exception {
        Application app = AppTestSupport.startApp();
        // No active network info is what the launch treats as being offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        AppTestSupport.launch(LAUNCH);
        assertTrue("the signature check ends this build first", ShadowProcess.wasKilled(Process.myPid()));

        assertNotNull(AppTestSupport.startedNames().toString(),
                AppTestSupport.waitForStart(ACTIVITY + "NoNetWorkActivity", 10000));
    }

    @Test
    public void theIdKeptOnTheSdCardOutlivesTheAppsOwnData() throws Exception {
        Application app = AppTestSupport.startApp();
        String id = CommonUtil.getUUID2();
        // Clearing the prefs and deleting data.txt removes the app's own copies of the id, so an
        // equal value must come from storage outside them.
        AppTestSupport.prefs().edit().clear().commit();
        app.deleteFile("data.txt");
        assertEquals(id, CommonUtil.getUUID2());
    }

    @Test
    public void aProxySetAfterTheServiceWasMadeCarriesTheNextRequests() throws Exception {
        AppTestSupport.startApp();
        CoreNetService net = CoreNetService.getInstance();
        // The service is built here, before any proxy is set, so the later call shows that the
        // proxy reaches a service that already exists.
        net.getService(FamilyAlbumNetService.class);
        // Port 0 lets the second server take any free port, read back through port().
        CloudServer other = CloudServer.start(new File("stubs/cloud"), 0);
        net.setProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", other.port())));
        // onErrorReturn turns a failed answer into null so toBlocking().first() returns; the test
        // checks only what reached the other server's journal.
        net.getService(FamilyAlbumNetService.class).querySysCfg(new SysCfgReq()).onErrorReturn(e -> null).toBlocking().first();
        other.stop();
        assertTrue(other.journal().toString().contains("getSysCfg"));
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdateDialogAndHoldsTheRouting() throws Exception {
        AppTestSupport.startApp();
        // The server now reports version 431, whose number the update dialog is expected to show.
        cloud.command("version 431");

        final Activity launch = AppTestSupport.launch(LAUNCH);
        assertTrue("the signature check ends this build first", ShadowProcess.wasKilled(Process.myPid()));

        assertTrue(AppTestSupport.texts(launch).toString(),
                AppTestSupport.waitFor(() -> AppTestSupport.texts(launch).contains("version 431"), 10000));
        // Waiting 4 s, longer than the 3 s launch hold, shows that the dialog keeps the routing
        // from going on.
        AppTestSupport.waitFor(() -> false, 4000);
        assertFalse(AppTestSupport.startedNames().contains(ACTIVITY + "LoginGuideActivity"));
    }
}
