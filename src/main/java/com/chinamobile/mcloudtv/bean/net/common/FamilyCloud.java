/*
 * Serializable bean for one family cloud: its ID, names, type, owner account details, default
 * flag, create and update time strings, and a TV visibility flag. Callers fill it through setters
 * and read it through getters. The only logic is in getHiddenOnTv, which reads an unset flag as 0.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;

public class FamilyCloud implements Serializable{

    private String cloudID;
    private String cloudName;
    private String cloudNickName;
    private String nickname;
    private String cloudType;
    private CommonAccountInfo commonAccountInfo;
    /**
     * A primitive field, so it reads false until setDefault is called. Its accessors are isDefault
     * and setDefault, not names built from the full field name.
     */
    private boolean isDefault;
    private String createTime;
    private String lastUpdateTime;
    /**
     * Boxed so that an unset value stays null instead of being forced to 0.
     */
    private Integer hiddenOnTv;

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public String getCloudName() {
        return cloudName;
    }

    public void setCloudName(String cloudName) {
        this.cloudName = cloudName;
    }

    public String getCloudNickName() {
        return cloudNickName;
    }

    public void setCloudNickName(String cloudNickName) {
        this.cloudNickName = cloudNickName;
    }

    public String getCloudType() {
        return cloudType;
    }

    public void setCloudType(String cloudType) {
        this.cloudType = cloudType;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Unboxing a null Integer would throw NullPointerException, so null is returned as 0. For
     * example, a flag never set gives 0, and a flag set to 1 gives 1.
     */
    public int getHiddenOnTv() {
        return hiddenOnTv == null ? 0 : hiddenOnTv;
    }

    /**
     * The int argument is autoboxed, so this overload never stores null.
     */
    public void setHiddenOnTv(int hiddenOnTv) {
        this.hiddenOnTv = hiddenOnTv;
    }

    /**
     * Passing null clears the stored value, and getHiddenOnTv then returns 0, the same as never
     * setting it.
     */
    public void setHiddenOnTv(Integer hiddenOnTv) {
        this.hiddenOnTv = hiddenOnTv;
    }

    public static class CommonAccountInfoBean{

    }

}
