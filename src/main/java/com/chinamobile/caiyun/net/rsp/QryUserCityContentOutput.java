/*
 * Outer wrapper of a city-content query reply. Simple XML reads the root's resultCode attribute
 * and the nested qryUserCityContentRes element into the two fields, and toString prints both for
 * logging.
 */
package com.chinamobile.caiyun.net.rsp;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QryUserCityContentOutput extends XMLBean {
    @Attribute(required = false, name = "resultCode")
    public String resultCode;

    @Element(required = false, name = "qryUserCityContentRes")
    public QryUserCityContentRsp qryUserCityContentRes;

    @Override
    public String toString() {
        return "QryUserCityContentOutput{" +
                "resultCode='" + resultCode + '\'' +
                ", qryUserCityContentRes=" + qryUserCityContentRes +
                '}';
    }
}
