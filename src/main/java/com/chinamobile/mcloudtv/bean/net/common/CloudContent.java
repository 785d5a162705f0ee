/*
 * Describes one cloud content item as a JSON bean (it extends BaseJsonBean) and adds two
 * behaviours on top of plain getters and setters. autoSelectUrl picks a playback address from the
 * three present URLs in a fixed order of priority. toContentInfo copies a subset of the fields
 * into a new ContentInfo for code that works with that type. CloudPhoto's photoCoverList holds
 * instances of this class.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import android.text.TextUtils;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.io.Serializable;
import java.util.Map;

/**
 * @class description: 内容信息
 */
public class CloudContent extends BaseJsonBean implements Serializable {
    /**
     * Public, so it can be replaced without setExtInfo. getExtInfo returns this same map, so edits
     * made through it change this object.
     */
    public Map<String, String> extInfo;//:扩展信息
    private String shottime;//:拍摄时间
    private String parentCatalogID;//:父目录ID
    private String contentName;//:内容名
    private Integer contentType;//:内容类型
    private String presentHURL;//:高清内容播放URL
    private String contentDesc;//:描述
    private String presentLURL;//:普清内容播放URL
    private String modifier;//:最后修改人
    private String thumbnailURL;//:缩略图
    /**
     * Boxed, so it stays null when no operation flag was set.
     */
    private Integer eTagOprType;//:批量新增、删除、修改时的操作标识
    private String presentURL;//:中清内容播放URL
    private String contentID;//:内容ID
    private String nickname;//:修改人
    private String createTime;//:创建时间
    private String cloudNickName;//:云名称
    /**
     * Primitive long, so an absent size reads as 0; toContentInfo passes it to ContentInfo
     * unchanged.
     */
    private long contentSize;//:内容大小
    private String contentSuffix;//:内容后缀
    private String lastUpdateTime;//:最后修改时间
    private String bigthumbnailURL;//:大缩略图
    private String midthumbnailURL;//:中缩略图

    /**
     * 自动选择url（优先选择presentHURL）
     */
    public String autoSelectUrl() {
        // Tries high definition first. TextUtils.isEmpty treats both null and "" as missing, so an
        // empty string falls through just as null does.
        String result = this.presentHURL;
        if (TextUtils.isEmpty(result)) {
            result = this.presentURL;
            // Example: with presentHURL "" and presentURL "u1" the result is "u1" and presentLURL
            // is never read. If presentHURL is null and presentURL is "", presentLURL is returned.
            if (TextUtils.isEmpty(result)) {
                result = this.presentLURL;
            }
        }

        // When all three are empty, the result is presentLURL as stored, which may be null or "",
        // so callers must check it before playing.
        return result;
    }

    public String getBigthumbnailURL() {
        return bigthumbnailURL;
    }

    public String getCloudNickName() {
        return cloudNickName;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public String getContentID() {
        return contentID;
    }

    public String getContentName() {
        return contentName;
    }

    public long getContentSize() {
        return contentSize;
    }

    public String getContentSuffix() {
        return contentSuffix;
    }

    public Integer getContentType() {
        return contentType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getMidthumbnailURL() {
        return midthumbnailURL;
    }

    public String getModifier() {
        return modifier;
    }

    public String getNickname() {
        return nickname;
    }

    public String getParentCatalogID() {
        return parentCatalogID;
    }

    public String getPresentHURL() {
        return presentHURL;
    }

    public String getPresentLURL() {
        return presentLURL;
    }

    public String getPresentURL() {
        return presentURL;
    }

    public String getShottime() {
        return shottime;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public Integer geteTagOprType() {
        return eTagOprType;
    }

    public void setBigthumbnailURL(String bigthumbnailURL) {
        this.bigthumbnailURL = bigthumbnailURL;
    }

    public void setCloudNickName(String cloudNickName) {
        this.cloudNickName = cloudNickName;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentSize(long contentSize) {
        this.contentSize = contentSize;
    }

    public void setContentSuffix(String contentSuffix) {
        this.contentSuffix = contentSuffix;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setMidthumbnailURL(String midthumbnailURL) {
        this.midthumbnailURL = midthumbnailURL;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setParentCatalogID(String parentCatalogID) {
        this.parentCatalogID = parentCatalogID;
    }

    public void setPresentHURL(String presentHURL) {
        this.presentHURL = presentHURL;
    }

    public void setPresentLURL(String presentLURL) {
        this.presentLURL = presentLURL;
    }

    public void setPresentURL(String presentURL) {
        this.presentURL = presentURL;
    }

    public void setShottime(String shottime) {
        this.shottime = shottime;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public void seteTagOprType(Integer eTagOprType) {
        this.eTagOprType = eTagOprType;
    }

    /**
     * Builds a new ContentInfo from the ID, name, suffix, size, type, thumbnail, big thumbnail,
     * the three present URLs, modifier and create time. Fields such as extInfo, shottime,
     * parentCatalogID, midthumbnailURL, lastUpdateTime, contentDesc and the nicknames are not
     * carried over. Each call returns a fresh object.
     */
    public ContentInfo toContentInfo() {
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.setContentID(this.contentID);
        contentInfo.setContentName(this.contentName);
        contentInfo.setContentSuffix(this.contentSuffix);
        contentInfo.setContentSize(this.contentSize);
        contentInfo.setContentType(this.contentType);
        contentInfo.setThumbnailURL(this.thumbnailURL);
        contentInfo.setBigthumbnailURL(this.bigthumbnailURL);
        contentInfo.setPresentHURL(this.presentHURL);
        contentInfo.setPresentURL(this.presentURL);
        contentInfo.setPresentLURL(this.presentLURL);
        // Unlike the lines around it, modifier is set by direct field access on ContentInfo rather
        // than through a setter.
        contentInfo.modifier = this.modifier;
        contentInfo.setCreateTime(this.createTime);

        return contentInfo;
    }
}
