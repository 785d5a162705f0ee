/*
 * Stand-in for the membership services: the order service on ORDER_BASE_URL
 * (queryProductInfo, orderChkAndCalcFee, orderCommit; Authorization "Basic ph5:ACCOUNT:TOKEN"), the
 * caiyun ISBO benefit queries (isbo/openApi/queryMbBenefitInfo, queryUserBenefits), the VSBO/OSE
 * subscription query (querySubscribeRelation, XML) and the personal centre's storage (richlifeApp/devapp/IUser
 * getDiskInfo, XML; the nickname and portrait of saes_user.IUser qryUserExternInfo). It is a billing stand-in: orders are kept and stay
 * unpaid; only a test's own call (pay()) pays a committed order. An account without a paid order holds the free
 * membership (level -1). Products and the free membership come from the seed folder's member.json.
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
import java.util.List;

public final class MemberEndpoints {

    /** An order the TV committed. */
    public static final class Order {
        public final String orderID;
        public final String account;
        public final String contractID;
        public volatile boolean paid;
        /** When the test's own call paid it (ms). */
        volatile long paidAt;

        Order(String orderID, String account, String contractID) {
            this.orderID = orderID;
            this.account = account;
            this.contractID = contractID;
        }
    }

    /** member.json */
    static class Seed {
        List<JsonObject> products = new ArrayList<>();
        /** The membership of an account that holds no product (memberLevel -1). */
        JsonObject free;
        /** account -> {diskSize, freeDiskSize} in MB */
        java.util.Map<String, JsonObject> disks = new java.util.LinkedHashMap<>();
    }

    private static final List<Order> ORDERS = Collections.synchronizedList(new ArrayList<Order>());
    private static volatile List<JsonObject> products = new ArrayList<>();
    private static volatile JsonObject free;
    /** member.json's disks: the personal cloud's sizes, and a family cloud's total (its owner's diskSize) for getUserInfo */
    static volatile java.util.Map<String, JsonObject> disks = new java.util.LinkedHashMap<>();

    private MemberEndpoints() {
    }

    /** The orders committed so far (unpaid unless pay() was called). */
    public static List<Order> orders() {
        synchronized (ORDERS) {
            return new ArrayList<>(ORDERS);
        }
    }

    /** A test's own payment of the account's committed, unpaid order of the product; false when there is none. */
    public static boolean pay(String account, String contractID) {
        synchronized (ORDERS) {
            for (Order o : ORDERS) {
                if (o.account.equals(account) && o.contractID.equals(contractID) && !o.paid) {
                    o.paid = true;
                    o.paidAt = System.currentTimeMillis();
                    return true;
                }
            }
        }
        return false;
    }

    static void install(final CloudServer server) throws Exception {
        final CloudState state = server.state();
        ORDERS.clear();
        File f = new File(state.dir, "member.json");
        Seed seed = new Seed();
        if (f.isFile()) {
            try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                seed = new Gson().fromJson(r, Seed.class);
            }
        }
        products = seed.products;
        free = seed.free;
        disks = seed.disks;

        // <getDiskInfo><MSISDN>..</MSISDN></getDiskInfo> -> <result resultCode="0"><diskInfo>diskSize, freeDiskSize</diskInfo></result>
        server.on("richlifeApp/devapp/IUser", call -> {
            String msisdn = call.xml("MSISDN");
            JsonObject d = disks.get(msisdn);
            if (msisdn == null || state.account(msisdn) == null || d == null) {
                return "<result resultCode=\"9000\"></result>";
            }
            return "<result resultCode=\"0\"><diskInfo><diskSize>" + d.get("diskSize").getAsLong() + "</diskSize><freeDiskSize>"
                    + d.get("freeDiskSize").getAsLong() + "</freeDiskSize></diskInfo></result>";
        });

        // <qryUserExternInfo><qryUserExternInfoReq><account>..</account>.. -> <root resultCode="0"><qryUserExternInfoRsp>nickName, portraitUrl?
        server.on("richlifeApp/devapp/saes_user.IUser", call -> {
            CloudState.Account a = state.account(call.xml("account"));
            if (a == null) {
                return "<root resultCode=\"9000\"></root>";
            }
            return "<root resultCode=\"0\"><qryUserExternInfoRsp><nickName>" + (a.nickname == null ? "" : a.nickname) + "</nickName>"
                    + (a.userImageURL == null ? "" : "<portraitUrl>" + a.userImageURL + "</portraitUrl>")
                    + "</qryUserExternInfoRsp></root>";
        });

        // OrderMemberReq {account, contractIDs} -> OrderMemberRsp {resultCode, resultDesc, data: [ProductInfo {contractID, orderFee}]}
        CloudServer.Endpoint price = call -> {
            String account = authorised(state, call);
            if (account == null) {
                return orderResult("1809010032", "Authorization failed");
            }
            JsonArray data = new JsonArray();
            JsonElement ids = call.element("contractIDs");
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    JsonObject p = product(id.getAsString());
                    if (p != null) {
                        JsonObject fee = new JsonObject();
                        fee.add("fee", p.get("fee"));
                        fee.add("totalFee", p.get("totalFee"));
                        fee.add("discount", p.get("discount"));
                        JsonObject info = new JsonObject();
                        info.add("contractID", p.get("contractID"));
                        info.add("orderFee", fee);
                        data.add(info);
                    }
                }
            }
            JsonObject rsp = orderResult("0", "success");
            rsp.add("data", data);
            return rsp;
        };
        server.on("order/queryProductInfo", price);
        server.on("order/orderChkAndCalcFee", price);

        // CommitOrderReq {account, provCode, areaCode, contractID} -> CommitOrderRsp {resultCode, resultDesc}:
        // the order is kept, unpaid.
        server.on("order/orderCommit", call -> {
            String account = authorised(state, call);
            if (account == null) {
                return orderResult("1809010032", "Authorization failed");
            }
            String contractID = call.get("contractID");
            if (product(contractID) == null) {
                return orderResult("1809010404", "no such product: " + contractID);
            }
            Order o = new Order("O" + System.nanoTime(), account, contractID);
            ORDERS.add(o);
            JsonObject rsp = orderResult("0", "order " + o.orderID + " waits for payment");
            rsp.addProperty("orderID", o.orderID);
            return rsp;
        });

        // QueryBenefitInfoReq {account {accountName}} -> QueryBenefitInfoRsp {result, memberShipInfoList}: what can be bought.
        server.on("queryMbBenefitInfo", call -> {
            JsonObject rsp = CloudServer.ok();
            JsonArray list = new JsonArray();
            for (JsonObject p : products) {
                list.add(p);
            }
            rsp.add("memberShipInfoList", list);
            return rsp;
        });

        // QueryUserBenefitsReq {account {accountName}, contractIDList?} -> QueryUserBenefitsRsp {result, userSubMemberList}:
        // what the account holds (its paid orders; else the free membership).
        CloudServer.Endpoint userBenefits = call -> {
            String account = call.get("account.accountName");
            if (account == null || state.account(account) == null) {
                return CloudServer.result("1809011100", "unknown account");
            }
            JsonArray list = new JsonArray();
            for (Order o : orders()) {
                if (o.paid && o.account.equals(account)) {
                    JsonObject p = product(o.contractID).deepCopy();
                    p.addProperty("subStatus", "1");
                    // a month from payment; the held policy names the product (ChargingPolicy)
                    String expires = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(o.paidAt + 30L * 24 * 3600 * 1000));
                    p.addProperty("expiredTime", expires);
                    JsonObject policy = new JsonObject();
                    policy.add("contractID", p.get("contractID"));
                    policy.add("prodName", p.get("contractDesc"));
                    policy.add("chargeType", p.get("chargeType"));
                    policy.addProperty("orderID", o.orderID);
                    policy.addProperty("expiredTime", expires);
                    JsonArray policies = new JsonArray();
                    policies.add(policy);
                    p.add("chargingPolicyList", policies);
                    list.add(p);
                }
            }
            if (list.size() == 0 && free != null) {
                list.add(free);
            }
            JsonObject rsp = CloudServer.ok();
            rsp.add("userSubMemberList", list);
            return rsp;
        };
        server.on("queryUserBenefits", userBenefits); // on the album host and the caiyun ISBO host

        // <querySubscribeRelationReq><userId>..</userId>...</querySubscribeRelationReq> -> XML subscriptions (paid orders).
        server.on("querySubscribeRelation", call -> {
            String user = call.xml("userId");
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response resultCode=\"0\">"
                    + "<querySubscribeRelationResp><contractSubscriptions>");
            for (Order o : orders()) {
                if (o.paid && o.account.equals(user)) {
                    JsonObject p = product(o.contractID);
                    sb.append("<contractSubscription><contractId>").append(o.contractID).append("</contractId>")
                            .append("<productName>").append(p.get("contractDesc").getAsString()).append("</productName>")
                            .append("<userId>").append(user).append("</userId><orderID>").append(o.orderID)
                            .append("</orderID><status>1</status></contractSubscription>");
                }
            }
            return sb.append("</contractSubscriptions></querySubscribeRelationResp></response>").toString();
        });

        server.command("orders", args -> {
            StringBuilder sb = new StringBuilder();
            for (Order o : orders()) {
                sb.append(o.orderID).append(' ').append(o.account).append(' ').append(o.contractID)
                        .append(o.paid ? " paid" : " unpaid").append('\n');
            }
            return sb.length() == 0 ? "no orders" : sb.toString().trim();
        });
    }

    /** The account of a valid "Basic ph5:ACCOUNT:TOKEN" header, else null. */
    private static String authorised(CloudState state, CloudServer.Call call) {
        String[] c = call.credentials();
        if (c == null) {
            return null;
        }
        CloudState.Session s = state.session(c[1]);
        return s != null && s.account.equals(c[0]) ? c[0] : null;
    }

    private static JsonObject product(String contractID) {
        for (JsonObject p : products) {
            if (p.get("contractID").getAsString().equals(contractID)) {
                return p;
            }
        }
        return null;
    }

    private static JsonObject orderResult(String code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultDesc", desc);
        return o;
    }
}
