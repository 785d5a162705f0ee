/*
 * Holds the tag list of a content item, a length attribute plus a list of Item entries, filled
 * either by Simple XML annotations or by parseXml. parseXml reads the length attribute and creates
 * the list on the contentTAGList start tag. It then builds one Item for each item start tag and
 * lets Item.parseXml read it from the same parser.
 */
package com.chinamobile.caiyun.net.bean.intellencebean;

import com.chinamobile.caiyun.utils.StringUtil;
import com.chinamobile.caiyun.utils.kxml2.io.KXmlParser;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * aui图片经纬度标签数据
 */
@Root(name = "contentTAGList", strict = false)
public class ContentTAGList implements Serializable {
    @Attribute(name = "length")
    public int length;
    @ElementList(entry = "item", inline = true, required = false)
    public List<Item> list;

    public void parseXml(KXmlParser xmlPullParser, String tag)
            throws XmlPullParserException, IOException {
        boolean flag = true;
        while (flag) {
            int eventType = xmlPullParser.getEventType();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String name = xmlPullParser.getName();
                    if ("contentTAGList".equals(name)) {
                        // The attribute is read with no namespace; a missing or empty value leaves
                        // length unchanged, and non-numeric text throws NumberFormatException.
                        String text = xmlPullParser.getAttributeValue(null, "length");
                        if(!StringUtil.isEmpty(text)){
                            length = Integer.parseInt(text);
                        }
                        // Precondition: this start tag must come before any item, since the list
                        // is created only here; it also replaces any earlier list.
                        list = new ArrayList<Item>();
                    }else if("item".equals(name)){
                        Item item = new Item();
                        // The Item is added before it is parsed, so it stays in the list even if
                        // its parseXml throws.
                        list.add(item);
                        item.parseXml(xmlPullParser,name);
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
        return "ContentTAGList [length=" + length + ", list=" + list + "]";
    }

}
