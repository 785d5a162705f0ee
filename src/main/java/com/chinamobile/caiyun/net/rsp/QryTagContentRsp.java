/*
 * Simple XML body of a tag-content query, with a total count and an array of content entries;
 * toString wraps each entry and joins them with commas for logging.
 */
package com.chinamobile.caiyun.net.rsp;

import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "qryTagContentRsp", strict = false)
public class QryTagContentRsp extends XMLBean {
    @Element(name = "totalNum", required = false)
    public int totalNum;

    @ElementArray(name = "contentList", required = false)
    public ContentInfo[] contentList;

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("userTagList:[");
        if (contentList != null) {
            for (int i = 0; i < contentList.length; i++) {
                // Each element must be non-null, since its toString is called.
                ContentInfo tagInfo = contentList[i];
                sb.append("ContentInfo{");
                sb.append(tagInfo.toString());
                sb.append("}");
                // The separator goes only between entries, so two entries print as
                // ContentInfo{a},ContentInfo{b}.
                if (i < contentList.length - 1) {
                    sb.append(",");
                }
            }
        }
        // The closing bracket is added here, so a null or empty list still prints as
        // userTagList:[]; totalNum is left out of the text.
        return "QryUserTagRsp{" + sb.append("]").toString() + "}";
    }
}
