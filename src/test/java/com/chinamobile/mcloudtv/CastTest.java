package com.chinamobile.mcloudtv;

import com.hpplay.sdk.sink.api.LelinkCast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Cast: the Application starts the cast receiver (cast.AllCast over the Lelink
 * sink SDK stand-in, com.hpplay.sdk.sink.api.LelinkCast) with the app; a sender's cast handed to the
 * stand-in reaches AllCast's server listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CastTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startApp();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopApp();
    }

    /** The receiver runs once the app has started, and a cast sent to it reaches the app's listener. */
    @Test
    public void theCastReceiverStartsWithTheAppAndACastReachesItsListener() {
        assertTrue(logged().toString(), logged().contains("cast server started: 1"));

        assertTrue(LelinkCast.cast("http://sender.example/clip.mp4", "video/mp4"));
        assertTrue(logged().toString(), logged().contains("cast: http://sender.example/clip.mp4 video/mp4"));
    }

    private static List<String> logged() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BootApplication")) {
            out.add(item.msg);
        }
        return out;
    }
}
