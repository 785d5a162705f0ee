/*
 * Checks voice control on the home screen, with a fresh CloudServer and app for each test. Spoken
 * phrases and command intents go in through Scene's static speak and execute calls, whose boolean
 * answers the tests assert, and the effects are read from the activities AppTestSupport records as
 * started and from the latest toast.
 */
package com.chinamobile.mcloudtv;

import android.app.Activity;
import android.content.Intent;

import com.chinamobile.mcloudtv.model.PushMessageListModel;
import com.chinamobile.stubs.host.CloudServer;
import com.chinamobile.stubs.host.PushServer;
import com.iflytek.xiri.scene.Scene;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import static com.chinamobile.mcloudtv.AppTestSupport.ACTIVITY;
import static com.chinamobile.mcloudtv.AppTestSupport.PKG;
import static com.chinamobile.mcloudtv.AppTestSupport.texts;
import static com.chinamobile.mcloudtv.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Voice control: the home screen registers its scene (commands from the asset
 * sceneJson.txt) with the voice host stand-in (com.iflytek.xiri.scene.Scene), which hands it what
 * is spoken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VoiceTest {

    private static final String DAD = "13800138000";

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = AppTestSupport.startCloud();
        AppTestSupport.startApp();
    }

    @After
    public void tearDown() {
        cloud.stop();
        AppTestSupport.stopApp();
    }

    /** "绘本乐园" spoken on the home screen opens the picture books; an unknown phrase or command is ignored. */
    @Test
    public void aSpokenCommandOnTheHomeScreenOpensItsTile() throws Exception {
        AppTestSupport.signIn(cloud, DAD);
        AppTestSupport.launch(ACTIVITY + "CloudIndexActivity");

        // A phrase the scene does not know gives false and must start nothing.
        assertFalse(Scene.speak("打开冰箱"));
        // An intent naming the home scene with a command the home screen does not act on.
        Intent unknown = new Intent().putExtra("_scene", PKG + ".activity:CloudIndexActivity").putExtra("_command", "key8");
        // execute takes the intent (true) even though no tile opens for it.
        assertTrue(Scene.execute(unknown));
        // The pause gives any start this caused time to be recorded before the loop looks for it.
        waitFor(() -> false, 500);
        for (String tile : new String[]{"AlbumActivity", "DiscoverLifeActivity2", "PictureBookActivity", "MyCloudActivity",
                "RecentActivity", "AudioActivity", "FileActivity", "XiriSceneHelpActivity"}) {
            assertFalse(AppTestSupport.startedNames().toString(), AppTestSupport.startedNames().contains(ACTIVITY + tile));
        }

        assertTrue(Scene.speak("绘本乐园"));
        assertNotNull(AppTestSupport.startedNames().toString(), AppTestSupport.waitForStart(ACTIVITY + "PictureBookActivity", 5000));
    }

    /** With two messages in the box, "第三条消息" only says there are two; "第二条消息" opens the album. */
    @Test
    public void aSpokenMessageNumberPastTheLastOnlySaysHowMany() throws Exception {
        AppTestSupport.signIn(cloud, DAD);
        // Both notices are inserted before the home screen starts, so its message list holds
        // exactly two.
        PushMessageListModel.getInstance().insertMsgByPushMsg(PushServer.notice(cloud.state(), DAD, "a1001", "Photos", "one"));
        PushMessageListModel.getInstance().insertMsgByPushMsg(PushServer.notice(cloud.state(), DAD, "a1002", "Photos", "two"));
        Activity home = AppTestSupport.launch(ACTIVITY + "CloudIndexActivity");

        assertTrue(Scene.speak("打开消息"));
        // Each notice shows its title and text together, as Photosone and Photostwo.
        assertTrue(texts(home).toString(), waitFor(() -> texts(home).contains("Photosone") && texts(home).contains("Photostwo"), 5000));
        assertTrue(Scene.speak("第三条消息"));
        // Asking for the third of two messages only shows this count toast and opens nothing.
        assertEquals("只有2条消息噢～", ShadowToast.getTextOfLatestToast());
        assertTrue(Scene.speak("第二条消息"));
        // The second notice belongs to album a1002, so choosing it opens the album screen.
        assertNotNull(AppTestSupport.startedNames().toString(), AppTestSupport.waitForStart(ACTIVITY + "AlbumActivity", 5000));
    }
}
