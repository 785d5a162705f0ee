/*
 * Outer wrapper of an AI cluster-class query reply: the resultCode attribute stays a string, and
 * the nested queryAIClusterClassRsp element carries the count and the class list.
 */
package com.chinamobile.caiyun.net.rsp;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QueryAIClusterClassOutput extends XMLBean {

    @Element(required = false, name = "queryAIClusterClassRsp")
    public QueryAIClusterClassRsp queryAIClusterClassRsp;

    @Attribute(required = false, name = "resultCode")
    public String resultCode;

}
