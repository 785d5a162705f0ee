package com.chinamobile.mcloudtv;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.stubs.host.CloudServer;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.chinamobile.mcloudtv.AppTestSupport.ACTIVITY;
import static com.chinamobile.mcloudtv.AppTestSupport.PKG;
import static com.chinamobile.mcloudtv.AppTestSupport.texts;
import static com.chinamobile.mcloudtv.AppTestSupport.view;
import static com.chinamobile.mcloudtv.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Share home: the poster gallery lists the posters and subjects the stand-in holds
 * (stubs/cloud/sharehome.json), most liked first; a subject of the banner shows its posters; a
 * poster opens the photo pager, which pages through the photos and likes one on the server.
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
    public void tearDown() throws Exception {
        // what AlbumShareActivity.onDestroy does: the shared poster models and the client start fresh
        Class.forName(PKG + ".model.ShareHomeModel").getMethod("clearModel").invoke(null);
        Class.forName(PKG + ".service.ShareHomeClient").getMethod("clearService").invoke(null);
        cloud.stop();
        AppTestSupport.stopApp();
    }

    @Test
    public void postersAndSubjectsAreListedAndAPosterIsLikedFromThePager() throws Exception {
        Activity home = AppTestSupport.launch(ACTIVITY + "AlbumShareActivity");
        // Each text gets its own wait of up to 10 s, one after another; "20" is a like count, not
        // a title.
        waitForTexts(home, "Sleepy cat", "Sea and sun", "Our trip to the lake", "Baby meets cat", "20");

        // the "hot" tab lists the most liked first, with each poster's like count
        List<String> shown = new ArrayList<>(texts(home));
        // All three titles were awaited above, so indexOf never returns -1 here and the comparison
        // really tests the order.
        assertTrue(shown.toString(), shown.indexOf("Sleepy cat") < shown.indexOf("Sea and sun")
                && shown.indexOf("Sea and sun") < shown.indexOf("Our trip to the lake"));
        // the banner holds the server's two subjects; OK on it opens the one shown ("Summer holiday")
        ViewGroup banner = (ViewGroup) view(home, "banner_share");
        // The banner's first child is its pager, and the click waits until that pager's adapter
        // holds both subjects.
        assertTrue(waitFor(() -> ((ViewPager) banner.getChildAt(0)).getAdapter().getCount() == 2, 10000));
        banner.performClick();

        Activity subject = AppTestSupport.bringUp(AppTestSupport.waitForStart(ACTIVITY + "AlbumShareSubjectActivity", 5000));
        waitForTexts(subject, "Sea and sun", "Our trip to the lake");
        // The subject screen filters by subject, so the poster outside "Summer holiday" must be
        // absent.
        assertFalse(texts(subject).toString(), texts(subject).contains("Sleepy cat"));

        // OK on the first poster opens the pager; RIGHT (after the one-time like tip) pages, UP likes
        RecyclerView grid = (RecyclerView) view(subject, "rec_share_image");
        // findViewHolderForAdapterPosition returns null for a position that isn't laid out, so the
        // grid must show at least two items by this point.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = AppTestSupport.waitForStart(ACTIVITY + "AlbumPhotoPagerShareActivity", 5000);
        assertNotNull(opened);
        Activity pager = AppTestSupport.bringUp(opened);
        ViewPager photos = (ViewPager) view(pager, "album_photo_vp");
        press(pager, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(pager, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Two RIGHT presses but one page turn: the first press only dismisses the like tip, and
        // the second moves the pager from 0 to 1.
        assertEquals(1, photos.getCurrentItem());
        press(pager, KeyEvent.KEYCODE_DPAD_UP);

        TextView likes = (TextView) view(pager, "tv_like_count");
        assertTrue(likes.getText().toString(), waitFor(() -> "6".equals(likes.getText().toString()), 10000));
        assertTrue(cloud.command("sharehome"), cloud.command("sharehome").contains("p1002 (subject 301, by 13800138000): 6 likes"));
    }

    @Test
    public void theNewestTabListsTheNewestFirstAndKeepsTheFocus() throws Exception {
        Activity home = AppTestSupport.launch(ACTIVITY + "AlbumShareActivity");
        waitForTexts(home, "Sleepy cat", "Baby meets cat");
        // 最新 takes the focus; its list comes in (newest first) without handing the focus back to 热门
        RecyclerView tabs = (RecyclerView) view(home, "rec_share_tab");
        tabs.getChildAt(1).requestFocus();
        // The condition is never true, so this is a fixed 3 s pause that lets the newest list load
        // and any focus move happen.
        waitFor(() -> false, 3000);
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.indexOf("Baby meets cat") < shown.indexOf("Sleepy cat"));
        assertTrue(tabs.getChildAt(1).hasFocus());
    }

    @Test
    public void aFailedFirstPageIsAskedForAgainByTheRefresh() throws Exception {
        CloudServer.Endpoint sharer = cloud.endpoint("sharer.action");
        AtomicBoolean failed = new AtomicBoolean();
        cloud.on("sharer.action", call -> "list".equals(call.query.get("op")) && !failed.getAndSet(true)
                ? new JsonParser().parse("{\"code\":\"20000\",\"msg\":\"busy\"}") : sharer.answer(call));
        Activity home = AppTestSupport.launch(ACTIVITY + "AlbumShareActivity");
        View refresh = view(home, "album_detail_error_refresh_btn");
        // The failed first page shows the error view; only then is refresh clicked, and the second
        // "list" call succeeds.
        assertTrue(waitFor(refresh::isShown, 10000));
        refresh.performClick();
        waitForTexts(home, "Sleepy cat", "Baby meets cat");
    }

    private static void press(Activity activity, int keyCode) throws Exception {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // A fixed 1 s pause after each key lets the pager animate and the like request start
        // before the next step.
        waitFor(() -> false, 1000);
    }

    private static void waitForTexts(Activity activity, String... want) throws Exception {
        for (String text : want) {
            assertTrue(text + " not in " + texts(activity), waitFor(() -> texts(activity).contains(text), 10000));
        }
    }
}
