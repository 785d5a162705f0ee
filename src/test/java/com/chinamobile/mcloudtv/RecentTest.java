package com.chinamobile.mcloudtv;

import com.chinamobile.stubs.host.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import static com.chinamobile.mcloudtv.AppTestSupport.ACTIVITY;
import static com.chinamobile.mcloudtv.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Recent photos, started by intent as the home screen's tile does: the photos the
 * family cloud got (the album photos of stubs/cloud/album.json and the discover photos, with upload
 * times counted back from the server's start), newest first. The screen asks for every upload up to
 * the end of today (RecentPresenter.queryPhotosInLatestMonth starts its time section at 1970).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RecentTest {

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        AlbumTest.clearCaches();
        cloud = AppTestSupport.startCloud();
        AppTestSupport.startApp();
        AlbumTest.signIn(cloud, AlbumTest.DAD, AlbumTest.CLOUD);
    }

    @After
    public void tearDown() {
        cloud.stop();
        AppTestSupport.stopApp();
        AlbumTest.clearCaches();
    }

    @Test
    public void recentPhotosListTheUploadsNewestFirst() throws Exception {
        AppTestSupport.launch(ACTIVITY + "RecentActivity");

        assertTrue(cloud.journal().toString(), waitFor(() -> recentContentIds().contains("c2004"), 15000));
        // uploaded 1, 3, 5, 12 and 20 days ago come first; the album's oldest photo (August 2025) later
        assertEquals("[c2003, dc0005, c2002, dc0006, c2001]", recentContentIds().subList(0, 5).toString());
    }

    static List<String> recentContentIds() {
        List<String> ids = new ArrayList<>();
        try {
            Object cache = Class.forName("com.chinamobile.mcloudtv.db.RecentDetaiCache").getMethod("getInstance").invoke(null);
            for (Object c : (List<?>) cache.getClass().getMethod("getTotalContent").invoke(cache)) {
                ids.add((String) c.getClass().getMethod("getContentID").invoke(c));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return ids;
    }
}
