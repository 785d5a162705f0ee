/*
 * XML download request under a downloadRequest root, like the file download request, but with
 * every element optional.
 */
package com.chinamobile.caiyun.net.req;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "downloadRequest", strict = false)
public class QueryDownloadUrlReq extends XMLBean {
    @Element(name = "path", required = false)
    public String path;

    @Element(name = "contentID", required = false)
    public String contentID;

    @Element(name = "MSISDN", required = false)
    public String MSISDN;

    @Element(name = "appName", required = false)
    public String appName;

    @Element(name = "entryShareCatalogID", required = false)
    public String entryShareCatalogID;

    @Element(name = "OwnerMSISDN", required = false)
    public String OwnerMSISDN;

    /**
     * fileVersion and operation are primitive ints, so both are always written, as 0 when unset;
     * here fileVersion is an int, not a nullable Long.
     */
    @Element(name = "fileVersion", required = false)
    public int fileVersion;

    @Element(name = "operation", required = false)
    public int operation;
}
