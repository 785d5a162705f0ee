/*
 * XML body of the user address query, carrying an account and a start and end item. Unlike its
 * wrapper, it does not extend XMLBean.
 */
package com.chinamobile.caiyun.net.req;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "qryUserAddressReq", strict = false)
public class QryUserAddressReq {
    //用户的账户
    @Element(name = "msisdn", required = false)
    public String msisdn;

    //获取数据的起始项
    @Element(name = "startNumber", required = false)
    public int startNumber;

    //获取数据的结束项
    @Element(name = "endNumber", required = false)
    public int endNumber;
}
