package com.chinamobile.mcloudtv;

import android.app.Activity;

import com.chinamobile.stubs.host.CloudServer;
import com.chinamobile.stubs.host.CloudState;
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
 * Push messages (issue 13, job J16): the home screen starts the dpush client, which connects to the
 * push server stand-in (PushServer on 127.0.0.1:5700, the port of Config.DPUSH_PORT; its host name
 * Config.DPUSH_IP is mapped to loopback by -Djdk.net.hosts.file=stubs/hosts), hand-shakes, binds and
 * registers the binding with the cloud stand-in; a message pushed to the account then shows as a
 * bubble and is stored for the message box.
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

    /** J16: bound from the home screen, each pushed message shows the bubble, is stored once, and is acked and reported read. */
    @Test
    public void aMessagePushedToTheAccountShowsABubbleAndIsStored() throws Exception {
        signIn(DAD);
        final Activity home = AppTestSupport.launch(ACTIVITY + "CloudIndexActivity");
        assertTrue(cloud.command("binding") + " " + push.journal(),
                waitFor(() -> cloud.command("binding").contains("-> " + DAD), 20000));

        assertEquals(1, push.pushTo(cloud, DAD, PushServer.notice(DAD, "New photos", "Mum added 3 photos")));
        assertTrue(texts(home).toString(), waitFor(() -> texts(home).contains("长按确认键查看消息"), 10000));
        assertTrue(waitFor(() -> storedMessages() == 1, 5000));
        final PushServer.Push sent = lastPush();
        assertTrue(push.journal().toString(), waitFor(() -> sent.acked && sent.read, 10000));

        // the client handles one copy of a push in three (deliver, ack, read report): the next message is delivered too
        push.pushTo(cloud, DAD, PushServer.notice(DAD, "Comment", "Dad liked a photo"));
        final PushServer.Push next = lastPush();
        assertTrue(waitFor(() -> next.read, 10000));
        assertEquals(2, storedMessages());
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

    private String signIn(String account) throws Exception {
        CloudState.Account a = cloud.state().account(account);
        String token = cloud.state().issueToken(a);
        AppTestSupport.prefs().edit()
                .putString("token", token)
                .putLong("current_expire_tiem", System.currentTimeMillis() / 1000)
                .putString("user_info", "{\"commonAccountInfo\":{\"account\":\"" + account + "\",\"accountType\":\"1\"},\"userID\":\""
                        + a.userID + "\"}")
                .commit();
        Class.forName(PKG + ".utils.CommonUtil").getMethod("setAuthorizationHeader", String.class, String.class)
                .invoke(null, token, account);
        return token;
    }
}
