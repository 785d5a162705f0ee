/*
 * XML request under a getDiskInfo root carrying only the account in a required MSISDN element, so
 * a null msisdn fails serialization.
 */
package com.chinamobile.caiyun.net.req;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "getDiskInfo", strict = false)
public class GetDiskInfoReq extends XMLBean {


    //用户账户
    @Element(name = "MSISDN", required = true)
    public String msisdn;
}
