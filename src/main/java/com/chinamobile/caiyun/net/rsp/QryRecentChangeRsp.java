/*
 * Top of the recent-change response tree, where items holds per-day entries that nest type groups,
 * then content items, then content details.
 */
package com.chinamobile.caiyun.net.rsp;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * description:最近变化应用数据返回类
 */

@Root(name = "qryResentChangeRsp", strict = false)
public class QryRecentChangeRsp {

    @Element(name = "items", required = false)
    public QryRecentItems items;

}
