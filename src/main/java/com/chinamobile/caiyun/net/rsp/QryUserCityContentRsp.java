/*
 * Maps the qryUserCityContentRes element to a phone number, a total count and a city content list;
 * the non-strict root lets unknown child elements pass without error.
 */
package com.chinamobile.caiyun.net.rsp;

import com.chinamobile.caiyun.net.bean.intellencebean.CityContentList;
import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "qryUserCityContentRes")
public class QryUserCityContentRsp extends XMLBean {
    @Element(required = false, name = "msisdn")
    //手机号码
    public String msisdn;

    /**
     * Left at 0 when totalNum is missing.
     */
    @Element(required = false, name = "totalNum")
    //总数
    public int totalNum;

    @Element(required = false, name = "cityContentList")
    //城市内容列表
    public CityContentList cityContentList;
}
