/*
 * One change-type group within a day, made of the type, a sum kept as a string, and the
 * contentItems of that type.
 */
package com.chinamobile.caiyun.net.rsp;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "typeChangeInfo", strict = false)
public class QryRecentTypeChangeInfo {

    @Element(name = "type", required = false)
    public String type;

    @Element(name = "sum", required = false)
    public String sum;

    @Element(name = "contentItems", required = false)
    public QryRecentContentItems contentItems;

}
