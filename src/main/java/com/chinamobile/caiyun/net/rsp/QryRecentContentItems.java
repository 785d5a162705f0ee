/*
 * Wrapper for contentItems; inline=true reads each contentItem child straight into the list with
 * no extra container element.
 */
package com.chinamobile.caiyun.net.rsp;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "contentItems", strict = false)
public class QryRecentContentItems {

    @ElementList(name = "contentItem", required = false, inline = true)
    public List<QryRecentContentItem> contentItem;

}
