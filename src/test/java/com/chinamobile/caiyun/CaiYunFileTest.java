package com.chinamobile.caiyun;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Personal cloud files (issue 16, job J3): the main screen's file tile lists the stand-in's disk
 * (the folder 我的文件夹 the app opens at the top), a folder opens with OK and a picture in it opens
 * in the image preview with the stand-in's URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CaiYunFileTest {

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
    public void theDiskIsListedAFolderOpensAndAPictureOpensInThePreview() throws Exception {
        Activity main = PersonalCloud.signIn(cloud, "13800138000");
        assertNotNull(AppTestSupport.startedNames().toString(), main);
        final Activity files = PersonalCloud.open(main, "ll_file", CAIYUN + "CaiYunFileActivity");
        assertNotNull(AppTestSupport.startedNames().toString(), files);
        assertTrue(String.valueOf(texts(files)),
                waitFor(() -> texts(files).containsAll(Arrays.asList("Holiday", "family.png", "song.wav", "notes.txt")), 15000));

        PersonalCloud.press(files, KeyEvent.KEYCODE_DPAD_CENTER); // the first row: the folder Holiday
        assertTrue(String.valueOf(texts(files)),
                waitFor(() -> texts(files).contains("beach.png") && !texts(files).contains("notes.txt"), 10000));

        PersonalCloud.press(files, KeyEvent.KEYCODE_DPAD_CENTER); // its newest picture
        Intent preview = AppTestSupport.waitForStart(CAIYUN + "ImagePreviewActivity", 10000);
        assertNotNull(AppTestSupport.startedNames().toString(), preview);
        Uri uri = preview.getExtras().getParcelable("file_uri");
        assertTrue(String.valueOf(uri), uri.toString().endsWith("/files/caiyun/beach.png"));
        assertEquals("the picture's bytes come from the stand-in", 200, status(uri));
    }

    private static int status(Uri uri) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(uri.toString()).openConnection();
        try {
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }
}
