/*
 * Drives the cloud file screen with remote-control key events against a local CloudServer seeded
 * from stubs/cloud, with the app signed in as DAD before each test. press and down send keys and
 * pause, shownList finds the visible list, and the checks read on-screen texts, the intents
 * started, row views and a journal of server calls. Two tests restart the server on an edited copy
 * of the seed from seedCopy. The media test records every MediaPlayer created. The download-length
 * test calls DownloadManager directly against a loopback HttpServer. tearDown deletes the
 * downloaded notes.txt so the next run downloads it again.
 */
package com.chinamobile.mcloudtv;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

import cn.weldabex.updownloadlib.download.DownLoadConfig;
import cn.weldabex.updownloadlib.download.DownloadListener;
import cn.weldabex.updownloadlib.download.DownloadManager;

import com.chinamobile.stubs.host.CloudServer;
import com.chinamobile.stubs.host.HostMedia;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import static com.chinamobile.mcloudtv.AppTestSupport.ACTIVITY;
import static com.chinamobile.mcloudtv.AppTestSupport.texts;
import static com.chinamobile.mcloudtv.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cloud files from the file screen the home screen opens (started by intent, behind the
 * signature check): the folders and files of the stand-in's family cloud, entering and leaving a
 * folder with the remote, a download written to the download path and the document opened (in WPS,
 * which the box has), and an image, a sound and a video opening in their screens (sound and video
 * on the host's MediaPlayer).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FileTest {

    private static final String FILES = ACTIVITY + "FileActivity";
    private static final String DAD = "13800138000";

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = AppTestSupport.startCloud();
        AppTestSupport.startApp();
        AppTestSupport.signInToHome(cloud, DAD);
    }

    @After
    public void tearDown() throws Exception {
        // downloaded() resolves the app's download folder by reflection. Deleting a file that is
        // not there just returns false, so this is harmless for tests that download nothing.
        downloaded("notes.txt").delete();
        cloud.stop();
        AppTestSupport.stopApp();
    }

    @Test
    public void folderAndFilesOfTheCloudShowAndADownloadIsWritten() throws Exception {
        AppTestSupport.installWps(); // a document, once downloaded, opens in WPS
        final Activity screen = AppTestSupport.launch(FILES);
        // The root listing must show both folders and the root file readme.txt before any key is
        // pressed. Up to 15 s is allowed for the first request.
        assertTrue(String.valueOf(texts(screen)),
                waitFor(() -> texts(screen).containsAll(Arrays.asList("Documents", "Media", "readme.txt")), 15000));

        press(screen, KeyEvent.KEYCODE_DPAD_CENTER); // the first row: the folder Documents
        // Entering a folder replaces the rows: the check needs the folder's file shown and the
        // root's readme.txt gone.
        assertTrue(String.valueOf(texts(screen)),
                waitFor(() -> texts(screen).contains("notes.txt") && !texts(screen).contains("readme.txt"), 10000));

        cloud.command("hold"); // the file's body stops half-way until released
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER); // notes.txt: not downloaded yet, so it downloads
        // The row is looked up by its file name. in() then finds the row's own child views by id
        // name.
        final View row = AppTestSupport.row(screen, "notes.txt");
        final ProgressBar bar = (ProgressBar) in(row, "pb_download");
        // While the server holds the body, the row must show its downloading state with progress
        // exactly 50, the half-way point.
        assertTrue(cloud.journal().toString(), waitFor(() -> in(row, "ll_state_downloading").isShown() && bar.getProgress() == 50, 15000));
        cloud.command("hold off");
        assertTrue(cloud.journal().toString(), waitFor(() -> in(row, "tv_state_downloaded").isShown(), 15000));
        // The written file must match the seed's notes.txt byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/cloud/files/cloud/notes.txt").toPath()),
                Files.readAllBytes(downloaded("notes.txt").toPath()));
        // This matches the string form of the started intents: a VIEW intent with type text/plain
        // must appear, which is the document being opened.
        assertTrue(AppTestSupport.startedNames().toString(), waitFor(() -> AppTestSupport.startedNames().toString()
                .matches(".*act=android.intent.action.VIEW .*typ=text/plain.*"), 10000));

        press(screen, KeyEvent.KEYCODE_BACK); // leaves the folder
        assertTrue(String.valueOf(texts(screen)), waitFor(() -> texts(screen).contains("readme.txt"), 10000));
    }

    @Test
    public void anImageASoundAndAVideoOpenInTheirScreens() throws Exception {
        // Players may be added from other threads. describe iterates under the list's lock, as
        // synchronizedList requires.
        final List<MediaPlayer> players = Collections.synchronizedList(new ArrayList<MediaPlayer>());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Each shadow player gets the media info for its data source from HostMedia.info.
        ShadowMediaPlayer.setMediaInfoProvider(HostMedia::info);
        final Activity screen = AppTestSupport.launch(FILES);
        assertTrue(String.valueOf(texts(screen)), waitFor(() -> texts(screen).contains("Media"), 15000));
        // This moves the focus to row 1 of the root list, the Media folder.
        down(screen, 1);
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER); // the folder Media
        assertTrue(String.valueOf(texts(screen)), waitFor(() -> texts(screen).contains("clip.avi"), 10000));

        press(screen, KeyEvent.KEYCODE_DPAD_CENTER); // garden.jpg
        Intent image = AppTestSupport.waitForStart(ACTIVITY + "ImagePreviewActivity", 10000);
        assertNotNull(AppTestSupport.startedNames().toString(), image);
        // The image screen must receive a file_uri whose string form ends with the cloud path of
        // garden.jpg.
        assertTrue(String.valueOf(image.getExtras()), String.valueOf(image.getExtras().getParcelable("file_uri"))
                .endsWith("/files/cloud/garden.jpg"));
        final Activity preview = AppTestSupport.bringUp(image);
        final SimpleDraweeView picture = (SimpleDraweeView) AppTestSupport.view(preview, "iv");
        assertTrue("the stand-in's picture is decoded and set", waitFor(() -> picture.getHierarchy().hasImage(), 10000));

        // Keys still go to the file screen, one row down from garden.jpg.
        down(screen, 1);
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER); // tone.mp3
        Intent sound = AppTestSupport.waitForStart(ACTIVITY + "AudioPreviewActivity", 10000);
        assertNotNull(AppTestSupport.startedNames() + " " + cloud.journal(), sound);
        final Activity audio = AppTestSupport.bringUp(sound);
        assertTrue(String.valueOf(texts(audio)), texts(audio).contains("tone.mp3"));
        // AppTestSupport.playing looks through the recorded players for one playing that source.
        // On failure, describe lists each player's source and state.
        assertTrue(describe(players), waitFor(() -> AppTestSupport.playing(players, "/files/cloud/tone.mp3"), 10000));

        // This moves two rows further down, from tone.mp3 to clip.avi.
        down(screen, 2);
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER); // clip.avi
        Intent video = AppTestSupport.waitForStart(ACTIVITY + "VideoPlayActivity", 10000);
        assertNotNull(AppTestSupport.startedNames() + " " + cloud.journal(), video);
        audio.finish();
        AppTestSupport.bringUp(video);
        assertTrue(describe(players), waitFor(() -> AppTestSupport.playing(players, "/files/cloud/clip.avi"), 10000));
    }

    @Test
    public void anImageWithoutABigThumbnailOpensFromItsDownloadAddress() throws Exception {
        // the same cloud, but garden.jpg is not typed as an image, so the stand-in sends no thumbnail for it
        File seed = seedCopy();
        File json = new File(seed, "files.json");
        // Only the exact text that has the suffix followed by contentType 1 is replaced. If the
        // seed's formatting differed, the file would stay unchanged and the test would run on the
        // usual seed.
        Files.write(json.toPath(), new String(Files.readAllBytes(json.toPath()), "UTF-8")
                .replace("\"contentSuffix\": \"jpg\", \"contentType\": 1,", "\"contentSuffix\": \"jpg\",").getBytes("UTF-8"));
        cloud.stop();
        // The server is restarted on the edited seed and used as proxy again, and the sign-in is
        // redone against its state.
        cloud = CloudServer.start(seed, 0).useAsProxy();
        AppTestSupport.signInToHome(cloud, DAD);

        final Activity screen = AppTestSupport.launch(FILES);
        assertTrue(String.valueOf(texts(screen)), waitFor(() -> texts(screen).contains("Media"), 15000));
        down(screen, 1);
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER); // the folder Media
        assertTrue(String.valueOf(texts(screen)), waitFor(() -> texts(screen).contains("clip.avi"), 10000));
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER); // garden.jpg
        Intent image = AppTestSupport.waitForStart(ACTIVITY + "ImagePreviewActivity", 10000);
        assertNotNull(AppTestSupport.startedNames() + " " + cloud.journal(), image);
        // Even without a thumbnail, the image screen must get the same file_uri, taken from the
        // download address.
        assertTrue(String.valueOf(image.getExtras()), String.valueOf(image.getExtras().getParcelable("file_uri"))
                .endsWith("/files/cloud/garden.jpg"));
    }

    @Test
    public void theLocalVideoScreenOpenedWithoutAFileTakesTheRemotesSeekAndPlayKeys() throws Exception {
        // The screen is launched with no file extra, so only its key handling is exercised.
        final Activity screen = AppTestSupport.launch(ACTIVITY + "PreviewLocalVideoActivity");
        press(screen, KeyEvent.KEYCODE_DPAD_RIGHT); // shows the bar, to hide after 5 s
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER); // pause
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER); // resume
        View bar = AppTestSupport.view(screen, "bottom_control_ll");
        // The bar must be GONE within 8 s, so its 5 s hide timer must still run after the pause
        // and resume presses.
        assertTrue(waitFor(() -> bar.getVisibility() == View.GONE, 8000));
    }

    @Test
    public void theSecondPageOfAFolderIsAddedBelowTheFirst() throws Exception {
        // the top folder with 70 files more: 73 rows, of which a page brings 60
        File seed = seedCopy();
        File json = new File(seed, "files.json");
        // This builds 70 entries p00 to p69 (page00.txt to page69.txt), each a type-5 text file in
        // the top folder ("" parent) served from notes.txt. Each entry ends with a comma so it can
        // be placed before the seed's existing first entry.
        StringBuilder more = new StringBuilder();
        for (int i = 0; i < 70; i++) {
            more.append(String.format("{\"contentID\": \"p%02d\", \"contentName\": \"page%02d.txt\", \"contentSuffix\": \"txt\", "
                    + "\"contentType\": 5, \"parentCatalogID\": \"\", \"file\": \"notes.txt\", "
                    + "\"createTime\": \"20250101100000\", \"lastUpdateTime\": \"20250101100000\"},", i, i));
        }
        // Putting the entries at the head of the contents array keeps the seed's own entries after
        // them and the JSON valid.
        Files.write(json.toPath(), new String(Files.readAllBytes(json.toPath()), "UTF-8")
                .replace("\"contents\": [", "\"contents\": [" + more).getBytes("UTF-8"));
        cloud.stop();
        cloud = CloudServer.start(seed, 0).useAsProxy();
        AppTestSupport.signInToHome(cloud, DAD);

        final Activity screen = AppTestSupport.launch(FILES);
        assertTrue(String.valueOf(texts(screen)), waitFor(() -> texts(screen).contains("Media"), 15000));
        // insertedRanges records the list adapter's insertions as "start+count" strings from this
        // point on.
        RecyclerView list = (RecyclerView) shownList(screen);
        List<String> inserted = AppTestSupport.insertedRanges(list);
        down(screen, 1);
        // focusToPosition is reached by reflection, since the field is typed RecyclerView. {58, 0}
        // puts the focus on row 58.
        list.getClass().getMethod("focusToPosition", int[].class).invoke(list, (Object) new int[]{58, 0});
        waitFor(() -> false, 1000); // the list brings that row to its middle
        // One DOWN from row 58 reaches row 59, the last of the first 60 rows. The next page must
        // then be inserted as "60+13", the 13 rows left of 73.
        press(screen, KeyEvent.KEYCODE_DPAD_DOWN); // onto the page's last row: the next page loads
        assertTrue(inserted + " " + cloud.journal(), waitFor(() -> inserted.contains("60+13"), 10000));
    }

    @Test
    public void aFileOverTwoGigabytesStartsDownloadingWithItsLength() throws Exception {
        // a loopback server: the probe is told 3000000000 bytes, the ranged request gets a few
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A request without Range gets a 200 declaring 3000000000 bytes and no body. A ranged
        // request gets a 206 with the 5 bytes "hello".
        server.createContext("/", ex -> {
            if (ex.getRequestHeaders().getFirst("Range") == null) {
                ex.sendResponseHeaders(200, 3000000000L);
            } else {
                ex.sendResponseHeaders(206, 5);
                ex.getResponseBody().write("hello".getBytes("UTF-8"));
            }
            ex.close();
        });
        server.start();
        // Download callbacks may run on other threads, hence the synchronized list.
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        try {
            DownloadManager.getInstance().execute("big", "big.bin", "http://127.0.0.1:" + server.getAddress().getPort() + "/big.bin",
                    DownLoadConfig.getDownLoadConfig().getLocalFilePath(), null, new DownloadListener() {
                        @Override
                        public void onDownloadStart(long contentLenght, String taskId) {
                            // 3000000000 is above Integer.MAX_VALUE (2147483647), so only a length
                            // kept as a long arrives here unchanged.
                            events.add("start " + contentLenght);
                        }

                        @Override
                        public void onProgress(String taskId, int progress, long contentLenght) {
                        }

                        @Override
                        public void onCompleted(String taskId, String downloadedFile) {
                        }

                        @Override
                        public void onError(String taskId, Throwable ex) {
                            // Errors are recorded so that any error shows up in the final equality
                            // message.
                            events.add("error " + ex);
                        }

                        @Override
                        public void onFileNotFound(String taskId) {
                        }
                    });
            // The task is done once isDownloading("big") returns null. The wait ends after 15 s
            // either way, and the assertion decides.
            waitFor(() -> DownloadManager.getInstance().isDownloading("big") == null, 15000);
            waitFor(() -> false, 200); // the posted callbacks run
            // Exactly one event is expected: the start with the full length, and no error.
            assertEquals("[start 3000000000]", events.toString());
        } finally {
            server.stop(0);
            downloaded("big.bin").delete(); // sparse: set to its length, not written
        }
    }

    /** A copy of the stand-in's seed (stubs/cloud) to change for one test. */
    static File seedCopy() throws Exception {
        // This is a new, empty temporary directory for each call, so tests do not share edits.
        File seed = Files.createTempDirectory("seed").toFile();
        // Files.walk visits a directory before its entries, so each target folder exists before
        // the files in it are copied. The walk's root maps to the relative path "", that is the
        // seed directory itself, and mkdirs then does nothing.
        for (File f : Files.walk(new File("stubs/cloud").toPath()).map(java.nio.file.Path::toFile).toArray(File[]::new)) {
            File to = new File(seed, new File("stubs/cloud").toURI().relativize(f.toURI()).getPath());
            if (f.isDirectory()) {
                to.mkdirs();
            } else {
                Files.copy(f.toPath(), to.toPath());
            }
        }
        return seed;
    }

    /** Presses DOWN until the list's focus is on the row (a press may come before the list has laid out its rows). */
    private static void down(Activity screen, int row) throws Exception {
        View list = shownList(screen);
        // getFocusPosition()[0] is the focused row, read by reflection. At most 2*row+2 presses
        // are sent, for example 4 for row 1, so a list that never moves cannot loop forever.
        for (int i = 0; i < 2 * row + 2 && ((int[]) list.getClass().getMethod("getFocusPosition").invoke(list))[0] < row; i++) {
            press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        }
    }

    /** The file list on screen (the folder entered; the folders left behind keep theirs, hidden). */
    private static View shownList(Activity screen) {
        // The queue takes from its head and adds to its tail, so views are searched breadth first.
        // The first RecyclerView that is shown wins, and hidden lists of folders left behind are
        // skipped.
        Deque<View> todo = new ArrayDeque<>();
        todo.add(screen.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            View v = todo.pop();
            if (v instanceof RecyclerView && v.isShown()) {
                return v;
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                todo.add(((ViewGroup) v).getChildAt(i));
            }
        }
        return null;
    }

    private static void press(Activity screen, int key) throws Exception {
        // A DOWN then an UP make one key press, and the 400 ms pause lets the screen react before
        // the next step.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        waitFor(() -> false, 400);
    }

    private static String describe(List<MediaPlayer> players) {
        StringBuilder sb = new StringBuilder();
        synchronized (players) {
            for (MediaPlayer p : players) {
                // Each player is printed as its HostMedia source, a colon and its shadow state.
                sb.append(HostMedia.source(shadowOf(p).getDataSource())).append(':').append(shadowOf(p).getState()).append(' ');
            }
        }
        return sb.toString();
    }

    private static View in(View row, String idName) {
        // getIdentifier returns 0 for an unknown id name in the app's package.
        return row.findViewById(row.getResources().getIdentifier(idName, "id", AppTestSupport.PKG));
    }

    /** The file of that name in the app's download folder (Constant.Path.FILE_DOWNLOAD_PATH, fixed when the app's classes first ran in this JVM). */
    private static File downloaded(String name) throws Exception {
        // The static field is read by reflection with a null receiver, so the path is whatever the
        // app's Constant$Path holds in this JVM.
        return new File((String) Class.forName(AppTestSupport.PKG + ".base.Constant$Path").getField("FILE_DOWNLOAD_PATH").get(null), name);
    }
}
