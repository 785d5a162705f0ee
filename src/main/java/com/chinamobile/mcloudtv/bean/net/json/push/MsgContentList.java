/*
 * Carries the identifiers of one content item: content, album and catalog IDs, a catalog type, an
 * image path and a state flag, each set through a plain setter with no check. It is Serializable
 * and prints as pretty JSON through the inherited toString, which leaves out fields that are still
 * null.
 */
package com.chinamobile.mcloudtv.bean.net.json.push;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.io.Serializable;

public class MsgContentList extends BaseJsonBean implements Serializable
{
    private static final long serialVersionUID = 2859361347978378780L;

    /**
     * 内容ID
     */
    private String ContentID;
    
    /**
     * 相册ID
     */
    private String cloudID;
    
    /**
     * 目录ID
     */
    private String catalogID;
    
    /**
     * 目录类型
     */
    private String catalogType;
    
    /**
     * 图片路径
     */
    private String path;
    
    public String getCatalogID()
    {
        return catalogID;
    }
    
    public String getCatalogType()
    {
        return catalogType;
    }
    
    public String getCloudID()
    {
        return cloudID;
    }
    
    /**
     * The field starts with a capital C, so toString prints the key ContentID, while the accessors
     * are named getContentID and setContentID.
     */
    public String getContentID()
    {
        return ContentID;
    }
    
    public String getPath()
    {
        return path;
    }
    
    public boolean isState()
    {
        return isState;
    }
    
    public void setCatalogID(String catalogID)
    {
        this.catalogID = catalogID;
    }
    
    public void setCatalogType(String catalogType)
    {
        this.catalogType = catalogType;
    }
    
    public void setCloudID(String cloudID)
    {
        this.cloudID = cloudID;
    }
    
    public void setContentID(String contentID)
    {
        this.ContentID = contentID;
    }
    
    public void setPath(String path)
    {
        this.path = path;
    }
    
    public void setState(boolean isState)
    {
        this.isState = isState;
    }
    
    /**
     * Declared after the methods, yet it is an ordinary field; until setState runs, isState
     * returns false.
     */
    private boolean isState;
    
}
