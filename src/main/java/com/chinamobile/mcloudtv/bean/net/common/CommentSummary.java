/*
 * Links a comment total to the content ID and album ID it counts for, as a plain bean that extends
 * JSONBean and has direct getters and setters.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import com.huawei.familyalbum.core.bean.JSONBean;

/**
 * @class description: 评论标识单元
 */
public class CommentSummary extends JSONBean {
    /**
     * Primitive int, so a summary without a count reads 0.
     */
    private int commentCount;//:评论总数
    private String contentID;//:评论内容ID
    private String photoID;//:评论相册ID

    public int getCommentCount() {
        return commentCount;
    }

    public String getContentID() {
        return contentID;
    }

    public String getPhotoID() {
        return photoID;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }
}
