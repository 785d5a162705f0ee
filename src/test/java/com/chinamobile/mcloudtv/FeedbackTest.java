/*
 * Checks the feedback screen's log upload against a local CloudServer whose HTTPS traffic goes
 * through FeedbackEndpoints, which records each feedback it gets. setUp starts the cloud, hooks up
 * that proxy, starts the app and writes a signed-in account into the app's preferences, in that
 * order. One test writes a known line to the log, clicks upload and checks that the account, log
 * bytes and form text arrive and that the log is then replaced. One test checks that
 * UploadFileServletModel reads a gzipped answer. One test checks that nothing is sent when there
 * is no log file.
 */
package com.chinamobile.mcloudtv;

import android.app.Activity;

import com.chinamobile.caiyun.CaiYunFileTest;
import com.chinamobile.caiyun.model.UploadFileServletModel;
import com.chinamobile.stubs.host.CloudServer;
import com.chinamobile.stubs.host.CloudState;
import com.chinamobile.stubs.host.FeedbackEndpoints;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import static com.chinamobile.mcloudtv.AppTestSupport.ACTIVITY;
import static com.chinamobile.mcloudtv.AppTestSupport.string;
import static com.chinamobile.mcloudtv.AppTestSupport.view;
import static com.chinamobile.mcloudtv.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Feedback and log upload from the feedback screen the personal centre opens (started by
 * intent, behind the signature check): the log file goes up through outerFeedbackFileUpload.action and
 * the URL it returns, then the feedback through feedback.action; the stand-in keeps them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FeedbackTest {

    private static final String FEEDBACK = ACTIVITY + "FeedBackNewActivity";
    private static final String DAD = "13800138000";

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = AppTestSupport.startCloud();
        FeedbackEndpoints.httpsProxy(cloud);
        AppTestSupport.startApp();
        CloudState.Account a = cloud.state().account(DAD);
        // The preferences hold a signed-in DAD: a token issued by the cloud state for that
        // account, current_expire_tiem as the current time in seconds, and user_info JSON with the
        // account, accountType "1" and the state's userID. commit() writes synchronously, so the
        // values are in place before any screen is launched.
        AppTestSupport.prefs().edit()
                .putString("token", cloud.state().issueToken(a))
                .putLong("current_expire_tiem", System.currentTimeMillis() / 1000)
                .putString("user_info", "{\"commonAccountInfo\":{\"account\":\"" + DAD + "\",\"accountType\":\"1\"},\"userID\":\""
                        + a.userID + "\"}")
                .commit();
    }

    @After
    public void tearDown() {
        cloud.stop();
        AppTestSupport.stopApp();
    }

    @Test
    public void feedbackSendsTheLogFileAndTheTextToTheServer() throws Exception {
        // This known line is what the assertions later look for, first in the uploaded bytes and
        // then as gone from the local log.
        TvLogger.eToFile("FeedbackTest", "slide show of album Home stopped");
        Activity screen = AppTestSupport.launch(FEEDBACK);

        view(screen, "sll_upload_log").performClick();

        // This waits up to 15 s for the first recorded feedback. If it fails, the message shows
        // the server's journal of calls.
        assertTrue(cloud.journal().toString(), waitFor(() -> !FeedbackEndpoints.feedbacks().isEmpty(), 15000));
        FeedbackEndpoints.Feedback sent = FeedbackEndpoints.feedbacks().get(0);
        assertEquals(DAD, sent.log.account);
        assertTrue(new String(sent.log.bytes, StandardCharsets.UTF_8).contains("slide show of album Home stopped"));
        // The form value arrives URL-encoded, so it is decoded as UTF-8 before it is compared with
        // the activity_feedback_content string resource.
        assertEquals(string("activity_feedback_content"), URLDecoder.decode(sent.form.get("content"), "UTF-8"));
        // once sent, the log is removed so that it goes up only once, then the new log holds the server's answer
        assertTrue(waitFor(() -> {
            // read gives "" while the file is missing, so the condition stays false until a new
            // log exists that holds the server's answer.
            String log = read(new File(TvLogger.fileLog));
            return !log.contains("slide show of album Home stopped") && log.contains("feedback received");
        }, 3000));
    }

    /** The log upload reads the answer that the server gzips, as it does when the request asks for gzip. */
    @Test
    public void theLogUploadReadsAGzippedAnswer() throws Exception {
        String answer = "<result><resultCode>0</resultCode></result>";
        // CaiYunFileTest.gzipServer serves the answer gzipped, and the assertion expects the plain
        // text back.
        HttpServer server = CaiYunFileTest.gzipServer(answer);
        TvLogger.eToFile("FeedbackTest", "slide show of album Home stopped");
        File log = new File(TvLogger.fileLog);
        // The future carries the okhttp callback's result back to the test thread. A failure comes
        // out of get as an ExecutionException, and no callback within 15 s ends in a
        // TimeoutException.
        final CompletableFuture<String> read = new CompletableFuture<>();
        try {
            new UploadFileServletModel(AppTestSupport.launch(FEEDBACK)).getUploadFileServle(log.getPath(), log.getName(), log.length(), "",
                    "task1", "http://127.0.0.1:" + server.getAddress().getPort() + "/", new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            read.completeExceptionally(e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            read.complete(response.body().string());
                        }
                    });
            assertEquals(answer, read.get(15, TimeUnit.SECONDS));
        } finally {
            // This runs even when the assertion fails, so the server's port is freed for later
            // tests. stop(0) does not wait for exchanges to finish.
            server.stop(0);
        }
    }

    /**
     * A missing path or a directory reads as "", and an IOException is rethrown unchecked so that
     * the helper can be used inside waitFor lambdas.
     */
    private static String read(File f) {
        try {
            return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void withoutALogFileNothingIsSent() throws Exception {
        Activity screen = AppTestSupport.launch(FEEDBACK);

        new File(TvLogger.fileLog).delete(); // just before the click: the app's logging may write it again meanwhile
        view(screen, "sll_upload_log").performClick();
        // The condition is never true, so this is a plain one-second pause that lets the click's
        // work run before the checks.
        waitFor(() -> false, 1000);

        assertEquals(string("str_upload_log_no_log"), ShadowToast.getTextOfLatestToast());
        // Both checks must hold: no file-upload call appears in the journal and no feedback is
        // recorded.
        assertFalse(cloud.journal().toString().contains("outerFeedbackFileUpload"));
        assertTrue(FeedbackEndpoints.feedbacks().isEmpty());
    }
}
