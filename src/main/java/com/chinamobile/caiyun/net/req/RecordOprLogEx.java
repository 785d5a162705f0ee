/*
 * XML request that uploads an array of extended behavior log entries, and rewrites the serialized
 * text so each item body sits in a CDATA section behind an XML declaration.
 */
package com.chinamobile.caiyun.net.req;

import com.chinamobile.caiyun.net.bean.LogItem;
import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * description:  扩展日志 请求类
 */
@Root(name = "recordOprLogEx", strict = false)
public class RecordOprLogEx extends XMLBean {
    @ElementArray(name = "userBehaviorLog", data = true, required = false)
    public LogItem[] userBehaviorLog;

    @Override
    public String toXML() {
        // Plain text replacement on the finished XML: <item>x</item> becomes
        // <item><![CDATA[x]]></item>, and only tags spelled exactly <item> and </item> match.
        String str = super.toXML().replace("<item>", "<item><![CDATA[").replace("</item>", "]]></item>");
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + str;
    }
}
