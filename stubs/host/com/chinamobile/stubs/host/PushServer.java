/*
 * Stand-in for the dpush server: dpushlib's TCP protocol on loopback, as the client's code
 * defines it. Every message has the 13-byte header (bodyLength int, cmd byte, checkCode short, flags
 * byte, sessionId int, lrc byte); a heartbeat is answered by the single byte -33. The client's bodies
 * are RSA (handshake) or AES (the rest) encrypted; this server holds no private key for the client's
 * public key and makes none, so it reads only the headers, and answers with the flag the protocol
 * lets a server choose for a body in plain JSON (FLAG_JSON_BODY, read by the client's JsonExtracter):
 * handshake (cmd 2) -> {sessionId, serverKey} with the session id in the header; bind (5) -> {userId,
 * token}, the token being the client id the app then registers with push/v1/bindinfos/action/add;
 * unbind (6) -> {userId}; fast connect (7); read report (0x1E) -> OK (11); anything else -> ERROR (10).
 * A push (cmd 15, body {content: bytes of {"content": "{msgId, extraContent}"}}) is sent again, with
 * the same header session id, until the client has acked it (cmd 0x17 naming that session id) and
 * then reported it read (0x1E): the client handles the first copy, acks the second and reports the
 * third; the second copy follows after RESEND_MS, a later one when the answer to the last one came
 * or after ANSWER_MS. Pushes go to the connection bound under a client id (push()) or, through the
 * cloud stand-in's push bindings, to an account's TVs (pushTo()). Console, when installed on a
 * CloudServer (install()): "cloud push ACCOUNT TEXT" (a message about the newest album of the
 * account's family clouds) and "cloud instruct ACCOUNT CONTENTID..." (an instruction push, msg_evtid
 * "2", naming contents of the account's family clouds; the instruction is kept here and the app
 * fetches it with queryInstructionMsg, installed with install()).
 */
package com.chinamobile.stubs.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PushServer {

    public static final byte FLAG_JSON_BODY = 0x10;
    public static final long RESEND_MS = 300;
    public static final long ANSWER_MS = 3000;
    public static final int MAX_SENDS = 30;

    /** A push and how far the client has taken it. */
    public static final class Push {
        public final int sessionId;
        public final String msgId;
        public final String text;
        public volatile int sent;
        public volatile boolean acked;
        public volatile boolean read;

        Push(int sessionId, String msgId, String text) {
            this.sessionId = sessionId;
            this.msgId = msgId;
            this.text = text;
        }
    }

    /** One TV connected. */
    public final class Client {
        final Socket socket;
        final OutputStream out;
        public volatile boolean handshaken;
        public volatile String token;
        public volatile int heartbeats;
        final List<Push> pushes = Collections.synchronizedList(new ArrayList<Push>());

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        public List<Push> pushes() {
            synchronized (pushes) {
                return new ArrayList<>(pushes);
            }
        }

        synchronized void write(byte[] data) throws IOException {
            out.write(data);
            out.flush();
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final List<Client> clients = Collections.synchronizedList(new ArrayList<Client>());
    private final List<String> journal = Collections.synchronizedList(new ArrayList<String>());
    /** Instructions sent to TVs (InstructionMsg JSON by instructionID), answered by queryInstructionMsg. */
    private final Map<String, JsonObject> instructions = Collections.synchronizedMap(new LinkedHashMap<String, JsonObject>());
    private ServerSocket socket;

    /** Listens on 127.0.0.1:port (the app's Config.DPUSH_PORT; 0: any free port). */
    public static PushServer start(int port) throws IOException {
        PushServer s = new PushServer();
        s.socket = new ServerSocket();
        s.socket.setReuseAddress(true);
        s.socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread t = new Thread(s::acceptLoop, "push-server");
        t.setDaemon(true);
        t.start();
        return s;
    }

    /** Adds the console commands "push ACCOUNT TEXT..." and "instruct ACCOUNT CONTENTID..." to the cloud stand-in. */
    public PushServer install(final CloudServer cloud) {
        cloud.command("push", args -> {
            CloudState.Album album = args.length < 2 ? null : album(cloud.state(), args[0], null);
            if (album == null) {
                return "usage: push ACCOUNT TEXT (an account with an album in its family clouds)";
            }
            String text = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
            int n = pushTo(cloud, args[0], notice(cloud.state(), args[0], album.photoID, "Message", text));
            return n == 0 ? "no TV of " + args[0] + " is bound" : "pushed to " + n + " TV(s)";
        });
        cloud.command("instruct", args -> {
            String message = args.length < 2 ? null
                    : instruction(cloud.state(), args[0], Arrays.copyOfRange(args, 1, args.length));
            if (message == null) {
                return "usage: instruct ACCOUNT CONTENTID... (contents of the account's family clouds)";
            }
            int n = pushTo(cloud, args[0], message);
            return n == 0 ? "no TV of " + args[0] + " is bound" : "instruction pushed to " + n + " TV(s)";
        });
        // QueryInstructionMsgReq {commonAccountInfo, instructionID} -> QueryInstructionMsgRsp {result, instructionMsg}
        cloud.on("queryInstructionMsg", call -> {
            JsonObject instruction = instructions.get(String.valueOf(call.get("instructionID")));
            if (instruction == null || !instruction.get("account").getAsString().equals(call.get("commonAccountInfo.account"))) {
                return CloudServer.result("1809010034", "no such instruction");
            }
            JsonObject rsp = CloudServer.ok();
            JsonObject msg = new JsonObject();
            for (Map.Entry<String, JsonElement> e : instruction.entrySet()) {
                if (!e.getKey().equals("account")) {
                    msg.add(e.getKey(), e.getValue());
                }
            }
            rsp.add("instructionMsg", msg);
            return rsp;
        });
        return this;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
        synchronized (clients) {
            for (Client c : clients) {
                c.socket.close();
            }
        }
    }

    public List<Client> clients() {
        synchronized (clients) {
            return new ArrayList<>(clients);
        }
    }

    public List<String> journal() {
        synchronized (journal) {
            return new ArrayList<>(journal);
        }
    }

    /**
     * The JSON of a notification message (bean.net.json.push.Msg, msg_par.msg_txtid "1"); its
     * msg_txtinfo (MsgTxtInfo) names the album (photoID) and its family cloud, one of the account's.
     */
    public static String notice(CloudState state, String account, String photoID, String title, String text) {
        CloudState.Album album = album(state, account, photoID);
        if (album == null) {
            throw new IllegalArgumentException("no album " + photoID + " in the family clouds of " + account);
        }
        JsonObject info = new JsonObject();
        info.addProperty("cloudID", album.cloudID);
        info.addProperty("photoID", album.photoID);
        info.addProperty("upAccount", account);
        JsonObject par = new JsonObject();
        par.addProperty("msg_txtid", "1");
        par.addProperty("msg_tt", title);
        par.addProperty("msg_ct", text);
        par.addProperty("msg_txtinfo", info.toString());
        return pushMessage(account, par);
    }

    /**
     * Keeps an instruction to the account's TVs (InstructionMsg: instructionCont is the JSON list of
     * ContentInfo {contentID, contentName}, one per content of the account's family clouds) and
     * returns the JSON of the message that announces it (msg_par.msg_evtid "2", msg_evtinfo its
     * instructionID); null when a content is none of the account's.
     */
    public String instruction(CloudState state, String account, String... contentIDs) {
        String id = "ins" + Long.toHexString(random.nextLong() & 0xffffffffL);
        JsonArray contents = new JsonArray();
        for (String contentID : contentIDs) {
            CloudState.Photo p = state.photo(contentID);
            if (p == null || album(state, account, p.photoID) == null) {
                return null;
            }
            JsonObject c = new JsonObject();
            c.addProperty("contentID", p.contentID);
            c.addProperty("contentName", p.contentName);
            contents.add(c);
        }
        JsonObject instruction = new JsonObject();
        instruction.addProperty("account", account);
        instruction.addProperty("instructionID", id);
        instruction.addProperty("instructionType", "1");
        instruction.addProperty("instructionCont", contents.toString());
        instruction.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        instructions.put(id, instruction);
        JsonObject par = new JsonObject();
        par.addProperty("msg_evtid", "2");
        par.addProperty("msg_evtinfo", id);
        return pushMessage(account, par);
    }

    /** The album of one of the account's family clouds (the newest one when photoID is null), or null. */
    private static CloudState.Album album(CloudState state, String account, String photoID) {
        CloudState.Album found = null;
        synchronized (state) {
            for (CloudState.Family f : state.familiesOf(account)) {
                for (CloudState.Album a : state.albums) {
                    if (f.cloudID.equals(a.cloudID) && (photoID == null || photoID.equals(a.photoID))
                            && (found == null || String.valueOf(a.createTime).compareTo(String.valueOf(found.createTime)) > 0)) {
                        found = a;
                    }
                }
            }
        }
        return found;
    }

    private static String pushMessage(String account, JsonObject par) {
        JsonObject msg = new JsonObject();
        msg.addProperty("account", account);
        msg.addProperty("msg_type", 1);
        msg.addProperty("pushTime", String.valueOf(System.currentTimeMillis()));
        msg.add("msg_par", par);
        return msg.toString();
    }

    /** Pushes to the TVs the cloud stand-in has bound to an account (push/v1/bindinfos); returns how many. */
    public int pushTo(CloudServer cloud, String account, String text) {
        int n = 0;
        for (String line : cloud.command("binding").split("\n")) {
            String[] p = line.split(" -> ");
            if (p.length == 2 && p[1].equals(account) && push(p[0], text) != null) {
                n++;
            }
        }
        return n;
    }

    /** Pushes the message text to the connection bound under the client id; null when none is. */
    public Push push(String clientId, String text) {
        for (final Client c : clients()) {
            if (clientId.equals(c.token) && !c.socket.isClosed()) {
                final Push p = new Push(ids.incrementAndGet(), "m" + Long.toHexString(random.nextLong()), text);
                c.pushes.add(p);
                Thread t = new Thread(() -> resend(c, p), "push-resend");
                t.setDaemon(true);
                t.start();
                return p;
            }
        }
        return null;
    }

    private void resend(Client c, Push p) {
        JsonObject content = new JsonObject();
        content.addProperty("msgId", p.msgId);
        content.addProperty("extraContent", p.text);
        JsonObject dpushMsg = new JsonObject();
        dpushMsg.addProperty("content", content.toString());
        JsonArray bytes = new JsonArray();
        for (byte b : dpushMsg.toString().getBytes(StandardCharsets.UTF_8)) {
            bytes.add(b);
        }
        JsonObject body = new JsonObject();
        body.add("content", bytes);
        try {
            while (!p.read && p.sent < MAX_SENDS && !c.socket.isClosed()) {
                boolean acked = p.acked;
                c.write(message((byte) 15, p.sessionId, body));
                p.sent++;
                // the first copy gets no answer; the next copy waits for the ack or the read report
                long end = System.currentTimeMillis() + (p.sent == 1 ? RESEND_MS : ANSWER_MS);
                while (System.currentTimeMillis() < end && !p.read && p.acked == acked) {
                    Thread.sleep(20);
                }
            }
        } catch (Exception e) {
            log("push " + p.sessionId + " stopped: " + e);
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                final Client c = new Client(socket.accept());
                clients.add(c);
                Thread t = new Thread(() -> serve(c), "push-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Client c) {
        try (Socket s = c.socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] head = new byte[13];
            while (true) {
                in.readFully(head);
                ByteBuffer h = ByteBuffer.wrap(head);
                int length = h.getInt();
                byte cmd = h.get();
                h.getShort();
                h.get();
                int sessionId = h.getInt();
                if (length < 0 || length > (1 << 20)) {
                    throw new IOException("bad body length " + length);
                }
                in.readFully(new byte[length]);
                answer(c, cmd, sessionId);
            }
        } catch (IOException e) {
            log("client closed: " + e.getMessage());
        } finally {
            clients.remove(c);
        }
    }

    private void answer(Client c, byte cmd, int sessionId) throws IOException {
        log("cmd " + cmd + " session " + sessionId + (c.token != null ? " client " + c.token : ""));
        JsonObject body = new JsonObject();
        switch (cmd) {
            case 1: // heartbeat
                c.heartbeats++;
                c.write(new byte[]{-33});
                return;
            case 2: { // handshake
                int session = ids.incrementAndGet();
                byte[] key = new byte[16];
                random.nextBytes(key);
                JsonArray serverKey = new JsonArray();
                for (byte b : key) {
                    serverKey.add(b);
                }
                body.addProperty("sessionId", session);
                body.add("serverKey", serverKey);
                c.handshaken = true;
                c.write(message(cmd, session, body));
                return;
            }
            case 5: // bind
                if (!c.handshaken) {
                    break;
                }
                if (c.token == null) {
                    c.token = "dp" + ids.incrementAndGet() + Long.toHexString(random.nextLong() & 0xffffffL);
                }
                body.addProperty("userId", "");
                body.addProperty("token", c.token);
                c.write(message(cmd, sessionId, body));
                return;
            case 6: // unbind
                c.token = null;
                body.addProperty("userId", "");
                c.write(message(cmd, sessionId, body));
                return;
            case 7: // fast connect
                c.handshaken = true;
                body.addProperty("sessionId", sessionId);
                c.write(message(cmd, sessionId, body));
                return;
            case 0x17: // ack of a push, by its session id
                for (Push p : new ArrayList<>(c.pushes)) {
                    if (p.sessionId == sessionId) {
                        p.acked = true;
                    }
                }
                return;
            case 0x1E: // read report: the oldest acked push not yet read
                for (Push p : new ArrayList<>(c.pushes)) {
                    if (p.acked && !p.read) {
                        p.read = true;
                        break;
                    }
                }
                body.addProperty("cmd", cmd);
                body.addProperty("code", 0);
                c.write(message((byte) 11, sessionId, body));
                return;
            default:
                break;
        }
        body.addProperty("cmd", cmd);
        body.addProperty("code", 1);
        body.addProperty("reason", c.handshaken ? "unsupported command" : "no handshake");
        c.write(message((byte) 10, sessionId, body));
    }

    /** A message with a JSON body, its check code and lrc as the client computes them. */
    static byte[] message(byte cmd, int sessionId, JsonObject json) {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        int check = 0;
        for (byte b : body) {
            check += b & 0xff;
        }
        ByteBuffer head = ByteBuffer.allocate(12).putInt(body.length).put(cmd).putShort((short) check)
                .put(FLAG_JSON_BODY).putInt(sessionId);
        byte lrc = 0;
        for (byte b : head.array()) {
            lrc ^= b;
        }
        return ByteBuffer.allocate(13 + body.length).put(head.array()).put(lrc).put(body).array();
    }

    private void log(String line) {
        journal.add(line);
        if (Boolean.getBoolean("cloud.verbose")) {
            System.err.println("[push] " + line);
        }
    }
}
