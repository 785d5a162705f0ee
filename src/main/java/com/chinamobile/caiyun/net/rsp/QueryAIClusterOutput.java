/*
 * Outer wrapper of an AI cluster query reply, pairing the string resultCode attribute with the
 * nested queryAIClusterRsp element that holds the album list.
 */
package com.chinamobile.caiyun.net.rsp;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QueryAIClusterOutput extends XMLBean {

    @Element(required = false, name = "queryAIClusterRsp")
    public QueryAIClusterRsp queryAIClusterRsp;
    @Attribute(required = false, name = "resultCode")
    public String resultCode;

}
