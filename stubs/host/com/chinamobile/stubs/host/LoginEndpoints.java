/*
 * Stand-in endpoints of the cloud services for signing in: SMS codes
 * (getDyncPasswd), sign-in with a code (commonLogin), QR sign-in (getToken, polled by the TV with
 * its guid, confirmed on the phone: the H5 page "home/login?guid=..&account=.." or the console
 * command "scan ACCOUNT"), getUserInfo, and the album directories a new user's first album is made
 * in (queryPhotoDir, createPhotoDir). The phone's SMS inbox is standard error.
 */
package com.chinamobile.stubs.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class LoginEndpoints {

    private LoginEndpoints() {
    }

    static void install(final CloudServer server) {
        final CloudState state = server.state();
        installAlbumDirs(server);

        // GetDyncPasswordReq {commonAccountInfo: {account}, reqType, mode, ...} -> GetDyncPasswordRsp
        server.on("getDyncPasswd", call -> {
            String account = call.get("commonAccountInfo.account");
            if (account == null || !account.matches("1\\d{10}")) {
                return CloudServer.result("1809010001", "not a phone number: " + account);
            }
            String code = state.smsCode(account);
            System.err.println("[phone " + account + "] SMS: your sign-in code is " + code);
            JsonObject rsp = CloudServer.ok();
            rsp.addProperty("objNumber", account);
            rsp.addProperty("remainGetTimes", 9);
            rsp.addProperty("mode", call.get("mode"));
            rsp.addProperty("regFlag", state.account(account) != null ? "1" : "0");
            return rsp;
        });

        // CommonLoginReq {commonAccountInfo: {account}, dycpwd, ...} -> CommonLoginRsp2 {result, loginInfo}.
        // loginInfo carries CommonLoginRsp as XML, in the clear (the stand-in's sign-in is plain), with the
        // offered client (clientVersion, its fields as elements) when it is newer than the request's version.
        server.on("commonLogin", call -> {
            String account = call.get("commonAccountInfo.account");
            String[] sent = account == null ? null : state.smsCodes.get(account);
            if (sent == null || System.currentTimeMillis() - Long.parseLong(sent[1]) > CloudState.SMS_LIFETIME_MS) {
                return CloudServer.result("1809010035", "no valid code for " + account);
            }
            if (!sent[0].equals(call.get("dycpwd"))) {
                return CloudServer.result("1809010034", "wrong code");
            }
            state.smsCodes.remove(account);
            CloudState.Account a = state.accountOrNew(account);
            String token = state.issueToken(a);
            StringBuilder offer = new StringBuilder();
            if (state.clientVersion != null && StartEndpoints.newer(state.clientVersion.version, call.get("version"))) {
                offer.append("<clientVersion>");
                for (Map.Entry<String, JsonElement> e : CloudServer.tree(state.clientVersion).getAsJsonObject().entrySet()) {
                    offer.append('<').append(e.getKey()).append('>').append(CaiyunEndpoints.esc(e.getValue().getAsString()))
                            .append("</").append(e.getKey()).append('>');
                }
                offer.append("</clientVersion>");
            }
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><commonLoginRsp>"
                    + "<token>" + token + "</token><account>" + a.account + "</account>"
                    + "<userid>" + a.userID + "</userid><provCode>" + (a.provCode == null ? "" : a.provCode) + "</provCode>"
                    + "<expiretime>" + CloudState.TOKEN_LIFETIME_MS / 1000 + "</expiretime>"
                    + "<atExpiretime>" + CloudState.TOKEN_LIFETIME_MS / 1000 + "</atExpiretime>"
                    + "<authToken>" + token + "</authToken>" + offer + "</commonLoginRsp>";
            JsonObject rsp = CloudServer.ok();
            rsp.addProperty("loginInfo", xml);
            return rsp;
        });

        // GetTokenReq {guid} polled by the TV -> GetTokenRsp {result, token, cloudID, commonAccountInfo} once confirmed.
        server.on("getToken", call -> {
            String guid = call.get("guid");
            if (guid == null || guid.isEmpty()) {
                return CloudServer.result("1809010001", "no guid");
            }
            String account;
            synchronized (state.qrLogins) {
                account = state.qrLogins.get(guid);
                if (account == null) {
                    state.qrLogins.put(guid, "");
                }
            }
            if (account == null || account.isEmpty()) {
                return CloudServer.result("1809010118", "not confirmed yet");
            }
            state.qrLogins.remove(guid);
            CloudState.Account a = state.accountOrNew(account);
            List<CloudState.Family> families = state.familiesOf(a.account);
            JsonObject rsp = CloudServer.ok();
            rsp.addProperty("token", state.issueToken(a));
            rsp.addProperty("cloudID", families.isEmpty() ? "" : families.get(0).cloudID);
            rsp.add("commonAccountInfo", accountInfo(a.account));
            return rsp;
        });

        // The H5 page the QR code opens on the phone: confirms the TV's sign-in for the account.
        server.on("home/login", call -> confirm(state, call.query.get("guid"), call.query.get("account")));
        server.command("scan", args -> args.length == 0 ? "usage: scan ACCOUNT [GUID]"
                : confirm(state, args.length > 1 ? args[1] : null, args[0]));
        server.command("sms", args -> {
            String[] sent = args.length == 0 ? null : state.smsCodes.get(args[0]);
            return sent == null ? "no code sent to " + (args.length == 0 ? "?" : args[0]) : "code sent to " + args[0] + ": " + sent[0];
        });

        // GetUserInfoReq {commonAccountInfoList: [{account}], service} -> GetUserInfoRsp {result, userInfoList, serviceDiskInfo}
        server.on("getUserInfo", call -> {
            JsonArray users = new JsonArray();
            JsonElement asked = call.element("commonAccountInfoList");
            if (asked != null && asked.isJsonArray()) {
                for (JsonElement e : asked.getAsJsonArray()) {
                    CloudState.Account a = e.isJsonObject() && e.getAsJsonObject().has("account")
                            ? state.account(e.getAsJsonObject().get("account").getAsString()) : null;
                    if (a != null) {
                        users.add(userInfo(a));
                    }
                }
            }
            if (users.size() == 0) {
                return CloudServer.result("1809010117", "no such user");
            }
            JsonObject rsp = CloudServer.ok();
            rsp.add("userInfoList", users);
            // the family cloud signed in to (getToken's cloudID): the sizes of its photos, and its owner's disk as the total, in MB
            String account = users.get(0).getAsJsonObject().getAsJsonObject("commonAccountInfo").get("account").getAsString();
            List<CloudState.Family> families = state.familiesOf(account);
            JsonObject disk = families.isEmpty() ? null : MemberEndpoints.disks.get(families.get(0).owner);
            if (disk != null) {
                long used = 0;
                for (CloudState.Album al : state.albumsOf(families.get(0).cloudID)) {
                    for (CloudState.Photo p : state.photosOf(al.photoID)) {
                        used += p.size;
                    }
                }
                JsonObject info = new JsonObject();
                info.addProperty("service", 1);
                info.addProperty("usedSize", used / (1024 * 1024));
                info.addProperty("totalSize", disk.get("diskSize").getAsLong());
                rsp.add("serviceDiskInfo", info);
            }
            return rsp;
        });
    }

    /**
     * The albums of the signed-in user (ChooseAlbum after sign-in; the family album may use them
     * too): queryPhotoDir lists the albums of the user's family clouds (or the user's own when
     * there is no cloud), createPhotoDir adds one to the user's first family cloud.
     */
    static void installAlbumDirs(final CloudServer server) {
        final CloudState state = server.state();

        // QueryPhotoDirReq {commonAccountInfo, pageNum, pageSize} -> QueryPhotoDirRsp {result, albumCount, albumInfoList}
        server.on("queryPhotoDir", call -> {
            String account = signedIn(state, call);
            if (account == null) {
                return CloudServer.result("1809111401", "not signed in");
            }
            List<String> clouds = new ArrayList<>();
            for (CloudState.Family f : state.familiesOf(account)) {
                clouds.add(f.cloudID);
            }
            JsonArray list = new JsonArray();
            synchronized (state) {
                for (CloudState.Album a : state.albums) {
                    if (clouds.contains(a.cloudID) || (a.cloudID == null || a.cloudID.isEmpty()) && account.equals(a.owner)) {
                        list.add(album(a));
                    }
                }
            }
            JsonObject rsp = CloudServer.ok();
            rsp.addProperty("albumCount", String.valueOf(list.size()));
            rsp.add("albumInfoList", list);
            return rsp;
        });

        // CreatePhotoDirReq {commonAccountInfo, newcatalogName, photoCoverURL, theme, themeDate, ...} -> CreatePhotoDirRsp {result}
        server.on("createPhotoDir", call -> {
            String account = signedIn(state, call);
            if (account == null) {
                return CloudServer.result("1809111401", "not signed in");
            }
            String name = call.get("newcatalogName");
            if (name == null || name.trim().isEmpty()) {
                return CloudServer.result("1809010001", "no album name");
            }
            List<CloudState.Family> families = state.familiesOf(account);
            CloudState.Album a = new CloudState.Album();
            a.photoID = state.newId("p");
            a.cloudID = families.isEmpty() ? "" : families.get(0).cloudID;
            a.photoName = name.trim();
            a.owner = account;
            a.createTime = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
            synchronized (state) {
                state.albums.add(a);
            }
            JsonObject rsp = CloudServer.ok();
            rsp.addProperty("photoID", a.photoID);
            return rsp;
        });
    }

    /** The account of the Authorization header ("ph5:ACCOUNT:TOKEN") when its token is one the server issued and still valid. */
    static String signedIn(CloudState state, CloudServer.Call call) {
        String[] cred = call.credentials();
        if (cred == null) {
            return null;
        }
        CloudState.Session s = state.session(cred[1]);
        return s != null && s.account.equals(cred[0]) ? s.account : null;
    }

    static JsonObject album(CloudState.Album a) {
        JsonObject o = new JsonObject();
        o.addProperty("photoID", a.photoID);
        o.addProperty("cloudID", a.cloudID);
        o.addProperty("photoName", a.photoName);
        o.add("commonAccountInfo", accountInfo(a.owner));
        o.addProperty("createTime", a.createTime);
        return o;
    }

    /** The phone confirms a QR sign-in: the given guid, or the TV's latest waiting one. */
    static String confirm(CloudState state, String guid, String account) {
        if (account == null || !account.matches("1\\d{10}")) {
            return "not a phone number: " + account;
        }
        synchronized (state.qrLogins) {
            if (guid == null) {
                List<String> waiting = new ArrayList<>();
                for (Map.Entry<String, String> e : state.qrLogins.entrySet()) {
                    if (e.getValue().isEmpty()) {
                        waiting.add(e.getKey());
                    }
                }
                guid = waiting.isEmpty() ? null : waiting.get(waiting.size() - 1);
            }
            if (guid == null || !"".equals(state.qrLogins.get(guid))) {
                return "no TV is waiting for a QR sign-in" + (guid == null ? "" : " with guid " + guid);
            }
            state.qrLogins.put(guid, account);
        }
        return "signed in " + account + " on the TV (guid " + guid + ")";
    }

    static JsonObject accountInfo(String account) {
        JsonObject o = new JsonObject();
        o.addProperty("account", account);
        o.addProperty("accountType", "1");
        return o;
    }

    static JsonObject userInfo(CloudState.Account a) {
        JsonObject u = new JsonObject();
        u.add("commonAccountInfo", accountInfo(a.account));
        u.addProperty("userID", a.userID);
        u.addProperty("nickname", a.nickname);
        u.addProperty("userImageURL", a.userImageURL);
        u.addProperty("isDefaultHeadPicture", a.userImageURL == null ? "1" : "0");
        u.addProperty("provCode", a.provCode);
        return u;
    }
}
