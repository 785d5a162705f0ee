package com.huawei.familyalbum.core.bean;

import com.huawei.familyalbum.core.logger.TvLogger;

import org.simpleframework.xml.core.Persister;

import java.io.StringWriter;

/**
 * XML 报文基类, 由 Simple XML 转换
 */
public class XMLBean {

    /**
     * Not annotated: most subclasses map their own resultCode attribute, and Simple XML rejects a
     * name mapped twice in one class hierarchy. These stay null unless set in code.
     */
    public String resultCode;

    public String resultDesc;

    /**
     * 转成 XML 报文(无 XML 声明), 失败时返回空串
     */
    public String toXML() {
        StringWriter writer = new StringWriter();
        try {
            new Persister().write(this, writer);
        } catch (Exception e) {
            TvLogger.e("XMLBean", "toXML failed: " + e);
            return "";
        }
        return writer.toString();
    }
}
