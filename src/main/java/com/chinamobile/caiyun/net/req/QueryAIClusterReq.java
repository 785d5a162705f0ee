/*
 * XML body of a cluster query: an account, a class ID, a row range and sort settings.
 */
package com.chinamobile.caiyun.net.req;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The four int fields are primitives, so they are always written, as 0 when unset, while a null
 * account or classID is left out.
 */
@Root(name = "queryAIClusterReq", strict = false)
public class QueryAIClusterReq extends XMLBean{
    //用户账号
    @Element(name = "account", required = false)
    public String account;

    //分类
    @Element(name = "classID", required = false)
    public String classID;

    //开始行号
    @Element(name = "startNumber", required = false)
    public int startNumber;

    //结束行号
    @Element(name = "endNumber", required = false)
    public int endNumber;

    //排序字段
    @Element(name = "sortType", required = false)
    public int sortType;

    //排序方向
    @Element(name = "sortDirection", required = false)
    public int sortDirection;
}
