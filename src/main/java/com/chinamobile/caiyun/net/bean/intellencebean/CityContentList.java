/*
 * Maps a cityContentList element to inline ContentInfo entries and a size attribute; both are
 * optional, and nothing here ties size to the number of entries read.
 */
package com.chinamobile.caiyun.net.bean.intellencebean;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Ai云相册目的地bean附加条件
 */
@Root(name = "cityContentList", strict = false)
public class CityContentList {

    @ElementList(inline = true, name = "contentInfo ", required = false)
    public List<ContentInfo> contentInfo;
    
    @Attribute(name = "size", required = false)
    public int size;
    
}
