package com.chinamobile.mcloudtv;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.utils.DataUtil;
import com.chinamobile.stubs.host.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.chinamobile.mcloudtv.AppTestSupport.ACTIVITY;
import static com.chinamobile.mcloudtv.AppTestSupport.PKG;
import static com.chinamobile.mcloudtv.AppTestSupport.string;
import static com.chinamobile.mcloudtv.AppTestSupport.texts;
import static com.chinamobile.mcloudtv.AppTestSupport.view;
import static com.chinamobile.mcloudtv.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal centre's own jobs, from the home screen as the program joins them: a skin
 * chosen in MoreSkinActivity becomes the centre's background, About shows the version and offers the
 * update the stand-in has, and clearing the cache and logging out do what the code does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PersonTest {

    private static final String DAD = "13800138000";
    private static final String PERSON = ACTIVITY + "PersonActivity";

    private CloudServer cloud;

    /**
     * The server starts first because signInToHome needs it to issue the session the app then
     * saves.
     */
    @Before
    public void setUp() throws Exception {
        cloud = AppTestSupport.startCloud();
        AppTestSupport.startApp();
        AppTestSupport.signInToHome(cloud, DAD);
    }

    @After
    public void tearDown() throws Exception {
        cloud.stop();
        AppTestSupport.stopApp();
        // the skin's resource ids the app keeps in statics: back to "not resolved yet"
        Class<?> c = Class.forName(PKG + ".base.Constant");
        // setInt with a null receiver works only because each named field is a public static int,
        // and 0 is the value the app treats as unresolved.
        for (String f : new String[]{"bgResId", "emptyResId", "emptyResId2", "personBtnFocusResId", "personBtnFocusResIdSmall", "personBtnFocusResIdXL"}) {
            c.getField(f).setInt(null, 0);
        }
    }

    @Test
    public void skinChosenIsSavedAndBecomesTheBackground() throws Exception {
        Activity person = AppTestSupport.launch(PERSON);
        view(person, "skin_manage_ll").performClick();
        Activity skins = AppTestSupport.bringUp(AppTestSupport.waitForStart(ACTIVITY + "MoreSkinActivity", 5000));
        View list = view(skins, "more_skin_recycleriew");
        waitFor(() -> false, 500); // the first skin takes the focus after the rows are laid out

        press(list, KeyEvent.KEYCODE_DPAD_RIGHT); // the second local skin, "bg_xn"
        press(list, KeyEvent.KEYCODE_DPAD_CENTER);

        assertEquals("bg_xn", AppTestSupport.savedString("app_skin_info"));
        // Robolectric does not deliver the result by itself, so the intent person started for a
        // result is handed back as RESULT_OK to run its result handling, which applies the saved
        // skin.
        assertEquals(Activity.RESULT_OK, shadowOf(skins).getResultCode());
        shadowOf(person).receiveResult(shadowOf(person).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        int bg = person.getResources().getIdentifier("bg_xn", "drawable", PKG);
        View content = person.getWindow().getDecorView().findViewById(android.R.id.content);
        // The background must have been made from the bg_xn drawable resource, not merely be some
        // drawable.
        assertEquals(bg, shadowOf(content.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aboutShowsTheVersionAndOffersTheNewerOne() throws Exception {
        cloud.command("version 431");
        final Activity about = AppTestSupport.launch(ACTIVITY + "AboutActivity");

        assertTrue(String.valueOf(texts(about)), waitFor(() -> texts(about).contains("V4.3.0")
                && texts(about).contains("检测到有最新版本，是否立即更新软件？"), 10000));
    }

    @Test
    public void clearCacheThenLogOut() throws Exception {
        // A 64 KiB file in the cache directory gives clearing something to delete, and its absence
        // afterwards proves the cache was emptied.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[64 * 1024]);
        }
        // The token is read before logging out, since logout blanks it and the server session can
        // then only be looked up by this copy.
        String token = AppTestSupport.savedString("token");
        Activity person = AppTestSupport.launch(PERSON);

        view(person, "clean_ll").performClick();
        pressOk(ShadowDialog.getLatestDialog());
        // The success text is matched only by its prefix, so the rest of the message does not
        // affect the check.
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null && toastText().startsWith(string("person_clean_cache_success_pre")), 10000));
        assertFalse(junk.exists());

        view(person, "login_out_ll").performClick();
        pressOk(ShadowDialog.getLatestDialog());
        assertNotNull(AppTestSupport.startedNames().toString(), AppTestSupport.waitForStart(ACTIVITY + "LoginGuideActivity", 10000));
        assertEquals("", AppTestSupport.savedString("token"));
        assertNull("the server ended the session", cloud.state().session(token));
        // The push binding update is polled separately because it can reach the server after the
        // login guide has started.
        assertTrue(cloud.journal().toString(), waitFor(() -> cloud.journal().toString().contains("push/v1/bindinfos/action/update"), 5000));
    }

    /** The centre's cloud size text: a half unit keeps its digit. */
    @Test
    public void cloudSizeShowsHalfUnits() {
        // 1536 is 1.5 × 1024, giving 1.5G, and 1572864 is 1.5 × 1024 × 1024, giving 1.5T, so the
        // input is counted in megabytes.
        assertEquals("1.5G", DataUtil.conversionDosage(1536));
        assertEquals("1.5T", DataUtil.conversionDosage(1572864));
    }

    private static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        // A toast with a custom view keeps its text in the view with id content; otherwise the
        // text Robolectric recorded for the latest toast is used.
        View v = t.getView() == null ? null : t.getView().findViewById(t.getView().getResources().getIdentifier("content", "id", PKG));
        return v instanceof TextView ? String.valueOf(((TextView) v).getText()) : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** OK on the tips dialog's confirm button, as the remote sends it. */
    private static void pressOk(Dialog dialog) throws Exception {
        assertNotNull(dialog);
        View ok = dialog.findViewById(dialog.getContext().getResources().getIdentifier("btn_ok", "id", PKG));
        // Focus goes to OK first so the centre key confirms, instead of acting on whatever the
        // dialog focused.
        ok.requestFocus();
        press(ok, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    private static void press(View target, int keyCode) throws Exception {
        // Both events share the same down time t, so they form one press.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            target.dispatchKeyEvent(new KeyEvent(t, SystemClock.uptimeMillis(), action, keyCode, 0));
        }
        waitFor(() -> true, 0);
    }
}
