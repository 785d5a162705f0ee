/*
 * Vote tally for one target, identified by an optional photo ID or an optional content ID, plus
 * its vote count. It extends JSONBean and adds only getters and setters.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import com.huawei.familyalbum.core.bean.JSONBean;

/**
 * @ClassName: VoteSummary
 * @Description: 投票统计结构
 */
public class VoteSummary extends JSONBean {
    /**
     * 投票对象照片ID
     * 否
     * 可选
     * String
     */
    private String photoID;

    /**
     * 投票对象文件ID
     * 否
     * 可选
     * String
     */
    private String contentID;

    /**
     * 对象的票数
     */
    private int voteCount;

    public String getContentID() {
        return contentID;
    }

    public String getPhotoID() {
        return photoID;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    /**
     * No range check is made, so a negative count is stored as given; an unset count reads as 0.
     */
    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }
}
