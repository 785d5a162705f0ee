/*
 * XML wrapper whose queryAIClusterClass root holds an optional queryAIClusterClassReq element,
 * which is omitted when null.
 */
package com.chinamobile.caiyun.net.req;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "queryAIClusterClass", strict = false)
public class QueryAIClusterClassInput extends XMLBean {
    @Element(name = "queryAIClusterClassReq", required = false)
    public QueryAIClusterClassReq queryAIClusterClassReq;
}
