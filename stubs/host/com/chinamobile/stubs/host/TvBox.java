/*
 * Stand-in for the TV box (its main program): starts the cloud server stand-in on loopback, points
 * the JVM's HTTP and HTTPS proxies at it (FeedbackEndpoints.httpsProxy), then runs the app in
 * Robolectric through TvSession, which reads the remote-control keys from standard input.
 * Run: java -cp ... com.chinamobile.stubs.host.TvBox [ACTIVITY]
 *
 * System properties:
 *   tvbox.activity  activity started by intent instead of the launcher (the argument sets it too)
 *   tvbox.prefs     the box's saved settings for the app, KEY=TYPE:VALUE,... (default: the saved
 *                   environment ENV_STRING_TEST=int:6, Config.XIANWANG_HTTP, whose URLs are all http)
 *   push.port       port of the push server stand-in (default 5700, the app's Config.DPUSH_PORT; its host
 *                   name reaches loopback through -Djdk.net.hosts.file=stubs/hosts)
 *   cloud.seed      seed folder of the cloud server (default stubs/cloud); cloud.port (default 0: any);
 *                   cloud.server=off runs without it (the proxy settings are then left as given)
 *   tvbox.quiet, tvbox.settle  ms the screen must stay unchanged before it is printed / the most to wait
 */
package com.chinamobile.stubs.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.function.Function;

public class TvBox {

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8")); // the app's texts are Chinese
        System.setErr(new PrintStream(new FileOutputStream(FileDescriptor.err), true, "UTF-8"));
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> { // a start that fails ends the box with its error
            e.printStackTrace(); // (the HTTP server's thread would keep the JVM up)
            System.exit(1);
        });
        if (args.length > 0) {
            System.setProperty("tvbox.activity", args[0]);
        }
        if (System.getProperty("tvbox.prefs") == null) {
            System.setProperty("tvbox.prefs", "ENV_STRING_TEST=int:6");
        }
        if (!"off".equals(System.getProperty("cloud.server"))) {
            final CloudServer server = CloudServer.start(new File(System.getProperty("cloud.seed", "stubs/cloud")),
                    Integer.getInteger("cloud.port", 0)).useAsProxy();
            FeedbackEndpoints.httpsProxy(server); // the services the app names with https (feedback, caiyun aas/ose/isbo, QR)
            Function<String, String> console = server::command;
            System.getProperties().put("tvbox.console", console); // "cloud ..." lines of the remote reach it
            PushServer.start(Integer.getInteger("push.port", 5700)).install(server); // Config.DPUSH_PORT; "cloud push", "cloud instruct"
            System.err.println("[tvbox] cloud server stand-in on 127.0.0.1:" + server.port()
                    + " (seed " + server.state().dir.getPath() + ")");
        }
        Result result = new JUnitCore().run(TvSession.class);
        for (Failure f : result.getFailures()) {
            System.out.println("=== the app stopped: " + f.getException());
            System.err.println(f.getTrace());
        }
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1); // the SDK's and the app's threads would keep the JVM alive
    }
}
