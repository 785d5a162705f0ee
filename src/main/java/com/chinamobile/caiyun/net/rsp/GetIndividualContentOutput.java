/*
 * Simple XML wrapper for an individual-content query, where the root's resultCode attribute gives
 * the outcome and a nested getIndividualContentRsp element holds the content page.
 */
package com.chinamobile.caiyun.net.rsp;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root",strict = false)
public class GetIndividualContentOutput extends XMLBean {
    @Attribute(name="resultCode",required = false)
    //返回码0 – 成功非0 – 失败
    public int resultCode;
    @Element(name = "getIndividualContentRsp", required = false)
    public GetIndividualContentRsp getIndividualContentRsp;

    @Override
    public String toString(){
        // A missing body becomes an empty string, so logging this object never throws on a null
        // response part.
        String rspStr = getIndividualContentRsp == null ? "" : getIndividualContentRsp.toString();
        return "QryUserExternInfoOutput{"
                + "\nresultCode=" + resultCode +
                ",\n getIndividualContentRsp=" + rspStr + " \n }";
    }
}
