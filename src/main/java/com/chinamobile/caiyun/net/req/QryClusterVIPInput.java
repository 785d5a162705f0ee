/*
 * XML wrapper whose qryClusterVIP root holds an optional qryClusterVIPReq element, which is left
 * out when null.
 */
package com.chinamobile.caiyun.net.req;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 集团VIP标识查询接口
 */
@Root(name = "qryClusterVIP", strict = false)
public class QryClusterVIPInput extends XMLBean {

    @Element(name = "qryClusterVIPReq", required = false)
    public QryClusterVIPReq qryClusterVIPReq;
}
