/*
 * Holds one comment as plain fields with getters and setters and no checks; each field is null
 * until set. The commenter appears both as commonAccountInfo and as the display fields nickName
 * and userImageURL, which are set separately and never kept in step by this class.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import com.huawei.familyalbum.core.bean.JSONBean;

/**
 * @class description: 评论详情单元
 */
public class CommentDetail extends JSONBean {

    private String commentID;//:评论ID
    private String comment;//:评论内容
    private CommonAccountInfo commonAccountInfo;//:评论人账号
    private String nickName;//:评论人昵称
    private String userImageURL;//:评论人头像
    /**
     * Kept as a string, not a parsed time; values of equal length in this fixed layout sort
     * lexically in time order, so plain string comparison orders them.
     */
    private String createTime;//:评论时间 yyyyMMddHHmmss

    public String getCommentID() {
        return commentID;
    }

    public String getComment() {
        return comment;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserImageURL() {
        return userImageURL;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserImageURL(String userImageURL) {
        this.userImageURL = userImageURL;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
