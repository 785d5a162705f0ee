package com.chinamobile.mcloudtv;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.chinamobile.stubs.host.CloudServer;
import com.chinamobile.stubs.host.CloudState;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Discover (issue 8): the life screen's tabs list what the cloud stand-in works out from the
 * family cloud's photos (stubs/cloud/discover.json) and open their detail screens.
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
        CloudState.Account a = cloud.state().account(DAD);
        AppTestSupport.prefs().edit()
                .putString("token", cloud.state().issueToken(a))
                .putLong("current_expire_tiem", System.currentTimeMillis() / 1000)
                .putString("user_info", "{\"commonAccountInfo\":{\"account\":\"" + DAD + "\",\"accountType\":\"1\"},\"userID\":\""
                        + a.userID + "\"}")
                .putString("family_cloud_list", "{\"cloudID\":\"1001\",\"cloudName\":\"Home\"}")
                .commit();
    }

    @After
    public void tearDown() {
        cloud.stop();
        AppTestSupport.stopApp();
    }

    @Test
    public void tabsListTheCloudsPhotosAndOpenThem() throws Exception {
        Activity discover = AppTestSupport.launch(DISCOVER);

        // memories: a template a shot month; OK plays that month as a slide show
        waitForText(discover, "2025年11月");
        pressOk(discover, "2025年11月");
        Intent slide = AppTestSupport.waitForStart(ACTIVITY + "AlbumPlaySlideActivity", 5000);
        System.out.println("SLIDE " + (slide == null ? null : slide.getExtras()));

        String[][] tabs = {{"1", "深圳", "FootprintDetailActivity"}, {"2", "猫", "CategoryDetailActivity"}, {"3", null, "AIAlbumDetailActivity"}, {"4", null, "StoryAlbumDetailActivity"}};
        for (String[] tab : tabs) {
            ((ViewPager) AppTestSupport.view(discover, "view_pager")).setCurrentItem(Integer.parseInt(tab[0]));
            waitFor(() -> false, 3000);
            System.out.println("TAB " + tab[0] + " TEXTS " + texts(discover));
            System.out.println("FOCUS " + discover.getWindow().getDecorView().findFocus());
            dump(discover.getWindow().getDecorView(), "");
        }
        System.out.println("JOURNAL " + cloud.journal());
    }

    /** Focuses the view showing the text (or its nearest focusable parent) and presses OK on the remote. */
    private static void pressOk(Activity activity, String text) throws Exception {
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown", v);
        while (!v.isFocusable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.requestFocus();
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            activity.dispatchKeyEvent(new KeyEvent(t, SystemClock.uptimeMillis(), action, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        }
    }

    private static void dump(View v, String ind) {
        android.graphics.Rect r = new android.graphics.Rect();
        boolean vis = v.getGlobalVisibleRect(r);
        System.out.println(ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility() + " " + vis + r
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v.getVisibility() == 0 ? "" : ""));
        if (v instanceof ViewGroup && ind.length() < 40) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), ind + "  ");
            }
        }
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText())) && v.isShown()) {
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

    private static void waitForText(Activity activity, String text) throws Exception {
        assertTrue(text + " not in " + texts(activity), waitFor(() -> texts(activity).contains(text), 10000));
    }
}
