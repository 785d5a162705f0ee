/*
 * Drives the personal cloud's album screens end to end under Robolectric against a local
 * CloudServer: each test starts the server, signs an account into the family home and the personal
 * cloud, then walks the screens with D-pad presses. Progress is checked by waiting for activity
 * starts, for request names in the server journal and for view state. Every MediaPlayer the shadow
 * creates goes into one shared list, so the slideshow test can see which file is playing. The two
 * slideshow tests pause the choreographer, and tearDown resumes it. Some tests add disk items or
 * tags to the server state before signing in, so the screens load them.
 */
package com.chinamobile.caiyun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.chinamobile.caiyun.net.bean.intellencebean.AddressInfo;
import com.chinamobile.caiyun.net.bean.intellencebean.CityInfoItem;
import com.chinamobile.mcloudtv.AlbumTest;
import com.chinamobile.mcloudtv.AppTestSupport;
import com.chinamobile.stubs.host.CaiyunEndpoints;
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

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.chinamobile.caiyun.PersonalCloud.CAIYUN;
import static com.chinamobile.mcloudtv.AppTestSupport.texts;
import static com.chinamobile.mcloudtv.AppTestSupport.view;
import static com.chinamobile.mcloudtv.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Smart albums, tag albums, the photo viewer and the slideshow: the
 * people albums are offered only to an account the stand-in marks as cluster VIP (qryClusterVIP),
 * and their list is the people of the account's photos; a person's photos play as a slideshow with
 * the music of the account's disk; the places of the photos are offered to everyone and a place's
 * photos page in the viewer; the main screen's album tile opens the tag albums with their photos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class IntellectAlbumTest {

    private static final String DAD = "13800138000";
    /**
     * The test that expects no people albums signs in with this account; the other smart-album
     * tests use DAD.
     */
    private static final String MUM = "13900139000";

    private CloudServer cloud;
    /**
     * Synchronized because the create listener adds to it while the test reads it; players() also
     * holds its lock while iterating, as a synchronized list requires.
     */
    private final List<MediaPlayer> players = Collections.synchronizedList(new ArrayList<MediaPlayer>());

    @Before
    public void setUp() throws Exception {
        cloud = AppTestSupport.startCloud();
        // Registered before any screen starts, so no player the app creates is missed when looking
        // for the one playing the music.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Gives the shadow player its media info for each data source through HostMedia.info.
        ShadowMediaPlayer.setMediaInfoProvider(HostMedia::info);
    }

    @After
    public void tearDown() {
        // Undoes the pause set by the slideshow tests, so the paused flag does not carry over past
        // this test.
        ShadowChoreographer.setPaused(false);
        cloud.stop();
        AppTestSupport.stopApp();
    }

    @Test
    public void aClusterVipSeesThePeopleOfItsPhotosAndTheirSlideshowPlaysWithMusic() throws Exception {
        final Activity albums = smartAlbumsOf(DAD);
        // The person entry turns visible only once the account has been marked as cluster VIP, so
        // the test waits for it instead of checking at once.
        assertTrue(waitFor(() -> view(albums, "sl_person").getVisibility() == View.VISIBLE, 15000));

        final Activity people = PersonalCloud.open(albums, "sl_person", CAIYUN + "IntellectPersonListActivity");
        assertNotNull(AppTestSupport.startedNames().toString(), people);
        // An ICluster request in the journal shows the people list was fetched from the server.
        assertTrue(cloud.journal().toString(), waitFor(() -> cloud.journal().toString().contains("ICluster"), 15000));
        // grandpa, lily and mum are in Dad's photos: the list has their faces
        final RecyclerView list = (RecyclerView) view(people, "recent_album_detail");
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 15000));
        // A condition that is never true makes waitFor a plain 600 ms pause; it lets the list
        // settle its focus on the first row before the key press.
        waitFor(() -> false, 600);

        PersonalCloud.press(people, KeyEvent.KEYCODE_DPAD_CENTER); // grandpa: beach.png and family.png
        // Null after the timeout if that screen was not started; bringUp then creates the screen
        // from the captured intent.
        Intent chosen = AppTestSupport.waitForStart(CAIYUN + "IntellectPersonDetailActivity", 10000);
        assertNotNull(AppTestSupport.startedNames().toString(), chosen);
        final Activity person = AppTestSupport.bringUp(chosen);
        final RecyclerView photos = (RecyclerView) view(person, "album_detail");
        assertTrue(waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() > 1, 15000)); // the header, then the photos
        waitFor(() -> false, 800);

        PersonalCloud.press(person, KeyEvent.KEYCODE_DPAD_UP); // the header: play all
        PersonalCloud.press(person, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent slides = AppTestSupport.waitForStart(CAIYUN + "AlbumPlaySlideActivity", 10000);
        assertNotNull(AppTestSupport.startedNames().toString(), slides);
        ShadowChoreographer.setPaused(true); // the slideshow animates without end: frames come only as time passes
        AppTestSupport.bringUp(slides);
        // On failure the message from players() lists every player's source and state.
        boolean ok = waitFor(() -> AppTestSupport.playing(players, "/files/caiyun/song.wav"), 15000);
        assertTrue(players(), ok);
    }

    @Test
    public void aPersonsSlideshowGoesOnPastThePhotoThatAsksForMore() throws Exception {
        for (int i = 1; i <= 10; i++) { // ten more photos of each person, so a show asks for more ten before its end
            CaiyunEndpoints.Item photo = new CaiyunEndpoints.Item();
            // Ids follow on from the existing ones: i = 1 gives the id ending 0111 and i = 10 the
            // one ending 0120, so all ten differ.
            photo.id = "1138000con001" + (10 + i);
            photo.owner = DAD;
            photo.parent = "1138000root0001";
            photo.name = "beach" + i + ".png";
            // All ten items reuse the same image file on the server; only name, id and time
            // differ.
            photo.file = "caiyun/beach.png";
            // The day is zero-padded, so i = 3 gives a time with day 03; the show orders its
            // photos by these times, newest first.
            photo.time = String.format("202403%02d080000", i);
            // Each photo carries all three people, so whichever person row is focused first gets
            // all ten extra photos.
            photo.people.addAll(Arrays.asList("grandpa", "lily", "mum"));
            CaiyunEndpoints.state(cloud).disk.add(photo);
        }
        final Activity albums = smartAlbumsOf(DAD);
        assertTrue(waitFor(() -> view(albums, "sl_person").getVisibility() == View.VISIBLE, 15000));
        final Activity people = PersonalCloud.open(albums, "sl_person", CAIYUN + "IntellectPersonListActivity");
        final RecyclerView list = (RecyclerView) view(people, "recent_album_detail");
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 15000));
        waitFor(() -> false, 600);
        PersonalCloud.press(people, KeyEvent.KEYCODE_DPAD_CENTER);
        final Activity person = AppTestSupport.bringUp(AppTestSupport.waitForStart(CAIYUN + "IntellectPersonDetailActivity", 10000));
        final RecyclerView photos = (RecyclerView) view(person, "album_detail");
        assertTrue(waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() > 1, 15000));
        waitFor(() -> false, 800);
        PersonalCloud.press(person, KeyEvent.KEYCODE_DPAD_UP); // the header: play all
        PersonalCloud.press(person, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent slides = AppTestSupport.waitForStart(CAIYUN + "AlbumPlaySlideActivity", 10000);
        assertNotNull(AppTestSupport.startedNames().toString(), slides);
        ShadowChoreographer.setPaused(true);
        // Built with a controller instead of bringUp, so the test can drive the screen's pause,
        // stop and destroy itself once the check is done.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(slides.getComponent().getClassName()).asSubclass(Activity.class), slides).setup();
        final Activity show = screen.get();

        // newest first: 10 March asks for more, which the person's screen has loaded already, and the show goes on
        final android.widget.TextView day = (android.widget.TextView) view(show, "play_slide_time_tv");
        final java.util.Set<String> shown = new java.util.HashSet<>();
        // Each poll records the current date label; add is false for a label already seen, so the
        // wait ends the first time the target label is recorded, which needs the show to run past
        // the photo that asks for more.
        boolean on = waitFor(() -> shown.add(String.valueOf(day.getText())) && shown.contains("2024年03月08日"), 60000);
        screen.pause().stop().destroy(); // the show ends, as when the TV leaves it
        assertTrue(String.valueOf(shown), on);
    }

    @Test
    public void anAccountThatIsNoClusterVipGetsOnlyThePlaces() throws Exception {
        final Activity albums = smartAlbumsOf(MUM);
        assertTrue(waitFor(() -> view(albums, "sl_address").getVisibility() == View.VISIBLE, 15000));
        // Gives a late VIP answer a full second to show the person entry, so the hidden check is
        // not passed only by being too early.
        waitFor(() -> false, 1000);
        assertFalse(view(albums, "sl_person").getVisibility() == View.VISIBLE);
    }

    @Test
    public void thePlacesOfThePhotosAreListedAndAPlacesPhotosPageInTheViewer() throws Exception {
        final Activity albums = smartAlbumsOf(DAD);
        assertTrue(waitFor(() -> view(albums, "sl_address").getVisibility() == View.VISIBLE, 15000));
        final Activity places = PersonalCloud.open(albums, "sl_address", CAIYUN + "IntellectAddressListActivity");
        assertNotNull(AppTestSupport.startedNames().toString(), places);
        // The city appears once the place list has been built from the photos' addresses.
        assertTrue(String.valueOf(texts(places)), waitFor(() -> String.valueOf(texts(places)).contains("深圳"), 15000));
        waitFor(() -> false, 600);

        PersonalCloud.press(places, KeyEvent.KEYCODE_DPAD_CENTER); // 深圳市: beach.png and harbour.png
        Intent chosen = AppTestSupport.waitForStart(CAIYUN + "IntellectAddressdetailActivity", 10000);
        assertNotNull(AppTestSupport.startedNames().toString(), chosen);
        final Activity place = AppTestSupport.bringUp(chosen);
        // An IAddress request in the journal shows the place's photos were fetched.
        assertTrue(cloud.journal().toString(), waitFor(() -> cloud.journal().toString().contains("IAddress"), 15000));
        waitFor(() -> false, 800);

        PersonalCloud.press(place, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent viewer = AppTestSupport.waitForStart(CAIYUN + "AlbumPhotoPagerActivity", 10000);
        assertNotNull(AppTestSupport.startedNames().toString(), viewer);
        final Activity pager = AppTestSupport.bringUp(viewer);
        final ViewPager photos = (ViewPager) view(pager, "album_photo_vp");
        // The chosen place holds two photos, so the pager must have exactly two pages.
        assertTrue(waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 2, 10000));
        int first = photos.getCurrentItem();
        waitFor(() -> false, 1000);
        PersonalCloud.press(pager, KeyEvent.KEYCODE_DPAD_RIGHT);
        // The current page is recorded before the press, so one right press must move exactly one
        // page from wherever the viewer opened.
        assertTrue(waitFor(() -> photos.getCurrentItem() == first + 1, 5000));
    }

    @Test
    public void theAlbumTileOpensTheTagAlbumsWithTheirPhotos() throws Exception {
        // Opens from the main screen's album tile rather than through smartAlbumsOf, which clicks
        // the smart-album tile.
        PersonalCloud.startSignedInToFamily(cloud, DAD);
        Activity main = PersonalCloud.signIn(cloud, DAD);
        assertNotNull(AppTestSupport.startedNames().toString(), main);
        final Activity tags = PersonalCloud.open(main, "ll_family_album", CAIYUN + "AlbumPersonalActivity");
        assertNotNull(AppTestSupport.startedNames().toString(), tags);
        // Tag album names come from the server's tag state for the account.
        assertTrue(String.valueOf(texts(tags)), waitFor(() -> texts(tags).containsAll(Arrays.asList("家人", "生日")), 15000));
        assertTrue(cloud.journal().toString(), waitFor(() -> cloud.journal().toString().contains("ITag"), 15000));
        final RecyclerView photos = (RecyclerView) view(tags, "album_detail");
        assertTrue(waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() > 1, 15000)); // the header, then the photos
        // The two-second pause gives a second load of the fragment time to add rows before the
        // count.
        waitFor(() -> false, 2000);
        RecyclerView list = (RecyclerView) view(tags, "navigation_menuview");
        assertEquals(3, list.getAdapter().getItemCount()); // 所有云照片, 家人, 生日: the fragment loads once
    }

    @Test
    public void moreAlbumsThanOnePageAreAllListed() throws Exception {
        CaiyunEndpoints.State st = CaiyunEndpoints.state(cloud);
        // The tags are added while holding the state's lock, so the list is not changed under
        // another holder of that lock.
        synchronized (st) {
            for (int i = 1; i <= 98; i++) { // with 家人 and 生日: 100 albums, more than a page of 99
                CaiyunEndpoints.Tag t = new CaiyunEndpoints.Tag();
                t.owner = DAD;
                t.tagID = "extra" + i;
                t.tagName = "相册" + i;
                t.time = "20250101120000";
                st.tags.add(t);
            }
        }
        PersonalCloud.startSignedInToFamily(cloud, DAD);
        Activity main = PersonalCloud.signIn(cloud, DAD);
        assertNotNull(AppTestSupport.startedNames().toString(), main);
        final Activity tags = PersonalCloud.open(main, "ll_family_album", CAIYUN + "AlbumPersonalActivity");
        assertNotNull(AppTestSupport.startedNames().toString(), tags);
        // 101 rows is the all-photos entry plus all 100 albums, which needs the screen to fetch
        // the page after the first 99.
        final RecyclerView list = (RecyclerView) view(tags, "navigation_menuview");
        // 所有云照片 and the 100 albums
        assertTrue(cloud.journal().toString(), waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 101, 15000));
    }

    /** A row of the places list, with its places, can be kept as a Serializable. */
    @Test
    public void aRowOfPlacesCanBeSerialized() throws Exception {
        CityInfoItem row = new CityInfoItem();
        row.cityInfos = new ArrayList<>(Collections.singletonList(new AddressInfo()));
        // The test passes when writeObject throws nothing, which needs the row and each
        // AddressInfo in its list to be serializable; the bytes are discarded.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(row);
    }

    @Test
    public void theFocusedRowOfAListScrolledIntoItsTopPaddingIsDrawnOverTheOthers() throws Exception {
        // startApp returns the app context that both list views are created with; the shared
        // helper then checks each one.
        Context app = AppTestSupport.startApp(); // the people and places lists draw their rows into their top padding
        AlbumTest.assertFocusedRowDrawnLast(new com.chinamobile.caiyun.ui.component.tv.TVRecyclerView(app));
        AlbumTest.assertFocusedRowDrawnLast(new com.chinamobile.caiyun.ui.component.tv.TVLongDelayKeyEventRecyclerView(app));
    }

    /**
     * Starts the app signed into the family home as the account, signs in to the personal cloud
     * and opens the smart-album screen; each failed step fails the test with the names of the
     * screens started so far.
     */
    private Activity smartAlbumsOf(String account) throws Exception {
        PersonalCloud.startSignedInToFamily(cloud, account);
        Activity main = PersonalCloud.signIn(cloud, account);
        assertNotNull(AppTestSupport.startedNames().toString(), main);
        Activity albums = PersonalCloud.open(main, "ll_intellect", CAIYUN + "IntellectAlbumActivity");
        assertNotNull(AppTestSupport.startedNames().toString(), albums);
        return albums;
    }

    /** The players made so far: what each plays and its state. */
    private String players() {
        StringBuilder sb = new StringBuilder();
        synchronized (players) {
            for (MediaPlayer p : players) {
                // Each entry gives the player's data source, mapped through HostMedia.source, and
                // its shadow state.
                sb.append(HostMedia.source(shadowOf(p).getDataSource())).append(' ').append(shadowOf(p).getState()).append("; ");
            }
        }
        return sb.toString();
    }
}
