/*
 * Stand-in endpoints of the family cloud's file area (FileActivity/FileFragment, previews,
 * downloads): queryContentList, getFileDownLoadURL, getFileWatchURL and getWatchFileURL. The folders
 * and files come from the seed folder's files.json; each file's bytes are a real file under
 * files/cloud/, served at http://<any host>/files/cloud/NAME (a test may hold the bodies half-way: "hold"); the client
 * package the version check offers.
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
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class FileEndpoints {

    /** A folder of the family cloud ("" is the root). */
    public static class Catalog {
        public String catalogID;
        public String catalogName;
        public String parentCatalogID = "";
        public String createTime;
        public String lastUpdateTime;
    }

    /** A file of the family cloud; file names its bytes under files/cloud/. */
    public static class Content {
        public String contentID;
        public String contentName;
        public String contentSuffix;
        /** 1 image, 2 audio, 3 video, else a document (the app's contentType). */
        public Integer contentType;
        public String parentCatalogID = "";
        public String file;
        public String createTime;
        public String lastUpdateTime;
    }

    /** files.json */
    public static class Files {
        public List<Catalog> catalogs = new ArrayList<>();
        public List<Content> contents = new ArrayList<>();
    }

    private FileEndpoints() {
    }

    static Files load(File dir) throws Exception {
        File f = new File(dir, "files.json");
        if (!f.isFile()) {
            return new Files();
        }
        try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Files.class);
        }
    }

    static void install(final CloudServer server) throws Exception {
        final CloudState state = server.state();
        final Files files = load(state.dir);

        // QueryContentListReq {commonAccountInfo, cloudID, catalogID, pageInfo {pageNum (from 1), pageSize}}
        // -> QueryContentListRsp {result, path, cloudCatalogList, cloudContentList, totalCount}: folders first.
        server.on("queryContentList", call -> {
            if (state.account(call.get("commonAccountInfo.account")) == null) {
                return CloudServer.result("1809111401", "unknown account");
            }
            String catalogID = call.get("catalogID") == null ? "" : call.get("catalogID");
            List<Object> items = new ArrayList<>();
            synchronized (files) {
                for (Catalog c : files.catalogs) {
                    if (catalogID.equals(c.parentCatalogID)) {
                        items.add(c);
                    }
                }
                for (Content c : files.contents) {
                    if (catalogID.equals(c.parentCatalogID)) {
                        items.add(c);
                    }
                }
            }
            int pageNum = Math.max(1, toInt(call.get("pageInfo.pageNum"), 1));
            int pageSize = Math.max(1, toInt(call.get("pageInfo.pageSize"), 60));
            JsonArray folders = new JsonArray();
            JsonArray contents = new JsonArray();
            for (int i = (pageNum - 1) * pageSize; i < Math.min(items.size(), pageNum * pageSize); i++) {
                Object o = items.get(i);
                if (o instanceof Catalog) {
                    folders.add(CloudServer.tree(o));
                } else {
                    contents.add(content((Content) o, call.host, state.dir));
                }
            }
            JsonObject rsp = CloudServer.ok();
            rsp.addProperty("path", catalogID);
            rsp.add("cloudCatalogList", folders);
            rsp.add("cloudContentList", contents);
            rsp.addProperty("totalCount", items.size());
            return rsp;
        });

        // The WPS package DownLoadPresenter fetches from Config.WPS_URL: the seed folder's files/apk/cn.wps.moffice.apk
        server.on("mcmmImg/album/apk/cn.wps.moffice.apk", call -> {
            File apk = new File(state.dir, "files/apk/cn.wps.moffice.apk");
            return apk.isFile() ? (Object) java.nio.file.Files.readAllBytes(apk.toPath())
                    : new CloudServer.Reply(404, "text/plain", new byte[0]);
        });

        // The files' bytes; "hold" (a test, or "cloud hold" on the TV box) stops each body half-way, as a slow
        // line would, until "hold off".
        final AtomicReference<CountDownLatch> hold = new AtomicReference<>();
        server.command("hold", args -> {
            CountDownLatch was = hold.getAndSet(args.length > 0 && args[0].equals("off") ? null : new CountDownLatch(1));
            if (was != null) {
                was.countDown();
            }
            return hold.get() == null ? "file bodies flow" : "file bodies stop half-way until: hold off";
        });
        // The client package the version check offers (CloudState.clientVersion, at its url): bytes of its announced size,
        // beginning with its name and version.
        server.on("files/FamilyAlbumTv.apk", call -> {
            CloudState.Version v = state.clientVersion;
            if (v == null || v.size == null) {
                return new CloudServer.Reply(404, "text/plain", new byte[0]);
            }
            byte[] apk = new byte[Integer.parseInt(v.size)];
            byte[] head = (v.name + " " + v.version).getBytes(StandardCharsets.UTF_8);
            System.arraycopy(head, 0, apk, 0, Math.min(head.length, apk.length));
            return new CloudServer.Reply(200, "application/vnd.android.package-archive", apk, hold.get());
        });
        for (Content c : files.contents) {
            final File f = new File(state.dir, "files/cloud/" + c.file);
            server.on("files/cloud/" + c.file, call -> new CloudServer.Reply(200, "application/octet-stream",
                    java.nio.file.Files.readAllBytes(f.toPath()), hold.get()));
        }

        // GetFileDownLoadURLReq {contentID, path, cloudID} -> GetFileDownLoadURLRsp {result, downloadURL}
        server.on("getFileDownLoadURL", call -> {
            Content c = find(files, call.get("contentID"));
            if (c == null) {
                return CloudServer.result("1809111404", "no such content");
            }
            JsonObject rsp = CloudServer.ok();
            rsp.addProperty("downloadURL", url(c, call.host));
            return rsp;
        });

        // GetFileWatchURLReq {contentID, ...} -> GetFileWatchURLRsp {result, cloudContent (presentURL...)}
        server.on("getFileWatchURL", call -> {
            Content c = find(files, call.get("contentID"));
            if (c == null) {
                return CloudServer.result("1809111404", "no such content");
            }
            JsonObject rsp = CloudServer.ok();
            rsp.add("cloudContent", content(c, call.host, state.dir));
            return rsp;
        });

        // GetWatchFileURLReq {contentID, path} -> GetWatchFileURLRsp {result, contentInfo (presentURL...)}
        server.on("getWatchFileURL", call -> {
            Content c = find(files, call.get("contentID"));
            if (c == null) {
                return CloudServer.result("1809111404", "no such content");
            }
            JsonObject rsp = CloudServer.ok();
            rsp.add("contentInfo", content(c, call.host, state.dir));
            return rsp;
        });
    }

    private static Content find(Files files, String contentID) {
        synchronized (files) {
            for (Content c : files.contents) {
                if (c.contentID.equals(contentID)) {
                    return c;
                }
            }
        }
        return null;
    }

    private static String url(Content c, String host) {
        return "http://" + host + "/files/cloud/" + c.file;
    }

    private static JsonObject content(Content c, String host, File dir) {
        JsonObject o = CloudServer.tree(c).getAsJsonObject();
        o.remove("file");
        o.addProperty("contentSize", c.file == null ? 0 : new File(new File(dir, "files/cloud"), c.file).length());
        String u = url(c, host);
        o.addProperty("presentURL", u);
        o.addProperty("presentHURL", u);
        o.addProperty("presentLURL", u);
        if (c.contentType != null && c.contentType == 1) {
            o.addProperty("thumbnailURL", u);
            o.addProperty("bigthumbnailURL", u);
        }
        return o;
    }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return dflt;
        }
    }
}
