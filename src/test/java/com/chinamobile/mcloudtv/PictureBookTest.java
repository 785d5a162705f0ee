package com.chinamobile.mcloudtv;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.ui.component.GameVideoView;
import com.chinamobile.stubs.host.CloudServer;
import com.chinamobile.stubs.host.HostMedia;
import com.chinamobile.stubs.host.PictureBookEndpoints;
import com.iflytek.xiri.scene.Scene;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.chinamobile.mcloudtv.AppTestSupport.ACTIVITY;
import static com.chinamobile.mcloudtv.AppTestSupport.PKG;
import static com.chinamobile.mcloudtv.AppTestSupport.texts;
import static com.chinamobile.mcloudtv.AppTestSupport.view;
import static com.chinamobile.mcloudtv.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Picture books and AR games against the event stand-in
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
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        cloud = AppTestSupport.startCloud();
        AppTestSupport.startApp();
        // the host's media player plays the game's sounds and the videos the stand-in serves, each for its length
        ShadowMediaPlayer.setMediaInfoProvider(HostMedia::info);
        AppTestSupport.signIn(cloud, DAD);
    }

    @After
    public void tearDown() throws Exception {
        // the screens' players and event pollers end with them; the book list is cached once per run
        Collections.reverse(screens);
        for (ActivityController<? extends Activity> c : screens) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        Object cache = Class.forName(PKG + ".db.PictureBookCache").getMethod("getInstance").invoke(null);
        cache.getClass().getMethod("clear").invoke(cache);
        cloud.stop();
        AppTestSupport.stopApp();
    }

    /**
     * The AR list shows the server's books; a book's introduction fetches its videos from the
     * server, its preface plays into its scenario; the AR game shows its QR, and when the phone has
     * finished the game the TV reads the event, checks it on the server, goes to the end screen,
     * plays the book's closing video and offers to play again.
     */
    @Test
    public void aBookPlaysFromTheListThroughItsGameToTheEnd() throws Exception {
        Activity list = up(new Intent().setClassName(PKG, ACTIVITY + "PictureBookActivity").putExtra("mType", 1));
        assertTrue(texts(list).toString(), waitFor(() -> texts(list).contains("Spring Garden")
                && texts(list).contains("Little Bear's Forest"), 15000));
        // OK closes the AR guide; the books stand three to a row: "Spring Garden" is the second of row 2
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_CENTER}) {
            press(list, key);
        }
        Activity intro = up(next("PictureBooIntroductionActivity"));
        assertEquals("20190123", Class.forName(UTIL).getMethod("getActivityId").invoke(null));
        waitFor(() -> false, 500);
        press(intro, KeyEvent.KEYCODE_DPAD_CENTER);
        up(next("PictureBookPrefaceActivity"));
        assertNotNull(AppTestSupport.startedNames().toString(), next("ScenarioActivity"));

        // the game (reached from the scenario's choices and the game preface)
        Activity game = up(new Intent().setClassName(PKG, ACTIVITY + "ArPictureActivity"));
        assertTrue(waitFor(() -> ((ImageView) view(game, "iv_game_qrcode")).getDrawable() != null, 10000));
        PictureBookEndpoints.Event done = PictureBookEndpoints.event(DAD, "20190123", "20190123130000", 1);
        Activity end = up(next("PictureBookEndActivity"));
        assertTrue(waitFor(() -> done.checked, 5000));
        assertNotNull(AppTestSupport.startedNames().toString(), next("RestartGameActivity"));
    }

    /** The scenario screen is chosen by the book: 4 and 5 -> Scenario3, 3 -> Scenario4, 2 -> Scenario2 (1 -> Scenario above). */
    @Test
    public void eachBookLeadsToItsScenarioVariant() throws Exception {
        String[][] cases = {{"20190722", "ScenarioActivity3"}, {"20190718", "ScenarioActivity4"}, {"20190710", "ScenarioActivity2"}};
        for (String[] c : cases) {
            Class.forName(UTIL).getMethod("setActivityId", String.class).invoke(null, c[0]);
            Activity preface = up(new Intent().setClassName(PKG, ACTIVITY + "PictureBookPrefaceActivity").putExtra("mType", 1));
            // RIGHT held for more than 1.5 s leaves the preface for the book's scenario
            preface.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            Thread.sleep(1600);
            preface.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
            assertNotNull(c[0] + " -> " + AppTestSupport.startedNames(), next(c[1]));
        }
    }

    /**
     * The game's end screen waits for OK and leads to the reward, whose OK leads to the book's end;
     * in a book's second stage (item 0020) the phone's finish leads to the second end screen.
     */
    @Test
    public void theGameEndLeadsToTheRewardAndTheSecondStageToItsOwnEnd() throws Exception {
        Class.forName(UTIL).getMethod("setActivityId", String.class).invoke(null, "20190123");
        Activity gameEnd = up(new Intent().setClassName(PKG, ACTIVITY + "GameEndActivity"));
        view(gameEnd, "iv_piuture_book_define").performClick();
        Activity reward = up(next("RewardActivity"));
        view(reward, "iv_piuture_book_reward").performClick();
        assertNotNull(AppTestSupport.startedNames().toString(), next("PictureBookEndActivity"));

        Class.forName(UTIL).getMethod("setActivityId", String.class).invoke(null, "20190722");
        Class.forName(UTIL).getMethod("setItemId", String.class).invoke(null, "0020");
        up(new Intent().setClassName(PKG, ACTIVITY + "ArPictureActivity"));
        PictureBookEndpoints.event(DAD, "20190722", "0020", 1);
        assertNotNull(AppTestSupport.startedNames().toString(), next("PictureBookEndActivity2"));
    }

    /** The preface video, started by its view's prepared listener, pauses on "暂停" and stays on the preface past its length. */
    @Test
    public void aSpokenPauseHoldsThePrefaceVideo() throws Exception {
        ContentInfo book = new ContentInfo();
        book.setContentID("20190123");
        Activity intro = up(new Intent().setClassName(PKG, ACTIVITY + "PictureBooIntroductionActivity").putExtra("contentInfo", book));
        press(intro, KeyEvent.KEYCODE_DPAD_CENTER);
        Activity preface = up(next("PictureBookPrefaceActivity"));
        GameVideoView video = (GameVideoView) view(preface, "ar_preface_video");
        assertTrue(waitFor(video::isPlaying, 10000));
        assertTrue(Scene.speak("暂停"));
        assertFalse(video.isPlaying());
        assertNull(AppTestSupport.startedNames().toString(), AppTestSupport.waitForStart(ACTIVITY + "ScenarioActivity", 5000));
    }

    private Activity up(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** The intent of the named screen once the app has started it (null if it doesn't within 15 s). */
    private static Intent next(String screen) throws Exception {
        return AppTestSupport.waitForStart(ACTIVITY + screen, 15000);
    }

    private static void press(Activity activity, int keyCode) throws Exception {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        waitFor(() -> false, 300);
    }
}
