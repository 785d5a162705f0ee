/*
 * Represents one member of a family cloud: the cloud name, the member's nickname and cloud
 * nickname, avatar ID and URL, relation, creation time, account info and two display flags. It is
 * a bean of direct getters and setters with no logic of its own. It extends BaseJsonBean and is
 * also Serializable.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.io.Serializable;

/**
 * Silences the compiler warning for a Serializable class that declares no serialVersionUID.
 */
@SuppressWarnings("serial")
public class CloudMember extends BaseJsonBean implements Serializable {
    private String familyCloudName;//:云名称（家庭云名称）
    private String userImageURL;//:用户头像URL
    private String createTime;//:创建时间
    private CommonAccountInfo commonAccountInfo;//:公共账号信息
    private String userImageID;//:用户头像ID
    /**
     * Primitive boolean, so it reads false until set.
     */
    private boolean defaultHeadPicture;
    /**
     * Boxed, so null means no relation was given.
     */
    private Integer relation;//:关系
    private String cloudNickName;//:云中昵称
    /**
     * Held as a String rather than a boolean. Its accessors spell the name getHiddenOnTv and
     * setHiddenOnTv, with a lowercase v.
     */
    private String hiddenOnTV;//:是否在TV上隐藏
    private String nickname;//:用户名称

    public String getCloudNickName() {
        return cloudNickName;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFamilyCloudName() {
        return familyCloudName;
    }

    public String getHiddenOnTv() {
        return hiddenOnTV;
    }

    public String getNickname() {
        return nickname;
    }

    public Integer getRelation() {
        return relation;
    }

    public String getUserImageID() {
        return userImageID;
    }

    public String getUserImageURL() {
        return userImageURL;
    }

    public boolean isDefaultHeadPicture() {
        return defaultHeadPicture;
    }

    public void setCloudNickName(String cloudNickName) {
        this.cloudNickName = cloudNickName;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDefaultHeadPicture(boolean defaultHeadPicture) {
        this.defaultHeadPicture = defaultHeadPicture;
    }

    public void setFamilyCloudName(String familyCloudName) {
        this.familyCloudName = familyCloudName;
    }

    public void setHiddenOnTv(String hiddenOnTV) {
        this.hiddenOnTV = hiddenOnTV;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRelation(Integer relation) {
        this.relation = relation;
    }

    public void setUserImageID(String userImageID) {
        this.userImageID = userImageID;
    }

    public void setUserImageURL(String userImageURL) {
        this.userImageURL = userImageURL;
    }
}
