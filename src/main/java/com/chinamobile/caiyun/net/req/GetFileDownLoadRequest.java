/*
 * XML download request under a downloadRequest root, in which contentID and MSISDN are required
 * and the rest are optional.
 */
package com.chinamobile.caiyun.net.req;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * operation is a primitive int, so it is always written, as 0 when unset. fileVersion is a Long,
 * so it can stay null and be left out.
 */
@Root(name = "downloadRequest", strict = false)
public class GetFileDownLoadRequest extends XMLBean {

    //目录路径
    @Element(name = "path", required = false)
    public String path;
    //内容ID
    @Element(name = "contentID")
    public String contentID;
    //用户手机号码
    @Element(name = "MSISDN")
    public String MSISDN;
    //业务名称
    @Element(name = "appName",  required = false)
    public String appName;

    //外链入口目录ID
    @Element(name = "entryShareCatalogID",  required = false)
    public String entryShareCatalogID;
    //文件所有者手机号码
    @Element(name = "OwnerMSISDN",  required = false)
    public String OwnerMSISDN;
    //文件版本
    @Element(name = "fileVersion",  required = false)
    public Long fileVersion;
    //操作类型
    @Element(name = "operation",  required = false)
    public int operation;

}
