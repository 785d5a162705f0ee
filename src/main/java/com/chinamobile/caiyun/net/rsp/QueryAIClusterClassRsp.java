/*
 * Maps the queryAIClusterClassRsp element to a total count and the cluster class list; unlike its
 * wrapper, it does not extend XMLBean.
 */
package com.chinamobile.caiyun.net.rsp;

import com.chinamobile.caiyun.net.bean.intellencebean.AiClusterClassList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false,name = "queryAIClusterClassRsp")
public class QueryAIClusterClassRsp {
    @Element(required = false, name = "totalNum")
    public int totalNum;
    @Element(required = false, name = "aiClusterClassList")
    public AiClusterClassList aiClusterClassList;
}
