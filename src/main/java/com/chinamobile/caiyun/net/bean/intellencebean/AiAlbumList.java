/*
 * Maps an aiAlbumList element to its size attribute and inline AICluster entries; size is stored
 * as sent and is not checked against the list's length.
 */
package com.chinamobile.caiyun.net.bean.intellencebean;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Ai云相册bean附加条件
 */
@Root(name = "aiAlbumList", strict = false)
public class AiAlbumList {
    /**
     * 数组长度
     */
	 @Attribute(name = "size", required = false)
	 public int size;

    @ElementList(inline = true, name = "aICluster", required = false)
    public List<AICluster> aICluster;
}
