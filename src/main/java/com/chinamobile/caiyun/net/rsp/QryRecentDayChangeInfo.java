/*
 * One day's entry in the recent-change tree, the date string and its typeInfos, which group that
 * day's changes by type.
 */
package com.chinamobile.caiyun.net.rsp;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dayChangeInfo", strict = false)
public class QryRecentDayChangeInfo{

    @Element(name = "date", required = false)
    public String date;

    @Element(name = "typeInfos", required = false)
    public QryRecentTypeInfos typeInfos;

}
