package com.chinamobile.caiyun;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloudtv.AppTestSupport;
import com.chinamobile.stubs.host.CaiyunEndpoints;
import com.chinamobile.stubs.host.CloudServer;
import com.chinamobile.stubs.host.FeedbackEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import static com.chinamobile.mcloudtv.AppTestSupport.string;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.chinamobile.mcloudtv.AppTestSupport.texts;
import static com.chinamobile.mcloudtv.AppTestSupport.view;
import static com.chinamobile.mcloudtv.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Personal cloud sign-in and main screen: the home screen's personal-cloud
 * tile opens the sign-in, the code the stand-in sent signs in (thirdlogin's encrypted answer gives the
 * token) and the main screen shows the recent files; a wrong code shows the code's error; the
 * keep-login choice lasts 7 days (LaunchActivity clears the personal-cloud token after that).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CaiYunLoginTest {

    private static final String DAD = "13800138000";

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = AppTestSupport.startCloud();
        PersonalCloud.startSignedInToFamily(cloud, DAD);
    }

    @After
    public void tearDown() {
        cloud.stop();
        AppTestSupport.stopApp();
    }

    @Test
    public void theCodeTheStandInSentSignsInAndTheMainScreenShowsTheRecentFiles() throws Exception {
        final Activity main = PersonalCloud.signIn(cloud, DAD);
        assertNotNull(AppTestSupport.startedNames().toString(), main);
        String token = (String) PersonalCloud.setting("getString", "token_cloud", "");
        assertEquals("the token thirdlogin issued is kept", DAD, CaiyunEndpoints.state(cloud).tokens.get(token));
        assertTrue("keep login was ticked", (Boolean) PersonalCloud.setting("getBoolean", "keep_login", false));
        // the newest uploads of the last 6 days (the stand-in's disk) are the banner's pages: the picture cake.png
        // first (shown as a picture), then notes.txt and song.wav (shown by icon and name)
        assertTrue(String.valueOf(texts(main)), waitFor(() -> texts(main).contains("个人相册")
                && bannerNames(view(main, "banner")).containsAll(Arrays.asList("notes.txt", "song.wav")), 15000));
        assertTrue(cloud.journal().toString().contains("IChange"));
    }

    @Test
    public void onTheBoxsChannelTheMainScreenAsksForTheX5EnginesPackage() throws Exception {
        FeedbackEndpoints.httpsProxy(cloud); // the personal cloud's advert service is named with https
        List<String> asked = new CopyOnWriteArrayList<>();
        CloudServer.Endpoint adverts = cloud.endpoint("IAdvert");
        cloud.on("IAdvert", call -> {
            asked.add(call.xml("advertPos"));
            return adverts.answer(call);
        });
        assertNotNull(PersonalCloud.signIn(cloud, DAD));
        assertTrue(asked.toString(), waitFor(() -> asked.contains("3030"), 10000));
    }

    @Test
    public void aWrongCodeShowsTheCodesError() throws Exception {
        Activity login = PersonalCloud.openFromHome();
        assertEquals(PersonalCloud.LOGIN, login.getClass().getName());
        String code = PersonalCloud.requestCode(cloud, login, DAD);
        PersonalCloud.enterCode(login, code.equals("000000") ? "111111" : "000000");

        final String expected = string("str_login_fail_incorrect");
        assertTrue(texts(login).toString(), waitFor(() -> texts(login).contains(expected), 10000));
        assertFalse(AppTestSupport.startedNames().contains(PersonalCloud.MAIN));
        assertEquals("", PersonalCloud.setting("getString", "token_cloud", ""));
    }

    @Test
    public void keepLoginLastsSevenDays() throws Exception {
        long day = 24L * 3600 * 1000;
        assertEquals("6 days old: kept", "CYkept", tokenAfterLaunch(System.currentTimeMillis() - 6 * day));
        assertEquals("8 days old: cleared", "", tokenAfterLaunch(System.currentTimeMillis() - 8 * day));
    }

    /** The names on the banner's pages (a page turns into view every 5 s; pictures show no name). */
    private static List<String> bannerNames(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE
                && v.getId() == v.getResources().getIdentifier("tv_file_name", "id", AppTestSupport.PKG)) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(bannerNames(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Saves a personal-cloud sign-in kept since the given time and starts LaunchActivity; the token it leaves. */
    private String tokenAfterLaunch(long keptSince) throws Exception {
        AppTestSupport.prefs().edit().putString("token_cloud", "CYkept").putBoolean("keep_login", true)
                .putLong("keep_login_time", keptSince).commit();
        AppTestSupport.launch("com.chinamobile.mcloudtv.activity.LaunchActivity");
        return (String) PersonalCloud.setting("getString", "token_cloud", "");
    }
}
