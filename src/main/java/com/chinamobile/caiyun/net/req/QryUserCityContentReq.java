/*
 * XML body for querying a user's content by place: an account, country, province and city, with
 * paging and sort settings. The string elements are left out when null.
 */
package com.chinamobile.caiyun.net.req;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "qryUserCityContentReq", strict = false)
public class QryUserCityContentReq extends XMLBean {

    @Element(name = "msisdn", required = false)
    public String msisdn;

    @Element(name = "country", required = false)
    public String country;

    @Element(name = "province", required = false)
    public String province;

    @Element(name = "city", required = false)
    public String city;

    /**
     * Primitive ints are never null, so these four elements are always written, as 0 when unset.
     */
    @Element(name = "startNumber", required = false)
    public int startNumber;

    @Element(name = "endNumber", required = false)
    public int endNumber;

    @Element(name = "contentSortType", required = false)
    public int contentSortType;

    @Element(name = "sortDirection", required = false)
    public int sortDirection;
}
