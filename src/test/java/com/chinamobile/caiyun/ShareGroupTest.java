/*
 * Exercises the share-group screens under Robolectric against a local CloudServer. groupsOf signs
 * an account in and opens the group list; openGroup waits for DAD's group by name and opens the
 * focused row. From there the tests press D-pad keys and wait on activity starts, request names in
 * the server journal, view state, a downloaded file's length or the adapter's insert ranges.
 * qrShown and findImage look inside the latest dialog for a bitmap image, which is how the
 * invitation QR is detected.
 */
package com.chinamobile.caiyun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.ImageView;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static com.chinamobile.caiyun.PersonalCloud.CAIYUN;
import static com.chinamobile.mcloudtv.AppTestSupport.texts;
import static com.chinamobile.mcloudtv.AppTestSupport.view;
import static com.chinamobile.mcloudtv.AppTestSupport.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Share groups: the main screen's share-group tile lists the stand-in's
 * groups of the account, a group's files open (a picture in the preview) and download (a document),
 * its members are listed and the add-member entry shows the invitation QR; an account in no group
 * sees the invitation QR at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShareGroupTest {

    private static final String DAD = "13800138000";
    /**
     * MUM is listed among the group's members and, taken out of group g2001, serves as the account
     * in no group.
     */
    private static final String MUM = "13900139000";

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = AppTestSupport.startCloud();
    }

    @After
    public void tearDown() {
        cloud.stop();
        AppTestSupport.stopApp();
    }

    @Test
    public void theGroupsAreListedAndAGroupsFilesOpenAndDownload() throws Exception {
        final Activity group = openGroup();
        assertTrue(String.valueOf(texts(group)),
                waitFor(() -> texts(group).containsAll(Arrays.asList("Trip", "cake.png", "notes.txt")), 15000));

        waitFor(() -> false, 600); // the list takes focus on its first row a moment after it shows
        PersonalCloud.press(group, KeyEvent.KEYCODE_DPAD_DOWN); // the first row is the folder Trip, then cake.png
        PersonalCloud.press(group, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent preview = AppTestSupport.waitForStart(CAIYUN + "ImagePreviewActivity", 10000);
        assertNotNull(AppTestSupport.startedNames().toString(), preview);
        // The preview intent carries the file as a Uri under file_uri; its path suffix ties it to
        // the server's picture.
        Uri uri = preview.getExtras().getParcelable("file_uri");
        assertTrue(String.valueOf(uri), uri.toString().endsWith("/files/caiyun/cake.png"));

        // One more row down is notes.txt, which starts a download instead of a screen.
        PersonalCloud.press(group, KeyEvent.KEYCODE_DPAD_DOWN);
        PersonalCloud.press(group, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(cloud.journal().toString(), waitFor(() -> cloud.journal().toString().contains("getGroupFileDownLoadURL"), 10000));
        // The download folder is read by reflection from the static field of the nested Path class
        // of Constant.
        final File saved = new File((String) Class.forName("com.chinamobile.caiyun.base.Constant$Path")
                .getField("FILE_DOWNLOAD_PATH").get(null), "notes.txt");
        // The download counts as done when the saved file's length equals the length of the
        // server's source file; only lengths are compared.
        assertTrue(saved.toString(), waitFor(() -> saved.length() == new File("stubs/cloud/files/caiyun/notes.txt").length(), 15000));
    }

    @Test
    public void theMembersAreListedAndTheAddEntryShowsTheInvitationQr() throws Exception {
        FeedbackEndpoints.httpsProxy(cloud); // the mini-program QR service is named with https
        final Activity group = openGroup();
        // Focus moves to the member entry directly, so the centre press opens the member list
        // instead of a file.
        view(group, "fl_share_group").requestFocus();
        PersonalCloud.press(group, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent chosen = AppTestSupport.waitForStart(CAIYUN + "ShareGroupMemberActivity", 10000);
        assertNotNull(AppTestSupport.startedNames().toString(), chosen);
        final Activity members = AppTestSupport.bringUp(chosen);
        assertTrue(String.valueOf(texts(members)), waitFor(() -> texts(members).containsAll(Arrays.asList("Dad", "Mum")), 15000));

        PersonalCloud.press(members, KeyEvent.KEYCODE_DPAD_CENTER); // the first entry adds a member
        // A getWXACodeUnlimit request in the journal shows the QR image was asked for; qrShown
        // then checks it was drawn.
        assertTrue(cloud.journal().toString(), waitFor(() -> cloud.journal().toString().contains("getWXACodeUnlimit"), 10000));
        assertTrue(waitFor(() -> qrShown(), 10000));
    }

    @Test
    public void anAccountInNoGroupSeesTheInvitationQr() throws Exception {
        // Removes MUM from group g2001 before sign-in, so the group list loads without that group.
        CaiyunEndpoints.state(cloud).group("g2001").members.remove(MUM);
        final Activity root = groupsOf(MUM);
        final ImageView qr = (ImageView) view(root, "no_data_iv");
        assertTrue(String.valueOf(texts(root)), waitFor(() -> qr.isShown() && qr.getDrawable() != null, 15000));
        // Checked without waiting, once the QR has been drawn in the empty-state image.
        assertTrue(cloud.journal().toString(), cloud.journal().toString().contains("wechatInvitation"));
    }

    @Test
    public void theSecondPageOfAGroupsFilesIsAddedBelowTheFirst() throws Exception {
        CaiyunEndpoints.State st = CaiyunEndpoints.state(cloud);
        synchronized (st) {
            for (int i = 0; i < 200; i++) { // with Trip, cake.png and notes.txt: 203 rows, of which a page brings 200
                // Files made by CaiYunFileTest.file for DAD in root, named gp0.txt to gp199.txt.
                st.groups.get(0).files.add(CaiYunFileTest.file(DAD, "root", "gp" + i + ".txt"));
            }
        }
        final Activity group = openGroup();
        assertTrue(String.valueOf(texts(group)), waitFor(() -> texts(group).contains("Trip"), 15000));
        RecyclerView list = (RecyclerView) view(group, "rv");
        // The assertion reads the recorded insertions as start+count, so 200+3 is the three rows
        // of the second page added after the first 200.
        List<String> inserted = AppTestSupport.insertedRanges(list);
        waitFor(() -> false, 600); // the list takes focus on its first row a moment after it shows
        PersonalCloud.press(group, KeyEvent.KEYCODE_DPAD_DOWN);
        // Called by reflection with {198, 0}; the cast to Object passes the array as the single
        // argument instead of spreading it as varargs. Row 198 sits just above row 199, the first
        // page's last row.
        list.getClass().getMethod("focusToPosition", int[].class).invoke(list, (Object) new int[]{198, 0});
        waitFor(() -> false, 1000); // the list brings that row to its middle
        PersonalCloud.press(group, KeyEvent.KEYCODE_DPAD_DOWN); // onto the page's last row: the next page loads
        assertTrue(inserted + " " + cloud.journal(), waitFor(() -> inserted.contains("200+3"), 10000));
    }

    private Activity groupsOf(String account) throws Exception {
        PersonalCloud.startSignedInToFamily(cloud, account);
        Activity main = PersonalCloud.signIn(cloud, account);
        assertNotNull(AppTestSupport.startedNames().toString(), main);
        Activity root = PersonalCloud.open(main, "ll_share_group", CAIYUN + "ShareGroupRootActivity");
        assertNotNull(AppTestSupport.startedNames().toString(), root);
        return root;
    }

    /**
     * Opens the group whose name is 周末聚会 by pressing centre on the focused row once the name
     * shows.
     */
    private Activity openGroup() throws Exception {
        final Activity root = groupsOf(DAD);
        assertTrue(String.valueOf(texts(root)), waitFor(() -> texts(root).contains("周末聚会"), 15000));
        PersonalCloud.press(root, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent chosen = AppTestSupport.waitForStart(CAIYUN + "ShareGroupActivity", 10000);
        assertNotNull(AppTestSupport.startedNames().toString(), chosen);
        return AppTestSupport.bringUp(chosen);
    }

    /**
     * True only when the latest dialog is showing, its class name ends with
     * ShareGroupMemberAddDialog and it holds an ImageView with a bitmap drawable.
     */
    private static boolean qrShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing() || !d.getClass().getName().endsWith("ShareGroupMemberAddDialog")) {
            return false;
        }
        ImageView qr = findImage(d.getWindow().getDecorView());
        return qr != null && qr.getDrawable() != null;
    }

    /**
     * Depth-first search that returns the first ImageView whose drawable is a BitmapDrawable,
     * skipping images with other drawables; null when none is found.
     */
    private static ImageView findImage(android.view.View v) {
        if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
            return (ImageView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ImageView f = findImage(((android.view.ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
