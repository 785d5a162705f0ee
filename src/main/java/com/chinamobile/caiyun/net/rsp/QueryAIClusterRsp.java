/*
 * Maps the queryAIClusterRsp element to a total count and an AI album list; absent elements leave
 * 0 or null.
 */
package com.chinamobile.caiyun.net.rsp;

import com.chinamobile.caiyun.net.bean.intellencebean.AiAlbumList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false,name = "queryAIClusterRsp")
public class QueryAIClusterRsp {
    @Element(required = false, name = "totalNum")
    public int totalNum;
    @Element(required = false, name = "aiAlbumList")
    public AiAlbumList aiAlbumList;
}
