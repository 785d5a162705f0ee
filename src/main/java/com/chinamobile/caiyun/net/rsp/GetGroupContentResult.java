package com.chinamobile.caiyun.net.rsp;

import com.chinamobile.caiyun.net.bean.CatalogInfo;
import com.chinamobile.caiyun.net.bean.sharedgroup.ContentInfo;

import java.util.List;

/**
 * @Description: 获取群内容 - 结果类
 */
public class GetGroupContentResult {
    //目录中内容结点总数
    public int nodeCount;
    //上级目录ID
    public String parentCatalogID;
    //目录信息列表
    public List<CatalogInfo> catalogList;
    //内容信息列表
    public List<ContentInfo> contentList;
}
