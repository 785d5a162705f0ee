/*
 * The items element of the recent-change response, with dayChangeInfo children read inline as a
 * list of per-day entries.
 */
package com.chinamobile.caiyun.net.rsp;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "items",strict = false)
public class QryRecentItems{

    @ElementList(name = "dayChangeInfo", required = false,inline = true)
    public List<QryRecentDayChangeInfo> dayChangeInfo;
}
