/*
 * Simple XML body of an individual-content query, holding an array of content entries plus the
 * finish and endNumber paging values, with a toString that formats every entry for logs.
 */
package com.chinamobile.caiyun.net.rsp;

import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(strict = false, name ="getIndividualContentRsp")
public class GetIndividualContentRsp extends XMLBean {
    //个人内容列表
    @ElementArray(name = "contentList", required = false)
    public ContentInfo[] contentList;
    //是否结束
    @Element(name = "finish", required = false)
    public int finish;
    //结束个数
    @Element(name = "endNumber", required = false)
    public int endNumber;

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("userTagList:[ \n");
        if (contentList != null) {
            // Each element must be non-null, since its toString is called; a comma follows every
            // entry but the last, so for three entries indices 0 and 1 get one and index 2 does
            // not.
            for (int i = 0; i < contentList.length; i++) {
                sb.append("userTagInfo{ \n" + contentList[i].toString() + "\n}");
                if (i < contentList.length - 1) {
                    sb.append(",");
                }
            }
        }
        sb.append("\n]");
        // finish and endNumber come after the list; a null contentList still prints as an empty
        // bracket pair.
        return "getIndividualContentRsp{ \n" + sb.toString() + "\n"
                + ",finish=" + finish + ",endNumber=" + endNumber +
                "\n}";
    }
}
