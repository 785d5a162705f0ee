/*
 * The typeInfos element of a day entry, with typeChangeInfo children read inline into a list of
 * per-type groups.
 */
package com.chinamobile.caiyun.net.rsp;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "typeInfos", strict = false)
public class QryRecentTypeInfos {

    @ElementList(name = "typeChangeInfo", required = false, inline = true)
    public List<QryRecentTypeChangeInfo> typeChangeInfo;
}
