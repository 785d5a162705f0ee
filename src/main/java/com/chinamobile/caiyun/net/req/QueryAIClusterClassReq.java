/*
 * XML body of the cluster class query, holding an account and a row range. An unset row number is
 * sent as 0.
 */
package com.chinamobile.caiyun.net.req;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "queryAIClusterClassReq", strict = false)
public class QueryAIClusterClassReq extends XMLBean{

    //用户账号
    @Element(name = "account", required = false)
    public String account;

    //开始行号
    @Element(name = "startNumber", required = false)
    public int startNumber;

    //结束行号
    @Element(name = "endNumber", required = false)
    public int endNumber;
}
