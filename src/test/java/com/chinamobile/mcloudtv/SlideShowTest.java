package com.chinamobile.mcloudtv;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.chinamobile.stubs.host.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.chinamobile.mcloudtv.AppTestSupport.ACTIVITY;
import static com.chinamobile.mcloudtv.AppTestSupport.texts;
import static com.chinamobile.mcloudtv.AppTestSupport.view;
import static com.chinamobile.mcloudtv.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

/**
 * The slideshow with music and the music player (issue 7), signed in to family cloud 1001 whose
 * music (stubs/cloud/album.json: morning.wav, evening.wav) the stand-in serves. The host's
 * MediaPlayer (Robolectric's) knows a track when the stand-in serves its file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SlideShowTest {

    private CloudServer cloud;
    private final List<MediaPlayer> players = Collections.synchronizedList(new ArrayList<MediaPlayer>());
    private final List<String> played = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        cloud = AppTestSupport.startCloud();
        AppTestSupport.startApp();
        AlbumTest.signIn(cloud, AlbumTest.DAD, AlbumTest.CLOUD);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(this::served);
    }

    @After
    public void tearDown() {
        cloud.stop();
        AppTestSupport.stopApp();
    }

    /** A minute of sound for a file the stand-in serves (or a resource of the app); null (unknown) otherwise. */
    private ShadowMediaPlayer.MediaInfo served(DataSource source) {
        String s = source.toString();
        played.add(s);
        if (s.startsWith("http")) {
            String path = URI.create(s).getPath();
            int at = path.indexOf("/files/");
            return at >= 0 && new File("stubs/cloud/files", path.substring(at + 7)).isFile()
                    ? new ShadowMediaPlayer.MediaInfo(60000, 10) : null;
        }
        return new ShadowMediaPlayer.MediaInfo(60000, 10);
    }

    private boolean playing() {
        synchronized (players) {
            for (MediaPlayer p : players) {
                try {
                    if (p.isPlaying()) {
                        return true;
                    }
                } catch (IllegalStateException e) {
                    // released
                }
            }
        }
        return false;
    }

    @Test
    public void slideshowStepsThroughTheAlbumsPhotosWithMusicPlaying() throws Exception {
        Activity album = AppTestSupport.launch(ACTIVITY + "AlbumActivity");
        assertTrue(waitFor(() -> AlbumTest.albumContentIds().size() == 3, 15000));
        Object fragment = ((FragmentActivity) album).getSupportFragmentManager().getFragments().get(0);
        Bundle bundle = new Bundle(); // as the viewer's slideshow entry (gotoAlbumPlaySlide) asks for it
        bundle.putInt("currentPosition", 0);
        bundle.putSerializable("CloudPhoto", (Serializable) AlbumTest.field(fragment, "cloudPhoto"));
        bundle.putBoolean("isPlaySlide", true);
        bundle.putInt("cache_type", 1);
        Activity slide = AppTestSupport.bringUp(new Intent().setClassName(AppTestSupport.PKG, ACTIVITY + "AlbumPlaySlideActivity").putExtras(bundle));

        assertTrue(String.valueOf(played), waitFor(this::playing, 20000));
        int first = (Integer) AlbumTest.field(slide, "currentIndex");
        assertTrue(waitFor(() -> {
            try {
                return (Integer) AlbumTest.field(slide, "currentIndex") != first;
            } catch (Exception e) {
                return false;
            }
        }, 30000));
    }

    @Test
    public void musicPlayerListsTheCloudsTracksAndPlaysPausesAndSteps() throws Exception {
        Activity audio = AppTestSupport.launch(ACTIVITY + "AudioActivity");
        assertTrue(String.valueOf(texts(audio)), waitFor(() -> texts(audio).toString().contains("morning")
                && texts(audio).toString().contains("evening"), 15000));

        click(audio, "fl_play_all");
        assertTrue(String.valueOf(played), waitFor(this::playing, 10000));
        assertTrue(played.toString(), played.get(played.size() - 1).contains("morning.wav"));

        click(audio, "ib_next");
        assertTrue(waitFor(() -> played.get(played.size() - 1).contains("evening.wav") && playing(), 10000));
        click(audio, "ib_prev");
        assertTrue(waitFor(() -> played.get(played.size() - 1).contains("morning.wav") && playing(), 10000));

        click(audio, "ib_play_pause");
        assertTrue(waitFor(() -> !playing(), 5000));
    }

    private static void click(Activity a, String id) throws Exception {
        View v = view(a, id);
        v.requestFocus();
        v.performClick();
        waitFor(() -> false, 500);
    }
}
