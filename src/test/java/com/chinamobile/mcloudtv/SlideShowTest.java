package com.chinamobile.mcloudtv;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.stubs.host.CloudServer;
import com.chinamobile.stubs.host.HostMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.chinamobile.mcloudtv.AppTestSupport.ACTIVITY;
import static com.chinamobile.mcloudtv.AppTestSupport.texts;
import static com.chinamobile.mcloudtv.AppTestSupport.view;
import static com.chinamobile.mcloudtv.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The slideshow with music, a memories template played as a slideshow, the music picker, the memory
 * playback and the music player, signed in to family cloud 1001 whose music
 * (stubs/cloud/album.json: morning.wav, evening.wav) the stand-in serves. The host's MediaPlayer
 * (Robolectric's) knows a track when the stand-in serves its file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SlideShowTest {

    private static final String PKG_BEAN = AppTestSupport.PKG + ".bean.net.common.";

    private CloudServer cloud;
    private final List<MediaPlayer> players = Collections.synchronizedList(new ArrayList<MediaPlayer>());
    private final List<String> played = Collections.synchronizedList(new ArrayList<String>());
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AlbumTest.clearCaches();
        cloud = AppTestSupport.startCloud();
        AppTestSupport.startApp();
        AlbumTest.signIn(cloud, AlbumTest.DAD, AlbumTest.CLOUD);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(this::served);
        // The slideshow's animations never end; frames then only come as waitFor's bounded
        // idleFor steps move the clock, so the looper's idle() returns.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // the screens' players and slide timers end with them (onDestroy), as when the TV leaves them
        Collections.reverse(screens);
        for (ActivityController<? extends Activity> c : screens) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        cloud.stop();
        AppTestSupport.stopApp();
        AlbumTest.clearCaches();
        ShadowChoreographer.setPaused(false);
    }

    /** What the host plays (HostMedia.info), noting each source. */
    private ShadowMediaPlayer.MediaInfo served(DataSource source) {
        played.add(HostMedia.source(source));
        return HostMedia.info(source);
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
        Bundle bundle = new Bundle(); // as the viewer's slideshow entry (gotoAlbumPlaySlide) asks for it
        bundle.putInt("currentPosition", 0);
        bundle.putSerializable("CloudPhoto", albumShown());
        bundle.putBoolean("isPlaySlide", true);
        bundle.putInt("cache_type", 1);
        Activity slide = open(new Intent().setClassName(AppTestSupport.PKG, ACTIVITY + "AlbumPlaySlideActivity").putExtras(bundle));

        assertTrue(String.valueOf(played), waitFor(this::playing, 20000));
        // the upload day of each photo shown fades in: the newest (1 day ago), then the next (5 days ago)
        TextView day = (TextView) view(slide, "play_slide_time_tv");
        assertTrue(waitFor(() -> day(1).equals(String.valueOf(day.getText())), 10000));
        assertTrue(String.valueOf(day.getText()), waitFor(() -> day(5).equals(String.valueOf(day.getText())), 30000));
        // RIGHT after the show moved on by itself shows the third (20 days ago) at once, before
        // the next timed step
        slide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        slide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(String.valueOf(day.getText()), waitFor(() -> day(20).equals(String.valueOf(day.getText())), 3000));
    }

    @Test
    public void aMemoriesTemplateStepsThroughItsPhotos() throws Exception {
        Bundle bundle = new Bundle(); // as the memories tile (MemoirsFragment.playSlideShow) asks for it
        bundle.putIntArray("Position", new int[]{0, 0});
        bundle.putSerializable("CloudPhoto", (Serializable) Class.forName(PKG_BEAN + "CloudPhoto").newInstance());
        bundle.putBoolean("isPlaySlide", true);
        bundle.putInt("cache_type", 5);
        bundle.putString("tempId", "tm1001_202511"); // November 2025: two photos of stubs/cloud/discover.json
        Activity slide = open(new Intent().setClassName(AppTestSupport.PKG, ACTIVITY + "AlbumPlaySlideActivity").putExtras(bundle));

        // the template's photos, shot on 20 and 21 November 2025, each show their day in turn
        TextView day = (TextView) view(slide, "play_slide_time_tv");
        java.util.Set<String> shown = new java.util.HashSet<>();
        boolean both = waitFor(() -> shown.add(String.valueOf(day.getText()))
                && shown.containsAll(java.util.Arrays.asList("2025年11月20日", "2025年11月21日")), 30000);
        assertTrue(String.valueOf(shown), both);
        assertTrue(cloud.journal().toString().contains("(queryTemplateContent)"));
    }

    @Test
    public void aTrackPickedInTheMusicPickerPlays() throws Exception {
        Bundle bundle = new Bundle(); // as the slideshow's music entry asks for it
        bundle.putSerializable("CloudPhoto", albumShown());
        Activity picker = open(new Intent().setClassName(AppTestSupport.PKG, ACTIVITY + "AlbumMusicSelectActivity").putExtras(bundle));
        Object cache = Class.forName("com.chinamobile.mcloudtv.db.MusicSelectCache").getMethod("getInstance").invoke(null);
        assertTrue(waitFor(() -> track(cache, "m3002") != null, 15000));

        waitFor(() -> false, 1000); // the list takes its first focus
        View list = view(picker, "album_music_select_recycleriew"); // focus moved to "evening", then OK
        int[] at = (int[]) AlbumTest.call(cache, "findContentIndex", track(cache, "m3002"));
        AlbumTest.call(list, "focusToPosition", (Object) at.clone());
        assertTrue(waitFor(() -> {
            try {
                return java.util.Arrays.equals(at, (int[]) AlbumTest.call(list, "getFocusPosition"));
            } catch (Exception e) {
                return false;
            }
        }, 2000));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(String.valueOf(played), waitFor(() -> playing() && played.get(played.size() - 1).contains("evening.wav"), 10000));
    }

    @Test
    public void theMusicPickerOpensOnTheTrackLastPlayed() throws Exception {
        AppTestSupport.prefs().edit().putString(AlbumTest.DAD + "last_play_info", "0m3002").commit(); // list mode, "evening"
        Bundle bundle = new Bundle();
        bundle.putSerializable("CloudPhoto", albumShown());
        Activity picker = open(new Intent().setClassName(AppTestSupport.PKG, ACTIVITY + "AlbumMusicSelectActivity").putExtras(bundle));
        Object cache = Class.forName("com.chinamobile.mcloudtv.db.MusicSelectCache").getMethod("getInstance").invoke(null);
        assertTrue(waitFor(() -> track(cache, "m3002") != null, 15000));

        View list = view(picker, "album_music_select_recycleriew");
        int[] at = (int[]) AlbumTest.call(cache, "findContentIndex", track(cache, "m3002"));
        assertTrue(waitFor(() -> {
            try {
                return java.util.Arrays.equals(at, (int[]) AlbumTest.call(list, "getFocusPosition"));
            } catch (Exception e) {
                return false;
            }
        }, 3000));
    }

    @Test
    public void memoryPlaybackRunsThroughTheAlbumAndCloses() throws Exception {
        Bundle bundle = new Bundle(); // as the viewer's entry (gotoAlbumPlayPhoto) asks for it
        bundle.putInt("currentPosition", 0);
        bundle.putSerializable("CloudPhoto", albumShown());
        bundle.putBoolean("isPlaySlide", true);
        bundle.putInt("cache_type", 1);
        Activity memory = open(new Intent().setClassName(AppTestSupport.PKG, ACTIVITY + "AlbumPlayPhotoActivity").putExtras(bundle));

        TextView hint = (TextView) view(memory, "play_show_text");
        assertTrue(String.valueOf(hint.getText()), waitFor(() -> AppTestSupport.string("album_play_photo_end").contentEquals(hint.getText()), 40000));
        assertTrue(waitFor(memory::isFinishing, 5000));
    }

    /** The album screen with its first album's photos loaded; its album (CloudPhoto), as the screens after it get it. */
    private Serializable albumShown() throws Exception {
        Activity album = open(new Intent().setClassName(AppTestSupport.PKG, ACTIVITY + "AlbumActivity"));
        assertTrue(waitFor(() -> AlbumTest.albumContentIds().size() == 3, 15000));
        Object fragment = ((FragmentActivity) album).getSupportFragmentManager().getFragments().get(0);
        return (Serializable) AlbumTest.field(fragment, "cloudPhoto");
    }

    /** Starts a screen by intent, as AppTestSupport.bringUp does, keeping it to close after the test. */
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        return c.get();
    }

    private static Object track(Object cache, String contentID) {
        try {
            return AlbumTest.call(cache, "findContentInfoByID", contentID);
        } catch (Exception e) {
            return null;
        }
    }

    /** A day counted back from now as the slideshow shows it (yyyy年MM月dd日). */
    private static String day(int daysAgo) {
        return new java.text.SimpleDateFormat("yyyy年MM月dd日", java.util.Locale.US)
                .format(new java.util.Date(System.currentTimeMillis() - daysAgo * 24L * 3600 * 1000));
    }

    @Test
    public void musicPlayerListsTheCloudsTracksAndPlaysPausesAndSteps() throws Exception {
        Activity audio = open(new Intent().setClassName(AppTestSupport.PKG, ACTIVITY + "AudioActivity"));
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

    @Test
    @Config(qualifiers = "+tvdpi")
    public void downOntoARowAsTheNextTrackStartsScrollsItIntoView() throws Exception {
        // ten tracks of a second each: one page of five rows, of which a 720p TV shows four
        File seed = FileTest.seedCopy();
        File json = new File(seed, "album.json");
        StringBuilder more = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            more.append(String.format("{\"contentID\": \"m31%02d\", \"contentName\": \"song%02d.wav\", \"file\": \"morning.wav\", "
                    + "\"createTime\": \"20250603100000\"},", i, i));
        }
        Files.write(json.toPath(), new String(Files.readAllBytes(json.toPath()), "UTF-8")
                .replace("\"music\": [", "\"music\": [" + more).getBytes("UTF-8"));
        cloud.stop();
        cloud = CloudServer.start(seed, 0).useAsProxy();
        AlbumTest.signIn(cloud, AlbumTest.DAD, AlbumTest.CLOUD);
        Activity audio = open(new Intent().setClassName(AppTestSupport.PKG, ACTIVITY + "AudioActivity"));
        assertTrue(String.valueOf(texts(audio)), waitFor(() -> texts(audio).contains("song00.wav"), 15000));
        RecyclerView list = (RecyclerView) view(audio, "rv_music");

        press(audio, KeyEvent.KEYCODE_DPAD_CENTER); // plays the first track, and the next ones follow
        press(audio, KeyEvent.KEYCODE_DPAD_DOWN);
        press(audio, KeyEvent.KEYCODE_DPAD_DOWN);
        // DOWN onto row 3 as the next track starts, before the list has bound its rows again
        for (int i = 0; i < 3000 && !list.hasPendingAdapterUpdates(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        press(audio, KeyEvent.KEYCODE_DPAD_DOWN);
        press(audio, KeyEvent.KEYCODE_DPAD_DOWN); // the last row
        View last = list.getLayoutManager().findViewByPosition(4);
        assertTrue("the focused last row is not on screen: " + last, last != null && last.getBottom() <= list.getHeight());
    }

    /** A key of the remote to the screen's focused view. */
    private static void press(Activity a, int key) throws Exception {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        waitFor(() -> false, 400);
    }

    /** OK pressed on a control of the player (its key listeners act on OK's release). */
    private static void click(Activity a, String id) throws Exception {
        View v = view(a, id);
        v.requestFocus();
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        waitFor(() -> false, 500);
    }
}
