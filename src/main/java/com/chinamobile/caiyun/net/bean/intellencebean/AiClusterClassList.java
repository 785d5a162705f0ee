/*
 * Maps an aiClusterClassList element to a size attribute and inline AIClusterClass entries; when
 * no entries are present the list can stay null, so check it before iterating.
 */
package com.chinamobile.caiyun.net.bean.intellencebean;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * ai云相册分类列表bean
 */
@Root(name = "aiClusterClassList", strict = false)
public class AiClusterClassList {

    /**
     * 数量
     */
    @Attribute(name = "size", required = false)
    public int size;

    @ElementList(inline = true, name = "aIClusterClass ", required = false)
    public List<AIClusterClass> aIClusterClass;
}
