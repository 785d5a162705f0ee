/*
 * XML body for listing the content of one tag: a required account, plus optional paging, sort
 * direction, tag type and tag ID.
 */
package com.chinamobile.caiyun.net.req;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "qryTagContentReq", strict = false)
public class QryTagContentReq extends XMLBean{

    @Element(name = "account")
    public String account;

    /**
     * These are primitive ints, so they are always written, as 0 when unset.
     */
    @Element(name = "startNumber", required = false)
    public int startNumber;

    @Element(name = "endNumber", required = false)
    public int endNumber;

    @Element(name = "sortDirection", required = false)
    public int sortDirection;

    @Element(name = "tagType", required = false)
    public int tagType;

    @Element(name = "tagID", required = false)
    public String tagID;
}
