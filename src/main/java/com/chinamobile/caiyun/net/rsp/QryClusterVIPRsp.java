/*
 * Inner element of the cluster VIP response holding one integer, which stays 0 when the clusterVIP
 * element is absent.
 */
package com.chinamobile.caiyun.net.rsp;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * description: 查询集群VIP返回类
 */
@Root(name = "qryClusterVIPRes")
public class QryClusterVIPRsp extends XMLBean {
    @Element(name = "clusterVIP" ,required = false)
    public int clusterVIP;

}
