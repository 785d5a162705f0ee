/*
 * Stand-in endpoints of the family album's discover services: time templates (memories)
 * and their photos, AI people albums, things categories (with the CMS-SIGN header the app
 * computes), cities with their photos (footprints) and the week/month story albums. Every answer
 * is worked out from the photos of stubs/cloud/discover.json (each with its family cloud, upload
 * and shot times, place, the people and things recognised on it), following the app's beans
 * (QueryTimeTemplateRsp, QueryTemplateContentRsp, QueryAiAlbumClassRsp, QueryAiAlbumRsp,
 * GetCategoryListRsp, GetCategoryDetailRsp, QueryCloudCityRsp, QueryRegionContentRsp,
 * QueryRecommendRsp).
 */
package com.chinamobile.stubs.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class DiscoverEndpoints {

    static final String FILES = "http://photo.service.example/files/";

    /** A photo of a family cloud with what the AI service found on it. */
    static class Photo {
        String contentID;
        String contentName;
        String file;
        String cloudID;
        String uploader;
        /** yyyyMMddHHmmss; or uploadDaysAgo, counted back from the server's start. */
        String uploadTime;
        Integer uploadDaysAgo;
        String shotTime;
        String country;
        String province;
        String city;
        int contType = 1;
        long size;
        List<String> people = new ArrayList<>();
        List<String> things = new ArrayList<>();
    }

    static class Person {
        String classID;
        String name;
    }

    static class Thing {
        String classID;
        String thingsName;
    }

    static class Data {
        List<Person> people = new ArrayList<>();
        List<Thing> things = new ArrayList<>();
        List<Photo> photos = new ArrayList<>();
    }

    private DiscoverEndpoints() {
    }

    static void install(final CloudServer server) throws Exception {
        final CloudState state = server.state();
        final Data data = load(state.dir);

        // QueryTimeTemplate {commonAccountInfo, cloudID, pageInfo} -> {result, timeTemplateList}: one template a shot month.
        server.on("queryTimeTemplate", call -> {
            JsonObject denied = checkMember(state, call);
            if (denied != null) {
                return denied;
            }
            Map<String, List<Photo>> months = months(data, call.get("cloudID"));
            JsonArray list = new JsonArray();
            for (Map.Entry<String, List<Photo>> m : months.entrySet()) {
                list.add(template(call.get("cloudID"), m.getKey(), m.getValue()));
            }
            JsonObject rsp = CloudServer.ok();
            rsp.add("timeTemplateList", page(list, call));
            return rsp;
        });

        // QueryTemplateContent {cloudID, templateID, contType, pageInfo} -> {result, totalCount, timeContentList: [AIContentInfo]}
        server.on("queryTemplateContent", call -> {
            JsonObject denied = checkMember(state, call);
            if (denied != null) {
                return denied;
            }
            String id = String.valueOf(call.get("templateID"));
            String cloud = call.get("cloudID");
            List<Photo> photos = null;
            for (Map.Entry<String, List<Photo>> m : months(data, cloud).entrySet()) {
                if (templateId(cloud, m.getKey()).equals(id)) {
                    photos = m.getValue();
                }
            }
            if (photos == null) {
                return CloudServer.result("1809011507", "no such template " + id);
            }
            return contents(photos, call, "timeContentList");
        });

        // QueryAiAlbumClassReq {cloudID, pageInfo} -> {result, aiAlbumClassList: [AIAlbumClass]}: the people found on the cloud's photos.
        server.on("queryAIAlbumClass", call -> {
            JsonObject denied = checkMember(state, call);
            if (denied != null) {
                return denied;
            }
            JsonArray list = new JsonArray();
            for (Person p : data.people) {
                List<Photo> photos = newestFirst(select(data, call.get("cloudID"), p.classID, null));
                if (photos.isEmpty()) {
                    continue;
                }
                Photo cover = photos.get(0);
                JsonObject c = new JsonObject();
                c.addProperty("userID", cover.uploader);
                c.addProperty("classID", p.classID);
                c.addProperty("contID", cover.contentID);
                c.addProperty("contUrl", FILES + cover.file);
                c.addProperty("uploadTime", cover.uploadTime);
                c.addProperty("photoID", "ai_" + p.classID);
                c.addProperty("path", "/" + call.get("cloudID") + "/" + p.classID);
                c.addProperty("classFileID", cover.contentID);
                c.addProperty("classFileUrl", FILES + cover.file);
                list.add(c);
            }
            JsonObject rsp = CloudServer.ok();
            rsp.add("aiAlbumClassList", page(list, call));
            return rsp;
        });

        // QueryAiAlbumReq {cloudID, classId, sortType, sortDirection, pageInfo} -> {result, aiAlbumList: [AIAlbum]}
        server.on("queryAIAlbum", call -> {
            JsonObject denied = checkMember(state, call);
            if (denied != null) {
                return denied;
            }
            String classId = call.get("classId");
            List<Photo> photos = sorted(select(data, call.get("cloudID"), classId, null), call);
            JsonArray list = new JsonArray();
            for (Photo p : photos) {
                JsonObject a = aiAlbum(p);
                a.addProperty("classID", classId);
                list.add(a);
            }
            JsonObject rsp = CloudServer.ok();
            rsp.add("aiAlbumList", page(list, call));
            return rsp;
        });

        // GetCategoryListReq {commonAccountInfo, cloudID, pageInfo} + CMS-SIGN -> {result, thingsClassList}
        server.on("queryThingsClass", call -> {
            JsonObject denied = checkSign(call, false);
            if (denied == null) {
                denied = checkMember(state, call);
            }
            if (denied != null) {
                return denied;
            }
            JsonArray list = new JsonArray();
            for (Thing t : data.things) {
                List<Photo> photos = newestFirst(select(data, call.get("cloudID"), null, t.classID));
                if (!photos.isEmpty()) {
                    JsonObject c = new JsonObject();
                    c.addProperty("classID", t.classID);
                    c.addProperty("thingsName", t.thingsName);
                    c.addProperty("contURL", FILES + photos.get(0).file);
                    list.add(c);
                }
            }
            JsonObject rsp = CloudServer.ok();
            rsp.add("thingsClassList", page(list, call));
            return rsp;
        });

        // GetCategoryDetailReq {cloudId, classID, sortType, pageInfo} + CMS-SIGN -> {result, totalCount, contentList: [{contentInfo}]}
        server.on("queryThingsContent", call -> {
            JsonObject denied = checkSign(call, true);
            if (denied == null) {
                denied = checkMember(state, call);
            }
            if (denied != null) {
                return denied;
            }
            List<Photo> photos = newestFirst(select(data, cloudOf(call), null, call.get("classID")));
            if (!"86".equals(call.get("sortType"))) {
                Collections.reverse(photos); // 86: newest first; 85, or none (0), oldest first
            }
            JsonArray list = new JsonArray();
            for (Photo p : photos) {
                JsonObject c = new JsonObject();
                c.addProperty("contID", p.contentID);
                c.addProperty("contName", p.contentName);
                c.addProperty("contType", p.contType);
                c.addProperty("cloudID", p.cloudID);
                c.addProperty("catalogID", "things_" + call.get("classID"));
                c.addProperty("path", "/" + p.cloudID + "/" + p.contentID);
                c.addProperty("uploadTime", p.uploadTime);
                c.addProperty("smallthumbnailUrl", FILES + p.file);
                c.addProperty("midthumbnailUrl", FILES + p.file);
                c.addProperty("bigthumbnailUrl", FILES + p.file);
                JsonObject item = new JsonObject();
                item.add("contentInfo", c);
                list.add(item);
            }
            JsonObject rsp = CloudServer.ok();
            rsp.addProperty("totalCount", list.size());
            rsp.add("contentList", page(list, call));
            return rsp;
        });

        // QueryCloudCityReq {cloudID, country, province ("" for all)} -> {result, cityInfoList: [CityInfo]}
        server.on("queryCloudCity", call -> {
            JsonObject denied = checkMember(state, call);
            if (denied != null) {
                return denied;
            }
            Map<String, List<Photo>> cities = new LinkedHashMap<>();
            for (Photo p : newestFirst(select(data, call.get("cloudID"), null, null))) {
                if (p.city == null || !same(call.get("country"), p.country) || !same(call.get("province"), p.province)) {
                    continue;
                }
                cities.computeIfAbsent(p.province + "\u0000" + p.city, k -> new ArrayList<>()).add(p);
            }
            JsonArray list = new JsonArray();
            for (List<Photo> photos : cities.values()) {
                Photo cover = photos.get(0);
                JsonObject c = new JsonObject();
                c.addProperty("province", cover.province);
                c.addProperty("city", cover.city);
                c.addProperty("contentID", cover.contentID);
                c.addProperty("bigthumbnailUrl", FILES + cover.file);
                list.add(c);
            }
            JsonObject rsp = CloudServer.ok();
            rsp.add("cityInfoList", list);
            return rsp;
        });

        // QueryRegionContentReq {cloudID, country, province, city, sortType, sortDirection, pageInfo} -> {result, totalCount, regionContList}
        server.on("queryRegionContent", call -> {
            JsonObject denied = checkMember(state, call);
            if (denied != null) {
                return denied;
            }
            List<Photo> photos = new ArrayList<>();
            for (Photo p : select(data, call.get("cloudID"), null, null)) {
                if (p.city != null && same(call.get("country"), p.country) && same(call.get("province"), p.province)
                        && p.city.equals(call.get("city"))) {
                    photos.add(p);
                }
            }
            return contents(sorted(photos, call), call, "regionContList");
        });

        // QueryRecommendReq {cloudID, contType (-1: any), uploadtimeSection {startTime, endTime}, sortType, sortDirection, pageInfo}
        //   -> {result, totalCount, aiAlbumList: [AIAlbum]}: the photos uploaded in the time section (story albums).
        server.on("queryRecommend", call -> {
            JsonObject denied = checkMember(state, call);
            if (denied != null) {
                return denied;
            }
            String from = stamp(call.get("uploadtimeSection.startTime"), "00000000000000");
            String to = stamp(call.get("uploadtimeSection.endTime"), "99999999999999");
            String type = call.get("contType");
            List<Photo> photos = new ArrayList<>();
            for (Photo p : select(data, call.get("cloudID"), null, null)) {
                String t = stamp(p.uploadTime, "");
                if (t.compareTo(from) >= 0 && t.compareTo(to) <= 0
                        && (type == null || "-1".equals(type) || type.equals(String.valueOf(p.contType)))) {
                    photos.add(p);
                }
            }
            JsonArray list = new JsonArray();
            for (Photo p : sorted(photos, call)) {
                list.add(aiAlbum(p));
            }
            JsonObject rsp = CloudServer.ok();
            rsp.addProperty("totalCount", list.size());
            rsp.add("aiAlbumList", page(list, call));
            return rsp;
        });

        server.command("discover", args -> {
            StringBuilder sb = new StringBuilder();
            sb.append(data.photos.size()).append(" photos with AI data; people:");
            for (Person p : data.people) {
                sb.append(' ').append(p.classID).append('=').append(p.name);
            }
            sb.append("; things:");
            for (Thing t : data.things) {
                sb.append(' ').append(t.classID).append('=').append(t.thingsName);
            }
            return sb.toString();
        });
    }

    static Data load(File dir) throws Exception {
        File f = dir == null ? null : new File(dir, "discover.json");
        Data d;
        if (f != null && f.isFile()) {
            try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                d = new Gson().fromJson(r, Data.class);
            }
        } else {
            d = new Data();
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        for (Photo p : d.photos) {
            if (p.uploadDaysAgo != null) {
                p.uploadTime = fmt.format(new Date(System.currentTimeMillis() - p.uploadDaysAgo * 24L * 3600 * 1000));
            }
            if (p.shotTime == null) {
                p.shotTime = p.uploadTime;
            }
        }
        return d;
    }

    // ---- rules ----

    /** The cloud must exist and the calling account be one of its members. */
    static JsonObject checkMember(CloudState state, CloudServer.Call call) {
        String cloud = cloudOf(call);
        CloudState.Family family = null;
        synchronized (state) {
            for (CloudState.Family f : state.families) {
                if (f.cloudID != null && f.cloudID.equals(cloud)) {
                    family = f;
                }
            }
        }
        if (family == null) {
            return CloudServer.result("1809012303", "family cloud " + cloud + " does not exist");
        }
        String account = call.get("commonAccountInfo.account");
        if (account == null || !(account.equals(family.owner) || family.members.contains(account))) {
            return CloudServer.result("1809010041", account + " is not a member of cloud " + cloud);
        }
        return null;
    }

    /**
     * CMS-SIGN is "account,timestamp,nonce,SIGN": SIGN = upper(md5(the signed parameters sorted by
     * name as k=v&..., then "key=" + md5(timestamp:nonce))). The parameters are those the app signs:
     * cloudId and commonAccountInfo "{account=A&accountType=T}", and for the contents also
     * categoryName (the classID), pageInfo "{pageNum=N&pageSize=S}" and sortType.
     */
    static JsonObject checkSign(CloudServer.Call call, boolean contents) throws Exception {
        String header = call.headers.getFirst("CMS-SIGN");
        String[] parts = header == null ? new String[0] : header.split(",", 4);
        if (parts.length != 4) {
            return CloudServer.result("1809111403", "CMS-SIGN missing or malformed");
        }
        Map<String, String> params = new TreeMap<>();
        params.put("cloudId", cloudOf(call));
        params.put("commonAccountInfo", "{account=" + call.get("commonAccountInfo.account")
                + "&accountType=" + call.get("commonAccountInfo.accountType") + "}");
        if (contents) {
            params.put("categoryName", call.get("classID"));
            params.put("pageInfo", "{pageNum=" + call.get("pageInfo.pageNum") + "&pageSize=" + call.get("pageInfo.pageSize") + "}");
            params.put("sortType", call.get("sortType") == null ? "0" : call.get("sortType"));
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        String inner = md5(parts[1] + ":" + parts[2]);
        boolean good = false;
        for (String key : new String[]{inner, inner.toUpperCase(Locale.ROOT)}) {
            good |= md5(sb + "key=" + key).equalsIgnoreCase(parts[3]);
        }
        if (!good || !parts[0].equals(call.get("commonAccountInfo.account"))) {
            return CloudServer.result("1809111403", "CMS-SIGN does not match the request");
        }
        return null;
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    // ---- selections ----

    static String cloudOf(CloudServer.Call call) {
        String c = call.get("cloudID");
        return c != null ? c : call.get("cloudId");
    }

    /** The cloud's photos, optionally only those showing a person or a thing. */
    static List<Photo> select(Data data, String cloud, String person, String thing) {
        List<Photo> out = new ArrayList<>();
        for (Photo p : data.photos) {
            if (p.cloudID != null && p.cloudID.equals(cloud)
                    && (person == null || p.people.contains(person))
                    && (thing == null || p.things.contains(thing))) {
                out.add(p);
            }
        }
        return out;
    }

    /** The cloud's photos by shot month (yyyyMM), newest month first, newest photo first within it. */
    static Map<String, List<Photo>> months(Data data, String cloud) {
        Map<String, List<Photo>> m = new TreeMap<>(Collections.reverseOrder());
        for (Photo p : newestFirst(select(data, cloud, null, null))) {
            m.computeIfAbsent(stamp(p.shotTime, "").substring(0, 6), k -> new ArrayList<>()).add(p);
        }
        return m;
    }

    static String templateId(String cloud, String month) {
        return "tm" + cloud + "_" + month;
    }

    static JsonObject template(String cloud, String month, List<Photo> photos) {
        Photo cover = photos.get(0);
        JsonObject t = new JsonObject();
        t.addProperty("templateID", templateId(cloud, month));
        t.addProperty("contentID", cover.contentID);
        t.addProperty("templateName", month.substring(0, 4) + "年" + Integer.parseInt(month.substring(4, 6)) + "月");
        t.addProperty("templateDesc", photos.size() + " photos");
        t.addProperty("startTime", month + "01000000");
        t.addProperty("endTime", YearMonth.of(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(4, 6)))
                .atEndOfMonth().format(DateTimeFormatter.BASIC_ISO_DATE) + "235959");
        t.addProperty("templateCount", photos.size());
        t.addProperty("createTime", cover.uploadTime);
        t.addProperty("status", 1);
        t.addProperty("bigthumbnailUrl", FILES + cover.file);
        t.addProperty("midthumbnailUrl", FILES + cover.file);
        t.addProperty("smallthumbnailUrl", FILES + cover.file);
        return t;
    }

    static List<Photo> newestFirst(List<Photo> photos) {
        List<Photo> out = new ArrayList<>(photos);
        out.sort(Comparator.comparing((Photo p) -> stamp(p.uploadTime, "")).reversed());
        return out;
    }

    /** sortType 1: by shot time, 0: by upload time; sortDirection 1: newest first, 0: oldest first. */
    static List<Photo> sorted(List<Photo> photos, CloudServer.Call call) {
        final boolean shot = "1".equals(call.get("sortType"));
        Comparator<Photo> c = Comparator.comparing((Photo p) -> stamp(shot ? p.shotTime : p.uploadTime, ""));
        List<Photo> out = new ArrayList<>(photos);
        out.sort("1".equals(call.get("sortDirection")) ? c.reversed() : c);
        return out;
    }

    /** A time as 14 digits (yyyyMMddHHmmss), padded with the given filler. */
    static String stamp(String time, String fill) {
        String d = time == null ? "" : time.replaceAll("\\D", "");
        if (d.isEmpty()) {
            return fill;
        }
        return (d + "00000000000000").substring(0, 14);
    }

    static boolean same(String asked, String value) {
        return asked == null || asked.isEmpty() || asked.equals(value);
    }

    /** One page of a list, by pageInfo {pageNum (from 1), pageSize}. */
    static JsonArray page(JsonArray all, CloudServer.Call call) {
        int num = Math.max(1, intOf(call.get("pageInfo.pageNum"), 1));
        int size = Math.max(1, intOf(call.get("pageInfo.pageSize"), 10));
        JsonArray out = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static int intOf(String s, int dflt) {
        try {
            return s == null ? dflt : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static JsonObject contents(List<Photo> photos, CloudServer.Call call, String listName) {
        JsonArray list = new JsonArray();
        for (Photo p : photos) {
            list.add(aiContent(p));
        }
        JsonObject rsp = CloudServer.ok();
        rsp.addProperty("totalCount", list.size());
        rsp.add(listName, page(list, call));
        return rsp;
    }

    static JsonObject aiContent(Photo p) {
        JsonObject c = new JsonObject();
        c.addProperty("contID", p.contentID);
        c.addProperty("contName", p.contentName);
        c.addProperty("contSize", p.size);
        c.addProperty("path", "/" + p.cloudID + "/" + p.contentID);
        c.addProperty("uploader", p.uploader);
        c.addProperty("bigthumbnailUrl", FILES + p.file);
        c.addProperty("midthumbnailUrl", FILES + p.file);
        c.addProperty("smallthumbnailUrl", FILES + p.file);
        c.addProperty("presentURL", FILES + p.file);
        c.addProperty("uploadTime", p.uploadTime);
        c.addProperty("shottime", p.shotTime);
        c.addProperty("catalogID", p.cloudID);
        c.addProperty("cloudID", p.cloudID);
        c.addProperty("contType", p.contType);
        c.addProperty("country", p.country);
        c.addProperty("province", p.province);
        c.addProperty("city", p.city);
        return c;
    }

    static JsonObject aiAlbum(Photo p) {
        JsonObject a = new JsonObject();
        a.addProperty("userID", p.uploader);
        a.addProperty("contID", p.contentID);
        a.addProperty("contName", p.contentName);
        a.addProperty("contSize", p.size);
        a.addProperty("contUrl", FILES + p.file);
        a.addProperty("uploadTime", p.uploadTime);
        a.addProperty("smallthumbnailUrl", FILES + p.file);
        a.addProperty("midthumbnailUrl", FILES + p.file);
        a.addProperty("bigthumbnailUrl", FILES + p.file);
        a.addProperty("presentURL", FILES + p.file);
        a.addProperty("photoID", p.cloudID);
        a.addProperty("path", "/" + p.cloudID + "/" + p.contentID);
        a.addProperty("contType", String.valueOf(p.contType));
        a.addProperty("uploader", p.uploader);
        a.addProperty("cloudID", p.cloudID);
        a.addProperty("shottime", p.shotTime);
        return a;
    }
}
