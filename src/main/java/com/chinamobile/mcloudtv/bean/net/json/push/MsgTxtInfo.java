/*
 * Carries the details of an upload: album and photo-set IDs, the uploader's account and nickname,
 * and a list of uploaded content IDs. It is Serializable and prints as pretty JSON through the
 * inherited toString.
 */
package com.chinamobile.mcloudtv.bean.net.json.push;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.io.Serializable;
import java.util.List;

public class MsgTxtInfo extends BaseJsonBean implements Serializable
{
    /**
     * Fixed version for Java serialization; that serialization fails unless the List assigned to
     * upContentIDs is itself Serializable.
     */
    private static final long serialVersionUID = -7392842206721214610L;
    
    /**
     * 相册ID
     */
    private String cloudID;
    
    /**
     * 相簿ID
     */
    private String photoID;
    
    /**
     * 上传帐号
     */
    private String upAccount;
    
    /**
     * 多个内容ID
     */
    private List<String> upContentIDs;
    
    /**
     * 上传者昵称
     */
    private String upNickName;
    
    public String getCloudID()
    {
        return cloudID;
    }
    
    public String getPhotoID()
    {
        return photoID;
    }
    
    public String getUpAccount()
    {
        return upAccount;
    }
    
    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean and in
     * its toString output.
     */
    public List<String> getUpContentIDs()
    {
        return upContentIDs;
    }
    
    public String getUpNickName()
    {
        return upNickName;
    }
    
    public void setCloudID(String cloudID)
    {
        this.cloudID = cloudID;
    }
    
    public void setPhotoID(String photoID)
    {
        this.photoID = photoID;
    }
    
    public void setUpAccount(String upAccount)
    {
        this.upAccount = upAccount;
    }
    
    public void setUpContentIDs(List<String> upContentIDs)
    {
        this.upContentIDs = upContentIDs;
    }
    
    public void setUpNickName(String upNickName)
    {
        this.upNickName = upNickName;
    }
    
}
