/*
 * Maps the qryUserTagRsp element to a tag count plus an array of UserTagInfo read from the
 * userTagList wrapper element; toString joins the entries for logging.
 */
package com.chinamobile.caiyun.net.rsp;

import com.chinamobile.caiyun.net.bean.UserTagInfo;
import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "qryUserTagRsp")
public class QryUserTagRsp extends XMLBean {
    @Element(required = false, name = "tagCount")
    public int tagCount;

    @ElementArray(required = false, name = "userTagList")
    public UserTagInfo[] userTagList;

    /**
     * Builds userTagList:[userTagInfo{...},\nuserTagInfo{...}], and a null array prints as
     * userTagList:[]. With two entries the separator is added only after index 0, because index 1
     * equals length - 1.
     */
    @Override
    public String toString() {
        StringBuffer str = new StringBuffer();
        str.append("userTagList:[");
        for (int i = 0; userTagList != null && i < userTagList.length; i++) {
            UserTagInfo userTagInfo = userTagList[i];
            str.append("userTagInfo{");
            str.append(userTagInfo.toString());
            str.append("}");
            if (i < userTagList.length - 1) {
                str.append(",\n");
            }
        }
        str.append("]");
        return "QryUserTagRsp{" +
                str.toString() +
                '}';
    }
}
