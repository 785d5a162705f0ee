/*
 * Stand-in endpoints of the share home (the public poster gallery on SHARE_HOME_BASE_URL):
 * sharer.action with op=list (hot: most liked first; latest: newest first; within a subject when
 * subjectId is given), op=userList (the account's own posters), op=listSubject (the subjects shown
 * in the banner) and op=like (one like per account and poster, raising its count). Posters and
 * subjects come from stubs/cloud/sharehome.json; likes are kept while running. Answers follow
 * ShareHomeResult {code ("10000": success), msg, result: [...]} with QueryShareHomePosterRsp and
 * QueryListSubjectRsp items.
 */
package com.chinamobile.stubs.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class ShareHomeEndpoints {

    static final String SUCCESS = "10000";

    static class Poster {
        String posterId;
        String subjectId;
        String posterCreator;
        String posterContent;
        String file;
        String labelType;
        long insertTime;
        int shareQuantity;
        /** Likes counted before the server started (by accounts not in likedBy). */
        int likes;
        Set<String> likedBy = new LinkedHashSet<>();
        long lastLikeTime;

        synchronized int likeTotal() {
            return likes + likedBy.size();
        }
    }

    static class Subject {
        String id;
        String name;
        String describe;
        String imgUrl;
        String type = "banner";
        int sort;
        boolean enabled = true;
        long startTime;
        long endTime;
    }

    static class Data {
        List<Subject> subjects = new ArrayList<>();
        List<Poster> posters = new ArrayList<>();
    }

    private ShareHomeEndpoints() {
    }

    static void install(final CloudServer server) throws Exception {
        final Data data = load(server.state().dir);

        server.on("sharer.action", call -> {
            String op = call.query.get("op");
            String account = call.get("account");
            if (account == null || account.isEmpty()) {
                return answer("20001", "account missing", null);
            }
            if ("list".equals(op) || "userList".equals(op)) {
                return answer(SUCCESS, "success", posters(data, call, "userList".equals(op), account));
            }
            if ("listSubject".equals(op)) {
                JsonArray list = new JsonArray();
                List<Subject> subjects = new ArrayList<>(data.subjects);
                subjects.sort(Comparator.comparingInt(s -> s.sort));
                for (Subject s : subjects) {
                    if (s.enabled && (call.get("type") == null || call.get("type").equals(s.type))) {
                        list.add(subject(data, s));
                    }
                }
                return answer(SUCCESS, "success", list);
            }
            if ("like".equals(op)) {
                Poster p = poster(data, call.get("id"));
                if (p == null) {
                    return answer("20004", "no such poster " + call.get("id"), null);
                }
                synchronized (p) {
                    if (!p.likedBy.add(account)) {
                        return answer("20005", "already liked", null);
                    }
                    p.lastLikeTime = System.currentTimeMillis();
                }
                return answer(SUCCESS, "success", new JsonArray());
            }
            return answer("20000", "unknown op " + op, null);
        });

        server.command("sharehome", args -> {
            StringBuilder sb = new StringBuilder();
            for (Poster p : data.posters) {
                sb.append(p.posterId).append(" (subject ").append(p.subjectId).append(", by ").append(p.posterCreator)
                        .append("): ").append(p.likeTotal()).append(" likes\n");
            }
            return sb.toString().trim();
        });
    }

    static Data load(File dir) throws Exception {
        File f = dir == null ? null : new File(dir, "sharehome.json");
        if (f == null || !f.isFile()) {
            return new Data();
        }
        try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Data.class);
        }
    }

    /** QueryShareHomePosterReq {account, pageNumber, pageSize, subjectId, type (1 hot, 2 latest, 3 mine)}. */
    static JsonArray posters(Data data, CloudServer.Call call, boolean own, String account) {
        String subjectId = call.get("subjectId");
        int type = DiscoverEndpoints.intOf(call.get("type"), 1);
        List<Poster> list = new ArrayList<>();
        for (Poster p : data.posters) {
            if ((subjectId == null || subjectId.isEmpty() || subjectId.equals(p.subjectId))
                    && (!own || account.equals(p.posterCreator))) {
                list.add(p);
            }
        }
        Comparator<Poster> newest = Comparator.comparingLong((Poster p) -> p.insertTime).reversed();
        list.sort(type == 1 ? Comparator.comparingInt(Poster::likeTotal).reversed().thenComparing(newest) : newest);
        int number = Math.max(1, DiscoverEndpoints.intOf(call.get("pageNumber"), 1));
        int size = Math.max(1, DiscoverEndpoints.intOf(call.get("pageSize"), 20));
        JsonArray out = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(list.size(), number * size); i++) {
            out.add(poster(list.get(i), account));
        }
        return out;
    }

    static JsonObject poster(Poster p, String account) {
        JsonObject o = new JsonObject();
        o.addProperty("posterId", p.posterId);
        o.addProperty("pid", p.posterId);
        o.addProperty("subjectId", DiscoverEndpoints.intOf(p.subjectId, 0));
        o.addProperty("posterCreator", p.posterCreator);
        o.addProperty("posterContent", p.posterContent);
        o.addProperty("labelType", p.labelType);
        o.addProperty("coverBigUrl", DiscoverEndpoints.FILES + p.file);
        o.addProperty("coverThumbnailUrl", DiscoverEndpoints.FILES + p.file);
        o.addProperty("photoBigUrl", DiscoverEndpoints.FILES + p.file);
        o.addProperty("photoThumbnailUrl", DiscoverEndpoints.FILES + p.file);
        o.addProperty("insertTime", p.insertTime);
        o.addProperty("joinTime", p.insertTime);
        o.addProperty("shareQuantity", p.shareQuantity);
        o.addProperty("state", 1);
        synchronized (p) {
            o.addProperty("likeTotal", p.likeTotal());
            o.addProperty("likeQuantity", p.likeTotal());
            o.addProperty("lastLikeTime", p.lastLikeTime);
            o.addProperty("likeId", p.likedBy.contains(account));
        }
        return o;
    }

    static JsonObject subject(Data data, Subject s) {
        int joined = 0;
        for (Poster p : data.posters) {
            if (s.id.equals(p.subjectId)) {
                joined++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("name", s.name);
        o.addProperty("describe", s.describe);
        o.addProperty("imgUrl", s.imgUrl == null ? null : DiscoverEndpoints.FILES + s.imgUrl);
        o.addProperty("enabled", s.enabled);
        o.addProperty("sort", s.sort);
        o.addProperty("startTime", s.startTime);
        o.addProperty("endTime", s.endTime);
        o.addProperty("joinNum", joined);
        return o;
    }

    static Poster poster(Data data, String id) {
        for (Poster p : data.posters) {
            if (p.posterId.equals(id)) {
                return p;
            }
        }
        return null;
    }

    static JsonObject answer(String code, String msg, JsonArray result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (result != null) {
            o.add("result", result);
        }
        return o;
    }
}
