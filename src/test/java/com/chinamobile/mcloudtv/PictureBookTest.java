package com.chinamobile.mcloudtv;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.chinamobile.stubs.host.CloudServer;
import com.chinamobile.stubs.host.CloudState;
import com.chinamobile.stubs.host.PictureBookEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import static com.chinamobile.mcloudtv.AppTestSupport.ACTIVITY;
import static com.chinamobile.mcloudtv.AppTestSupport.PKG;
import static com.chinamobile.mcloudtv.AppTestSupport.texts;
import static com.chinamobile.mcloudtv.AppTestSupport.view;
import static com.chinamobile.mcloudtv.AppTestSupport.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Picture books and AR games (issue 14, job J17) against the event stand-in
 * (PictureBookEndpoints, seeded from stubs/cloud/picturebook.json), started by intent behind the
 * signature check with a saved sign-in (Dad 13800138000).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PictureBookTest {

    private static final String DAD = "13800138000";
    private static final String UTIL = PKG + ".utils.PictureBookUtil";

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = AppTestSupport.startCloud();
        AppTestSupport.startApp();
        // the host's media player plays any clip the screens open (the game's sounds and videos)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 10));
    }

    @After
    public void tearDown() {
        cloud.stop();
        AppTestSupport.stopApp();
    }

    /**
     * J17: the AR list shows the server's books; the AR game shows its QR, and when the phone has
     * finished the game the TV reads the event, checks it on the server and goes to the end screen.
     */
    @Test
    public void arBooksFromTheServerAndTheGameEndsWhenThePhoneFinishesIt() throws Exception {
        signIn(DAD);
        final Activity list = AppTestSupport.bringUp(new Intent().setClassName(PKG, ACTIVITY + "PictureBookActivity")
                .putExtra("mType", 1));
        assertTrue(texts(list).toString(), waitFor(() -> texts(list).contains("Spring Garden")
                && texts(list).contains("Little Bear's Forest"), 15000));

        Class.forName(UTIL).getMethod("setActivityId", String.class).invoke(null, "20190123");
        final Activity game = AppTestSupport.launch(ACTIVITY + "ArPictureActivity");
        assertTrue(waitFor(() -> ((ImageView) view(game, "iv_game_qrcode")).getDrawable() != null, 10000));

        PictureBookEndpoints.Event done = PictureBookEndpoints.event(DAD, "20190123", "20190123130000", 1);
        assertNotNull(AppTestSupport.waitForStart(ACTIVITY + "PictureBookEndActivity", 15000));
        assertTrue(waitFor(() -> done.checked, 5000));
    }

    /** The scenario screen is chosen by the book: 4 and 5 -> Scenario3, 3 -> Scenario4, 2 -> Scenario2, 1 -> Scenario. */
    @Test
    public void eachBookLeadsToItsScenarioVariant() throws Exception {
        signIn(DAD);
        String[][] cases = {{"20190722", "ScenarioActivity3"}, {"20190723", "ScenarioActivity3"},
                {"20190718", "ScenarioActivity4"}, {"20190710", "ScenarioActivity2"}, {"20190123", "ScenarioActivity"}};
        for (String[] c : cases) {
            Class.forName(UTIL).getMethod("setActivityId", String.class).invoke(null, c[0]);
            Activity preface = AppTestSupport.bringUp(new Intent().setClassName(PKG, ACTIVITY + "PictureBookPrefaceActivity")
                    .putExtra("mType", 1));
            // RIGHT held for more than 1.5 s leaves the preface for the book's scenario
            preface.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            Thread.sleep(1600);
            preface.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
            Intent next = AppTestSupport.waitForStart(ACTIVITY + c[1], 5000);
            assertNotNull(c[0] + " -> " + AppTestSupport.startedNames(), next);
            preface.finish();
        }
    }

    private String signIn(String account) throws Exception {
        CloudState.Account a = cloud.state().account(account);
        String token = cloud.state().issueToken(a);
        AppTestSupport.prefs().edit()
                .putString("token", token)
                .putLong("current_expire_tiem", System.currentTimeMillis() / 1000)
                .putString("user_info", "{\"commonAccountInfo\":{\"account\":\"" + account + "\",\"accountType\":\"1\"},\"userID\":\""
                        + a.userID + "\"}")
                .commit();
        Class.forName(PKG + ".utils.CommonUtil").getMethod("setAuthorizationHeader", String.class, String.class)
                .invoke(null, token, account);
        return token;
    }
}
