package com.chinamobile.mcloudtv;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.chinamobile.stubs.host.CloudServer;
import com.chinamobile.stubs.host.PushServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import static com.chinamobile.mcloudtv.AppTestSupport.ACTIVITY;
import static com.chinamobile.mcloudtv.AppTestSupport.PKG;
import static com.chinamobile.mcloudtv.AppTestSupport.texts;
import static com.chinamobile.mcloudtv.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Push messages: the home screen starts the dpush client, which connects to the
 * push server stand-in (PushServer on 127.0.0.1:5700, the port of Config.DPUSH_PORT; its host name
 * Config.DPUSH_IP is mapped to loopback by -Djdk.net.hosts.file=stubs/hosts), hand-shakes, binds and
 * registers the binding with the cloud stand-in; a message pushed to the account then shows as a
 * bubble and goes into the message box, and an instruction push is fetched from the cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushTest {

    private static final String DAD = "13800138000";

    private CloudServer cloud;
    private PushServer push;

    @Before
    public void setUp() throws Exception {
        assertNotNull("run with -Djdk.net.hosts.file=stubs/hosts", System.getProperty("jdk.net.hosts.file"));
        cloud = AppTestSupport.startCloud();
        push = PushServer.start(5700).install(cloud);
        AppTestSupport.startApp();
    }

    @After
    public void tearDown() throws Exception {
        push.stop();
        cloud.stop();
        AppTestSupport.stopApp();
    }

    /**
     * Bound from the home screen, each pushed message shows the bubble, is stored once, acked and
     * reported read; a long OK opens the message box, and OK on a message opens the album and marks it read.
     */
    @Test
    public void aPushedMessageShowsABubbleAndOpensTheAlbumFromTheMessageBox() throws Exception {
        final Activity home = bindFromHome();

        assertEquals(1, push.pushTo(cloud, DAD, PushServer.notice(cloud.state(), DAD, "a1001", "Photos", "Mum added 3")));
        assertTrue(texts(home).toString(), waitFor(() -> texts(home).contains("长按确认键查看消息"), 10000));
        assertTrue(waitFor(() -> storedMessages() == 1, 5000));
        final PushServer.Push sent = lastPush();
        assertTrue(push.journal().toString(), waitFor(() -> sent.acked && sent.read, 10000));

        // the client handles one copy of a push in three (deliver, ack, read report): the next message is delivered too
        push.pushTo(cloud, DAD, PushServer.notice(cloud.state(), DAD, "a1002", "Comment", "Dad liked it"));
        final PushServer.Push next = lastPush();
        assertTrue(waitFor(() -> next.read, 10000));
        assertEquals(2, storedMessages());

        long down = System.currentTimeMillis();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        waitFor(() -> System.currentTimeMillis() - down > 1600, 5000);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(texts(home).toString(), waitFor(() -> texts(home).contains("CommentDad liked it")
                && texts(home).contains("PhotosMum added 3"), 5000));

        View item = shown(home, "CommentDad liked it");
        item.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        item.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertNotNull(AppTestSupport.startedNames().toString(), AppTestSupport.waitForStart(ACTIVITY + "AlbumActivity", 5000));
        assertEquals(1, storedMessages());
    }

    /** An instruction push (msg_evtid 2) is no message of the box: its instruction is fetched from the cloud. */
    @Test
    public void anInstructionPushIsFetchedFromTheCloud() throws Exception {
        bindFromHome();

        String instruction = push.instruction(cloud.state(), DAD, "c2001", "c2004");
        assertEquals(1, push.pushTo(cloud, DAD, instruction));
        assertTrue(cloud.journal().toString(), waitFor(() -> cloud.journal().toString().contains("queryInstructionMsg"), 10000));
        assertTrue(waitFor(() -> pushData("getInstructionID") != null
                && instruction.contains(String.valueOf(pushData("getInstructionID"))), 5000));
        assertEquals(2, ((List<?>) pushData("getContentList")).size());
        assertEquals(0, storedMessages());
    }

    private Activity bindFromHome() throws Exception {
        AppTestSupport.signIn(cloud, DAD);
        Activity home = AppTestSupport.launch(ACTIVITY + "CloudIndexActivity");
        assertTrue(cloud.command("binding") + " " + push.journal(),
                waitFor(() -> cloud.command("binding").contains("-> " + DAD), 20000));
        return home;
    }

    private PushServer.Push lastPush() {
        List<PushServer.Client> clients = push.clients();
        PushServer.Client c = clients.get(clients.size() - 1);
        List<PushServer.Push> pushes = c.pushes();
        return pushes.get(pushes.size() - 1);
    }

    private int storedMessages() {
        try {
            Class<?> model = Class.forName(PKG + ".model.PushMessageListModel");
            Object instance = model.getMethod("getInstance").invoke(null);
            return ((List<?>) model.getMethod("queryAllMsgList").invoke(instance)).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A property of the instruction content the app keeps for the transfer (ValueCacheUtil.getPushData()). */
    private static Object pushData(String getter) {
        try {
            Object data = Class.forName(PKG + ".utils.ValueCacheUtil").getMethod("getPushData").invoke(null);
            return data == null ? null : data.getClass().getMethod(getter).invoke(data);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The view (in the activity's windows, its dialogs too) that handles keys for a shown text. */
    private static View shown(Activity activity, String text) {
        for (ViewRootImpl r : WindowManagerGlobal.getInstance().getRootViews(activity.getActivityToken())) {
            View v = find(r.getView(), text);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(activity));
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            View item = v;
            while (item.getParent() instanceof View && !item.isFocusable()) {
                item = (View) item.getParent();
            }
            return item;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
