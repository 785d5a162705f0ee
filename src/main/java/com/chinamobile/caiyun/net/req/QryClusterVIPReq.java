/*
 * Body element of the qryClusterVIP wrapper, carrying one optional msisdn that is omitted when
 * null.
 */
package com.chinamobile.caiyun.net.req;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 集团VIP标识查询请求
 */
@Root(name = "qryClusterVIPReq", strict = false)
public class QryClusterVIPReq extends XMLBean {

    @Element(name = "msisdn", required = false)
    public String msisdn;
}
