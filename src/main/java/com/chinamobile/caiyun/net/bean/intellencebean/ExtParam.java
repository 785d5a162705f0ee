/*
 * Holds one key/value pair from an item element, as used in ContentInfo.extInfo; toString prints
 * both values, with null ones printed as null.
 */
package com.chinamobile.caiyun.net.bean.intellencebean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Ai云相册实体bean url扩展参数
 */
@Root(name = "item", strict = false)
public class ExtParam implements Serializable {
    @Element(name = "key", required = false)
    public String key;
    @Element(name = "value", required = false)
    public String value;

    @Override
    public String toString() {
        return "ExtParam [key=" + key + ", value=" + value + "]";
    }
}
