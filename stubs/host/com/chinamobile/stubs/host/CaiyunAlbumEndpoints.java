/*
 * Stand-in endpoints of the personal cloud's tag albums (AlbumPersonalFragment): ose
 * richlifeApp/devapp/IContent getIndividualContent (XML <getIndividualContent><getIndividualContentReq>
 * MSISDN, startNumber, endNumber, contentType...), answering the account's own contents of that type,
 * newest first, as <result resultCode><getIndividualContentRsp><contentList>...<finish>. State: the
 * personal disks of CaiyunEndpoints (caiyun.json), which must be installed first.
 */
package com.chinamobile.stubs.host;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class CaiyunAlbumEndpoints {

    private CaiyunAlbumEndpoints() {
    }

    static void install(final CloudServer server) {
        final CloudState cloud = server.state();
        final CaiyunEndpoints.State st = CaiyunEndpoints.state(server);

        server.on("richlifeApp/devapp/IContent", call -> {
            String account = CaiyunEndpoints.first(call, "MSISDN", "account");
            if (!CaiyunEndpoints.signedIn(cloud, st, call, account)) {
                return CaiyunEndpoints.result("9000", "");
            }
            int type = CaiyunEndpoints.num(CaiyunEndpoints.first(call, "contentType"), 0);
            List<CaiyunEndpoints.Item> of = new ArrayList<>();
            for (CaiyunEndpoints.Item i : st.diskOf(account)) {
                if (!i.folder && (type == 0 || CaiyunEndpoints.contentType(i.name) == type)) {
                    of.add(i);
                }
            }
            of.sort(Comparator.comparing((CaiyunEndpoints.Item i) -> i.time).reversed());
            int start = CaiyunEndpoints.num(CaiyunEndpoints.first(call, "startNumber"), 1);
            int end = CaiyunEndpoints.num(CaiyunEndpoints.first(call, "endNumber"), 100);
            List<CaiyunEndpoints.Item> page = CaiyunEndpoints.page(of, start, end);
            StringBuilder sb = new StringBuilder("<getIndividualContentRsp><contentList length=\"" + page.size() + "\">");
            for (CaiyunEndpoints.Item i : page) {
                sb.append(CaiyunEndpoints.contentInfo(call.host, i, st));
            }
            sb.append("</contentList><finish>").append(end >= of.size() ? 1 : 0).append("</finish><endNumber>")
                    .append(Math.min(end, of.size())).append("</endNumber></getIndividualContentRsp>");
            return CaiyunEndpoints.result("0", sb.toString());
        });
    }
}
