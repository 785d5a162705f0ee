package com.chinamobile.caiyun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.caiyun.bean.net.json.request.QueryContentListReq;
import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.net.req.QryUserTag;
import com.chinamobile.caiyun.net.req.QryUserTagReq;
import com.chinamobile.mcloudtv.AppTestSupport;
import com.chinamobile.stubs.host.CaiyunEndpoints;
import com.chinamobile.stubs.host.CloudServer;
import com.chinamobile.stubs.host.HostMedia;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.simpleframework.xml.core.Persister;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import static com.chinamobile.caiyun.PersonalCloud.CAIYUN;
import static com.chinamobile.mcloudtv.AppTestSupport.texts;
import static com.chinamobile.mcloudtv.AppTestSupport.view;
import static com.chinamobile.mcloudtv.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Personal cloud files: the main screen's file tile lists the stand-in's disk
 * (the folder 我的文件夹 the app opens at the top; its first rows on screen), a folder opens with OK
 * and a picture in it opens in the image preview with the stand-in's URL; a document downloads to
 * the download path and opens (in WPS, which the box has), a sound and a video play in their
 * screens (on the host's MediaPlayer); the upload key shows the upload QR.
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
    public void tearDown() throws Exception {
        downloaded("notes.txt").delete();
        cloud.stop();
        AppTestSupport.stopApp();
    }

    @Test
    public void theDiskIsListedAFolderOpensAndAPictureOpensInThePreview() throws Exception {
        final Activity files = openFiles();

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

    @Test
    public void aDocumentDownloadsAndASoundAndAVideoPlay() throws Exception {
        final List<MediaPlayer> players = Collections.synchronizedList(new ArrayList<MediaPlayer>());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(HostMedia::info);
        AppTestSupport.installWps(); // a document, once downloaded, opens in WPS
        final Activity files = openFiles();

        down(files, 1);
        PersonalCloud.press(files, KeyEvent.KEYCODE_DPAD_CENTER); // notes.txt: not downloaded yet, so it downloads
        final View row = AppTestSupport.row(files, "notes.txt");
        assertTrue(cloud.journal().toString(), waitFor(() -> in(row, "tv_state_downloaded").isShown(), 15000));
        assertArrayEquals(Files.readAllBytes(new File("stubs/cloud/files/caiyun/notes.txt").toPath()),
                Files.readAllBytes(downloaded("notes.txt").toPath()));
        assertTrue(AppTestSupport.startedNames().toString(), waitFor(() -> AppTestSupport.startedNames().toString()
                .matches(".*act=android.intent.action.VIEW .*typ=text/plain.*"), 10000));

        down(files, 5); // past song.wav (a document to the app: only mp3 and m4a are sounds), park.png, family.png
        PersonalCloud.press(files, KeyEvent.KEYCODE_DPAD_CENTER); // song.mp3
        Intent sound = AppTestSupport.waitForStart(CAIYUN + "AudioPreviewActivity", 10000);
        assertNotNull(AppTestSupport.startedNames().toString(), sound);
        final Activity audio = AppTestSupport.bringUp(sound);
        assertTrue(waitFor(() -> AppTestSupport.playing(players, "/files/caiyun/song.mp3"), 10000));
        audio.finish();

        down(files, 6);
        PersonalCloud.press(files, KeyEvent.KEYCODE_DPAD_CENTER); // clip.avi
        Intent video = AppTestSupport.waitForStart(CAIYUN + "VideoPlayActivity", 10000);
        assertNotNull(AppTestSupport.startedNames().toString(), video);
        AppTestSupport.bringUp(video);
        assertTrue(waitFor(() -> AppTestSupport.playing(players, "/files/caiyun/clip.avi"), 10000));
    }

    @Test
    public void theUploadKeyShowsTheUploadQr() throws Exception {
        Activity files = openFiles();
        view(files, "fl_upload_file").requestFocus();
        PersonalCloud.press(files, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent upload = AppTestSupport.waitForStart(CAIYUN + "UpLoadContentActivity", 10000);
        assertNotNull(AppTestSupport.startedNames().toString(), upload);
        final Activity qr = AppTestSupport.bringUp(upload);
        final ImageView code = (ImageView) view(qr, "iv_cord");
        assertTrue(waitFor(() -> code.getDrawable() instanceof BitmapDrawable, 10000));
        assertTrue(String.valueOf(texts(qr)), texts(qr).contains("可通过以下方式上传文件"));
    }

    /**
     * The main screen's recent tile lists the files of the last 30 days as the stand-in
     * answers them, a row a day, newest day first (beach.png and older are left out); going down
     * the rows, the oldest of them, a picture, opens in the image preview.
     */
    @Test
    public void theRecentFilesAreListedNewestFirstAndOneOpens() throws Exception {
        Activity main = PersonalCloud.signIn(cloud, "13800138000");
        assertNotNull(AppTestSupport.startedNames().toString(), main);
        final Activity recent = PersonalCloud.open(main, "ll_album", CAIYUN + "CaiYunRecentActivity");
        assertNotNull(AppTestSupport.startedNames().toString(), recent);
        assertTrue(texts(recent) + " " + cloud.journal(), waitFor(() -> texts(recent).contains("cake.png"), 15000));

        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 6; i++) { // the rows come into view as the focus goes down
            for (String t : texts(recent)) {
                if (t.matches("[\\w-]+\\.\\w+") && !seen.contains(t)) {
                    seen.add(t);
                }
            }
            PersonalCloud.press(recent, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(Arrays.asList("cake.png", "notes.txt", "song.wav", "park.png", "family.png"), seen);

        PersonalCloud.press(recent, KeyEvent.KEYCODE_DPAD_CENTER); // the last row: family.png
        Intent preview = AppTestSupport.waitForStart(CAIYUN + "ImagePreviewActivity", 10000);
        assertNotNull(AppTestSupport.startedNames().toString(), preview);
        Uri uri = preview.getExtras().getParcelable("file_uri");
        assertTrue(String.valueOf(uri), uri.toString().endsWith("/files/caiyun/family.png"));
    }

    /** The services read the answers the server gzips, as it does when the request asks for gzip. */
    @Test
    public void theServicesReadAGzippedAnswer() throws Exception {
        HttpServer xml = gzipServer("<root resultCode=\"7\"/>");
        HttpServer json = gzipServer("{\"totalCount\":3}");
        String host = CaiyunConstant.BASE_HOST_URL;
        String psbo = CaiyunConstant.BASE_PSBO_URL;
        CaiyunConstant.BASE_HOST_URL = "http://127.0.0.1:" + xml.getAddress().getPort() + "/";
        CaiyunConstant.BASE_PSBO_URL = "http://127.0.0.1:" + json.getAddress().getPort() + "/";
        CaiYunCoreNetModel.setCaiYunNetService(null); // the services are built again, with these addresses
        try {
            CaiYunCoreNetModel net = new CaiYunCoreNetModel();
            QryUserTag tags = new QryUserTag();
            tags.qryUserTagReq = new QryUserTagReq();
            tags.qryUserTagReq.account = "13800138000";
            assertEquals(7, net.getService().queryPhotoDir(tags).toBlocking().single().resultCode);
            assertEquals(3, net.getServicePSBO().queryContentList(new QueryContentListReq()).toBlocking().single().getTotalCount());
        } finally {
            CaiyunConstant.BASE_HOST_URL = host;
            CaiyunConstant.BASE_PSBO_URL = psbo;
            CaiYunCoreNetModel.setCaiYunNetService(null);
            CaiYunCoreNetModel.setCaiYunNetServicePSBO(null);
            xml.stop(0);
            json.stop(0);
        }
    }

    /** A picture's entry, with its exif, goes to another screen as a Serializable extra. */
    @Test
    public void aPicturesEntryWithItsExifCanBePassedToAScreen() throws Exception {
        ContentInfo picture = new Persister().read(ContentInfo.class,
                "<contentInfo><contentID>1</contentID><exif><createTime>20240301080000</createTime></exif></contentInfo>");
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(new ArrayList<>(Collections.singletonList(picture)));
    }

    /** A server on loopback answering every request with text, gzipped when the request asks for gzip. */
    public static HttpServer gzipServer(String text) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            if (String.valueOf(ex.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                    out.write(body);
                }
                body = zipped.toByteArray();
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    @Test
    public void theSecondPageOfAFolderIsAddedBelowTheFirst() throws Exception {
        CaiyunEndpoints.State st = CaiyunEndpoints.state(cloud);
        synchronized (st) {
            for (int i = 0; i < 200; i++) { // with the folder's 7 rows: 207, of which a page brings 198
                st.disk.add(file("13800138000", "1138000root0001", "pg" + i + ".txt"));
            }
        }
        final Activity files = openFiles();
        RecyclerView list = (RecyclerView) view(files, "rv");
        List<String> inserted = AppTestSupport.insertedRanges(list);
        down(files, 1);
        list.getClass().getMethod("focusToPosition", int[].class).invoke(list, (Object) new int[]{196, 0});
        waitFor(() -> false, 1000); // the list brings that row to its middle
        PersonalCloud.press(files, KeyEvent.KEYCODE_DPAD_DOWN); // onto the page's last row: the next page loads
        assertTrue(inserted + " " + cloud.journal(), waitFor(() -> inserted.contains("198+9"), 10000));
    }

    /** An older document of the owner's in the folder (or share group folder) parent. */
    static CaiyunEndpoints.Item file(String owner, String parent, String name) {
        CaiyunEndpoints.Item item = new CaiyunEndpoints.Item();
        item.id = parent + name;
        item.owner = owner;
        item.uploader = owner;
        item.parent = parent;
        item.name = name;
        item.file = "caiyun/notes.txt";
        item.time = "20240101100000";
        return item;
    }

    /** Signs in, opens the file tile and waits for the top folder's rows. */
    private Activity openFiles() throws Exception {
        Activity main = PersonalCloud.signIn(cloud, "13800138000");
        assertNotNull(AppTestSupport.startedNames().toString(), main);
        final Activity files = PersonalCloud.open(main, "ll_file", CAIYUN + "CaiYunFileActivity");
        assertNotNull(AppTestSupport.startedNames().toString(), files);
        boolean ok = waitFor(() -> texts(files).containsAll(Arrays.asList("Holiday", "notes.txt", "song.wav")), 15000);
        assertTrue(texts(files) + " " + cloud.journal(), ok);
        return files;
    }

    private static int status(Uri uri) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(uri.toString()).openConnection();
        try {
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }

    /** Presses DOWN until the list's focus is on the row (a press may come before the list has laid out its rows). */
    private static void down(Activity screen, int row) throws Exception {
        View list = view(screen, "rv");
        for (int i = 0; i < 2 * row + 2 && ((int[]) list.getClass().getMethod("getFocusPosition").invoke(list))[0] < row; i++) {
            PersonalCloud.press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        }
    }

    private static View in(View row, String idName) {
        return row.findViewById(row.getResources().getIdentifier(idName, "id", AppTestSupport.PKG));
    }

    /** The file of that name in the app's download folder (Constant.Path.FILE_DOWNLOAD_PATH, fixed when the app's classes first ran in this JVM). */
    private static File downloaded(String name) throws Exception {
        return new File((String) Class.forName("com.chinamobile.caiyun.base.Constant$Path").getField("FILE_DOWNLOAD_PATH").get(null), name);
    }
}
