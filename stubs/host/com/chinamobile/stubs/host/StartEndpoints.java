/*
 * Stand-in endpoints of the cloud services for the app's start: version check, service and
 * system configuration, token refresh, festivals, usage-log reports and the advert service. Requests
 * and answers follow the app's beans (CheckVersionReq/Rsp with ClientVersion, GetServiceCfgRsp,
 * SysCfgRsp, AuthTokenRefreshRsp, QueryGlobalFestivalInfoRsp, UploadLogContentReq, AdvertInfoBean).
 */
package com.chinamobile.stubs.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class StartEndpoints {

    private StartEndpoints() {
    }

    static void install(final CloudServer server) {
        final CloudState state = server.state();

        // CheckVersionReq {conditionList: {version, clientType, ...}} -> CheckVersionRsp {result, clientVersion?}
        server.on("checkVersion", call -> {
            JsonObject rsp = CloudServer.ok();
            CloudState.Version offered = state.clientVersion;
            if (offered != null && newer(offered.version, call.get("conditionList.version"))) {
                rsp.add("clientVersion", CloudServer.tree(offered));
            }
            return rsp;
        });

        // GetServiceCfgReq {commonAccountInfo, cloudID, cfgType: "a,b"} -> GetServiceCfgRsp {result, cfgValue}
        server.on("getServiceCfg", call -> {
            String type = call.get("cfgType");
            List<String> values = new ArrayList<>();
            for (String t : (type == null ? "" : type).split(",")) {
                if (state.serviceCfg.containsKey(t.trim())) {
                    values.add(state.serviceCfg.get(t.trim()));
                }
            }
            if (values.isEmpty()) {
                return CloudServer.result("1809010001", "no service configuration " + type);
            }
            JsonObject rsp = CloudServer.ok();
            rsp.addProperty("cfgValue", String.join(",", values));
            return rsp;
        });

        // SysCfgReq {cfgKey} -> SysCfgRsp {result, cfgValue}
        server.on("getSysCfg", call -> {
            String key = call.get("cfgKey");
            if (key == null || !state.sysCfg.containsKey(key)) {
                return CloudServer.result("1809010001", "no system configuration " + key);
            }
            JsonObject rsp = CloudServer.ok();
            rsp.addProperty("cfgValue", state.sysCfg.get(key));
            return rsp;
        });

        // AuthTokenRefreshReq {token, commonAccountInfo, userid, clienttype, guid} -> {result, token, expiretime}
        server.on("authTokenRefresh", call -> {
            CloudState.Session session = state.session(call.get("token"));
            if (session == null) {
                return CloudServer.result("1809111401", "token unknown or expired");
            }
            String account = call.get("commonAccountInfo.account");
            if (account != null && !account.equals(session.account)) {
                return CloudServer.result("1809111401", "token belongs to another account");
            }
            CloudState.Account a = state.account(session.account);
            if (a == null) {
                return CloudServer.result("1809010117", "no such user");
            }
            state.sessions.remove(session.token);
            JsonObject rsp = CloudServer.ok();
            rsp.addProperty("token", state.issueToken(a));
            rsp.addProperty("expiretime", CloudState.TOKEN_LIFETIME_MS / 1000);
            return rsp;
        });

        // QueryGlobalFestivalInfoReq {year} -> QueryGlobalFestivalInfoRsp {result, festivalInfoList: [FestivalInfo]}
        server.on("queryGlobalFestivalInfo", call -> {
            String year = call.get("year");
            JsonArray list = new JsonArray();
            for (JsonObject f : state.festivals) {
                if (year == null || year.isEmpty() || !f.has("year") || year.equals(f.get("year").getAsString())) {
                    list.add(f);
                }
            }
            JsonObject rsp = CloudServer.ok();
            rsp.add("festivalInfoList", list);
            return rsp;
        });

        // UploadLogContentReq (a usage report) -> {result}; the reports are kept.
        server.on("uploadLogContent", call -> {
            state.logs.add(call.json());
            return CloudServer.ok();
        });

        // The personal cloud's usage log (caiyun LogContentUploader): XML <recordOprLogEx> with
        // <userBehaviorLog><item>..</item>...</userBehaviorLog> -> <result resultCode="0"/>; the items are kept.
        server.on("richlifeApp/devapp/ILog", call -> {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("<item>(.*?)</item>", java.util.regex.Pattern.DOTALL)
                    .matcher(call.text());
            int n = 0;
            while (m.find()) {
                JsonObject item = new JsonObject();
                item.addProperty("behaviorLog", m.group(1).replace("<![CDATA[", "").replace("]]>", "").trim());
                state.logs.add(item);
                n++;
            }
            if (n == 0) {
                return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result resultCode=\"9000\" desc=\"no log item\"/>";
            }
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result resultCode=\"0\" desc=\"" + n + " items\"/>";
        });

        // The advert service: XML <getAdvert><advertPos>..</advertPos>...</getAdvert> -> JSON AdvertInfoBean.
        server.on("IAdvert", call -> {
            String pos = call.xml("advertPos");
            List<JsonObject> ads = state.adverts.get(pos);
            JsonArray list = new JsonArray();
            if (ads != null) {
                for (JsonObject ad : ads) {
                    list.add(ad);
                }
            }
            JsonObject rsp = new JsonObject();
            rsp.addProperty("resultCode", "0");
            rsp.addProperty("desc", "success");
            rsp.addProperty("totalCount", list.size());
            rsp.add("advertInfos", list);
            return rsp;
        });

        server.command("version", args -> {
            if (args.length == 0) {
                return state.clientVersion == null ? "no client version offered"
                        : "offered: " + CloudServer.GSON.toJson(state.clientVersion);
            }
            CloudState.Version v = new CloudState.Version();
            v.version = args[0];
            v.name = "FamilyAlbumTv";
            v.description = "version " + args[0];
            v.url = "http://photo.service.example/files/FamilyAlbumTv.apk";
            v.size = "1048576";
            v.forceupdate = args.length > 1 && args[1].equals("force") ? "1" : "0";
            state.clientVersion = v;
            return "offering client version " + args[0] + (v.forceupdate.equals("1") ? " (forced)" : "");
        });
        server.command("logs", args -> state.logs.size() + " usage reports"
                + (state.logs.isEmpty() ? "" : "; last: " + state.logs.get(state.logs.size() - 1)));
    }

    /** Whether version a is newer than b, both digit strings like "431" (a missing b counts as older). */
    static boolean newer(String a, String b) {
        if (a == null || a.isEmpty()) {
            return false;
        }
        if (b == null || b.isEmpty()) {
            return true;
        }
        String x = a.replaceAll("\\D", "");
        String y = b.replaceAll("\\D", "");
        if (x.length() != y.length()) {
            return x.length() > y.length();
        }
        return x.compareTo(y) > 0;
    }
}
