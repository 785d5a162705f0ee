/*
 * Stand-in for the feedback portal (FeedBackNewActivity): marketPlat/outerFeedbackFileUpload.action
 * (a form announcing the log file; answers an XML <root> with code and result {fileId, taskId, url}),
 * the upload URL it returned (the log file's bytes; answers <result><resultCode>), and
 * marketPlat/feedback.action (the feedback form naming the fileId; answers <root> code/msg).
 * Announced files, uploaded bytes and feedbacks are kept; a token the server never issued is refused.
 * The app names these URLs with https, as it does the caiyun aas/ose/isbo services and the mini-program QR:
 * httpsProxy() (started by the TV box and by the tests that need it) starts a CONNECT proxy that ends TLS with
 * stubs/cloud/tls.p12 (a self-signed certificate for upload.example, portal.example and *.service.example,
 * trusted by this JVM only) and relays the plain requests to the server.
 */
package com.chinamobile.stubs.host;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FeedbackEndpoints {

    /** A log file announced by outerFeedbackFileUpload and, once sent, its bytes. */
    public static final class Upload {
        public final String fileId;
        public final String taskId;
        public final String account;
        public final String fileName;
        public final long fileSize;
        public volatile byte[] bytes;

        Upload(String fileId, String taskId, String account, String fileName, long fileSize) {
            this.fileId = fileId;
            this.taskId = taskId;
            this.account = account;
            this.fileName = fileName;
            this.fileSize = fileSize;
        }
    }

    /** A feedback sent through feedback.action: its form fields and the log it names. */
    public static final class Feedback {
        public final Map<String, String> form;
        public final Upload log;

        Feedback(Map<String, String> form, Upload log) {
            this.form = form;
            this.log = log;
        }
    }

    private static final Map<String, Upload> UPLOADS = Collections.synchronizedMap(new LinkedHashMap<String, Upload>());
    private static final List<Feedback> FEEDBACKS = Collections.synchronizedList(new ArrayList<Feedback>());

    private FeedbackEndpoints() {
    }

    public static List<Feedback> feedbacks() {
        synchronized (FEEDBACKS) {
            return new ArrayList<>(FEEDBACKS);
        }
    }

    static void install(final CloudServer server) {
        final CloudState state = server.state();
        UPLOADS.clear();
        FEEDBACKS.clear();

        // form {product, tokenType, token, fileName, fileSize, uploadType} -> <root><code/><result>fileId, taskId, url</result></root>
        server.on("marketPlat/outerFeedbackFileUpload.action", call -> {
            Map<String, String> form = form(call);
            CloudState.Session s = state.session(form.get("token"));
            if (s == null) {
                return "<root><code>1</code><msg>invalid token</msg></root>";
            }
            long size;
            try {
                size = Long.parseLong(form.get("fileSize"));
            } catch (Exception e) {
                return "<root><code>2</code><msg>bad fileSize</msg></root>";
            }
            Upload u = new Upload(state.newId("fb"), state.newId("task"), s.account, form.get("fileName"), size);
            UPLOADS.put(u.fileId, u);
            return "<root><code>0</code><result><fileId>" + u.fileId + "</fileId><taskId>" + u.taskId
                    + "</taskId><url>http://" + call.host + "/marketPlat/uploadFile?fileId=" + u.fileId
                    + "</url></result></root>";
        });

        // The upload URL: the file's bytes, header UploadtaskID -> <result><resultCode/></result>
        server.on("marketPlat/uploadFile", call -> {
            Upload u = UPLOADS.get(call.query.get("fileId"));
            if (u == null || !u.taskId.equals(call.headers.getFirst("UploadtaskID"))) {
                return "<result><resultCode>1</resultCode><resultDesc>unknown upload task</resultDesc></result>";
            }
            if (call.body.length != u.fileSize) {
                return "<result><resultCode>2</resultCode><resultDesc>size differs from the announced one</resultDesc></result>";
            }
            u.bytes = call.body;
            return "<result><resultCode>0</resultCode></result>";
        });

        // form {token, product, clientType, clientVersion, device, os, title, content, tokenType, fileId} -> <root><code/><msg/></root>
        server.on("marketPlat/feedback.action", call -> {
            Map<String, String> form = form(call);
            CloudState.Session s = state.session(form.get("token"));
            if (s == null) {
                return "<root><code>1</code><msg>invalid token</msg></root>";
            }
            Upload u = UPLOADS.get(form.get("fileId"));
            if (u == null || u.bytes == null) {
                return "<root><code>3</code><msg>no uploaded log for this fileId</msg></root>";
            }
            FEEDBACKS.add(new Feedback(form, u));
            return "<root><code>0</code><msg>feedback received</msg></root>";
        });
    }

    private static Map<String, String> form(CloudServer.Call call) throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(call.body, StandardCharsets.UTF_8);
        for (String kv : body.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                form.put(java.net.URLDecoder.decode(kv.substring(0, eq), "UTF-8"),
                        java.net.URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /**
     * Starts the https side (once per server) and points this JVM's https proxy and trust store at it:
     * CONNECT host:443 is answered, TLS is ended with tls.p12 and the plain HTTP is relayed to the server.
     */
    public static synchronized void httpsProxy(final CloudServer server) throws Exception {
        final File p12 = new File("stubs/cloud", "tls.p12"); // the https side's, whatever the seed folder
        char[] pass = "standin".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(p12)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        final SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        // The JDK's TLS tables are built now (on the TV box, before Robolectric puts Conscrypt first: built
        // later, they fail on its EC parameters and every handshake fails)
        tls.createSSLEngine();
        final ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    final Socket client = listener.accept();
                    daemon(() -> tunnel(client, tls, server.port()), "cloud-https").start();
                } catch (Exception e) {
                    return;
                }
            }
        }, "cloud-https-accept");
        accept.setDaemon(true);
        accept.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(listener.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", p12.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
    }

    private static void tunnel(Socket client, SSLContext tls, int plainPort) {
        try {
            InputStream in = client.getInputStream();
            // CONNECT host:port HTTP/1.1 ... blank line
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    client.close();
                    return;
                }
                head.append((char) b);
            }
            String[] first = head.toString().split("\\s+");
            if (!"CONNECT".equals(first[0])) {
                client.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                client.close();
                return;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            client.getOutputStream().flush();
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
            secure.setUseClientMode(false);
            secure.startHandshake();
            Socket plain = new Socket(InetAddress.getLoopbackAddress(), plainPort);
            daemon(() -> pipe(plain, secure), "cloud-https-back").start();
            pipe(secure, plain);
        } catch (Exception e) {
            try {
                client.close();
            } catch (Exception ignored) {
                // already closed
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (Exception ignored) {
            // one side went away
        } finally {
            try {
                from.close();
                to.close();
            } catch (Exception ignored) {
                // already closed
            }
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }
}
