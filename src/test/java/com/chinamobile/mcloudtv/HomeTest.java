package com.chinamobile.mcloudtv;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.chinamobile.stubs.host.CloudServer;
import com.chinamobile.stubs.host.CloudState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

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
 * The home screen and the family clouds, started by intent as
 * LaunchActivity routes there with a saved sign-in (behind the signature check), against the cloud
 * server stand-in seeded from stubs/cloud (Dad 13800138000 owns "Home" 1001, Mum 13900139000 is its
 * member).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeTest {

    private static final String HOME = ACTIVITY + "CloudIndexActivity";
    private static final String ERROR = ACTIVITY + "CloudErrorActivity";
    private static final String DAD = "13800138000";
    private static final String MUM = "13900139000";
    private static final String NEW_PHONE = "13700137000";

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

    /** The home screen shows the user's family cloud from the server; the switch dialog picks another. */
    @Test
    public void homeShowsTheFamilyCloudAndTheSwitchDialogChangesIt() throws Exception {
        addFamily("2002", "Grandma", MUM, DAD);
        AppTestSupport.signIn(cloud, DAD);

        final Activity home = AppTestSupport.launch(HOME);
        assertTrue(texts(home).toString(), waitFor(() -> "Home".equals(text(home, "tv_album_name")), 15000));

        view(home, "sll_cloud_name").performClick();
        assertTrue(texts(home).toString(), waitFor(() -> texts(home).contains("Grandma"), 10000));
        waitFor(() -> false, 300); // the list scrolls to the chosen cloud 20 ms + 20 ms after it shows
        View list = windowView(home, "rv_change_family");
        key(list, KeyEvent.KEYCODE_DPAD_DOWN);
        key(list, KeyEvent.KEYCODE_DPAD_CENTER);

        assertTrue(texts(home).toString(), waitFor(() -> "Grandma".equals(text(home, "tv_album_name")), 10000));
        Object chosen = Class.forName(PKG + ".utils.CommonUtil").getMethod("getFamilyCloud").invoke(null);
        assertEquals("the chosen cloud is saved", "2002", chosen.getClass().getMethod("getCloudID").invoke(chosen));
    }

    /** With no family cloud the home screen offers to make one; the server then holds it and home shows it. */
    @Test
    public void creatingAFamilyOnTheEmptyHomeScreenMakesItOnTheServer() throws Exception {
        cloud.state().accountOrNew(NEW_PHONE);
        AppTestSupport.signIn(cloud, NEW_PHONE);

        final Activity home = AppTestSupport.launch(HOME);
        assertTrue(waitFor(() -> view(home, "ll_empty").getVisibility() == View.VISIBLE, 15000));
        view(home, "fl_to_family").performClick();

        assertTrue(cloud.command("families"), waitFor(() -> cloud.state().familiesOf(NEW_PHONE).size() == 1, 10000));
        assertEquals(NEW_PHONE, cloud.state().familiesOf(NEW_PHONE).get(0).owner);
        final String name = cloud.state().familiesOf(NEW_PHONE).get(0).cloudName;
        assertTrue(texts(home).toString(), waitFor(() -> name.equals(text(home, "tv_album_name")), 10000));
    }

    /** A member added by phone number joins the cloud's member list on the server. */
    @Test
    public void addingAMemberByPhoneNumberRaisesTheServersMemberList() throws Exception {
        AppTestSupport.signIn(cloud, DAD);
        saveFamily("1001");

        final Activity add = AppTestSupport.bringUp(new Intent().setClassName(PKG, ACTIVITY + "AddCloudMemberActivity")
                .putExtra("CloudId", "1001"));
        ((TextView) view(add, "add_cloud_member_edit")).setText(NEW_PHONE);
        view(add, "add_cloud_member_btn").performClick();

        assertTrue(waitFor(() -> cloud.state().familiesOf(NEW_PHONE).size() == 1, 10000));
        assertEquals("1001", cloud.state().familiesOf(NEW_PHONE).get(0).cloudID);
        assertTrue(waitFor(() -> view(add, "add_cloud_member_tips2").getVisibility() == View.VISIBLE, 5000));
    }

    /** A number that is not 11 digits starting with 1, or the user's own, is refused before any request. */
    @Test
    public void anInvalidOrOwnNumberIsRefusedWithoutAskingTheServer() throws Exception {
        AppTestSupport.signIn(cloud, DAD);
        final Activity add = AppTestSupport.bringUp(new Intent().setClassName(PKG, ACTIVITY + "AddCloudMemberActivity")
                .putExtra("CloudId", "1001"));
        TextView tips = (TextView) view(add, "add_cloud_member_tips1");

        ((TextView) view(add, "add_cloud_member_edit")).setText("1370013700");
        view(add, "add_cloud_member_btn").performClick();
        assertEquals(string("family_member_add_tips4"), tips.getText().toString());

        ((TextView) view(add, "add_cloud_member_edit")).setText(DAD);
        view(add, "add_cloud_member_btn").performClick();
        assertEquals(string("family_member_add_tips5"), tips.getText().toString());

        waitFor(() -> false, 500);
        assertFalse(cloud.journal().toString().contains("addCloudMember"));
    }

    /** The invitation QR comes from an invitation the server issued; the phone opening it joins the cloud. */
    @Test
    public void theInvitationQrLetsAPhoneJoinTheCloud() throws Exception {
        AppTestSupport.signIn(cloud, DAD);
        final Activity invite = AppTestSupport.bringUp(new Intent().setClassName(PKG, ACTIVITY + "InvitationMemberActivity")
                .putExtra("CloudId", "1001"));

        assertTrue(texts(invite).toString(), waitFor(() -> view(invite, "linear_qr").getVisibility() == View.VISIBLE, 10000));
        assertNotNull(((android.widget.ImageView) view(invite, "invitation_qr")).getDrawable());
        cloud.command("join " + NEW_PHONE);
        assertEquals("1001", cloud.state().familiesOf(NEW_PHONE).get(0).cloudID);
    }

    /** A cloud deleted on the server sends member management to the cloud error screen (1809012303). */
    @Test
    public void aCloudDeletedOnTheServerLeadsToTheCloudErrorScreen() throws Exception {
        AppTestSupport.signIn(cloud, DAD);
        saveFamily("1001");
        cloud.command("delete-family 1001");

        AppTestSupport.launch(ACTIVITY + "MemberManagerActivity");

        Intent error = AppTestSupport.waitForStart(ERROR, 10000);
        assertNotNull(AppTestSupport.startedNames().toString(), error);
        assertEquals(1, error.getIntExtra("error_type", -1));
        Activity screen = AppTestSupport.bringUp(error);
        assertEquals(string("str_family_delete"), text(screen, "tv_error_tip"));
    }

    /** A user taken out of the cloud gets the "not a member" error screen (1809010041; 1809011501 likewise). */
    @Test
    public void notAMemberAnyMoreLeadsToTheNotMemberErrorScreen() throws Exception {
        AppTestSupport.signIn(cloud, MUM);
        saveFamily("1001");
        cloud.command("remove-member 1001 " + MUM);

        Activity manager = AppTestSupport.launch(ACTIVITY + "MemberManagerActivity");

        Intent error = AppTestSupport.waitForStart(ERROR, 10000);
        assertNotNull(AppTestSupport.startedNames().toString(), error);
        assertEquals(2, error.getIntExtra("error_type", -1));

        Method check = Class.forName(PKG + ".utils.CommonUtil")
                .getMethod("checkIfCloudDeleted", String.class, Class.forName(ACTIVITY + "BaseActivity"));
        assertTrue((Boolean) check.invoke(null, "1809011501", manager));
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ERROR, again.getComponent().getClassName());
        assertEquals(2, again.getIntExtra("error_type", -1));
        assertFalse((Boolean) check.invoke(null, "1809010133", manager));
    }

    /** Logging out on the cloud error screen ends the TV's session on the server and goes to the login guide. */
    @Test
    public void loggingOutEndsTheSessionOnTheServer() throws Exception {
        String token = AppTestSupport.signIn(cloud, DAD);
        Activity screen = AppTestSupport.bringUp(new Intent().setClassName(PKG, ERROR).putExtra("error_type", 1));

        view(screen, "fl_switch").performClick();
        key(windowView(screen, "btn_ok"), KeyEvent.KEYCODE_DPAD_CENTER);

        assertNotNull(AppTestSupport.startedNames().toString(), AppTestSupport.waitForStart(ACTIVITY + "LoginGuideActivity", 10000));
        assertNull(cloud.state().session(token));
        assertEquals("", AppTestSupport.prefs().getString("token", ""));
    }

    /** A channel build with the variant home layout (JiangSu: mmSource 131) gets its life tile as a ScaleRelativeLayout. */
    @Test
    public void aVariantChannelBuildGetsTheVariantHomeLayout() throws Exception {
        AppTestSupport.signIn(cloud, DAD);
        Field mmSource = Class.forName(PKG + ".base.Constant").getField("xmmSource");
        Object was = mmSource.get(null);
        mmSource.set(null, "131");
        try {
            Activity home = AppTestSupport.launch(HOME);
            assertEquals("ScaleRelativeLayout", view(home, "ll_life").getClass().getSimpleName());
        } finally {
            mmSource.set(null, was);
        }
    }

    // ---- helpers ----

    /** The family cloud the app has chosen, saved as the app saves it. */
    private void saveFamily(String cloudID) {
        AppTestSupport.prefs().edit().putString("family_cloud_list", "{\"cloudID\":\"" + cloudID + "\",\"cloudType\":\"0\"}").commit();
    }

    private void addFamily(String cloudID, String name, String owner, String member) {
        CloudState.Family f = new CloudState.Family();
        f.cloudID = cloudID;
        f.cloudName = name;
        f.owner = owner;
        f.createTime = "20250101120000";
        f.members.add(owner);
        f.members.add(member);
        synchronized (cloud.state()) {
            cloud.state().families.add(f);
        }
    }

    private static String text(Activity activity, String idName) {
        View v = view(activity, idName);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** A view of any window of the activity (its dialogs too) by resource id name. */
    private static View windowView(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", PKG);
        List<ViewRootImpl> roots = WindowManagerGlobal.getInstance().getRootViews(activity.getActivityToken());
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i).getView();
            View v = root == null ? null : root.findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        throw new AssertionError("no view " + idName + " shown");
    }

    private static void key(View v, int keyCode) {
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
