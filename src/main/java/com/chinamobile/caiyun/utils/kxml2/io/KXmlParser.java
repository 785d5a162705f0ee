/*
 * Wraps one platform XmlPullParser and forwards each call unchanged, so callers use the standard
 * pull loop: setInput, then getEventType and next until END_DOCUMENT.
 */
package com.chinamobile.caiyun.utils.kxml2.io;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.Reader;

/**
 * XML 拉取解析器, 供 intellencebean 的 parseXml 逐个读取节点。
 * 解析交给系统的 XmlPullParser(android.util.Xml.newPullParser), 各方法与 XmlPullParser 的同名方法相同。
 */
public class KXmlParser {

    private final XmlPullParser parser = Xml.newPullParser();

    /**
     * 设置要解析的内容, 解析位置回到文档开始
     */
    public void setInput(Reader reader) throws XmlPullParserException {
        parser.setInput(reader);
    }

    public int getEventType() throws XmlPullParserException {
        return parser.getEventType();
    }

    public String getName() {
        return parser.getName();
    }

    public int next() throws XmlPullParserException, IOException {
        return parser.next();
    }

    /**
     * Under the XmlPullParser contract this is valid only on a START_TAG; it returns the element's
     * text and leaves the parser on the matching END_TAG.
     */
    public String nextText() throws XmlPullParserException, IOException {
        return parser.nextText();
    }

    public String getAttributeValue(String namespace, String name) {
        return parser.getAttributeValue(namespace, name);
    }
}
