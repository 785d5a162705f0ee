/*
 * XML body for listing a user's tags: a required account, plus paging, sort direction and a
 * withCover value.
 */
package com.chinamobile.caiyun.net.req;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "qryUserTagReq", strict = false)
public class QryUserTagReq extends XMLBean {

    @Element(name = "account")
    public String account;

    @Element(name = "startNumber", required = false)
    public int startNumber;

    @Element(name = "endNumber", required = false)
    public int endNumber;

    @Element(name = "sortDirection", required = false)
    public int sortDirection;

    /**
     * As a primitive int it is always written, 0 unless the caller sets it.
     */
    @Element(name = "withCover", required = false)
    public int withCover;
}
