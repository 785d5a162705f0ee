package com.chinamobile.mcloudtv;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.ui.component.tv.TVRecyclerView;
import com.chinamobile.stubs.host.CloudServer;
import com.iflytek.xiri.scene.Scene;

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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Discover: the life screen's tabs list what the cloud stand-in works out from the
 * family cloud's photos (stubs/cloud/discover.json) and OK on an entry opens its photos; the
 * memories tab starts the slide show of the month.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DiscoverTest {

    private static final String DISCOVER = ACTIVITY + "DiscoverLifeActivity2";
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
    public void tabsListTheCloudsPhotosAndOkOpensThem() throws Exception {
        Activity discover = AppTestSupport.launch(DISCOVER);

        // memories: one template a shot month, newest first; OK plays the month as a slide show
        waitForTexts(discover, "2025年11月", "2025年10月", "2025年8月");
        pressOk(discover, focusable(discover, "2025年11月"));
        Intent slide = AppTestSupport.waitForStart(ACTIVITY + "AlbumPlaySlideActivity", 5000);
        assertNotNull(AppTestSupport.startedNames().toString(), slide);
        assertEquals("tm1001_202511", slide.getStringExtra("tempId"));

        // footprints: the cities of the photos; categories: the things found on them (their calls carry the CMS-SIGN the stand-in checks)
        page(discover, 1);
        waitForTexts(discover, "北京", "杭州", "广州", "深圳");
        assertOpens(discover, focusable(discover, "北京"), "FootprintDetailActivity", "queryRegionContent", "北京");
        page(discover, 2);
        waitForTexts(discover, "猫", "海滩", "美食");
        assertOpens(discover, focusable(discover, "猫"), "CategoryDetailActivity", "queryThingsContent", "猫");
        // people: a face album a person; the story tab opens the last week's photos
        page(discover, 3);
        assertTrue(waitFor(() -> cloud.journal().toString().contains("(queryAIAlbumClass)"), 5000));
        assertOpens(discover, null, "AIAlbumDetailActivity", "queryAIAlbum", null);
        page(discover, 4);
        assertOpens(discover, null, "StoryAlbumDetailActivity", "queryRecommend", "最近一周精选");
    }

    /** The week's story album, once its first page is listed, keeps its header row focused: "打开照片" then opens no photo. */
    @Test
    public void openPhotoSpokenOnTheStoryAlbumsHeaderRowOpensNoPhoto() throws Exception {
        CloudPhoto week = new CloudPhoto();
        week.setPhotoName("最近一周精选");
        week.seteTagOprType(2);
        Activity story = AppTestSupport.bringUp(new Intent().setClassName(AppTestSupport.PKG, ACTIVITY + "StoryAlbumDetailActivity")
                .putExtra("Album", week).putExtra("type", 0));
        assertTrue(cloud.journal().toString(), waitFor(() -> items(story.getWindow().getDecorView()) > 1, 10000));
        assertEquals(0, ((TVRecyclerView) AppTestSupport.view(story, "album_detail")).getFocusPosition()[0]);

        assertTrue(Scene.speak("打开照片"));
        waitFor(() -> false, 500);
        assertFalse(AppTestSupport.startedNames().toString(), AppTestSupport.startedNames().contains(ACTIVITY + "AlbumPhotoPagerActivity"));
    }

    /** OK on the entry opens its detail screen, which asks the stand-in for the entry's photos and lists them. */
    private void assertOpens(Activity discover, View entry, String screen, String call, String title) throws Exception {
        // the list may still be laying out its first item: OK again until the screen starts
        Intent intent = null;
        for (int i = 0; i < 3 && intent == null; i++) {
            pressOk(discover, entry);
            intent = AppTestSupport.waitForStart(ACTIVITY + screen, 3000);
        }
        assertNotNull(screen + " not started: " + AppTestSupport.startedNames(), intent);
        final Activity detail = AppTestSupport.bringUp(intent);
        if (title != null) {
            waitForTexts(detail, title);
        }
        assertTrue(cloud.journal().toString(), waitFor(() -> cloud.journal().toString().contains("(" + call + ")"), 5000));
        assertTrue(screen + " lists no photos", waitFor(() -> items(detail.getWindow().getDecorView()) > 1, 5000));
    }

    private static void page(Activity activity, int index) {
        ((ViewPager) AppTestSupport.view(activity, "view_pager")).setCurrentItem(index, false);
    }

    private static void waitForTexts(Activity activity, String... want) throws Exception {
        for (String text : want) {
            assertTrue(text + " not in " + texts(activity), waitFor(() -> texts(activity).contains(text), 10000));
        }
    }

    /** The view showing the text, or its nearest focusable parent. */
    private static View focusable(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown", v);
        while (!v.isFocusable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Focuses the view (null: leaves the focus where it is) and presses OK on the remote. */
    private static void pressOk(Activity activity, View v) {
        if (v != null) {
            v.requestFocus();
        }
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            activity.dispatchKeyEvent(new KeyEvent(t, SystemClock.uptimeMillis(), action, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        }
    }

    private static View find(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) v).getText())) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Items of the first list shown (its header row and the rows of photos). */
    private static int items(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            return ((RecyclerView) v).getAdapter().getItemCount();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                int n = items(((ViewGroup) v).getChildAt(i));
                if (n >= 0) {
                    return n;
                }
            }
        }
        return -1;
    }
}
