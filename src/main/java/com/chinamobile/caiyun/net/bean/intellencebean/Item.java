/*
 * Holds the text of one item element, filled by Simple XML or by parseXml, which ContentTAGList
 * calls once for each item start tag.
 */
package com.chinamobile.caiyun.net.bean.intellencebean;

import com.chinamobile.caiyun.utils.kxml2.io.KXmlParser;

import java.io.IOException;
import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * aui图片经纬度标签数据集合
 */
@Root(name = "item", strict = false)
public class Item implements Serializable {
    @Element(name = "item", required = false)
    public String item;

    /**
     * Starts from the parser's current event. When that event is an item start tag, nextText
     * stores its text and leaves the parser on the item closing tag, and the loop then advances.
     * The loop ends only on an END_TAG event whose name equals tag, and it leaves the parser on
     * that tag.
     */
    public void parseXml(KXmlParser xmlPullParser,String tag) throws XmlPullParserException, IOException{
        boolean flag = true;
        while (flag) {
            int eventType = xmlPullParser.getEventType();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String name = xmlPullParser.getName();
                    if ("item".equals(name)) {
                        item = xmlPullParser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // 到达本节点的结束标签时停止解析
                    if (xmlPullParser.getName().equals(tag)) {
                        flag = false;
                    }
                    break;
                default:
                    break;
            }
            if (flag) {
                xmlPullParser.next();
            } else {
                break;
            }
        }
    }
    @Override
    public String toString() {
        return "Item [item=" + item + "]";
    }
}
