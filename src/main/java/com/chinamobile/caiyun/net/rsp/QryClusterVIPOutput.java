/*
 * Simple XML wrapper for a cluster VIP query, with the result code as a string root attribute and
 * the VIP value in the nested qryClusterVIPRes element.
 */
package com.chinamobile.caiyun.net.rsp;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QryClusterVIPOutput extends XMLBean {
    @Attribute(name = "resultCode", required = false)
    public String resultCode;
    @Element(name = "qryClusterVIPRes", required = false)
    public QryClusterVIPRsp qryClusterVIPRes;
}
