/*
 * XML request under a getDisk root, for listing a directory's content. It covers a path or
 * catalog, a row range, filters, content and catalog sorting, and a channel list. All numeric
 * fields are boxed Integers, so any unset field, including the row range, is omitted instead of
 * being sent as 0.
 */
package com.chinamobile.caiyun.net.req;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 网盘目录内容查询请求
 */
@Root(name = "getDisk", strict = false)
public class QueryDiskReq extends XMLBean{

    @Element(name = "path", required = false)
    public String path;

    /**
     * Being nullable, these fields let a caller leave out paging, unlike the int-based query
     * requests.
     */
    @Element(name = "startNumber", required = false)
    public Integer startNumber;

    @Element(name = "endNumber", required = false)
    public Integer endNumber;

    @Element(name = "filterType", required = false)
    public Integer filterType;

    @Element(name = "MSISDN", required = false)
    public String MSISDN;

    @Element(name = "entryShareCatalogID", required = false)
    public String entryShareCatalogID;

    @Element(name = "auditFilterFlag", required = false)
    public Integer auditFilterFlag;

    @Element(name = "contentType", required = false)
    public Integer contentType;

    @Element(name = "contentSortType", required = false)
    public Integer contentSortType;

    @Element(name = "contentSuffix", required = false)
    public String contentSuffix;

    //排序方向
    @Element(name = "sortDirection", required = false)
    public Integer sortDirection;

    @Element(name = "catalogID", required = false)
    public String catalogID;

    @Element(name = "catalogType", required = false)
    public Integer catalogType;

    @Element(name = "catalogSortType", required = false)
    public Integer catalogSortType;

    @Element(name = "channelList", required = false)
    public String channelList;

    /**
     * Only delegates to XMLBean, so the output follows the annotations above.
     */
    @Override
    public String toXML() {
        return super.toXML();
    }
}
