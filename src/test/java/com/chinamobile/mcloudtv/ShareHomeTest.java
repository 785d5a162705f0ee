package com.chinamobile.mcloudtv;

import android.app.Activity;

import com.chinamobile.stubs.host.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import static com.chinamobile.mcloudtv.AppTestSupport.ACTIVITY;
import static com.chinamobile.mcloudtv.AppTestSupport.texts;
import static com.chinamobile.mcloudtv.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

/**
 * Share home (issue 10): the poster gallery lists the posters and subjects the stand-in holds
 * (stubs/cloud/sharehome.json), most liked first, and asks for the banner's subjects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShareHomeTest {

    private static final String DAD = "13800138000";

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = AppTestSupport.startCloud();
        AppTestSupport.startApp();
        AppTestSupport.signInToHome(cloud, DAD);
    }

    @After
    public void tearDown() {
        cloud.stop();
        AppTestSupport.stopApp();
    }

    @Test
    public void postersAreListedMostLikedFirst() throws Exception {
        Activity home = AppTestSupport.launch(ACTIVITY + "AlbumShareActivity");
        waitForTexts(home, "Sleepy cat", "Sea and sun", "Our trip to the lake", "Baby meets cat", "20");

        // the "hot" tab lists the most liked first, with each poster's like count
        java.util.List<String> shown = new java.util.ArrayList<>(texts(home));
        assertTrue(shown.toString(), shown.indexOf("Sleepy cat") < shown.indexOf("Sea and sun")
                && shown.indexOf("Sea and sun") < shown.indexOf("Our trip to the lake"));
        assertTrue(cloud.journal().toString(), cloud.journal().toString().contains("sharer.action?op=listSubject"));
    }

    private static void waitForTexts(Activity activity, String... want) throws Exception {
        for (String text : want) {
            assertTrue(text + " not in " + texts(activity), waitFor(() -> texts(activity).contains(text), 10000));
        }
    }
}
