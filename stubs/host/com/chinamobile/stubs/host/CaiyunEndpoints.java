/*
 * Stand-in endpoints of the personal cloud (caiyun) services, used by the com.chinamobile.caiyun
 * module: aas (tellin/getDyncPasswd.do, tellin/thirdlogin.do), ose (richlifeApp/devapp/ICatalog,
 * IChange, IUploadAndDownload, ICluster, IAddress, ITag: XML whose root element names the
 * operation), isbo (isbo/openApi/...: JSON share groups, members, invitations; MemberEndpoints
 * answers the member benefits) and the mini-program QR code (getWXACodeUnlimit.action). State: the seed folder's caiyun.json
 * (personal disks, tags, share groups, smart-album flags) and what the calls change. The smart
 * albums (people, places) are derived from the people/place of the seeded photos.
 * SMS codes are the shared ones of CloudState (the phone's inbox is standard error).
 */
package com.chinamobile.stubs.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class CaiyunEndpoints {

    /** The client's salt for the sign-in key (CaiyunConstant.MCLOUD_LOGIN_KEY, empty: the presenter's default). */
    static final String LOGIN_KEY_SALT = "YOUR_LOGIN_KEY_SALT";
    /** The mini-program QR service's security code (GetWxQrCodeMode). */
    static final String QR_SECURITY_CODE = "YOUR_QR_CODE_SECURITY_CODE";
    /** Lifetime the server gives a personal-cloud token (thirdlogin expiretime, seconds). */
    static final int TOKEN_EXPIRE_SECONDS = 7 * 24 * 3600;

    /** One entry of a personal disk or of a share group: a folder or a file. */
    public static class Item {
        public String id;
        public String owner;
        public String parent;
        public String name;
        public boolean folder;
        /** yyyyMMddHHmmss, or now-Nd in the seed. */
        public String time;
        /** Path under the seed folder's files/. */
        public String file;
        public String uploader;
        public List<String> people = new ArrayList<>();
        /** country/province/city */
        public String place;
        public List<String> tags = new ArrayList<>();
    }

    public static class Tag {
        public String owner;
        public String tagID;
        public String tagName;
        public String time;
    }

    public static class Group {
        public String groupID;
        public String groupName;
        public String createTime;
        /** The group's head picture: a path under the seed folder's files/. */
        public String head;
        /** The first member is the group's owner (administrator). */
        public List<String> members = new ArrayList<>();
        public List<Item> files = new ArrayList<>();
    }

    public static class User {
        public int clusterVIP;
    }

    /** The personal cloud's state (caiyun.json). */
    public static class State {
        public Map<String, User> users = new LinkedHashMap<>();
        public List<Item> disk = new ArrayList<>();
        public List<Tag> tags = new ArrayList<>();
        public List<Group> groups = new ArrayList<>();
        /** Personal-cloud tokens issued by thirdlogin: token -> account. */
        public final transient Map<String, String> tokens = Collections.synchronizedMap(new LinkedHashMap<String, String>());
        /** Invitations issued: messageID -> groupID. */
        public final transient Map<String, String> invitations = Collections.synchronizedMap(new LinkedHashMap<String, String>());
        transient File files;

        public synchronized List<Item> diskOf(String owner) {
            List<Item> out = new ArrayList<>();
            for (Item i : disk) {
                if (owner != null && owner.equals(i.owner)) {
                    out.add(i);
                }
            }
            return out;
        }

        public synchronized List<Group> groupsOf(String account) {
            List<Group> out = new ArrayList<>();
            for (Group g : groups) {
                if (g.members.contains(account)) {
                    out.add(g);
                }
            }
            return out;
        }

        public synchronized Group group(String groupID) {
            for (Group g : groups) {
                if (g.groupID.equals(groupID)) {
                    return g;
                }
            }
            return null;
        }
    }

    private static final Map<CloudServer, State> STATES = Collections.synchronizedMap(new java.util.WeakHashMap<CloudServer, State>());

    private CaiyunEndpoints() {
    }

    /** The personal cloud's state of a running server (tests look at it). */
    public static State state(CloudServer server) {
        return STATES.get(server);
    }

    static State load(File dir) throws Exception {
        File seed = new File(dir, "caiyun.json");
        State s;
        if (seed.isFile()) {
            try (Reader r = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
                s = new Gson().fromJson(r, State.class);
            }
        } else {
            s = new State();
        }
        s.files = new File(dir, "files");
        for (Item i : s.disk) {
            i.time = time(i.time);
        }
        for (Tag t : s.tags) {
            t.time = time(t.time);
        }
        for (Group g : s.groups) {
            g.createTime = time(g.createTime);
            for (Item i : g.files) {
                i.time = time(i.time);
            }
        }
        return s;
    }

    static void install(final CloudServer server) throws Exception {
        final CloudState cloud = server.state();
        final State st = load(cloud.dir);
        STATES.put(server, st);

        // ---- aas: sign-in with an SMS code ----

        // GetDyncPasswdReq <root><account>..</account><random/><mode>0</mode><reqType>3</reqType></root> -> <root><return>0</return></root>
        server.on("tellin/getDyncPasswd.do", call -> {
            String account = first(call, "account", "msisdn");
            if (account == null || !account.matches("1\\d{10}")) {
                return "<root><return>200050401</return><desc>not a phone number</desc></root>";
            }
            String code = cloud.smsCode(account);
            System.err.println("[phone " + account + "] SMS: your personal cloud code is " + code);
            return "<root><return>0</return><desc>success</desc></root>";
        });

        // thirdlogin: <root><msisdn/><dycpwd/>...</root>. A refusal comes in the clear (<root><return>CODE</return></root>);
        // the signed-in answer is encrypted with the key both sides derive from the code (AES, hex).
        server.on("tellin/thirdlogin.do", call -> {
            String account = first(call, "msisdn", "account");
            String code = first(call, "dycpwd");
            String[] sent = account == null ? null : cloud.smsCodes.get(account);
            if (sent == null || code == null || code.isEmpty()) {
                return "<root><return>9442</return></root>";
            }
            if (System.currentTimeMillis() - Long.parseLong(sent[1]) > CloudState.SMS_LIFETIME_MS) {
                cloud.smsCodes.remove(account);
                return "<root><return>9442</return></root>";
            }
            if (!sent[0].equals(code)) {
                return "<root><return>9441</return></root>";
            }
            cloud.smsCodes.remove(account);
            CloudState.Account a = cloud.accountOrNew(account);
            String token = "CY" + UUID.randomUUID().toString().replace("-", "");
            st.tokens.put(token, account);
            String xml = "<root><return>0</return><token>" + token + "</token><account>" + account + "</account>"
                    + "<userid>" + a.userID + "</userid><loginid>" + account + "</loginid>"
                    + "<expiretime>" + TOKEN_EXPIRE_SECONDS + "</expiretime><atExpiretime>" + TOKEN_EXPIRE_SECONDS + "</atExpiretime>"
                    + "<authToken>" + token + "</authToken><provCode>" + (a.provCode == null ? "" : a.provCode) + "</provCode>"
                    + "<heartime>300</heartime></root>";
            return encrypt(xml, clientKey(code));
        });

        // ---- ose ----

        server.on("richlifeApp/devapp/ICatalog", call -> {
            String op = rootTag(call);
            String account = first(call, "MSISDN", "account");
            if (!signedIn(cloud, st, call, account)) {
                return result("9000", "");
            }
            if ("getDisk".equals(op)) {
                String catalogID = first(call, "catalogID");
                int start = num(first(call, "startNumber"), 1);
                int end = num(first(call, "endNumber"), 200);
                return getDisk(st, call.host, account, catalogID == null ? "root" : catalogID, start, end,
                        num(first(call, "catalogSortType"), 0), num(first(call, "sortDirection"), 1));
            }
            if ("syncDirFileInfo".equals(op)) {
                String catalogID = first(call, "catalogID");
                Item c = find(st.diskOf(account), catalogID);
                if (c == null || !c.folder) {
                    return result("9149", "");
                }
                return result("0", "<syncDirFileInfoRsp><catalogInfoList><catalogInfo><catalogID>" + c.id
                        + "</catalogID></catalogInfo></catalogInfoList></syncDirFileInfoRsp>");
            }
            return result("9999", "");
        });

        server.on("richlifeApp/devapp/IChange", call -> {
            String account = first(call, "account");
            if (!signedIn(cloud, st, call, account)) {
                return result("9000", "");
            }
            return recent(st, call.host, account, first(call, "startDate"), num(first(call, "dayNum"), 30), num(first(call, "itemNum"), 4));
        });

        // downloadRequest: the URL of a file's bytes (<result resultCode="0"><String>URL</String></result>)
        server.on("richlifeApp/devapp/IUploadAndDownload", call -> {
            String account = first(call, "OwnerMSISDN", "MSISDN");
            if (!signedIn(cloud, st, call, first(call, "MSISDN"))) {
                return result("9000", "");
            }
            Item i = find(st.diskOf(account), first(call, "contentID"));
            if (i == null || i.folder) {
                return result("9149", "");
            }
            return result("0", "<String>" + esc(url(call.host, i)) + "</String>");
        });

        server.on("richlifeApp/devapp/ICluster", call -> {
            String op = rootTag(call);
            String account = first(call, "msisdn", "account");
            if (!signedIn(cloud, st, call, account)) {
                return result("9000", "");
            }
            User u = st.users.get(account);
            int vip = u == null ? 0 : u.clusterVIP;
            if ("qryClusterVIP".equals(op)) {
                return result("0", "<qryClusterVIPRes><clusterVIP>" + vip + "</clusterVIP></qryClusterVIPRes>");
            }
            if (vip != 1) {
                return result("200000503", "");
            }
            List<Item> photos = photos(st.diskOf(account));
            if ("queryAIClusterClass".equals(op)) {
                Map<String, List<Item>> people = new LinkedHashMap<>();
                for (Item p : photos) {
                    for (String who : p.people) {
                        people.computeIfAbsent(who, k -> new ArrayList<>()).add(p);
                    }
                }
                List<String> ids = new ArrayList<>(people.keySet());
                List<String> page = page(ids, num(first(call, "startNumber"), 1), num(first(call, "endNumber"), 100));
                StringBuilder sb = new StringBuilder("<queryAIClusterClassRsp><totalNum>" + ids.size() + "</totalNum><aiClusterClassList size=\"" + page.size() + "\">");
                for (String who : page) {
                    Item cover = people.get(who).get(0);
                    sb.append("<aIClusterClass><objectID>").append(ids.indexOf(who) + 1).append("</objectID><classID>").append(esc(who))
                            .append("</classID><classFileID>").append(cover.id).append("</classFileID><classFileUrl>").append(esc(url(call.host, cover)))
                            .append("</classFileUrl><contSize>").append(people.get(who).size()).append("</contSize></aIClusterClass>");
                }
                return result("0", sb.append("</aiClusterClassList></queryAIClusterClassRsp>").toString());
            }
            if ("queryAICluster".equals(op)) {
                String classID = first(call, "classID");
                List<Item> of = new ArrayList<>();
                for (Item p : photos) {
                    if (p.people.contains(classID)) {
                        of.add(p);
                    }
                }
                List<Item> page = page(of, num(first(call, "startNumber"), 1), num(first(call, "endNumber"), 100));
                StringBuilder sb = new StringBuilder("<queryAIClusterRsp><totalNum>" + of.size() + "</totalNum><aiAlbumList size=\"" + page.size() + "\">");
                for (Item p : page) {
                    sb.append("<aICluster><objectID>").append(of.indexOf(p) + 1).append("</objectID><classID>").append(esc(classID))
                            .append("</classID>").append(contentInfo(call.host, p)).append("</aICluster>");
                }
                return result("0", sb.append("</aiAlbumList></queryAIClusterRsp>").toString());
            }
            return result("9999", "");
        });

        server.on("richlifeApp/devapp/IAddress", call -> {
            String op = rootTag(call);
            String account = first(call, "msisdn");
            if (!signedIn(cloud, st, call, account)) {
                return result("9000", "");
            }
            List<Item> photos = photos(st.diskOf(account));
            if ("qryUserAddress".equals(op)) {
                Map<String, List<Item>> places = new LinkedHashMap<>();
                for (Item p : photos) {
                    if (p.place != null && p.place.split("/").length == 3) {
                        places.computeIfAbsent(p.place, k -> new ArrayList<>()).add(p);
                    }
                }
                List<String> keys = new ArrayList<>(places.keySet());
                List<String> page = page(keys, num(first(call, "startNumber"), 1), num(first(call, "endNumber"), 100));
                StringBuilder sb = new StringBuilder("<qryUserAddressRes><msisdn>" + account + "</msisdn><totalNum>" + keys.size()
                        + "</totalNum><addressList size=\"" + page.size() + "\">");
                for (String place : page) {
                    String[] p = place.split("/");
                    Item last = places.get(place).get(places.get(place).size() - 1);
                    sb.append("<addressInfo><country>").append(esc(p[0])).append("</country><province>").append(esc(p[1]))
                            .append("</province><city>").append(esc(p[2])).append("</city><lastUpdateTime>").append(last.time)
                            .append("</lastUpdateTime><thumbnailURL>").append(esc(url(call.host, last))).append("</thumbnailURL><bigthumbnailURL>")
                            .append(esc(url(call.host, last))).append("</bigthumbnailURL><lastUploadContentID>").append(last.id)
                            .append("</lastUploadContentID></addressInfo>");
                }
                return result("0", sb.append("</addressList></qryUserAddressRes>").toString());
            }
            if ("qryUserCityContent".equals(op)) {
                String place = first(call, "country") + "/" + first(call, "province") + "/" + first(call, "city");
                List<Item> of = new ArrayList<>();
                for (Item p : photos) {
                    if (place.equals(p.place)) {
                        of.add(p);
                    }
                }
                List<Item> page = page(of, num(first(call, "startNumber"), 1), num(first(call, "endNumber"), 100));
                StringBuilder sb = new StringBuilder("<qryUserCityContentRes><msisdn>" + account + "</msisdn><totalNum>" + of.size()
                        + "</totalNum><cityContentList size=\"" + page.size() + "\">");
                for (Item p : page) {
                    sb.append(contentInfo(call.host, p));
                }
                return result("0", sb.append("</cityContentList></qryUserCityContentRes>").toString());
            }
            return result("9999", "");
        });

        server.on("richlifeApp/devapp/ITag", call -> {
            String op = rootTag(call);
            String account = first(call, "account");
            if (!signedIn(cloud, st, call, account)) {
                return result("9000", "");
            }
            List<Item> photos = photos(st.diskOf(account));
            if ("qryUserTag".equals(op)) {
                List<Tag> mine = new ArrayList<>();
                synchronized (st) {
                    for (Tag t : st.tags) {
                        if (account.equals(t.owner)) {
                            mine.add(t);
                        }
                    }
                }
                List<Tag> page = page(mine, num(first(call, "startNumber"), 1), num(first(call, "endNumber"), 100));
                StringBuilder sb = new StringBuilder("<qryUserTagRsp><tagCount>" + mine.size() + "</tagCount><userTagList length=\"" + page.size() + "\">");
                for (Tag t : page) {
                    List<Item> of = tagged(photos, t.tagID);
                    Item cover = of.isEmpty() ? null : of.get(0);
                    sb.append("<userTagInfo><tagID>").append(esc(t.tagID)).append("</tagID><tagName>").append(esc(t.tagName))
                            .append("</tagName><createTime>").append(t.time).append("</createTime><updateTime>").append(t.time)
                            .append("</updateTime><photoSize>").append(of.size()).append("</photoSize>");
                    if (cover != null) {
                        sb.append("<coverId>").append(cover.id).append("</coverId><thumbnailURL>").append(esc(url(call.host, cover)))
                                .append("</thumbnailURL><bigThumbnailURL>").append(esc(url(call.host, cover))).append("</bigThumbnailURL>");
                    }
                    sb.append("</userTagInfo>");
                }
                return result("0", sb.append("</userTagList></qryUserTagRsp>").toString());
            }
            if ("qryTagContent".equals(op)) {
                List<Item> of = tagged(photos, first(call, "tagID"));
                List<Item> page = page(of, num(first(call, "startNumber"), 1), num(first(call, "endNumber"), 100));
                StringBuilder sb = new StringBuilder("<qryTagContentRsp><totalNum>" + of.size() + "</totalNum><contentList length=\"" + page.size() + "\">");
                for (Item p : page) {
                    sb.append(contentInfo(call.host, p));
                }
                return result("0", sb.append("</contentList></qryTagContentRsp>").toString());
            }
            return result("9999", "");
        });

        // ---- isbo (JSON) ----

        // QueryGroupV2Req {accountInfo, groupIDList, pageParameter {pageNum, pageSize}} -> {result, totalAmount, groupList}
        server.on("isbo/openApi/queryGroupV2", call -> {
            String account = call.get("accountInfo.accountName");
            if (!signedIn(cloud, st, call, account)) {
                return CloudServer.result("1809111401", "not signed in");
            }
            List<Group> groups = st.groupsOf(account);
            int pageNum = num(call.get("pageParameter.pageNum"), 1);
            int pageSize = num(call.get("pageParameter.pageSize"), 50);
            JsonArray list = new JsonArray();
            for (Group g : page(groups, (pageNum - 1) * pageSize + 1, pageNum * pageSize)) {
                JsonObject o = new JsonObject();
                o.addProperty("groupID", g.groupID);
                o.addProperty("groupName", g.groupName);
                o.addProperty("createTime", g.createTime);
                o.addProperty("lastUpdateTime", g.createTime);
                o.addProperty("headUrl", "http://" + call.host + "/files/" + g.head);
                o.addProperty("membersCount", g.members.size());
                o.addProperty("createUserNickName", nick(cloud, g.members.get(0)));
                o.addProperty("roleID", g.members.get(0).equals(account) ? 1 : 0);
                o.add("accountInfo", accountInfo(g.members.get(0)));
                list.add(o);
            }
            JsonObject rsp = CloudServer.ok();
            rsp.addProperty("totalAmount", groups.size());
            rsp.add("groupList", list);
            return rsp;
        });

        // QueryGroupContentListReq {accountInfo, groupID, catalogID, startNumber, endNumber} -> {result, getGroupContentResult}
        server.on("isbo/openApi/queryGroupContentList", call -> {
            String account = call.get("accountInfo.accountName");
            Group g = memberGroup(cloud, st, call, account);
            if (g == null) {
                return CloudServer.result("1909011501", "not a member of the group");
            }
            String catalogID = call.get("catalogID");
            if (catalogID == null || catalogID.isEmpty() || catalogID.equals(g.groupID)) { // the group's top folder has the group's ID
                catalogID = "root";
            }
            List<Item> in = children(g.files, catalogID);
            List<Item> page = page(in, num(call.get("startNumber"), 1), num(call.get("endNumber"), 200));
            JsonArray catalogs = new JsonArray();
            JsonArray contents = new JsonArray();
            for (Item i : page) {
                if (i.folder) {
                    JsonObject c = new JsonObject();
                    c.addProperty("catalogID", i.id);
                    c.addProperty("catalogName", i.name);
                    c.addProperty("createTime", i.time);
                    c.addProperty("updateTime", i.time);
                    c.addProperty("parentCatalogID", catalogID);
                    catalogs.add(c);
                } else {
                    JsonObject c = new JsonObject();
                    c.addProperty("contentID", i.id);
                    c.addProperty("contentName", i.name);
                    c.addProperty("contentSuffix", suffix(i.name));
                    c.addProperty("contentSize", size(st, i));
                    c.addProperty("contentType", contentType(i.name));
                    c.addProperty("uploadTime", i.time);
                    c.addProperty("updateTime", i.time);
                    c.addProperty("parentCatalogId", catalogID);
                    c.addProperty("uploader", i.uploader);
                    if (contentType(i.name) == 1) {
                        c.addProperty("thumbnailURL", url(call.host, i));
                        c.addProperty("bigthumbnailURL", url(call.host, i));
                    }
                    contents.add(c);
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("nodeCount", in.size());
            result.addProperty("parentCatalogID", catalogID);
            result.add("catalogList", catalogs);
            result.add("contentList", contents);
            JsonObject rsp = CloudServer.ok();
            rsp.add("getGroupContentResult", result);
            return rsp;
        });

        // GetGroupFileDownLoadURLReq {accountInfo, groupID, contentID} -> {result, downloadURL}
        server.on("isbo/openApi/getGroupFileDownLoadURL", call -> {
            Group g = memberGroup(cloud, st, call, call.get("accountInfo.accountName"));
            Item i = g == null ? null : find(g.files, call.get("contentID"));
            if (i == null || i.folder) {
                return CloudServer.result("1909011503", "no such file in the group");
            }
            JsonObject rsp = CloudServer.ok();
            rsp.addProperty("downloadURL", url(call.host, i));
            return rsp;
        });

        // GetGroupFileWatchURLReq -> {result, groupContent {contentID, contentName, presentURL ...}} (pictures)
        server.on("isbo/openApi/getGroupFileWatchURL", call -> {
            Group g = memberGroup(cloud, st, call, call.get("accountInfo.accountName"));
            Item i = g == null ? null : find(g.files, call.get("contentID"));
            if (i == null || i.folder) {
                return CloudServer.result("1909011503", "no such file in the group");
            }
            JsonObject c = new JsonObject();
            c.addProperty("contentID", i.id);
            c.addProperty("contentName", i.name);
            c.addProperty("contentSuffix", suffix(i.name));
            c.addProperty("contentType", contentType(i.name));
            c.addProperty("contentSize", size(st, i));
            c.addProperty("createTime", i.time);
            c.addProperty("lastUpdateTime", i.time);
            c.addProperty("bigthumbnailURL", url(call.host, i));
            c.addProperty("presentURL", url(call.host, i));
            c.addProperty("presentHURL", url(call.host, i));
            c.addProperty("presentLURL", url(call.host, i));
            JsonObject rsp = CloudServer.ok();
            rsp.add("groupContent", c);
            return rsp;
        });

        // QueryMembersV2Req {accountInfo, groupID, pageParameter} -> {result, curMember, totalMemberCount, memberList}
        server.on("isbo/openApi/queryMembersV2", call -> {
            String account = call.get("accountInfo.accountName");
            Group g = memberGroup(cloud, st, call, account);
            if (g == null) {
                return CloudServer.result("1909011501", "not a member of the group");
            }
            int pageNum = num(call.get("pageParameter.pageNum"), 1);
            int pageSize = num(call.get("pageParameter.pageSize"), 100);
            JsonArray list = new JsonArray();
            JsonObject cur = null;
            for (String m : g.members) {
                JsonObject o = member(cloud, g, m);
                if (m.equals(account)) {
                    cur = o;
                }
            }
            for (String m : page(g.members, (pageNum - 1) * pageSize + 1, pageNum * pageSize)) {
                list.add(member(cloud, g, m));
            }
            JsonObject rsp = CloudServer.ok();
            rsp.add("curMember", cur);
            rsp.addProperty("totalMemberCount", g.members.size());
            rsp.add("memberList", list);
            return rsp;
        });

        // GenerateInvitationUrlV2Req {inviter, groupID, channelType} -> {result, invitationUrl, messageID}
        server.on("isbo/openApi/generateInvitationUrlV2", call -> {
            Group g = memberGroup(cloud, st, call, call.get("inviter.accountName"));
            if (g == null) {
                return CloudServer.result("1909011501", "not a member of the group");
            }
            String messageID = cloud.newId("inv");
            st.invitations.put(messageID, g.groupID);
            JsonObject rsp = CloudServer.ok();
            rsp.addProperty("invitationUrl", "http://" + call.host + "/isbo/h5/invite?messageID=" + messageID);
            rsp.addProperty("messageID", messageID);
            return rsp;
        });

        // GetWxQrCodeReq {page, scene, transactionId, reqTime, sign} -> a PNG QR code of the scene, or {errcode, errmsg}
        server.on("Mcloud/wxa/getWXACodeUnlimit.action", call -> {
            String page = call.get("page");
            String scene = call.get("scene");
            String raw = call.get("transactionId") + call.get("reqTime") + QR_SECURITY_CODE
                    + "{\"page\":\"" + page + "\",\"scene\":\"" + scene + "\"}";
            if (scene == null || !md5(raw).equalsIgnoreCase(String.valueOf(call.get("sign")))) {
                JsonObject err = new JsonObject();
                err.addProperty("errcode", "40001");
                err.addProperty("errmsg", "invalid sign or scene");
                return err;
            }
            return new CloudServer.Reply(200, "image/png", qrPng(page + "?" + scene, num(call.get("width"), 280)));
        });

        // psbo IndividualContentReq {commonAccountInfo, contentType (2: audio), startNumber, endNumber} -> {result, contentList, endNumber, finish}
        server.on("getIndividualContent", call -> {
            String account = call.get("commonAccountInfo.account");
            if (!signedIn(cloud, st, call, account)) {
                return CloudServer.result("1809111401", "not signed in");
            }
            int type = num(call.get("contentType"), 0);
            List<Item> of = new ArrayList<>();
            for (Item i : st.diskOf(account)) {
                if (!i.folder && (type == 0 || contentType(i.name) == type)) {
                    of.add(i);
                }
            }
            of.sort(Comparator.comparing((Item i) -> i.time).reversed());
            int start = num(call.get("startNumber"), 1);
            int end = num(call.get("endNumber"), 100);
            JsonArray list = new JsonArray();
            for (Item i : page(of, start, end)) {
                JsonObject c = new JsonObject();
                c.addProperty("contentID", i.id);
                c.addProperty("contentName", i.name);
                c.addProperty("contentSuffix", suffix(i.name));
                c.addProperty("contentSize", size(st, i));
                c.addProperty("contentType", contentType(i.name));
                c.addProperty("createTime", i.time);
                c.addProperty("lastUpdateTime", i.time);
                c.addProperty("parentCatalogID", i.parent);
                c.addProperty("presentURL", url(call.host, i));
                c.addProperty("presentHURL", url(call.host, i));
                c.addProperty("presentLURL", url(call.host, i));
                list.add(c);
            }
            JsonObject rsp = CloudServer.ok();
            rsp.add("contentList", list);
            rsp.addProperty("endNumber", Math.min(end, of.size()));
            rsp.addProperty("finish", end >= of.size() ? 1 : 0);
            return rsp;
        });

        server.command("caiyun", args -> {
            if (args.length == 2 && args[0].equals("vip")) {
                User u = st.users.computeIfAbsent(args[1], k -> new User());
                u.clusterVIP = u.clusterVIP == 1 ? 0 : 1;
                return args[1] + " clusterVIP=" + u.clusterVIP;
            }
            if (args.length == 2 && args[0].equals("sms")) {
                String[] sent = cloud.smsCodes.get(args[1]);
                return sent == null ? "no code sent to " + args[1] : "code sent to " + args[1] + ": " + sent[0];
            }
            return "usage: caiyun sms ACCOUNT | caiyun vip ACCOUNT (toggles the smart person albums)";
        });
    }

    // ---- answers ----

    /** The getDisk answer: the catalog's sub-folders and files, paged over folders then files. */
    static String getDisk(State st, String host, String account, String catalogID, int start, int end, int sortType, int direction) {
        List<Item> mine = st.diskOf(account);
        if (!"root".equals(catalogID)) {
            Item c = find(mine, catalogID);
            if (c == null || !c.folder) {
                return result("9149", "");
            }
        }
        List<Item> in = children(mine, catalogID);
        Comparator<Item> order = sortType == 1 ? Comparator.comparing(i -> i.name) : Comparator.comparing(i -> i.time);
        if (direction == 1) {
            order = order.reversed();
        }
        List<Item> folders = new ArrayList<>();
        List<Item> files = new ArrayList<>();
        for (Item i : in) {
            (i.folder ? folders : files).add(i);
        }
        folders.sort(order);
        files.sort(order);
        List<Item> all = new ArrayList<>(folders);
        all.addAll(files);
        StringBuilder cats = new StringBuilder();
        StringBuilder cons = new StringBuilder();
        for (Item i : page(all, start, end)) {
            if (i.folder) {
                cats.append("<catalogInfo><catalogID>").append(i.id).append("</catalogID><catalogName>").append(esc(i.name))
                        .append("</catalogName><catalogType>0</catalogType><createTime>").append(i.time).append("</createTime><updateTime>")
                        .append(i.time).append("</updateTime><isShared>false</isShared><parentCatalogId>").append(catalogID)
                        .append("</parentCatalogId><owner>").append(account).append("</owner></catalogInfo>");
            } else {
                cons.append(contentInfo(host, i, st));
            }
        }
        return result("0", "<getDiskResult><parentCatalogID>" + catalogID + "</parentCatalogID><nodeCount>" + all.size()
                + "</nodeCount><catalogList>" + cats + "</catalogList><contentList>" + cons + "</contentList></getDiskResult>");
    }

    /** The IChange answer: files uploaded in the dayNum days up to startDate (yyyyMMdd), by day and type, itemNum per day and type. */
    static String recent(State st, String host, String account, String startDate, int dayNum, int itemNum) throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Date last = startDate == null ? new Date() : day.parse(startDate);
        String to = day.format(last);
        String from = day.format(new Date(last.getTime() - (dayNum - 1L) * 24 * 3600 * 1000));
        Map<String, Map<Integer, List<Item>>> days = new java.util.TreeMap<>(Collections.reverseOrder());
        for (Item i : st.diskOf(account)) {
            String d = i.time.substring(0, 8);
            if (!i.folder && d.compareTo(from) >= 0 && d.compareTo(to) <= 0) {
                days.computeIfAbsent(d, k -> new java.util.TreeMap<>()).computeIfAbsent(contentType(i.name), k -> new ArrayList<>()).add(i);
            }
        }
        StringBuilder sb = new StringBuilder("<qryResentChangeRsp><items>");
        for (Map.Entry<String, Map<Integer, List<Item>>> d : days.entrySet()) {
            sb.append("<dayChangeInfo><date>").append(d.getKey()).append("</date><typeInfos>");
            for (Map.Entry<Integer, List<Item>> t : d.getValue().entrySet()) {
                List<Item> items = t.getValue();
                items.sort(Comparator.comparing((Item i) -> i.time).reversed());
                sb.append("<typeChangeInfo><type>").append(t.getKey()).append("</type><sum>").append(items.size()).append("</sum><contentItems>");
                for (Item i : items.subList(0, Math.min(itemNum, items.size()))) {
                    sb.append("<contentItem><recordId>").append(i.id).append("</recordId>").append(recentInfo(host, st, i)).append("</contentItem>");
                }
                sb.append("</contentItems></typeChangeInfo>");
            }
            sb.append("</typeInfos></dayChangeInfo>");
        }
        return result("0", sb.append("</items></qryResentChangeRsp>").toString());
    }

    static String recentInfo(String host, State st, Item i) {
        String u = url(host, i);
        boolean picture = contentType(i.name) == 1 || contentType(i.name) == 3;
        return "<contentInfo><contentID>" + i.id + "</contentID><contentType>" + contentType(i.name) + "</contentType><contentSuffix>"
                + suffix(i.name) + "</contentSuffix><contentName>" + esc(i.name) + "</contentName><contentSize>" + size(st, i)
                + "</contentSize><isShared>0</isShared><uploadTime>" + i.time + "</uploadTime>"
                + (picture ? "<thumbnailURL>" + esc(u) + "</thumbnailURL><bigthumbnailURL>" + esc(u) + "</bigthumbnailURL>" : "")
                + "<presentURL>" + esc(u) + "</presentURL><presentHURL>" + esc(u) + "</presentHURL><presentLURL>" + esc(u) + "</presentLURL></contentInfo>";
    }

    static String contentInfo(String host, Item i) {
        return contentInfo(host, i, null);
    }

    static String contentInfo(String host, Item i, State st) {
        String u = url(host, i);
        int type = contentType(i.name);
        StringBuilder sb = new StringBuilder("<contentInfo><contentID>" + i.id + "</contentID><contentName>" + esc(i.name)
                + "</contentName><contentSuffix>" + suffix(i.name) + "</contentSuffix><contentSize>" + (st == null ? 0 : size(st, i))
                + "</contentSize><contentType>" + type + "</contentType><isShared>false</isShared><uploadTime>" + i.time
                + "</uploadTime><updateTime>" + i.time + "</updateTime><parentCatalogId>" + i.parent + "</parentCatalogId><owner>"
                + (i.owner == null ? "" : i.owner) + "</owner>");
        if (type == 1 || type == 3) {
            sb.append("<thumbnailURL>").append(esc(u)).append("</thumbnailURL><bigthumbnailURL>").append(esc(u))
                    .append("</bigthumbnailURL><midthumbnailURL>").append(esc(u)).append("</midthumbnailURL>");
        }
        sb.append("<presentURL>").append(esc(u)).append("</presentURL><presentHURL>").append(esc(u))
                .append("</presentHURL><presentLURL>").append(esc(u)).append("</presentLURL>");
        if (type == 1) {
            sb.append("<exif><createTime>").append(i.time).append("</createTime></exif>");
        }
        return sb.append("</contentInfo>").toString();
    }

    static JsonObject member(CloudState cloud, Group g, String account) {
        JsonObject o = new JsonObject();
        o.addProperty("groupID", g.groupID);
        o.add("accountInfo", accountInfo(account));
        o.addProperty("nickName", nick(cloud, account));
        o.addProperty("inviteUserNickName", nick(cloud, g.members.get(0)));
        boolean admin = g.members.get(0).equals(account);
        o.addProperty("isAdmin", admin ? 1 : 0);
        o.addProperty("roleID", admin ? 1 : 0);
        o.addProperty("createTime", g.createTime);
        o.addProperty("lastUpdateTime", g.createTime);
        o.add("headPortrait", new JsonObject()); // no portrait set: the app shows its default head
        return o;
    }

    static JsonObject accountInfo(String account) {
        JsonObject o = new JsonObject();
        o.addProperty("accountName", account);
        o.addProperty("accountType", "1");
        return o;
    }

    static String nick(CloudState cloud, String account) {
        CloudState.Account a = cloud.account(account);
        return a != null && a.nickname != null ? a.nickname : account;
    }

    /** XML answer of the OSE/aas services: <result resultCode="CODE">BODY</result>. */
    static String result(String code, String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result resultCode=\"" + code + "\">" + body + "</result>";
    }

    // ---- rules ----

    /**
     * Whether the call comes from a signed-in client of the account: the Authorization header
     * ("Basic base64(ph5:ACCOUNT:TOKEN)") carries a live token of that account, a family-cloud
     * token (the module's clients send the family sign-in) or a personal-cloud one.
     */
    static boolean signedIn(CloudState cloud, State st, CloudServer.Call call, String account) {
        String[] cred = call.credentials();
        if (account == null || cred == null || !account.equals(cred[0])) {
            return false;
        }
        CloudState.Session s = cloud.session(cred[1]);
        return (s != null && account.equals(s.account)) || account.equals(st.tokens.get(cred[1]));
    }

    static Group memberGroup(CloudState cloud, State st, CloudServer.Call call, String account) {
        if (!signedIn(cloud, st, call, account)) {
            return null;
        }
        Group g = st.group(call.get("groupID"));
        return g != null && g.members.contains(account) ? g : null;
    }

    static List<Item> children(List<Item> items, String parent) {
        List<Item> out = new ArrayList<>();
        for (Item i : items) {
            if (parent.equals(i.parent)) {
                out.add(i);
            }
        }
        return out;
    }

    static Item find(List<Item> items, String id) {
        for (Item i : items) {
            if (i.id.equals(id)) {
                return i;
            }
        }
        return null;
    }

    static List<Item> photos(List<Item> items) {
        List<Item> out = new ArrayList<>();
        for (Item i : items) {
            if (!i.folder && contentType(i.name) == 1) {
                out.add(i);
            }
        }
        out.sort(Comparator.comparing((Item i) -> i.time).reversed());
        return out;
    }

    static List<Item> tagged(List<Item> photos, String tagID) {
        List<Item> out = new ArrayList<>();
        for (Item p : photos) {
            if (p.tags.contains(tagID)) {
                out.add(p);
            }
        }
        return out;
    }

    /** Items start..end (1-based, inclusive), as the services page. */
    static <T> List<T> page(List<T> all, int start, int end) {
        int from = Math.max(0, start - 1);
        int to = Math.min(all.size(), Math.max(from, end));
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, to));
    }

    /** Content types of the personal cloud: 1 picture, 2 audio, 3 video, 5 other. */
    static int contentType(String name) {
        String s = suffix(name).toLowerCase(Locale.ROOT);
        if (s.matches("jpg|jpeg|png|gif|bmp|webp|heic")) {
            return 1;
        }
        if (s.matches("mp3|wav|aac|flac|m4a|ogg|amr|wma")) {
            return 2;
        }
        if (s.matches("mp4|mkv|avi|mov|3gp|flv|rmvb|ts|wmv")) {
            return 3;
        }
        return 5;
    }

    static String suffix(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    static long size(State st, Item i) {
        File f = i.file == null ? null : new File(st.files, i.file);
        return f != null && f.isFile() ? f.length() : 0;
    }

    static String url(String host, Item i) {
        return "http://" + host + "/files/" + i.file;
    }

    static String time(String t) {
        if (t != null && t.startsWith("now-") && t.endsWith("d")) {
            long days = Long.parseLong(t.substring(4, t.length() - 1));
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(System.currentTimeMillis() - days * 24 * 3600 * 1000));
        }
        return t;
    }

    static int num(String s, int dflt) {
        try {
            return s == null || s.isEmpty() ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** The text of the first of the given XML elements in the body (CDATA unwrapped). */
    static String first(CloudServer.Call call, String... tags) {
        for (String tag : tags) {
            String v = call.xml(tag);
            if (v != null) {
                Matcher m = Pattern.compile("^<!\\[CDATA\\[(.*)]]>$", Pattern.DOTALL).matcher(v);
                return m.find() ? m.group(1) : v;
            }
        }
        return null;
    }

    /** Name of the body's root element (the operation of an OSE interface). */
    static String rootTag(CloudServer.Call call) {
        Matcher m = Pattern.compile("<([A-Za-z_][\\w.-]*)[\\s/>]").matcher(call.text().replaceFirst("^\\s*<\\?xml[^>]*\\?>", ""));
        return m.find() ? m.group(1) : null;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The sign-in key of a code: MD5(MD5(code) + salt), first 16 characters (as the client derives it). */
    static String clientKey(String code) throws Exception {
        return md5(md5(code) + LOGIN_KEY_SALT).substring(0, 16).toUpperCase(Locale.ROOT);
    }

    static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"));
        byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : out) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    static byte[] qrPng(String text, int width) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, width);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
