/*
 * Groups a content ID, an album ID and a vote count into one object; unlike the request classes
 * beside it, it extends a different base bean.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.huawei.familyalbum.core.bean.JSONBean;

/** 
 * <p>Description: 将被点赞相册ID，相片ID 封装到一个对象中</p>
 */
public class VoteSummary extends JSONBean
{
    
    /**
     * 用户ID
     */
    private String contentID;

    /**
     * 相册ID
     */
    private String photoID;

    /**
     * 投票数
     */
    private int voteCount;

    public String getContentID()
    {
        return contentID;
    }

    public String getPhotoID()
    {
        return photoID;
    }

    public int getVoteCount()
    {
        return voteCount;
    }

    public void setContentID(String contentID)
    {
        this.contentID = contentID;
    }

    public void setPhotoID(String photoID)
    {
        this.photoID = photoID;
    }

    /**
     * The count is an int with no lower-bound check, so negative values are kept as given.
     */
    public void setVoteCount(int voteCount)
    {
        this.voteCount = voteCount;
    }

}
