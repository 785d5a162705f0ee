package com.chinamobile.caiyun;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.chinamobile.mcloudtv.AppTestSupport;
import com.chinamobile.stubs.host.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;

import static com.chinamobile.caiyun.PersonalCloud.CAIYUN;
import static com.chinamobile.mcloudtv.AppTestSupport.texts;
import static com.chinamobile.mcloudtv.AppTestSupport.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Share groups (issue 17, jobs J5, J6): the main screen's share-group tile lists the stand-in's
 * groups of the account, a group shows its files, and its members are listed (the member screen
 * the group screen opens, started by intent once the group is chosen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShareGroupTest {

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = AppTestSupport.startCloud();
        PersonalCloud.startSignedInToFamily(cloud, "13800138000");
    }

    @After
    public void tearDown() {
        cloud.stop();
        AppTestSupport.stopApp();
    }

    @Test
    public void theGroupsFilesAndMembersAreListed() throws Exception {
        Activity main = PersonalCloud.signIn(cloud, "13800138000");
        assertNotNull(AppTestSupport.startedNames().toString(), main);
        final Activity root = PersonalCloud.open(main, "ll_share_group", CAIYUN + "ShareGroupRootActivity");
        assertNotNull(AppTestSupport.startedNames().toString(), root);
        assertTrue(String.valueOf(texts(root)), waitFor(() -> texts(root).contains("周末聚会"), 15000));

        PersonalCloud.press(root, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent chosen = AppTestSupport.waitForStart(CAIYUN + "ShareGroupActivity", 10000);
        assertNotNull(AppTestSupport.startedNames().toString(), chosen);
        final Activity group = AppTestSupport.bringUp(chosen);
        assertTrue(String.valueOf(texts(group)),
                waitFor(() -> texts(group).containsAll(Arrays.asList("Trip", "cake.png", "notes.txt")), 15000));

        final Activity members = AppTestSupport.launch(CAIYUN + "ShareGroupMemberActivity");
        assertTrue(String.valueOf(texts(members)), waitFor(() -> texts(members).containsAll(Arrays.asList("Dad", "Mum")), 15000));
        assertTrue(cloud.journal().toString(), cloud.journal().toString().contains("queryMembersV2"));
    }
}
