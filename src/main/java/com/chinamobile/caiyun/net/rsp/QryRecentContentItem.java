/*
 * One contentItem element, a record ID plus its contentInfo details, sitting between the
 * contentItems list and QryRecentContentInfo.
 */
package com.chinamobile.caiyun.net.rsp;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "contentItem", strict = false)
public class QryRecentContentItem {

    @Element(name = "recordId", required = false)
    public String recordId;

    @Element(name = "contentInfo", required = false)
    public QryRecentContentInfo contentInfo;
}
