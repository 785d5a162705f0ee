/*
 * Converts an XML string into nested HashMaps keyed by element name. parse starts from the "root"
 * elements and parseResult from the "result" elements, and both hand the matching nodes to the
 * recursive fillMap. The shared instance holds no fields, so calls do not affect one another.
 */
package com.chinamobile.caiyun.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlCommonParser {
    /**
     * Created eagerly when the class loads; with no fields, one instance serves all callers.
     */
    private static XmlCommonParser sInstance = new XmlCommonParser();

    public static XmlCommonParser getInstance() {
        return sInstance;
    }

    private XmlCommonParser() {

    }

    /**
     * Text and CDATA values are stored under their parent element's name. An element named "root",
     * one with no children, or one whose first child is text or CDATA is flattened into the
     * current map. Any other element gets its own child map. Repeated names overwrite, so the last
     * sibling wins. Example: <root><a>1</a><b><c>2</c></b></root> gives {a=1, b={c=2}}.
     */
    private void fillMap(NodeList nodeList, Map<String, Object> map) {
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            int type = node.getNodeType();
            if (type == Node.TEXT_NODE) {
                map.put(node.getParentNode().getNodeName(), node.getTextContent());
            } else if (type == Node.CDATA_SECTION_NODE) {
                map.put(node.getParentNode().getNodeName(), node.getNodeValue());
            } else {
                NodeList childList = node.getChildNodes();
                // Whitespace between tags is a text node. An indented element is therefore
                // flattened, and its trailing whitespace is stored under its own name.
                if ("root".equals(node.getNodeName()) || childList.getLength() <= 0 ||
                        childList.item(0).getNodeType() == Node.TEXT_NODE ||
                        childList.item(0).getNodeType() == Node.CDATA_SECTION_NODE) {
                    fillMap(childList, map);
                } else {
                    Map<String, Object> childMap = new HashMap<String, Object>();
                    map.put(node.getNodeName(), childMap);
                    fillMap(childList, childMap);
                }
            }
        }
    }

    public Map<String,Object> parse(String xmlString) throws Exception{
        Map<String, Object> map = new HashMap<String, Object>();
        // getBytes uses the platform default charset to produce the bytes the parser reads.
        InputStream stream = new ByteArrayInputStream(xmlString.getBytes());  //字节数组流
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Document doc = builder.parse(stream);
        NodeList nodeList = doc.getElementsByTagName("root");
        fillMap(nodeList, map);
        return map;
    }

    public Map<String,Object> parseResult(String xmlString) throws Exception{
        Map<String, Object> map = new HashMap<String, Object>();
        InputStream stream = new ByteArrayInputStream(xmlString.getBytes());  //字节数组流
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Document doc = builder.parse(stream);
        // "result" gets no special flattening: a result element whose first child is an element is
        // nested under the key "result". One that starts with text is merged into the top map.
        NodeList nodeList = doc.getElementsByTagName("result");
        fillMap(nodeList, map);
        return map;
    }

}
