package com.chinamobile.mcloudtv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloudtv.activity.CloudIndexActivity;
import com.chinamobile.mcloudtv.bean.net.common.ClientVersion;
import com.chinamobile.mcloudtv.ui.component.tv.TvVideoView;
import com.chinamobile.mcloudtv.ui.component.tv.TvVideoViewLogin;
import com.chinamobile.stubs.host.CloudServer;
import com.chinamobile.stubs.host.CloudState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.chinamobile.mcloudtv.AppTestSupport.ACTIVITY;
import static com.chinamobile.mcloudtv.AppTestSupport.string;
import static com.chinamobile.mcloudtv.AppTestSupport.texts;
import static com.chinamobile.mcloudtv.AppTestSupport.view;
import static com.chinamobile.mcloudtv.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Signing in from the login guide, the screen LaunchActivity routes to without a token
 * (started by intent, behind the signature check): by phone number and the code the stand-in sent,
 * and by QR code confirmed on the stand-in as the phone would. As the code is written both go
 * straight to the home screen, a new user too: both login fragments make a ChooseAlbumPresenter and
 * drop it, so nothing asks queryPhotoDir after signing in (and LoginAccountFragment.isHadAlbum sends
 * HAD_NO_ALBUM home, as NoNetWorkActivity does). The album choice is then started by intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginTest {

    private static final String GUIDE = ACTIVITY + "LoginGuideActivity";
    private static final String HOME = ACTIVITY + "CloudIndexActivity";
    private static final String NEW_PHONE = "13700137000";

    private CloudServer cloud;
    private Activity guide;

    @Before
    public void setUp() throws Exception {
        cloud = AppTestSupport.startCloud();
        AppTestSupport.startApp();
        guide = AppTestSupport.launch(GUIDE);
    }

    @After
    public void tearDown() {
        cloud.stop();
        AppTestSupport.stopApp();
    }

    @Test
    public void phoneNumberAndTheCodeTheServerSentReachTheHomeScreen_withTheUpdateOfferedAtSignIn() throws Exception {
        cloud.command("version 433");
        String code = requestCode(NEW_PHONE);
        type("login_ac_code_edit", code);
        click("login_ac_login_btn");

        Intent home = AppTestSupport.waitForStart(HOME, 15000);
        assertNotNull(AppTestSupport.startedNames().toString(), home);
        ClientVersion offered = home.getParcelableExtra(CloudIndexActivity.CLIENT_VERSION);
        assertEquals("the home's update dialog gets the version the sign-in offered", "433", offered.getVersion());
        String token = AppTestSupport.savedString("token");
        CloudState.Session session = cloud.state().session(token);
        assertNotNull("the saved token is the one the server issued", session);
        assertEquals(NEW_PHONE, session.account);
    }

    @Test
    public void wrongCodeShowsTheCodesErrorMessage() throws Exception {
        String code = requestCode(NEW_PHONE);
        type("login_ac_code_edit", code.equals("000000") ? "111111" : "000000");
        click("login_ac_login_btn");

        final String expected = string("sync_pwd_input_err");
        assertTrue(texts(guide).toString(), waitFor(() -> texts(guide).contains(expected), 10000));
        assertFalse(AppTestSupport.startedNames().contains(HOME));
    }

    @Test
    public void emptyPhoneNumberIsRefusedWithoutAskingTheServer() throws Exception {
        openPhoneLogin();
        click("login_ac_login_btn");

        final String expected = string("phone_empty");
        assertTrue(texts(guide).toString(), waitFor(() -> texts(guide).contains(expected), 5000));
        assertFalse(cloud.journal().toString().contains("commonLogin"));
    }

    @Test
    public void qrLoginConfirmedOnThePhoneReachesTheHomeScreen_thenTheFirstAlbumIsMadeFromATheme() throws Exception {
        assertTrue("the TV polls for its QR sign-in", waitFor(() -> cloud.journal().toString().contains("getToken"), 10000));
        assertTrue(cloud.command("scan 13800138000").startsWith("signed in"));

        assertNotNull(AppTestSupport.startedNames().toString(), AppTestSupport.waitForStart(HOME, 15000));
        CloudState.Session session = cloud.state().session(AppTestSupport.savedString("token"));
        assertNotNull(session);
        assertEquals("13800138000", session.account);

        // Dad's family has no album yet: the album choice (started by intent) makes one from a theme
        final Activity choose = AppTestSupport.launch(ACTIVITY + "ChooseAlbumActivity");
        final ViewGroup themes = (ViewGroup) view(choose, "rc_album_type");
        assertTrue(waitFor(() -> themes.getChildCount() > 0, 5000));
        themes.getChildAt(0).findViewById(choose.getResources().getIdentifier("fl_item", "id", AppTestSupport.PKG)).performClick();

        assertTrue(AppTestSupport.startedNames().toString(),
                waitFor(() -> Collections.frequency(AppTestSupport.startedNames(), HOME) == 2, 10000));
        boolean made = false;
        for (CloudState.Album a : cloud.state().albums) {
            made |= "13800138000".equals(a.owner) && "1001".equals(a.cloudID) && string("album_theme_family").equals(a.photoName);
        }
        assertTrue("the album was made in Dad's family cloud", made);
    }

    @Test
    public void theVideoBarHidesAgainAfterASeekWithTheRemote() throws Exception {
        openPhoneLogin(); // the guide's QR sign-in stops asking for its token (it would outlive the test)
        // the login video's view and the player's, on a screen other than the login guide (which hides the bar)
        Context screen = new ContextThemeWrapper(guide, guide.getTheme());
        TvVideoViewLogin login = new TvVideoViewLogin(screen);
        TvVideoView player = new TvVideoView(screen);
        login.onForward(true);
        player.onForward(true);
        int bar = screen.getResources().getIdentifier("bottom_control_ll", "id", AppTestSupport.PKG);
        assertTrue(waitFor(() -> login.findViewById(bar).getAlpha() == 0 && player.findViewById(bar).getAlpha() == 0, 8000));
    }

    private void openPhoneLogin() throws Exception {
        assertTrue(waitFor(() -> view(guide, "btn_use_phone_login") != null, 5000));
        view(guide, "btn_use_phone_login").performClick();
        assertTrue(waitFor(() -> view(guide, "login_ac_phone_edit") != null && view(guide, "login_ac_phone_edit").isShown(), 5000));
    }

    /** Types the phone number, asks for a code and reads it from the phone's inbox on the stand-in. */
    private String requestCode(String phone) throws Exception {
        openPhoneLogin();
        type("login_ac_phone_edit", phone);
        click("login_ac_getcode_btn");
        final String[] sms = new String[1];
        assertTrue(waitFor(() -> (sms[0] = cloud.command("sms " + phone)).startsWith("code sent"), 10000));
        Matcher m = Pattern.compile("(\\d{6})$").matcher(sms[0]);
        assertTrue(sms[0], m.find());
        return m.group(1);
    }

    private void type(String id, String text) {
        ((TextView) view(guide, id)).setText(text);
    }

    private void click(String id) throws Exception {
        View v = view(guide, id);
        assertNotNull(id, v);
        v.performClick();
        waitFor(() -> true, 0);
    }
}
