/*
 * Stand-in endpoints of the cloud services for the home screen and the family clouds:
 * the family cloud list (queryFamilyCloud), creating a cloud (createFamilyCloud), its members
 * (queryCloudMember, queryPhotoMemberCntLimit, addCloudMember), invitations (wechatInvitation,
 * answered on the phone by the H5 page "home/index?invitationCode=..&account=.." or the console
 * command "join ACCOUNT [CODE]"), signing out (userLogout) and the push binding of the TV
 * (push/v1/bindinfos/action/add and update). Families and accounts are CloudState's (seed.json):
 * a cloud deleted here ("delete-family") is gone for every endpoint. The recent photos of the home
 * screen (queryRecommend) are DiscoverEndpoints'. The limits come from the optional
 * stubs/cloud/family.json ({"memberLimit": 10, "familyLimit": 5}). Requests and answers follow the
 * app's beans (QueryFamilyCloudReq/Rsp with FamilyCloud, CreateFamilyCloudReq/Rsp,
 * QueryCloudMemberReq/Rsp with CloudMember, AddPhotoMemberReq, WechatInvitationReq/Rsp,
 * LogoutRequest, AddTerminalBindingReq, UpdateTerminalBindingReq).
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FamilyEndpoints {

    /** Result codes the app tells apart (CloudIndexActivity, MyCloudActivity, CommonUtil.isUserNotMember). */
    static final String CLOUD_DELETED = "1809012303";
    static final String NOT_MEMBER = "1809010041";
    static final String TOKEN_INVALID = "1809111401";
    static final String FAMILY_LIMIT = "1809011503";
    static final String MEMBER_LIMIT = "1809011505";
    static final String ALREADY_MEMBER = "1809011502";
    static final String BAD_REQUEST = "1809010001";

    /** The H5 page the invitation QR opens (the app appends ?invitationCode=..&cloudID=..). */
    static final String INVITATION_PAGE = "http://tv.service.example/home/index";

    /** Seconds an invitation code stays good (WechatInvitationRsp.validePeriod). */
    static final int INVITATION_SECONDS = 24 * 3600;

    /** Limits (family.json). */
    static class Limits {
        int memberLimit = 10;
        int familyLimit = 5;
    }

    /** What the server keeps about one member of one cloud beyond CloudState.Family.members. */
    static class Membership {
        String joinTime;
        String hiddenOnTv = "0";
    }

    static class Invitation {
        String code;
        String cloudID;
        String inviter;
        long expires;
    }

    /** The push binding of one TV client. */
    static class Binding {
        String clientID;
        String account;
        String userID;
        boolean bound;
    }

    private final CloudState state;
    private final Limits limits;
    /** cloudID -> account -> membership details. */
    private final Map<String, Map<String, Membership>> memberships = new LinkedHashMap<>();
    private final Map<String, Invitation> invitations = new LinkedHashMap<>();
    private final Map<String, Binding> bindings = new LinkedHashMap<>();
    /** Accounts signed out by userLogout, in order. */
    final List<String> logouts = Collections.synchronizedList(new ArrayList<String>());

    private FamilyEndpoints(CloudState state, Limits limits) {
        this.state = state;
        this.limits = limits;
    }

    static FamilyEndpoints install(final CloudServer server) throws Exception {
        final FamilyEndpoints f = new FamilyEndpoints(server.state(), readLimits(server.state().dir));
        final CloudState state = server.state();

        // QueryFamilyCloudReq {commonAccountInfo, cloudID, pageInfo} -> QueryFamilyCloudRsp {result, familyCloudList, totalCount}
        server.on("queryFamilyCloud", call -> {
            String account = f.caller(call);
            if (account == null) {
                return CloudServer.result(TOKEN_INVALID, "token unknown or expired");
            }
            String cloudID = call.get("cloudID");
            List<CloudState.Family> clouds = new ArrayList<>();
            if (cloudID != null && !cloudID.isEmpty()) {
                JsonObject refused = f.check(cloudID, account);
                if (refused != null) {
                    return refused;
                }
                clouds.add(f.family(cloudID));
            } else {
                clouds.addAll(state.familiesOf(account));
            }
            JsonArray list = new JsonArray();
            for (CloudState.Family c : page(clouds, call)) {
                list.add(f.familyCloud(c, account));
            }
            JsonObject rsp = CloudServer.ok();
            rsp.add("familyCloudList", list);
            rsp.addProperty("totalCount", clouds.size());
            return rsp;
        });

        // CreateFamilyCloudReq {cloudName, commonAccountInfo} -> CreateFamilyCloudRsp {result, cloudID}
        server.on("createFamilyCloud", call -> {
            String account = f.caller(call);
            if (account == null) {
                return CloudServer.result(TOKEN_INVALID, "token unknown or expired");
            }
            String name = call.get("cloudName");
            if (name == null || name.trim().isEmpty()) {
                return CloudServer.result(BAD_REQUEST, "no cloud name");
            }
            synchronized (state) {
                int owned = 0;
                for (CloudState.Family c : state.families) {
                    if (account.equals(c.owner)) {
                        owned++;
                    }
                }
                if (owned >= f.limits.familyLimit) {
                    return CloudServer.result(FAMILY_LIMIT, "an account may own " + f.limits.familyLimit + " family clouds");
                }
                CloudState.Family c = new CloudState.Family();
                c.cloudID = state.newId("");
                c.cloudName = name.trim();
                c.owner = account;
                c.createTime = now();
                c.members.add(account);
                state.families.add(c);
                JsonObject rsp = CloudServer.ok();
                rsp.addProperty("cloudID", c.cloudID);
                return rsp;
            }
        });

        // QueryCloudMemberReq {cloudID, commonAccountInfo, filter, pageInfo} -> QueryCloudMemberRsp {result, cloudMemberList, totalCount}
        server.on("queryCloudMember", call -> {
            String account = f.caller(call);
            if (account == null) {
                return CloudServer.result(TOKEN_INVALID, "token unknown or expired");
            }
            String cloudID = call.get("cloudID");
            JsonObject refused = f.check(cloudID, account);
            if (refused != null) {
                return refused;
            }
            CloudState.Family c = f.family(cloudID);
            List<String> members = f.members(c);
            JsonArray list = new JsonArray();
            for (String m : page(members, call)) {
                list.add(f.cloudMember(c, m));
            }
            JsonObject rsp = CloudServer.ok();
            rsp.add("cloudMemberList", list);
            rsp.addProperty("totalCount", String.valueOf(members.size()));
            return rsp;
        });

        // QueryPhotoMemberCntLimitReq {commonAccountInfo} -> QueryPhotoMemberCntLimitRsp {result, maxNum}
        server.on("queryPhotoMemberCntLimit", call -> {
            if (f.caller(call) == null) {
                return CloudServer.result(TOKEN_INVALID, "token unknown or expired");
            }
            JsonObject rsp = CloudServer.ok();
            rsp.addProperty("maxNum", f.limits.memberLimit);
            return rsp;
        });

        // AddPhotoMemberReq {cloudID, commonAccountInfo, memberAccountList: [{account}]} -> AddPhotoMemberRsp {result}
        server.on("addCloudMember", call -> {
            String account = f.caller(call);
            if (account == null) {
                return CloudServer.result(TOKEN_INVALID, "token unknown or expired");
            }
            String cloudID = call.get("cloudID");
            JsonObject refused = f.check(cloudID, account);
            if (refused != null) {
                return refused;
            }
            List<String> adding = new ArrayList<>();
            JsonElement asked = call.element("memberAccountList");
            if (asked != null && asked.isJsonArray()) {
                for (JsonElement e : asked.getAsJsonArray()) {
                    if (e.isJsonObject() && e.getAsJsonObject().has("account")) {
                        adding.add(e.getAsJsonObject().get("account").getAsString());
                    }
                }
            }
            if (adding.isEmpty()) {
                return CloudServer.result(BAD_REQUEST, "no member to add");
            }
            synchronized (state) {
                CloudState.Family c = f.family(cloudID);
                List<String> members = f.members(c);
                for (String m : adding) {
                    if (!m.matches("1\\d{10}")) {
                        return CloudServer.result(BAD_REQUEST, "not a phone number: " + m);
                    }
                    if (members.contains(m)) {
                        return CloudServer.result(ALREADY_MEMBER, m + " is a member already");
                    }
                }
                if (members.size() + adding.size() > f.limits.memberLimit) {
                    return CloudServer.result(MEMBER_LIMIT, "a family cloud has at most " + f.limits.memberLimit + " members");
                }
                for (String m : adding) {
                    state.accountOrNew(m);
                    f.join(c, m);
                }
            }
            return CloudServer.ok();
        });

        // WechatInvitationReq {cloudID, commonAccountInfo} -> WechatInvitationRsp {result, invitationCode, invitationURL, validePeriod}
        server.on("wechatInvitation", call -> {
            String account = f.caller(call);
            if (account == null) {
                return CloudServer.result(TOKEN_INVALID, "token unknown or expired");
            }
            String cloudID = call.get("cloudID");
            JsonObject refused = f.check(cloudID, account);
            if (refused != null) {
                return refused;
            }
            Invitation inv = new Invitation();
            inv.cloudID = cloudID;
            inv.inviter = account;
            inv.expires = System.currentTimeMillis() + INVITATION_SECONDS * 1000L;
            synchronized (f.invitations) {
                inv.code = state.newId("");
                f.invitations.put(inv.code, inv);
            }
            JsonObject rsp = CloudServer.ok();
            rsp.addProperty("invitationCode", inv.code);
            rsp.addProperty("invitationURL", INVITATION_PAGE);
            rsp.addProperty("validePeriod", INVITATION_SECONDS);
            return rsp;
        });

        // The H5 page the invitation QR opens on the phone: the phone's account joins the cloud.
        server.on("home/index", call -> f.accept(call.query.get("account"), call.query.get("invitationCode")));

        // LogoutRequest {commonAccountInfo, guid} -> LogoutResponse {result}; the TV's token ends.
        server.on("userLogout", call -> {
            String account = f.caller(call);
            if (account == null) {
                return CloudServer.result(TOKEN_INVALID, "token unknown or expired");
            }
            String[] cred = call.credentials();
            if (cred != null) {
                state.sessions.remove(cred[1]);
            }
            f.logouts.add(account);
            return CloudServer.ok();
        });

        // AddTerminalBindingReq {commonAccountInfo, userID, clientID, ...} -> AddTerminalBindingRsp {result}
        server.on("push/v1/bindinfos/action/add", call -> {
            String clientID = call.get("clientID");
            String account = call.get("commonAccountInfo.account");
            if (clientID == null || clientID.isEmpty() || account == null || state.account(account) == null) {
                return CloudServer.result(BAD_REQUEST, "no client or unknown account");
            }
            synchronized (f.bindings) {
                Binding b = new Binding();
                b.clientID = clientID;
                b.account = account;
                b.userID = call.get("userID");
                b.bound = true;
                f.bindings.put(clientID, b);
            }
            return CloudServer.ok();
        });

        // UpdateTerminalBindingReq {clientID, userID?, commonAccountInfo?, ...} -> UpdateTerminalBindingRsp {result};
        // an update without an account (as sent on signing out) unbinds the client.
        server.on("push/v1/bindinfos/action/update", call -> {
            String clientID = call.get("clientID");
            synchronized (f.bindings) {
                Binding b = clientID == null ? null : f.bindings.get(clientID);
                if (b == null) {
                    return CloudServer.result(BAD_REQUEST, "no binding for client " + clientID);
                }
                String account = call.get("commonAccountInfo.account");
                b.account = account;
                b.userID = call.get("userID");
                b.bound = account != null && !account.isEmpty();
            }
            return CloudServer.ok();
        });

        server.command("families", args -> f.describe(args.length > 0 ? args[0] : null));
        server.command("delete-family", args -> {
            if (args.length == 0 || f.family(args[0]) == null) {
                return "usage: delete-family CLOUDID (see 'families')";
            }
            synchronized (state) {
                state.families.remove(f.family(args[0]));
            }
            return "family cloud " + args[0] + " deleted";
        });
        server.command("remove-member", args -> {
            if (args.length < 2 || f.family(args[0]) == null) {
                return "usage: remove-member CLOUDID ACCOUNT";
            }
            return f.leave(f.family(args[0]), args[1]) ? args[1] + " left " + args[0] : args[1] + " is no member of " + args[0];
        });
        server.command("hide-member", args -> {
            if (args.length < 2 || f.family(args[0]) == null || !f.members(f.family(args[0])).contains(args[1])) {
                return "usage: hide-member CLOUDID ACCOUNT";
            }
            f.membership(f.family(args[0]), args[1]).hiddenOnTv = "1";
            return args[1] + " hidden on the TV in " + args[0];
        });
        server.command("join", args -> args.length == 0 ? "usage: join ACCOUNT [INVITATION-CODE]"
                : CloudServer.GSON.toJson(f.accept(args[0], args.length > 1 ? args[1] : null)));
        server.command("binding", args -> {
            synchronized (f.bindings) {
                List<String> out = new ArrayList<>();
                for (Binding b : f.bindings.values()) {
                    out.add(b.clientID + " -> " + (b.bound ? b.account : "unbound"));
                }
                return out.isEmpty() ? "no push bindings" : String.join("\n", out);
            }
        });
        return f;
    }

    // ---- rules ----

    /** The account of the caller: the Authorization header's, when it names a live token the server issued to it; else null. */
    String caller(CloudServer.Call call) {
        String[] cred = call.credentials();
        CloudState.Session s = cred == null ? null : state.session(cred[1]);
        return s != null && s.account.equals(cred[0]) ? s.account : null;
    }

    /** Why the account may not use the cloud (deleted, not a member), or null when it may. */
    JsonObject check(String cloudID, String account) {
        if (cloudID == null || cloudID.isEmpty()) {
            return CloudServer.result(BAD_REQUEST, "no cloudID");
        }
        CloudState.Family c = family(cloudID);
        if (c == null) {
            return CloudServer.result(CLOUD_DELETED, "family cloud " + cloudID + " was deleted");
        }
        if (!members(c).contains(account)) {
            return CloudServer.result(NOT_MEMBER, account + " is not a member of " + cloudID);
        }
        return null;
    }

    CloudState.Family family(String cloudID) {
        synchronized (state) {
            for (CloudState.Family c : state.families) {
                if (c.cloudID != null && c.cloudID.equals(cloudID)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The owner first, then the members in the order they joined. */
    List<String> members(CloudState.Family c) {
        synchronized (state) {
            List<String> out = new ArrayList<>();
            if (c.owner != null) {
                out.add(c.owner);
            }
            for (String m : c.members) {
                if (!out.contains(m)) {
                    out.add(m);
                }
            }
            return out;
        }
    }

    Membership membership(CloudState.Family c, String account) {
        synchronized (state) {
            return membershipLocked(c, account);
        }
    }

    private Membership membershipLocked(CloudState.Family c, String account) {
        Map<String, Membership> of = memberships.get(c.cloudID);
        if (of == null) {
            of = new LinkedHashMap<>();
            memberships.put(c.cloudID, of);
        }
        Membership m = of.get(account);
        if (m == null) {
            // Seeded members joined when the cloud was made, one second apart in list order.
            m = new Membership();
            m.joinTime = plusSeconds(c.createTime, Math.max(0, members(c).indexOf(account)));
            of.put(account, m);
        }
        return m;
    }

    void join(CloudState.Family c, String account) {
        synchronized (state) {
            if (!members(c).contains(account)) {
                c.members.add(account);
                membership(c, account).joinTime = now();
            }
        }
    }

    boolean leave(CloudState.Family c, String account) {
        synchronized (state) {
            Map<String, Membership> of = memberships.get(c.cloudID);
            if (of != null) {
                of.remove(account);
            }
            boolean was = c.members.remove(account);
            if (account.equals(c.owner)) {
                c.owner = null;
                was = true;
            }
            return was;
        }
    }

    /** The phone opens the invitation: the account joins the invitation's cloud (the latest live one when no code is given). */
    JsonObject accept(String account, String code) {
        if (account == null || !account.matches("1\\d{10}")) {
            return CloudServer.result(BAD_REQUEST, "not a phone number: " + account);
        }
        Invitation inv = null;
        synchronized (invitations) {
            if (code != null) {
                inv = invitations.get(code);
            } else {
                for (Invitation i : invitations.values()) {
                    inv = i;
                }
            }
        }
        if (inv == null || inv.expires < System.currentTimeMillis()) {
            return CloudServer.result("1809011506", "no live invitation" + (code == null ? "" : " " + code));
        }
        CloudState.Family c = family(inv.cloudID);
        if (c == null) {
            return CloudServer.result(CLOUD_DELETED, "family cloud " + inv.cloudID + " was deleted");
        }
        synchronized (state) {
            if (members(c).contains(account)) {
                return CloudServer.result(ALREADY_MEMBER, account + " is a member already");
            }
            if (members(c).size() >= limits.memberLimit) {
                return CloudServer.result(MEMBER_LIMIT, "a family cloud has at most " + limits.memberLimit + " members");
            }
            state.accountOrNew(account);
            join(c, account);
        }
        JsonObject rsp = CloudServer.ok();
        rsp.addProperty("cloudID", c.cloudID);
        rsp.addProperty("cloudName", c.cloudName);
        return rsp;
    }

    /** The page of the list the request's pageInfo asks for (pageNum from 1, pageSize; 1 and 10 when absent). */
    static <T> List<T> page(List<T> all, CloudServer.Call call) {
        int num = number(call.get("pageInfo.pageNum"), 1);
        int size = number(call.get("pageInfo.pageSize"), 10);
        if (num < 1 || size < 1) {
            return new ArrayList<>();
        }
        long start = (long) (num - 1) * size;
        if (start >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) start, (int) Math.min(all.size(), start + size)));
    }

    // ---- answers ----

    JsonObject familyCloud(CloudState.Family c, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("cloudID", c.cloudID);
        o.addProperty("cloudName", c.cloudName);
        CloudState.Account owner = c.owner == null ? null : state.account(c.owner);
        o.addProperty("nickname", owner == null ? null : owner.nickname);
        o.addProperty("cloudType", "0");
        if (c.owner != null) {
            o.add("commonAccountInfo", LoginEndpoints.accountInfo(c.owner));
        }
        o.addProperty("createTime", c.createTime);
        o.addProperty("lastUpdateTime", c.createTime);
        o.addProperty("hiddenOnTv", Integer.parseInt(membership(c, viewer).hiddenOnTv));
        return o;
    }

    JsonObject cloudMember(CloudState.Family c, String account) {
        CloudState.Account a = state.account(account);
        Membership m = membership(c, account);
        JsonObject o = new JsonObject();
        o.addProperty("familyCloudName", c.cloudName);
        o.addProperty("createTime", m.joinTime);
        o.add("commonAccountInfo", LoginEndpoints.accountInfo(account));
        o.addProperty("userImageURL", a == null ? null : a.userImageURL);
        o.addProperty("defaultHeadPicture", a == null || a.userImageURL == null);
        o.addProperty("relation", account.equals(c.owner) ? 0 : 1);
        o.addProperty("nickname", a == null ? null : a.nickname);
        o.addProperty("cloudNickName", a == null ? null : a.nickname);
        o.addProperty("hiddenOnTV", m.hiddenOnTv);
        return o;
    }

    String describe(String account) {
        List<String> out = new ArrayList<>();
        synchronized (state) {
            for (CloudState.Family c : state.families) {
                if (account != null && !members(c).contains(account)) {
                    continue;
                }
                out.add(c.cloudID + " \"" + c.cloudName + "\" owner " + c.owner
                        + ", members " + members(c));
            }
        }
        return out.isEmpty() ? "no family clouds" : String.join("\n", out);
    }

    // ---- helpers ----

    static Limits readLimits(File dir) throws Exception {
        File f = dir == null ? null : new File(dir, "family.json");
        if (f == null || !f.isFile()) {
            return new Limits();
        }
        try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            Limits l = new Gson().fromJson(r, Limits.class);
            return l == null ? new Limits() : l;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    static String plusSeconds(String time, int seconds) {
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
            return fmt.format(new Date(fmt.parse(time).getTime() + seconds * 1000L));
        } catch (Exception e) {
            return now();
        }
    }

    static int number(String s, int fallback) {
        try {
            return s == null ? fallback : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
