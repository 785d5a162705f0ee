/*
 * Request bean for copying content into an album catalog, holding the caller's account data, a
 * list of content IDs and the destination catalog ID. It has the same fields as
 * CopyContToPhotoDirReq but is a distinct type, so neither can be passed where the other is
 * expected.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

/**
 * 拷贝内容到相册目录ID下
 */
public class CopyContentToPhotoDirReq extends BaseJsonBean
{
    /**
     * 基础数据段
     */
    private CommonAccountInfo commonAccountInfo;
    
    /**
     * 内容ID集合
     */
    private List<String> contentInfoList;
    
    /**
     * 目标相册目录ID
     */
    private String destCatalogID;
    
    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }
    
    public List<String> getContentInfoList()
    {
        return contentInfoList;
    }
    
    public String getDestCatalogID()
    {
        return destCatalogID;
    }
    
    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
    {
        this.commonAccountInfo = commonAccountInfo;
    }
    
    /**
     * Stores the given list reference; an empty or null list, or repeated IDs, are kept without
     * complaint.
     */
    public void setContentInfoList(List<String> contentInfoList)
    {
        this.contentInfoList = contentInfoList;
    }
    
    public void setDestCatalogID(String destCatalogID)
    {
        this.destCatalogID = destCatalogID;
    }
    
}
