package com.chinamobile.mcloudtv;

import android.app.Activity;
import android.os.Environment;
import android.view.KeyEvent;

import com.chinamobile.stubs.host.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import static com.chinamobile.mcloudtv.AppTestSupport.ACTIVITY;
import static com.chinamobile.mcloudtv.AppTestSupport.texts;
import static com.chinamobile.mcloudtv.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

/**
 * Cloud files (issue 9) from the file screen the home screen opens (started by intent, behind the
 * signature check): the folders and files of the stand-in's family cloud, entering and leaving a
 * folder with the remote, and a download written to the download path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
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
    public void tearDown() {
        cloud.stop();
        AppTestSupport.stopApp();
    }

    @Test
    public void folderAndFilesOfTheCloudShowAndADownloadIsWritten() throws Exception {
        final Activity screen = AppTestSupport.launch(FILES);
        assertTrue(String.valueOf(texts(screen)),
                waitFor(() -> texts(screen).containsAll(Arrays.asList("Documents", "Media", "readme.txt")), 15000));

        press(screen, KeyEvent.KEYCODE_DPAD_CENTER); // the first row: the folder Documents
        assertTrue(String.valueOf(texts(screen)),
                waitFor(() -> texts(screen).contains("notes.txt") && !texts(screen).contains("readme.txt"), 10000));

        press(screen, KeyEvent.KEYCODE_DPAD_CENTER); // notes.txt: not downloaded yet, so it downloads
        final File[] got = new File[1];
        assertTrue(cloud.journal().toString(), waitFor(() -> (got[0] = find("notes.txt")) != null
                && got[0].length() == new File("stubs/cloud/files/cloud/notes.txt").length(), 15000));
        assertArrayEquals(Files.readAllBytes(new File("stubs/cloud/files/cloud/notes.txt").toPath()),
                Files.readAllBytes(got[0].toPath()));

        press(screen, KeyEvent.KEYCODE_BACK); // leaves the folder
        assertTrue(String.valueOf(texts(screen)), waitFor(() -> texts(screen).contains("readme.txt"), 10000));
    }

    private static void press(Activity screen, int key) throws Exception {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        waitFor(() -> false, 400);
    }

    /** A file of that name written anywhere under the app's storage (internal or external). */
    private static File find(String name) {
        Deque<File> todo = new ArrayDeque<>(Arrays.asList(RuntimeEnvironment.getApplication().getFilesDir().getParentFile(),
                Environment.getExternalStorageDirectory()));
        while (!todo.isEmpty()) {
            File f = todo.pop();
            File[] kids = f.listFiles();
            if (kids != null) {
                todo.addAll(Arrays.asList(kids));
            } else if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;
    }
}
