/*
 * Stand-in endpoints of the family album: the albums of a family cloud and their
 * photos (queryCloudPhoto, queryContentInfo, modifyCloudPhoto, queryThemeFestivalInfo, queryTimeline,
 * queryPhotoTag), the photos' download and play addresses, comments and votes (queryCommentSummary,
 * queryCommentDetail, queryVoteSummary, queryVoteDetail, votePhoto, and commentPhoto as the phone
 * app sends it), and the photos in the recent list (queryRecommend, merged with the discover photos).
 * Albums and photos are CloudState's; stubs/cloud/album.json adds the seeded ones (each photo's
 * bytes a real image under files/album/) and the music of the family cloud (files/album/, listed
 * by queryContentList with catalogType 2). A phone uploads a photo by posting it to the page the
 * TV's upload QR opens (.../home/tv_skip with the QR's query and name=FILE; the body is the image),
 * or with the console command "cloud upload ACCOUNT PHOTOID FILE"; votes and comments are kept
 * while running.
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
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public final class AlbumEndpoints {

    /** The app's path of the album catalogs (Constant.ALBUM_PATH): a photo's parent is ALBUM_PATH + photoID. */
    static final String ALBUM_PATH = "00019700101000000001/00019700101000000043/";

    /** An album of album.json: CloudState.Album plus its theme (1: a child's album with a birthday). */
    static class SeedAlbum {
        String photoID;
        String cloudID;
        String photoName;
        String owner;
        String createTime;
        int theme;
        String themeDate;
        /** yyyyMMdd -> the note on that day (queryPhotoTag). */
        Map<String, String> tags;
    }

    /** A photo (or video: contentType 3) of album.json; file names its bytes under files/album/. */
    static class SeedPhoto {
        String contentID;
        String photoID;
        String contentName;
        String file;
        String owner;
        /** yyyyMMddHHmmss; or uploadDaysAgo, counted back from the server's start. */
        String createTime;
        Integer uploadDaysAgo;
        int contentType = 1;
    }

    /** A music track of the family cloud (album.json "music"); file is under files/album/. */
    static class Music {
        String contentID;
        String contentName;
        String file;
        String createTime;
    }

    static class Seed {
        List<SeedAlbum> albums = new ArrayList<>();
        List<SeedPhoto> photos = new ArrayList<>();
        List<Music> music = new ArrayList<>();
    }

    /** A comment on a photo; commentID counts up, so a page can start after one. */
    static final class Comment {
        final long commentID;
        final String account;
        final String text;
        final String createTime;

        Comment(long commentID, String account, String text, String createTime) {
            this.commentID = commentID;
            this.account = account;
            this.text = text;
            this.createTime = createTime;
        }
    }

    /** photoID -> theme, photoID -> theme date (what CloudState.Album lacks). */
    private final Map<String, Integer> themes = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());
    private final Map<String, String> themeDates = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** photoID -> its tags (yyyyMMdd -> note). */
    private final Map<String, Map<String, String>> tags = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());
    /** contentID -> contentType (3 video), for photos of album.json. */
    private final Map<String, Integer> types = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());
    /** contentID -> bytes of a photo uploaded from a phone, served at files/upload/ID. */
    private final Map<String, byte[]> uploads = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
    /** contentID -> accounts that voted for it, in order. */
    final Map<String, Set<String>> votes = Collections.synchronizedMap(new LinkedHashMap<String, Set<String>>());
    /** contentID -> its comments, oldest first. */
    final Map<String, List<Comment>> comments = Collections.synchronizedMap(new LinkedHashMap<String, List<Comment>>());
    private final List<Music> music = new ArrayList<>();
    private final AtomicLong commentIds = new AtomicLong(1000);
    private final CloudState state;

    private AlbumEndpoints(CloudState state) {
        this.state = state;
    }

    /** The instance the last install() made (tests read votes and comments from it). */
    static volatile AlbumEndpoints current;

    static void install(final CloudServer server) throws Exception {
        final CloudState state = server.state();
        final AlbumEndpoints a = new AlbumEndpoints(state);
        a.seed(state.dir);
        current = a;

        // QueryCloudPhotoReq {commonAccountInfo, cloudID, pageInfo {pageNum, pageSize}} -> {result, totalCount, cloudPhotoList: [CloudPhoto]}
        server.on("queryCloudPhoto", call -> {
            JsonObject denied = DiscoverEndpoints.checkMember(state, call);
            if (denied != null) {
                return denied;
            }
            JsonArray list = new JsonArray();
            for (CloudState.Album al : state.albumsOf(call.get("cloudID"))) {
                list.add(a.cloudPhoto(al, call.host));
            }
            JsonObject rsp = CloudServer.ok();
            rsp.addProperty("totalCount", list.size());
            rsp.add("cloudPhotoList", page(list, call.get("pageInfo.pageNum"), call.get("pageInfo.pageSize")));
            return rsp;
        });

        // QueryContentInfoReq {commonAccountInfo, catalogID (the album's photoID), startNumber, endNumber (from 1, inclusive),
        //   contentSortType (5: by shot/upload time, 4: by name), sortDirection (1: newest first)}
        //   -> QueryContentInfoRsp {result, getDiskResult {contentList: [ContentInfo], nodeCount}}
        server.on("queryContentInfo", call -> {
            CloudState.Album al = a.album(call.get("catalogID"));
            if (al == null) {
                return CloudServer.result("1809011501", "no such album " + call.get("catalogID"));
            }
            JsonObject denied = a.checkAlbumMember(call, al);
            if (denied != null) {
                return denied;
            }
            List<CloudState.Photo> photos = state.photosOf(al.photoID);
            final boolean byName = "4".equals(call.get("contentSortType"));
            Comparator<CloudState.Photo> order = byName
                    ? Comparator.comparing(p -> String.valueOf(p.contentName))
                    : Comparator.comparing(p -> String.valueOf(p.createTime));
            if (!"0".equals(call.get("sortDirection"))) {
                order = order.reversed();
            }
            photos.sort(order);
            int start = Math.max(1, toInt(call.get("startNumber"), 1));
            int end = toInt(call.get("endNumber"), photos.size());
            JsonArray list = new JsonArray();
            for (int i = start - 1; i < Math.min(end, photos.size()); i++) {
                list.add(a.contentInfo(photos.get(i), call.host));
            }
            JsonObject disk = new JsonObject();
            disk.add("contentList", list);
            disk.addProperty("nodeCount", photos.size());
            JsonObject rsp = CloudServer.ok();
            rsp.add("getDiskResult", disk);
            return rsp;
        });

        // ModifyCloudPhotoReq {commonAccountInfo, cloudID, photoID, photoName, themeDate} -> {result}: rename, or set a child's birthday.
        server.on("modifyCloudPhoto", call -> {
            CloudState.Album al = a.album(call.get("photoID"));
            if (al == null) {
                return CloudServer.result("1809011501", "no such album " + call.get("photoID"));
            }
            JsonObject denied = a.checkAlbumMember(call, al);
            if (denied != null) {
                return denied;
            }
            String name = call.get("photoName");
            String date = call.get("themeDate");
            if (date != null && !date.isEmpty()) {
                if (!date.matches("\\d{8}") || date.compareTo(today()) > 0) {
                    return CloudServer.result("1809010001", "not a past date yyyyMMdd: " + date);
                }
                if (!account(state, call).equals(al.owner)) {
                    return CloudServer.result("1809011503", "only the album's owner sets its date");
                }
            }
            if (name != null && name.trim().isEmpty()) {
                return CloudServer.result("1809010001", "no album name");
            }
            synchronized (state) {
                if (name != null) {
                    al.photoName = name.trim();
                }
                if (date != null && !date.isEmpty()) {
                    a.themeDates.put(al.photoID, date);
                }
            }
            return CloudServer.ok();
        });

        // QueryThemeFestivalInfoReq {commonAccountInfo, photoID} -> {result, photoID, themeDate, ageInfo?}: a theme album's birthday.
        server.on("queryThemeFestivalInfo", call -> {
            CloudState.Album al = a.album(call.get("photoID"));
            if (al == null) {
                return CloudServer.result("1809011501", "no such album " + call.get("photoID"));
            }
            JsonObject rsp = CloudServer.ok();
            rsp.addProperty("photoID", al.photoID);
            String date = a.themeDates.get(al.photoID);
            if (date != null) {
                rsp.addProperty("themeDate", date);
            }
            return rsp;
        });

        // QueryTimelineReq {cloudID, photoID} -> {result, timeline: [TimelineInfo {timelineType, timelinePeriod, date}]}: the months with photos.
        server.on("queryTimeline", call -> {
            CloudState.Album al = a.album(call.get("photoID"));
            if (al == null) {
                return CloudServer.result("1809011501", "no such album " + call.get("photoID"));
            }
            Set<String> months = new LinkedHashSet<>();
            List<CloudState.Photo> photos = state.photosOf(al.photoID);
            photos.sort(Comparator.comparing((CloudState.Photo p) -> String.valueOf(p.createTime)).reversed());
            for (CloudState.Photo p : photos) {
                if (p.createTime != null && p.createTime.length() >= 6) {
                    months.add(p.createTime.substring(0, 6));
                }
            }
            JsonArray list = new JsonArray();
            for (String m : months) {
                JsonObject t = new JsonObject();
                t.addProperty("timelineType", 1);
                t.addProperty("timelinePeriod", 1);
                t.addProperty("date", m);
                list.add(t);
            }
            JsonObject rsp = CloudServer.ok();
            rsp.add("timeline", list);
            return rsp;
        });

        // QueryPhotoTagReq {cloudID, photoID, tagTimeList} -> {result, tagContInfos: {yyyyMMdd: text}}: the album's tags
        // in the months or on the days asked for.
        server.on("queryPhotoTag", call -> {
            JsonObject denied = DiscoverEndpoints.checkMember(state, call);
            if (denied != null) {
                return denied;
            }
            Map<String, String> of = a.tags.getOrDefault(call.get("photoID"), Collections.<String, String>emptyMap());
            JsonElement asked = call.element("tagTimeList");
            JsonObject found = new JsonObject();
            for (JsonElement time : asked != null && asked.isJsonArray() ? asked.getAsJsonArray() : new JsonArray()) {
                for (Map.Entry<String, String> t : of.entrySet()) {
                    if (t.getKey().startsWith(time.getAsString())) {
                        found.addProperty(t.getKey(), t.getValue());
                    }
                }
            }
            JsonObject rsp = CloudServer.ok();
            rsp.add("tagContInfos", found);
            return rsp;
        });

        // GetDownloadFileURLReq {contentID, path, ...} -> {result, downloadURL}
        server.on("getDownloadFileURL", call -> {
            CloudState.Photo p = state.photo(call.get("contentID"));
            if (p == null) {
                return CloudServer.result("1809111404", "no such content");
            }
            JsonObject rsp = CloudServer.ok();
            rsp.addProperty("downloadURL", a.url(p, call.host));
            return rsp;
        });

        // The file area's endpoints answer for its own files; the album's photos and music are answered here.
        final CloudServer.Endpoint fileDownload = server.endpoint("getFileDownLoadURL");
        server.on("getFileDownLoadURL", call -> {
            CloudState.Photo p = state.photo(call.get("contentID"));
            Music m = a.music(call.get("contentID"));
            if (p == null && m == null) {
                return delegate(fileDownload, call);
            }
            JsonObject rsp = CloudServer.ok();
            rsp.addProperty("downloadURL", p != null ? a.url(p, call.host) : musicUrl(m, call.host));
            return rsp;
        });
        final CloudServer.Endpoint fileWatch = server.endpoint("getFileWatchURL");
        server.on("getFileWatchURL", call -> {
            CloudState.Photo p = state.photo(call.get("contentID"));
            Music m = a.music(call.get("contentID"));
            if (p == null && m == null) {
                return delegate(fileWatch, call);
            }
            JsonObject rsp = CloudServer.ok();
            rsp.add("cloudContent", p != null ? a.contentInfo(p, call.host) : musicContent(m, call.host));
            return rsp;
        });
        final CloudServer.Endpoint watchFile = server.endpoint("getWatchFileURL");
        server.on("getWatchFileURL", call -> {
            CloudState.Photo p = state.photo(call.get("contentID"));
            if (p == null) {
                return delegate(watchFile, call);
            }
            JsonObject rsp = CloudServer.ok();
            rsp.add("contentInfo", a.contentInfo(p, call.host));
            return rsp;
        });

        // QueryContentListReq with catalogType 2 (the music player) -> the cloud's music; other listings are the file area's.
        final CloudServer.Endpoint contentList = server.endpoint("queryContentList");
        server.on("queryContentList", call -> {
            if (!"2".equals(call.get("catalogType"))) {
                return delegate(contentList, call);
            }
            JsonObject denied = DiscoverEndpoints.checkMember(state, call);
            if (denied != null) {
                return denied;
            }
            JsonArray list = new JsonArray();
            synchronized (a.music) {
                for (Music m : a.music) {
                    list.add(musicContent(m, call.host));
                }
            }
            JsonObject rsp = CloudServer.ok();
            rsp.addProperty("path", "music");
            rsp.add("cloudCatalogList", new JsonArray());
            rsp.add("cloudContentList", page(list, call.get("pageInfo.pageNum"), call.get("pageInfo.pageSize")));
            rsp.addProperty("totalCount", list.size());
            return rsp;
        });

        // QueryRecommendReq (recent photos, story albums): the discover photos and the album photos of the cloud
        // uploaded in the time section, newest first.
        final CloudServer.Endpoint recommend = server.endpoint("queryRecommend");
        server.on("queryRecommend", call -> {
            JsonObject denied = DiscoverEndpoints.checkMember(state, call);
            if (denied != null) {
                return denied;
            }
            String pageNum = call.get("pageInfo.pageNum");
            String pageSize = call.get("pageInfo.pageSize");
            List<JsonObject> items = new ArrayList<>();
            if (recommend != null) {
                JsonObject pageInfo = new JsonObject();
                pageInfo.addProperty("pageNum", 1);
                pageInfo.addProperty("pageSize", Integer.MAX_VALUE);
                call.json().add("pageInfo", pageInfo);
                Object other = recommend.answer(call);
                if (other instanceof JsonObject && ((JsonObject) other).has("aiAlbumList")) {
                    for (JsonElement e : ((JsonObject) other).getAsJsonArray("aiAlbumList")) {
                        items.add(e.getAsJsonObject());
                    }
                }
            }
            String from = stamp(call.get("uploadtimeSection.startTime"), "00000000000000");
            String to = stamp(call.get("uploadtimeSection.endTime"), "99999999999999");
            String type = call.get("contType");
            for (CloudState.Album al : state.albumsOf(call.get("cloudID"))) {
                for (CloudState.Photo p : state.photosOf(al.photoID)) {
                    String t = stamp(p.createTime, "");
                    String ct = String.valueOf(a.type(p));
                    if (t.compareTo(from) >= 0 && t.compareTo(to) <= 0 && (type == null || "-1".equals(type) || type.equals(ct))) {
                        items.add(a.aiAlbum(p, al, call.host));
                    }
                }
            }
            items.sort(Comparator.comparing((JsonObject o) -> o.has("uploadTime") ? o.get("uploadTime").getAsString() : "").reversed());
            JsonArray list = new JsonArray();
            for (JsonObject o : items) {
                list.add(o);
            }
            JsonObject rsp = CloudServer.ok();
            rsp.addProperty("totalCount", list.size());
            rsp.add("aiAlbumList", page(list, pageNum, pageSize));
            return rsp;
        });

        // QueryCommentSummaryReq {commonAccountInfo, contentIDs} -> {result, commentSummaries: [{contentID, photoID, commentCount}]}
        server.on("queryCommentSummary", call -> {
            JsonArray list = new JsonArray();
            for (String id : strings(call.element("contentIDs"))) {
                CloudState.Photo p = state.photo(id);
                JsonObject s = new JsonObject();
                s.addProperty("contentID", id);
                s.addProperty("photoID", p == null ? null : p.photoID);
                s.addProperty("commentCount", a.commentsOf(id).size());
                list.add(s);
            }
            JsonObject rsp = CloudServer.ok();
            rsp.add("commentSummaries", list);
            return rsp;
        });

        // QueryCommentDetailReq {commonAccountInfo, contentID, commentID, pageInfo {objectID: after this comment (0: first), pageSize}}
        //   -> {result, commentDetails: [CommentDetail]}, oldest first
        server.on("queryCommentDetail", call -> {
            if (state.photo(call.get("contentID")) == null) {
                return CloudServer.result("1809111404", "no such content");
            }
            long after = toLong(call.get("pageInfo.objectID"), toLong(call.get("pageInfo.objectId"), 0));
            int size = toInt(call.get("pageInfo.pageSize"), 10);
            JsonArray list = new JsonArray();
            for (Comment c : a.commentsOf(call.get("contentID"))) {
                if (c.commentID > after && list.size() < size) {
                    CloudState.Account u = state.account(c.account);
                    JsonObject d = new JsonObject();
                    d.addProperty("commentID", String.valueOf(c.commentID));
                    d.addProperty("comment", c.text);
                    d.add("commonAccountInfo", LoginEndpoints.accountInfo(c.account));
                    d.addProperty("nickName", u == null ? c.account : u.nickname);
                    d.addProperty("userImageURL", u == null || u.userImageURL == null ? "http://" + call.host + "/files/album/avatar.png" : u.userImageURL);
                    d.addProperty("createTime", c.createTime);
                    list.add(d);
                }
            }
            JsonObject rsp = CloudServer.ok();
            rsp.add("commentDetails", list);
            return rsp;
        });

        // The phone app's comment: {commonAccountInfo, contentID, comment} -> {result, commentID}
        server.on("commentPhoto", call -> {
            String text = call.get("comment");
            return a.comment(account(state, call), call.get("contentID"), text);
        });

        // QueryVoteSummaryReq {commonAccountInfo, contentIDs} -> {result, voteSummaries: [{contentID, photoID, voteCount}]}
        server.on("queryVoteSummary", call -> {
            JsonArray list = new JsonArray();
            for (String id : strings(call.element("contentIDs"))) {
                CloudState.Photo p = state.photo(id);
                JsonObject s = new JsonObject();
                s.addProperty("contentID", id);
                s.addProperty("photoID", p == null ? null : p.photoID);
                s.addProperty("voteCount", a.votesOf(id).size());
                list.add(s);
            }
            JsonObject rsp = CloudServer.ok();
            rsp.add("voteSummaries", list);
            return rsp;
        });

        // QueryVoteDetailReq {commonAccountInfo, contentID, isBasedOnAccount} -> {result, voteDetails: [{userID, sign}]}
        server.on("queryVoteDetail", call -> {
            if (state.photo(call.get("contentID")) == null) {
                return CloudServer.result("1809111404", "no such content");
            }
            JsonArray list = new JsonArray();
            for (String voter : a.votesOf(call.get("contentID"))) {
                CloudState.Account u = state.account(voter);
                JsonObject d = new JsonObject();
                d.addProperty("userID", u == null ? voter : u.userID);
                d.addProperty("sign", u == null || u.nickname == null ? voter : u.nickname);
                list.add(d);
            }
            JsonObject rsp = CloudServer.ok();
            rsp.add("voteDetails", list);
            return rsp;
        });

        // VotePhotoReq {commonAccountInfo, photoID, contentID, actionID (1: vote, 0: take back)} -> {result}; one vote an account.
        server.on("votePhoto", call -> a.vote(account(state, call), call.get("contentID"), call.get("photoID"), call.get("actionID")));

        // The page the TV's upload QR opens on the phone (QR_CODE_BASE_URL = .../home/tv_skip?mode=&type=1&account=<Base64>
        // &cloudID=&photoID=...): the phone posts the photo there, with the QR's query and name=FILENAME; the body is the image.
        server.on("home/tv_skip", call -> {
            if (call.body.length == 0) {
                return "<html><body>Upload to the family album</body></html>";
            }
            String account = call.query.get("account");
            if (account != null && !account.matches("1\\d{10}")) {
                account = new String(java.util.Base64.getMimeDecoder().decode(account), StandardCharsets.UTF_8);
            }
            String cloudID = call.query.get("cloudID");
            String photoID = call.query.get("photoID");
            if ((photoID == null || photoID.isEmpty()) && !state.albumsOf(cloudID).isEmpty()) {
                photoID = state.albumsOf(cloudID).get(0).photoID;
            }
            return a.upload(account, cloudID, photoID, call.query.get("name"), call.body, server);
        });

        server.command("upload", args -> {
            if (args.length < 3) {
                return "usage: upload ACCOUNT PHOTOID FILE";
            }
            try {
                File f = new File(args[2]);
                CloudState.Album al = a.album(args[1]);
                Object r = a.upload(args[0], al == null ? null : al.cloudID, args[1], f.getName(), Files.readAllBytes(f.toPath()), server);
                return r.toString();
            } catch (Exception e) {
                return "upload failed: " + e;
            }
        });
        server.command("comment", args -> args.length < 3 ? "usage: comment ACCOUNT CONTENTID TEXT..."
                : a.comment(args[0], args[1], String.join(" ", java.util.Arrays.copyOfRange(args, 2, args.length))).toString());
        server.command("votes", args -> args.length == 0 ? "votes: " + a.votes : args[0] + ": " + a.votesOf(args[0]));
        server.command("albums", args -> {
            StringBuilder sb = new StringBuilder();
            synchronized (state) {
                for (CloudState.Album al : state.albums) {
                    sb.append(al.photoID).append(' ').append(al.photoName).append(" (cloud ").append(al.cloudID)
                            .append(", ").append(state.photosOf(al.photoID).size()).append(" photos)\n");
                }
            }
            return sb.toString().trim();
        });
    }

    // ---- for tests: the state of the last installed stand-in ----

    /** The accounts that voted for a photo. */
    public static Set<String> votesFor(String contentID) {
        return current.votesOf(contentID);
    }

    /** Casts a vote as a phone of the family would. */
    public static String voteAs(String account, String contentID, String photoID) {
        return current.vote(account, contentID, photoID, "1").toString();
    }

    /** Comments on a photo as a phone of the family would. */
    public static String commentAs(String account, String contentID, String text) {
        return current.comment(account, contentID, text).toString();
    }

    /** The birthday set for a child's album, or null. */
    public static String themeDateOf(String photoID) {
        return current.themeDates.get(photoID);
    }

    // ---- state ----

    private void seed(File dir) throws Exception {
        File f = dir == null ? null : new File(dir, "album.json");
        if (f == null || !f.isFile()) {
            return;
        }
        Seed s;
        try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(r, Seed.class);
        }
        synchronized (state) {
            for (SeedAlbum sa : s.albums) {
                if (album(sa.photoID) == null) {
                    CloudState.Album al = new CloudState.Album();
                    al.photoID = sa.photoID;
                    al.cloudID = sa.cloudID;
                    al.photoName = sa.photoName;
                    al.owner = sa.owner;
                    al.createTime = sa.createTime;
                    state.albums.add(al);
                }
                themes.put(sa.photoID, sa.theme);
                if (sa.themeDate != null) {
                    themeDates.put(sa.photoID, sa.themeDate);
                }
                if (sa.tags != null) {
                    tags.put(sa.photoID, sa.tags);
                }
            }
            for (SeedPhoto sp : s.photos) {
                if (state.photo(sp.contentID) == null) {
                    CloudState.Photo p = new CloudState.Photo();
                    p.contentID = sp.contentID;
                    p.photoID = sp.photoID;
                    p.contentName = sp.contentName;
                    p.file = "album/" + sp.file;
                    p.owner = sp.owner;
                    p.createTime = sp.uploadDaysAgo == null ? sp.createTime : new SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
                            .format(new Date(System.currentTimeMillis() - sp.uploadDaysAgo * 24L * 3600 * 1000));
                    p.size = new File(new File(dir, "files"), p.file).length();
                    state.photos.add(p);
                }
                types.put(sp.contentID, sp.contentType);
            }
        }
        music.addAll(s.music);
    }

    CloudState.Album album(String photoID) {
        synchronized (state) {
            for (CloudState.Album al : state.albums) {
                if (al.photoID != null && al.photoID.equals(photoID)) {
                    return al;
                }
            }
        }
        return null;
    }

    Music music(String contentID) {
        synchronized (music) {
            for (Music m : music) {
                if (m.contentID.equals(contentID)) {
                    return m;
                }
            }
        }
        return null;
    }

    Set<String> votesOf(String contentID) {
        synchronized (votes) {
            Set<String> s = votes.get(contentID);
            return s == null ? Collections.<String>emptySet() : new LinkedHashSet<>(s);
        }
    }

    List<Comment> commentsOf(String contentID) {
        synchronized (comments) {
            List<Comment> l = comments.get(contentID);
            return l == null ? Collections.<Comment>emptyList() : new ArrayList<>(l);
        }
    }

    int type(CloudState.Photo p) {
        Integer t = types.get(p.contentID);
        return t == null ? 1 : t;
    }

    /** The caller must belong to the album's cloud. */
    JsonObject checkAlbumMember(CloudServer.Call call, CloudState.Album al) {
        String account = account(state, call);
        for (CloudState.Family f : state.familiesOf(account)) {
            if (f.cloudID.equals(al.cloudID)) {
                return null;
            }
        }
        return CloudServer.result("1809010041", account + " is not a member of cloud " + al.cloudID);
    }

    JsonObject vote(String account, String contentID, String photoID, String actionID) {
        CloudState.Photo p = state.photo(contentID);
        if (p == null || photoID != null && !photoID.equals(p.photoID)) {
            return CloudServer.result("1809111404", "no such content " + contentID + " in album " + photoID);
        }
        if (!member(account, p)) {
            return CloudServer.result("1809010041", account + " is not a member of the album's cloud");
        }
        synchronized (votes) {
            Set<String> s = votes.get(contentID);
            if (s == null) {
                s = new LinkedHashSet<>();
                votes.put(contentID, s);
            }
            if ("0".equals(actionID)) {
                s.remove(account);
            } else if (!s.add(account)) {
                return CloudServer.result("1809011601", account + " has already voted for " + contentID);
            }
        }
        return CloudServer.ok();
    }

    JsonObject comment(String account, String contentID, String text) {
        CloudState.Photo p = state.photo(contentID);
        if (p == null) {
            return CloudServer.result("1809111404", "no such content " + contentID);
        }
        if (!member(account, p)) {
            return CloudServer.result("1809010041", account + " is not a member of the album's cloud");
        }
        if (text == null || text.trim().isEmpty()) {
            return CloudServer.result("1809010001", "empty comment");
        }
        long id = commentIds.incrementAndGet();
        synchronized (comments) {
            List<Comment> l = comments.get(contentID);
            if (l == null) {
                l = new ArrayList<>();
                comments.put(contentID, l);
            }
            l.add(new Comment(id, account, text.trim(), now()));
        }
        JsonObject rsp = CloudServer.ok();
        rsp.addProperty("commentID", String.valueOf(id));
        return rsp;
    }

    JsonObject upload(String account, String cloudID, String photoID, String name, byte[] body, CloudServer server) {
        CloudState.Album al = album(photoID);
        if (al == null || cloudID != null && !cloudID.equals(al.cloudID)) {
            return CloudServer.result("1809011501", "no such album " + photoID + " in cloud " + cloudID);
        }
        boolean member = false;
        for (CloudState.Family f : state.familiesOf(account == null ? "" : account)) {
            member |= f.cloudID.equals(al.cloudID);
        }
        if (!member) {
            return CloudServer.result("1809010041", account + " is not a member of cloud " + al.cloudID);
        }
        if (body == null || body.length == 0) {
            return CloudServer.result("1809010001", "no file");
        }
        final CloudState.Photo p = new CloudState.Photo();
        p.contentID = state.newId("up");
        p.photoID = photoID;
        p.contentName = name == null || name.isEmpty() ? p.contentID + ".jpg" : name;
        p.file = "upload/" + p.contentID;
        p.size = body.length;
        p.owner = account;
        p.createTime = now();
        uploads.put(p.contentID, body);
        server.on("files/" + p.file, call -> uploads.get(p.contentID));
        synchronized (state) {
            state.photos.add(p);
        }
        JsonObject rsp = CloudServer.ok();
        rsp.addProperty("contentID", p.contentID);
        return rsp;
    }

    private boolean member(String account, CloudState.Photo p) {
        CloudState.Album al = album(p.photoID);
        if (al == null || account == null) {
            return false;
        }
        for (CloudState.Family f : state.familiesOf(account)) {
            if (f.cloudID.equals(al.cloudID)) {
                return true;
            }
        }
        return false;
    }

    // ---- beans ----

    String url(CloudState.Photo p, String host) {
        return "http://" + host + "/files/" + p.file;
    }

    JsonObject cloudPhoto(CloudState.Album al, String host) {
        JsonObject o = LoginEndpoints.album(al);
        List<CloudState.Photo> photos = state.photosOf(al.photoID);
        photos.sort(Comparator.comparing((CloudState.Photo p) -> String.valueOf(p.createTime)).reversed());
        o.addProperty("lastUpdateTime", photos.isEmpty() ? al.createTime : photos.get(0).createTime);
        o.addProperty("photoCoverURL", photos.isEmpty() ? null : url(photos.get(0), host));
        o.addProperty("isDefaultPhotoCover", photos.isEmpty());
        o.addProperty("contentNum", photos.size());
        o.addProperty("nodeCount", photos.size());
        o.addProperty("photoNumberCount", String.valueOf(photos.size()));
        o.addProperty("path", ALBUM_PATH + al.photoID);
        Integer theme = themes.get(al.photoID);
        o.addProperty("theme", theme == null ? 0 : theme);
        o.addProperty("themeDate", themeDates.get(al.photoID));
        CloudState.Account u = state.account(al.owner);
        if (u != null) {
            o.addProperty("sign", u.nickname);
        }
        return o;
    }

    JsonObject contentInfo(CloudState.Photo p, String host) {
        JsonObject o = new JsonObject();
        String u = url(p, host);
        int type = type(p);
        o.addProperty("contentID", p.contentID);
        o.addProperty("contentName", p.contentName);
        int dot = p.contentName == null ? -1 : p.contentName.lastIndexOf('.');
        o.addProperty("contentSuffix", dot < 0 ? "" : p.contentName.substring(dot + 1));
        o.addProperty("contentSize", p.size);
        o.addProperty("contentType", type);
        o.addProperty("updateTime", p.createTime);
        o.addProperty("uploadTime", p.createTime);
        o.addProperty("createTime", p.createTime);
        o.addProperty("thumbnailURL", u);
        o.addProperty("midthumbnailURL", u);
        o.addProperty("bigthumbnailURL", u);
        o.addProperty("presentURL", u);
        o.addProperty("presentLURL", u);
        o.addProperty("presentHURL", u);
        o.addProperty("parentCatalogId", ALBUM_PATH + p.photoID);
        o.addProperty("owner", p.owner);
        JsonObject exif = new JsonObject();
        exif.addProperty("createTime", p.createTime);
        o.add("exif", exif);
        return o;
    }

    JsonObject aiAlbum(CloudState.Photo p, CloudState.Album al, String host) {
        String u = url(p, host);
        JsonObject o = new JsonObject();
        o.addProperty("contID", p.contentID);
        o.addProperty("contName", p.contentName);
        o.addProperty("contSize", p.size);
        o.addProperty("contType", String.valueOf(type(p)));
        o.addProperty("uploadTime", p.createTime);
        o.addProperty("shottime", p.createTime);
        o.addProperty("smallthumbnailUrl", u);
        o.addProperty("midthumbnailUrl", u);
        o.addProperty("bigthumbnailUrl", u);
        o.addProperty("presentURL", u);
        o.addProperty("presentLURL", u);
        o.addProperty("presentHURL", u);
        o.addProperty("contUrl", u);
        o.addProperty("photoID", al.photoID);
        o.addProperty("photoName", al.photoName);
        o.addProperty("path", ALBUM_PATH + al.photoID);
        o.addProperty("cloudID", al.cloudID);
        o.addProperty("uploader", p.owner);
        return o;
    }

    static String musicUrl(Music m, String host) {
        return "http://" + host + "/files/album/" + m.file;
    }

    static JsonObject musicContent(Music m, String host) {
        String u = musicUrl(m, host);
        JsonObject o = new JsonObject();
        o.addProperty("contentID", m.contentID);
        o.addProperty("contentName", m.contentName);
        int dot = m.contentName.lastIndexOf('.');
        o.addProperty("contentSuffix", dot < 0 ? "" : m.contentName.substring(dot + 1));
        o.addProperty("contentType", 2);
        o.addProperty("createTime", m.createTime);
        o.addProperty("lastUpdateTime", m.createTime);
        o.addProperty("parentCatalogID", "music");
        o.addProperty("presentURL", u);
        o.addProperty("presentLURL", u);
        o.addProperty("presentHURL", u);
        return o;
    }

    // ---- helpers ----

    /** The caller: the account of a valid Authorization header, else commonAccountInfo.account. */
    static String account(CloudState state, CloudServer.Call call) {
        String a = LoginEndpoints.signedIn(state, call);
        if (a == null) {
            a = call.get("commonAccountInfo.account");
        }
        return a == null ? "" : a;
    }

    static Object delegate(CloudServer.Endpoint previous, CloudServer.Call call) throws Exception {
        return previous == null ? CloudServer.result("1809111404", "no such content") : previous.answer(call);
    }

    static JsonArray page(JsonArray all, String pageNum, String pageSize) {
        int num = Math.max(1, toInt(pageNum, 1));
        int size = toInt(pageSize, all.size());
        if (size <= 0) {
            size = all.size();
        }
        JsonArray out = new JsonArray();
        for (long i = (long) (num - 1) * size; i < Math.min((long) num * size, all.size()); i++) {
            out.add(all.get((int) i));
        }
        return out;
    }

    static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsString());
            }
        }
        return out;
    }

    /** A time as yyyyMMddHHmmss, digits only, padded with the tail of the default (a 14-digit bound) or zeros. */
    static String stamp(String t, String dflt) {
        if (t == null || t.isEmpty()) {
            return dflt;
        }
        String d = t.replaceAll("\\D", "");
        String pad = dflt.length() == 14 ? dflt : "00000000000000";
        return d.length() >= 14 ? d.substring(0, 14) : d + pad.substring(d.length());
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return dflt;
        }
    }

    static long toLong(String s, long dflt) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return dflt;
        }
    }
}
