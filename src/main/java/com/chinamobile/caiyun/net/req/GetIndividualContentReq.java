/*
 * XML body of a personal content query: a required MSISDN plus optional paging, content type,
 * suffix, date range and sort elements.
 */
package com.chinamobile.caiyun.net.req;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "getIndividualContentReq", strict = false)
public class GetIndividualContentReq extends XMLBean{

    @Element(name = "MSISDN")
    public String MSISDN;

    /**
     * The numeric fields are primitive ints, so they are never null and are always written, as 0
     * when unset.
     */
    @Element(name = "startNumber", required = false)
    public int startNumber;

    @Element(name = "endNumber", required = false)
    public int endNumber;

    @Element(name = "contentType", required = false)
    public int contentType;

    @Element(name = "contentSuffix", required = false)
    public String contentSuffix;

    @Element(name = "beginDate", required = false)
    public String beginDate;

    @Element(name = "endDate", required = false)
    public String endDate;

    @Element(name = "contentSortType", required = false)
    public int contentSortType;

    @Element(name = "sortDirection", required = false)
    public int sortDirection;
}
