/*
 * Request bean for adding a tag to a photo set, holding an album ID, the caller's account data, a
 * photo-set ID, the tag text and the tag time. Every value is stored as given and printed as
 * pretty JSON by the inherited toString, which omits fields that are still null.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class AddPhotoTagReq extends BaseJsonBean
{
    /**
     * 云空间ID（相册ID）
     */
    private String cloudID;
    
    /**
     * 基础数据段
     */
    private CommonAccountInfo commonAccountInfo;
    
    /**
     * 相簿ID
     */
    private String photoID;
    
    /**
     * 标签内容
     */
    private String tagCont;
    
    /**
     * 标签时间
     */
    private String tagTime;
    
    public String getCloudID()
    {
        return cloudID;
    }
    
    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }
    
    public String getPhotoID()
    {
        return photoID;
    }
    
    public String getTagCont()
    {
        return tagCont;
    }
    
    public String getTagTime()
    {
        return tagTime;
    }
    
    public void setCloudID(String cloudID)
    {
        this.cloudID = cloudID;
    }
    
    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
    {
        this.commonAccountInfo = commonAccountInfo;
    }
    
    public void setPhotoID(String photoID)
    {
        this.photoID = photoID;
    }
    
    public void setTagCont(String tagCont)
    {
        this.tagCont = tagCont;
    }
    
    /**
     * The time is a plain String, so its format is whatever the caller passes; nothing here parses
     * or checks it.
     */
    public void setTagTime(String tagTime)
    {
        this.tagTime = tagTime;
    }
    
}
