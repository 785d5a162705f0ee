/*
 * Holds the values for a request to vote for (like) a photo: account info plus content, album,
 * action and vote IDs. Each accessor reads or writes one field with no checks, so any ID left
 * unset stays null.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/** 
 * <p>Description: 给相片点赞请求bean</p>
 */
public class VotePhotoReq extends BaseJsonBean
{
    
    /**
     * 通用帐号信息
     */
    private CommonAccountInfo commonAccountInfo;

    /**
     * 用户ID
     */
    private String contentID;

    /**
     * 相册ID
     */
    private String photoID;

    /**
     * 照片ID
     */
    private String actionID;

    /**
     * 投票ID
     */
    private String voteID;
    

    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }

    public String getContentID()
    {
        return contentID;
    }

    public String getPhotoID()
    {
        return photoID;
    }

    public String getActionID()
    {
        return actionID;
    }

    public String getVoteID()
    {
        return voteID;
    }

    /**
     * Account info is stored by reference, so changes the caller makes to that object later are
     * seen here.
     */
    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
    {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentID(String contentID)
    {
        this.contentID = contentID;
    }

    public void setPhotoID(String photoID)
    {
        this.photoID = photoID;
    }

    public void setActionID(String actionID)
    {
        this.actionID = actionID;
    }

    /**
     * The vote ID is stored as given; nothing checks that it matches the content or album IDs.
     */
    public void setVoteID(String voteID)
    {
        this.voteID = voteID;
    }
    
   
}
