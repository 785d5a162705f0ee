/*
 * Robolectric tests that drive the family album screens against a local cloud server. setUp clears
 * the screens' static caches, starts the server and the Application, and then writes a saved
 * sign-in into preferences; tearDown stops both and clears the caches again. Each test launches
 * screens by intent, sends D-pad key events, and polls with waitFor until the screen or the
 * server's recorded state matches. Reflection helpers read private app state by name, and decodeQr
 * reads back the QR bitmaps that the upload screens draw.
 */
package com.chinamobile.mcloudtv;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.adapter.AlbumDetailItemAdapter;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.presenter.MainPresenter;
import com.chinamobile.mcloudtv.view.MainView;
import com.chinamobile.stubs.host.AlbumEndpoints;
import com.chinamobile.stubs.host.CloudServer;
import com.chinamobile.stubs.host.CloudState;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static com.chinamobile.mcloudtv.AppTestSupport.ACTIVITY;
import static com.chinamobile.mcloudtv.AppTestSupport.texts;
import static com.chinamobile.mcloudtv.AppTestSupport.view;
import static com.chinamobile.mcloudtv.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The family album, started by intent as the home screen's album tile does, signed in as
 * the seeded account of family cloud 1001 (stubs/cloud/album.json: "Summer trip" with three photos,
 * "Baby", a child's album without a birthday): the album lists the stand-in's albums and photos,
 * the photo viewer pages and votes, shows the family's votes and comments, the birthday picked on
 * the TV (the album change the TV makes: modifyCloudPhoto) reaches the stand-in, and the
 * upload QR carries the account and cloud, and a photo a phone uploads through it shows in the album.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AlbumTest {

    /**
     * DAD is the account signed in by setUp, and the tests check for DAD's votes. MUM only writes
     * a seeded comment.
     */
    static final String DAD = "13800138000";
    static final String MUM = "13900139000";
    /**
     * This cloud ID is written into the saved sign-in, and the upload QR test expects it to appear
     * in the URL as it stands.
     */
    static final String CLOUD = "1001";

    /**
     * A new server is started in each setUp and stopped in tearDown. Its journal lists the
     * requests the app sent; tests print it on failure and scan it for votePhoto.
     */
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        // The caches are statics, so whatever an earlier test loaded would otherwise show up in
        // this one. They are cleared before the Application starts and again after the test.
        clearCaches();
        cloud = AppTestSupport.startCloud();
        AppTestSupport.startApp();
        // This runs after startApp because it writes through the Application's preferences. It
        // must also run before any screen launches, since screens read the sign-in when they
        // start.
        signIn(cloud, DAD, CLOUD);
    }

    @After
    public void tearDown() {
        // tearDown runs even after a failed test. Because clearCaches comes last, the next test's
        // setUp always finds empty caches.
        cloud.stop();
        AppTestSupport.stopApp();
        clearCaches();
    }

    /** The album, recent and music screens keep what they loaded in static caches. */
    static void clearCaches() {
        // Each cache class is looked up by name, and its getInstance singleton is cleared by
        // reflection. A missing class or method fails the test with IllegalStateException instead
        // of being skipped.
        for (String c : new String[]{"AlbumDetaiCache", "RecentDetaiCache", "MusicSelectCache"}) {
            try {
                // getInstance is static, so it is invoked with a null target.
                Object cache = Class.forName("com.chinamobile.mcloudtv.db." + c).getMethod("getInstance").invoke(null);
                cache.getClass().getMethod("clear").invoke(cache);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The box's saved sign-in as the login screens leave it: token, user info and family cloud. */
    static void signIn(CloudServer cloud, String account, String cloudID) {
        // The token comes from the server's own seeded state for that account. The saved token is
        // therefore one the server issued itself.
        CloudState.Account a = cloud.state().account(account);
        String token = cloud.state().issueToken(a);
        // commit, not apply, writes the values synchronously, so a screen launched next reads
        // them.
        AppTestSupport.prefs().edit()
                .putString("token", token)
                .putString("user_info", "{\"commonAccountInfo\":{\"account\":\"" + account + "\",\"accountType\":\"1\"},"
                        + "\"userID\":\"" + a.userID + "\",\"nickname\":\"" + a.nickname + "\"}")
                .putString("family_cloud_list", "{\"cloudID\":\"" + cloudID + "\",\"cloudName\":\"Home\","
                        + "\"commonAccountInfo\":{\"account\":\"" + account + "\",\"accountType\":\"1\"}}")
                .commit();
    }

    @Test
    public void albumListsTheCloudsAlbumsAndTheFirstAlbumsPhotosNewestFirst() throws Exception {
        // Loading is asynchronous, so every check below polls with waitFor instead of reading the
        // screen once.
        Activity album = AppTestSupport.launch(ACTIVITY + "AlbumActivity");

        // The screen's texts are the failure message, so a timeout shows what was displayed
        // instead.
        assertTrue(String.valueOf(texts(album)), waitFor(() -> texts(album).contains("Summer trip") && texts(album).contains("Baby"), 15000));
        assertTrue(waitFor(() -> albumContentIds().size() == 3, 15000));
        // The seeded contents must arrive newest first; the whole order is compared as one string.
        assertEquals("[c2003, c2002, c2001]", albumContentIds().toString());
    }

    @Test
    public void mainPresenterLoadsTheAlbumsPhotos() throws Exception {
        // The proxy answers every MainView callback with null, so the presenter runs without a
        // screen. This works only while the callbacks return void or objects, because a null
        // returned for a primitive return type throws.
        MainView view = (MainView) Proxy.newProxyInstance(MainView.class.getClassLoader(),
                new Class<?>[]{MainView.class}, (proxy, method, args) -> null);
        CloudPhoto summer = new CloudPhoto();
        // Only the photoID of the first seeded album is set. The assertion below expects its three
        // contents in AlbumDetaiCache, where albumContentIds reads them.
        summer.setPhotoID("a1001");
        new MainPresenter(RuntimeEnvironment.getApplication(), view).loadContentInfo(summer, 1, 60);
        assertTrue(waitFor(() -> albumContentIds().size() == 3, 15000));
    }

    @Test
    public void viewerPagesThroughThePhotosAndAVoteRaisesTheStandInsCount() throws Exception {
        // openViewer returns only after the viewer shows c2003, the newest photo.
        Activity pager = openViewer();

        // In newest-first order, RIGHT moves from c2003 to c2002.
        key(pager, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(waitFor(() -> "c2002".equals(currentContentId(pager)), 5000));
        // The test waits for a count of 0 first, so the viewer has loaded this photo's votes
        // before the key press. The later 1 can then come only from the vote.
        assertTrue(waitFor(() -> "0".equals(text(pager, "tv_like_count")), 10000));

        key(pager, KeyEvent.KEYCODE_DPAD_UP); // a single UP press likes the photo
        // The vote is checked in the server's state, not only on screen, with the journal as the
        // failure message.
        assertTrue(cloud.journal().toString(), waitFor(() -> AlbumEndpoints.votesFor("c2002").contains(DAD), 10000));
        assertTrue(waitFor(() -> "1".equals(text(pager, "tv_like_count")), 10000));
    }

    @Test
    public void theFamilysVoteAndCommentShowOnThePhotoAndNoSecondVoteIsSent() throws Exception {
        // These are seeded before the viewer opens, so its first load already includes DAD's vote
        // on the newest photo and MUM's comment.
        AlbumEndpoints.voteAs(DAD, "c2003", "a1001");
        AlbumEndpoints.commentAs(MUM, "c2003", "What a view");
        Activity pager = openViewer();
        ImageView like = (ImageView) view(pager, "iv_like");
        // The test treats level 1 of the like icon's drawable as the liked state, because DAD has
        // already voted.
        assertTrue(waitFor(() -> like.getDrawable() != null && like.getDrawable().getLevel() == 1, 10000));
        assertTrue(waitFor(() -> "1".equals(text(pager, "tv_comment_count")), 10000));

        key(pager, KeyEvent.KEYCODE_DPAD_UP); // a like of a liked photo sends nothing
        for (int i = 0; i < 2; i++) { // UP twice quickly opens the comments
            // These presses skip key's 700 ms pause, so the two arrive close together as the quick
            // double press.
            pager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
            pager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        }
        // The comment panel's state is read from its private isShowComment flag and
        // getLastCommentDetail. Any reflection error while polling counts as not shown yet.
        View comments = view(pager, "comment_pop_view");
        assertTrue(waitFor(() -> {
            try {
                return (Boolean) field(comments, "isShowComment")
                        && "What a view".equals(call(call(comments, "getLastCommentDetail"), "getComment"));
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        // Every journal line is scanned after all three UP presses. A votePhoto request from any
        // of them fails the test, since DAD had already voted.
        for (String line : cloud.journal()) {
            assertFalse(line, line.contains("votePhoto"));
        }
    }

    @Test
    public void theBirthdayPickedForAChildsAlbumReachesTheStandIn() throws Exception {
        Activity album = AppTestSupport.launch(ACTIVITY + "AlbumActivity");
        assertTrue(waitFor(() -> texts(album).contains("Baby"), 15000));
        // focusAlbum presses DOWN until the Baby row has focus. CENTER on that album then opens
        // the birthday picker, because the album has no birthday.
        focusAlbum(album, "Baby");
        key(album, KeyEvent.KEYCODE_DPAD_CENTER);

        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog, 5000));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so the 4 passed here becomes 05 in the yyyyMMdd
        // string expected below.
        picker.updateDate(2024, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // themeDateOf reads the album's date from the server's state, so this passes only once the
        // app's modify request has reached the server.
        assertTrue(cloud.journal().toString(), waitFor(() -> "20240520".equals(AlbumEndpoints.themeDateOf("a1002")), 10000));
    }

    @Test
    public void uploadQrCarriesAccountAndCloudAndAPhotoUploadedThroughItShowsInTheAlbum() throws Exception {
        Bundle extras = new Bundle(); // as the album's upload entry (goUpload) asks for it
        extras.putBoolean("downloadAppInstead", false);
        extras.putInt("source", 3);
        extras.putString("modeType", "2");
        extras.putString("photoID", "a1001");
        // The screen is started with bringUp rather than launch, so no NEW_TASK flag is added.
        Activity upload = AppTestSupport.bringUp(new Intent().setClassName(AppTestSupport.PKG, ACTIVITY + "UpLoadContentActivity").putExtras(extras));
        ImageView qr = (ImageView) view(upload, "iv_cord");
        // The QR image is set asynchronously; the wait ends once the ImageView holds a
        // BitmapDrawable.
        assertTrue(waitFor(() -> qr.getDrawable() instanceof BitmapDrawable, 10000));
        String url = decodeQr(((BitmapDrawable) qr.getDrawable()).getBitmap());
        // The account is expected as Base64 of its UTF-8 bytes, while the cloud ID must appear as
        // plain text.
        assertTrue(url, url.contains("account=" + Base64.getEncoder().encodeToString(DAD.getBytes(StandardCharsets.UTF_8))));
        assertTrue(url, url.contains("cloudID=" + CLOUD));

        // the phone opens the QR's page and posts a photo there
        String query = url.substring(url.indexOf('?') + 1);
        // Only the QR URL's query string is reused, with a name parameter added. The request goes
        // through the JVM http proxy that startCloud set, so it reaches the local server.
        HttpURLConnection c = (HttpURLConnection) new URL("http://tv.service.example/home/tv_skip?" + query + "&name=sea.png").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        // The body is the raw bytes of a PNG file read relative to the working directory, posted
        // under the name sea.png.
        c.getOutputStream().write(Files.readAllBytes(Paths.get("stubs/cloud/files/album/lake.png")));
        assertEquals(200, c.getResponseCode());
        // Closing the response stream ends the exchange before the album screen starts loading.
        c.getInputStream().close();

        Activity album = AppTestSupport.launch(ACTIVITY + "AlbumActivity");
        // A new album screen reloads the contents. The upload makes four, and as the newest it
        // must come first with an ID starting with "up".
        assertTrue(String.valueOf(albumContentIds()), waitFor(() -> albumContentIds().size() == 4, 15000));
        assertTrue(albumContentIds().get(0).startsWith("up"));
        assertNotNull(album);
    }

    /** On the Beijing channel (10100232 with mmSource 147) the download page's QR signs the phone in with the box's token. */
    @Test
    public void theBeijingDownloadQrCarriesTheSignedInToken() throws Exception {
        // xmmSource is a public static field, changed here by reflection. The finally block
        // restores it, so later tests see the value they started with.
        java.lang.reflect.Field mmSource = Class.forName(AppTestSupport.PKG + ".base.Constant").getField("xmmSource");
        Object was = mmSource.get(null);
        mmSource.set(null, "147");
        try {
            Activity page = AppTestSupport.launch(ACTIVITY + "UploadAPPActivity");
            ImageView qr = (ImageView) view(page, "login_download__app_iv");
            assertTrue(waitFor(() -> qr.getDrawable() instanceof BitmapDrawable, 10000));
            String url = decodeQr(((BitmapDrawable) qr.getDrawable()).getBitmap());
            // The expected token is the one signIn saved in setUp.
            assertTrue(url, url.endsWith("token=" + AppTestSupport.prefs().getString("token", "")));
        } finally {
            mmSource.set(null, was);
        }
    }

    @Test
    public void aPlainAlbumsRowStillBindsOnceAChildsAlbumHasItsAdapter() throws Exception {
        Activity album = AppTestSupport.launch(ACTIVITY + "AlbumActivity");
        assertTrue(waitFor(() -> albumContentIds().size() == 3, 15000));
        // the album detail screen's adapter (AlbumDetailActivity) with a row made for "Summer trip"
        Object fragment = ((FragmentActivity) album).getSupportFragmentManager().getFragments().get(0);
        // The fragment's private cloudPhotos list holds the albums in list order: index 0 is
        // Summer trip and index 1 is Baby.
        CloudPhoto summer = (CloudPhoto) ((List<?>) field(fragment, "cloudPhotos")).get(0);
        AlbumDetailItemAdapter plain = new AlbumDetailItemAdapter(summer, album);
        RecyclerView.ViewHolder row = plain.onCreateViewHolder((ViewGroup) view(album, "album_detail"), 0);

        CloudPhoto baby = (CloudPhoto) ((List<?>) field(fragment, "cloudPhotos")).get(1);
        // This adapter is only constructed and then discarded. The check below shows that
        // constructing it does not change how the earlier plain adapter binds its rows.
        new AlbumDetailItemAdapter(baby, null, album, true); // as the album screen builds it for the child's album
        plain.onBindViewHolder(row, 1);
        // The regex expects a four-digit year and two-digit month and day, followed in turn by 年,
        // 月 and 日.
        assertTrue(text(row.itemView, "item_group_date"), text(row.itemView, "item_group_date").matches("\\d{4}年\\d{2}月\\d{2}日"));
    }

    @Test
    public void theFocusedRowOfAListScrolledIntoItsTopPaddingIsDrawnOverTheOthers() throws Exception {
        // Both list classes are checked with the same layout, scroll and focus.
        assertFocusedRowDrawnLast(new com.chinamobile.mcloudtv.ui.component.tv.TVRecyclerView(RuntimeEnvironment.getApplication()));
        assertFocusedRowDrawnLast(new com.chinamobile.mcloudtv.ui.component.tv.TVLongDelayKeyEventRecyclerView(RuntimeEnvironment.getApplication()));
    }

    // ---- helpers ----

    /**
     * Lays the list out as the album screens do (rows drawn into the top padding: clipToPadding
     * off), 20 rows of 100 px in 400 px, scrolls it by 130 px, so that row 0 is still attached in
     * the padding above the first visible row, and checks that the focused row 2 is drawn last.
     */
    public static void assertFocusedRowDrawnLast(RecyclerView list) throws Exception {
        list.setPadding(0, 50, 0, 0);
        // With clipToPadding off, rows scrolled into the 50 px top padding stay attached and are
        // drawn there.
        list.setClipToPadding(false);
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 960, 400);
        // Before the scroll, row 0 spans 50..150 and row 2 spans 250..350. After 130 px, row 0
        // spans -80..20 and row 1 spans 20..120, both within the padding, and row 2 spans
        // 120..220.
        list.scrollBy(0, 130);
        ((int[]) list.getClass().getMethod("getFocusPosition").invoke(list))[0] = 2;
        // getChildDrawingOrder(i) gives the child drawn at step i, and the last step must draw row
        // 2. The focus was set by writing into the array that getFocusPosition returned, so this
        // depends on the list returning its own array.
        assertSame(list.findViewHolderForAdapterPosition(2).itemView, list.getChildAt(list.getChildDrawingOrder(list.getChildCount() - 1)));
    }

    /** The album screen with its first album loaded, then the viewer opened on its first photo, as OK on the grid does. */
    private Activity openViewer() throws Exception {
        AppTestSupport.prefs().edit().putBoolean("pic_like_tiped_" + DAD, true).commit(); // the like tip was shown before
        Activity album = AppTestSupport.launch(ACTIVITY + "AlbumActivity");
        assertTrue(waitFor(() -> albumContentIds().size() == 3, 15000));
        Bundle bundle = new Bundle();
        // These extras are the ones an OK press on the grid sends, with the viewer expected to
        // open on the first, newest photo.
        bundle.putIntArray("Position", new int[]{1, 0});
        Object fragment = ((FragmentActivity) album).getSupportFragmentManager().getFragments().get(0);
        // The fragment's private cloudPhoto is passed as a Serializable extra; the cast throws if
        // it does not implement Serializable.
        bundle.putSerializable("CloudPhoto", (Serializable) field(fragment, "cloudPhoto"));
        bundle.putBoolean("isPlaySlide", false);
        bundle.putInt("cache_type", 1);
        bundle.putBoolean("isParenting", false);
        bundle.putBoolean("like_disable", false);
        bundle.putBoolean("hide_top_bar", false);
        Activity pager = AppTestSupport.bringUp(new Intent().setClassName(AppTestSupport.PKG, ACTIVITY + "AlbumPhotoPagerActivity").putExtras(bundle));
        // Keys are sent only after the viewer has settled on c2003.
        assertTrue(waitFor(() -> "c2003".equals(currentContentId(pager)), 10000));
        return pager;
    }

    /** The contents AlbumFragment2 loaded for the album shown (AlbumDetaiCache), in order. */
    static List<String> albumContentIds() {
        List<String> ids = new ArrayList<>();
        try {
            // This reads the same singleton the screens fill. A missing class or method fails the
            // test instead of returning an empty list.
            Object cache = Class.forName("com.chinamobile.mcloudtv.db.AlbumDetaiCache").getMethod("getInstance").invoke(null);
            for (Object c : (List<?>) cache.getClass().getMethod("getTotalContent").invoke(cache)) {
                ids.add((String) c.getClass().getMethod("getContentID").invoke(c));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return ids;
    }

    static String currentContentId(Activity pager) {
        try {
            // Any reflection failure, including getCurrentPhoto not being ready, reads as null, so
            // a waitFor on the ID simply keeps polling.
            Object c = call(pager, "getCurrentPhoto");
            return c == null ? null : (String) c.getClass().getMethod("getContentID").invoke(c);
        } catch (Exception e) {
            return null;
        }
    }

    /** Moves the focus in the album list to the named album, as DOWN presses do. */
    private static void focusAlbum(Activity album, String name) throws Exception {
        // There are at most five DOWN presses. If the album is not reached, the method returns
        // quietly and the dialog wait fails instead.
        for (int i = 0; i < 5; i++) {
            android.view.View f = album.getWindow().getDecorView().findFocus();
            // A focused TextView must match exactly. A focused container matches when its texts
            // include the name and number at most two, so a parent holding several albums' texts
            // does not count. The && binds tighter than the ||.
            if (f instanceof TextView && name.contentEquals(((TextView) f).getText())
                    || f != null && viewTexts(f).contains(name) && viewTexts(f).size() <= 2) {
                return;
            }
            key(album, KeyEvent.KEYCODE_DPAD_DOWN);
        }
    }

    private static List<String> viewTexts(android.view.View v) {
        // The texts are copied into a new list.
        return new ArrayList<>(com.chinamobile.stubs.host.TvSession.texts(v));
    }

    static void key(Activity a, int code) throws Exception {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // The condition is never true, so this always waits the full 700 ms while the looper runs.
        // That pause is what keeps two calls to key from counting as a double press.
        waitFor(() -> false, 700);
    }

    private static String text(View v, String id) {
        // The id is looked up within the view's own subtree. Unlike the Activity overload, an
        // unknown id throws instead of returning null.
        return String.valueOf(((TextView) v.findViewById(v.getResources().getIdentifier(id, "id", AppTestSupport.PKG))).getText());
    }

    static String text(Activity a, String id) {
        TextView t = (TextView) view(a, id);
        // A missing view gives null, so waitFor checks written as "x".equals(...) stay false
        // instead of throwing.
        return t == null ? null : String.valueOf(t.getText());
    }

    static String decodeQr(Bitmap bitmap) throws Exception {
        // Every ARGB pixel is copied row by row with a stride of the width. HybridBinarizer
        // thresholds the luminance for QRCodeReader, which throws if no code is found.
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), px)))).getText();
    }

    static Object field(Object target, String name) throws Exception {
        // The search walks from the runtime class up to Object, so private fields declared in
        // superclasses are found; the first class declaring the name wins.
        for (Class<?> k = target.getClass(); k != null; k = k.getSuperclass()) {
            try {
                java.lang.reflect.Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        // This is reached only when no class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }

    /** Calls a method by reflection, searching superclasses. */
    static Object call(Object target, String name, Object... args) throws Exception {
        for (Class<?> k = target.getClass(); k != null; k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                // Methods match by name and argument count only, and the first match is invoked,
                // so overloads with equal counts are not told apart.
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);
                    return m.invoke(target, args);
                }
            }
        }
        // This is reached only when no class in the chain has a matching method.
        throw new NoSuchMethodException(name);
    }

}
