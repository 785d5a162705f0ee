/*
 * Stand-in for the picture-book / AR event service on EVENT_BASE_URL
 * (.../taskApi/album/operate/event/): queryArList, queryArWatchURLList, queryArGift, queryEvent,
 * uploadEventCheck. Every call carries Authorization "Basic base64(ph5:ACCOUNT:TOKEN)"; a token the
 * server never issued, or one of another account, is refused. Books, scenes and gifts come from the
 * seed folder's picturebook.json, and its pure books are the advert service's position 9004
 * (StartEndpoints' IAdvert). AR events are what the phone's H5 game reports after scanning the
 * TV's QR: a test's call (event()) or the console command "cloud arevent ACCOUNT ACTIVITYID ITEMID
 * STATUS"; queryEvent answers the oldest event not yet checked for the account, activity and item,
 * and uploadEventCheck marks it checked, so each event reaches the TV once.
 */
package com.chinamobile.stubs.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PictureBookEndpoints {

    /** An AR game event reported by the phone. */
    public static final class Event {
        public final String eventId;
        public final String account;
        public final String activityId;
        public final String itemId;
        public final int status;
        public volatile boolean checked;

        Event(String eventId, String account, String activityId, String itemId, int status) {
            this.eventId = eventId;
            this.account = account;
            this.activityId = activityId;
            this.itemId = itemId;
            this.status = status;
        }
    }

    /** picturebook.json */
    static class Seed {
        String menuSwitch;
        List<JsonObject> books = new ArrayList<>();
        Map<String, List<JsonObject>> scenes = new LinkedHashMap<>();
        Map<String, List<JsonObject>> gifts = new LinkedHashMap<>();
        List<JsonObject> pureBooks = new ArrayList<>();
    }

    private static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());
    private static volatile CloudState current;

    private PictureBookEndpoints() {
    }

    /** The phone's H5 game reports an event (status 1 done, 2 video stage, 0 failed). */
    public static Event event(String account, String activityId, String itemId, int status) {
        Event e = new Event(current.newId("ev"), account, activityId, itemId == null ? "" : itemId, status);
        EVENTS.add(e);
        return e;
    }

    public static List<Event> events() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    static void install(final CloudServer server) throws Exception {
        final CloudState state = server.state();
        current = state;
        EVENTS.clear();
        File f = new File(state.dir, "picturebook.json");
        Seed read = new Seed();
        if (f.isFile()) {
            try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                read = new Gson().fromJson(r, Seed.class);
            }
        }
        final Seed seed = read;
        if (seed.menuSwitch != null && !state.sysCfg.containsKey("ar.menuSwitch")) {
            state.sysCfg.put("ar.menuSwitch", seed.menuSwitch);
        }
        if (!seed.pureBooks.isEmpty()) {
            state.adverts.putIfAbsent("9004", seed.pureBooks);
        }
        final String base = "taskApi/album/operate/event/";

        // QueryArListReq {account, client, pageIndex, pageSize} -> {resultCode, resultDesc, data: {total, arInfoList}}
        server.on(base + "queryArList", call -> {
            String account = authorised(state, call);
            if (account == null) {
                return result("1809111401", "token unknown or expired");
            }
            if (call.get("account") != null && !account.equals(call.get("account"))) {
                return result("1809111401", "account differs from the token's");
            }
            JsonArray page = page(seed.books, call.get("pageIndex"), call.get("pageSize"));
            JsonObject data = new JsonObject();
            data.addProperty("total", seed.books.size());
            data.add("arInfoList", page);
            return ok(data);
        });

        // QueryArWatchURLListReq {account, activityId, pageIndex, pageSize} -> data {activityId, arWatchUrlList}
        server.on(base + "queryArWatchURLList", call -> {
            if (authorised(state, call) == null) {
                return result("1809111401", "token unknown or expired");
            }
            String activityId = call.get("activityId");
            List<JsonObject> scenes = seed.scenes.get(activityId);
            if (scenes == null) {
                return result("1809012404", "no such activity " + activityId);
            }
            JsonObject data = new JsonObject();
            data.addProperty("activityId", activityId);
            data.add("arWatchUrlList", page(scenes, call.get("pageIndex"), call.get("pageSize")));
            return ok(data);
        });

        // QueryArGiftReq {} -> data {giftList}: the gifts of the books the account has finished (an event of status 1 checked)
        server.on(base + "queryArGift", call -> {
            String account = authorised(state, call);
            if (account == null) {
                return result("1809111401", "token unknown or expired");
            }
            JsonArray list = new JsonArray();
            List<String> done = new ArrayList<>();
            for (Event e : events()) {
                if (e.account.equals(account) && e.status == 1 && e.checked && !done.contains(e.activityId)) {
                    done.add(e.activityId);
                    for (JsonObject g : seed.gifts.getOrDefault(e.activityId, Collections.<JsonObject>emptyList())) {
                        list.add(g);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("giftList", list);
            return ok(data);
        });

        // QueryEventReq {account, activityId, itemId, guid} -> data {eventId, status} of the oldest unchecked event, or no data
        server.on(base + "queryEvent", call -> {
            String account = authorised(state, call);
            if (account == null) {
                return result("1809111401", "token unknown or expired");
            }
            if (call.get("account") != null && !account.equals(call.get("account"))) {
                return result("1809111401", "account differs from the token's");
            }
            String activityId = call.get("activityId");
            String itemId = call.get("itemId") == null ? "" : call.get("itemId");
            for (Event e : events()) {
                if (!e.checked && e.account.equals(account) && e.activityId.equals(activityId) && e.itemId.equals(itemId)) {
                    JsonObject data = new JsonObject();
                    data.addProperty("eventId", e.eventId);
                    data.addProperty("status", e.status);
                    return ok(data);
                }
            }
            return ok(null);
        });

        // UploadEventCheckReq {account, eventId, status, guid} -> {resultCode, resultDesc}
        server.on(base + "uploadEventCheck", call -> {
            String account = authorised(state, call);
            if (account == null) {
                return result("1809111401", "token unknown or expired");
            }
            for (Event e : events()) {
                if (e.eventId.equals(call.get("eventId")) && e.account.equals(account)) {
                    if (String.valueOf(e.status).equals(call.get("status"))) {
                        e.checked = true;
                        return ok(null);
                    }
                    return result("1809012400", "status differs from the event's");
                }
            }
            return result("1809012404", "no such event");
        });

        server.command("arevent", args -> {
            if (args.length != 4) {
                return "usage: arevent ACCOUNT ACTIVITYID ITEMID STATUS (ITEMID - for none)";
            }
            Event e = event(args[0], args[1], "-".equals(args[2]) ? "" : args[2], Integer.parseInt(args[3]));
            return "event " + e.eventId + " status " + e.status;
        });
    }

    /** The account of a valid Authorization header, else null. */
    private static String authorised(CloudState state, CloudServer.Call call) {
        String[] c = call.credentials();
        if (c == null) {
            return null;
        }
        CloudState.Session s = state.session(c[1]);
        return s != null && s.account.equals(c[0]) ? s.account : null;
    }

    private static JsonArray page(List<JsonObject> all, String index, String size) {
        int i = parse(index, 1);
        int n = parse(size, all.size());
        JsonArray out = new JsonArray();
        for (int k = Math.max(0, (i - 1) * n); k < all.size() && k < i * n; k++) {
            out.add(all.get(k));
        }
        return out;
    }

    private static int parse(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static JsonObject result(String code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultDesc", desc);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = result("0", "success");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }
}
