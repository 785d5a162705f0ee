/*
 * Holds the qryUserAddressRes part of a user-address query reply as Simple XML fills it: the phone
 * number, a total count and the address list.
 */
package com.chinamobile.caiyun.net.rsp;

import com.chinamobile.caiyun.net.bean.intellencebean.AddressList;
import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "qryUserAddressRes")
public class QryUserAddressRsp extends XMLBean {
    @Element(required = false, name = "msisdn")
    //用户电话号码
    public String msisdn;

    /**
     * Stays 0 when the totalNum element is absent.
     */
    @Element(required = false, name = "totalNum")
    //总数
    public int totalNum;

    @Element(required = false, name = "addressList")
    //地址列表
    public AddressList addressList;
}
