/*
 * Holds one cloud content item as parsed data: identifiers, name, suffix, size, type, descriptive
 * and owner fields, timestamps, thumbnail and presentation addresses, and a map of extra string
 * values. Besides plain accessors it offers two derived operations. autoSelectUrl picks the first
 * non-empty of three presentation addresses, and toContentInfo copies a subset of the fields into
 * a new ContentInfo. It extends BaseJsonBean and declares Serializable.
 */
package com.chinamobile.caiyun.bean.net.common;

import android.text.TextUtils;

import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

import java.io.Serializable;
import java.util.Map;

public class CloudContent extends BaseJsonBean implements Serializable {

    private String          bigthumbnailURL;
    private String          cloudNickName;
    private String          contentDesc;
    private String          contentID;
    private String          contentName;
    /**
     * Primitive long, so an absent size reads as 0; contentType and eTagOprType below are boxed
     * and can be null.
     */
    private long          contentSize;
    private String          contentSuffix;
    private Integer          contentType;
    private String          createTime;
    /**
     * Public as well as exposed through accessors, so callers can replace it directly; it may be
     * null.
     */
    public Map<String, String> extInfo;
    private String          lastUpdateTime;
    private String          midthumbnailURL;
    private String          modifier;
    private String          nickname;
    private String          parentCatalogID;
    private String          presentHURL;
    private String          presentLURL;
    /**
     * shottime and the other time fields are raw strings, and no format is enforced here.
     */
    private String          shottime;
    private String          presentURL;
    private String          thumbnailURL;
    private Integer         eTagOprType;

    /**
     * 依次选择 presentHURL、presentURL、presentLURL 中第一个非空的URL
     * @return 返回URL，都为空时返回 presentLURL
     */
    public String autoSelectUrl(){
        // TextUtils.isEmpty treats null and a zero-length string alike, but a string of spaces
        // counts as present. Example: presentHURL "", presentURL null and presentLURL "a" give
        // "a"; with presentHURL "h" the other two are never consulted.
        String url = presentHURL;
        if(TextUtils.isEmpty(url))
            url = presentURL;
        if(TextUtils.isEmpty(url))
            url = presentLURL;
        // Can still be null or empty when all three are empty, so callers must check the result.
        return url;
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
     * Builds a fresh ContentInfo on each call and copies only the id, name, suffix, size, type,
     * thumbnail and big thumbnail addresses, the three presentation addresses, modifier and
     * creation time. Description, nicknames, middle thumbnail, parent catalog, shot time, last
     * update time, extInfo and eTagOprType are not carried over, so code reading them from the
     * result sees whatever ContentInfo defaults to.
     */
    public ContentInfo toContentInfo() {
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.setContentID(contentID);
        contentInfo.setContentName(contentName);
        contentInfo.setContentSuffix(contentSuffix);
        contentInfo.setContentSize(contentSize);
        contentInfo.setContentType(contentType);
        contentInfo.setThumbnailURL(thumbnailURL);
        contentInfo.setBigthumbnailURL(bigthumbnailURL);
        contentInfo.setPresentHURL(presentHURL);
        contentInfo.setPresentURL(presentURL);
        contentInfo.setPresentLURL(presentLURL);
        // modifier is assigned straight to a ContentInfo field rather than through a setter, which
        // works because that field is reachable from this class.
        contentInfo.modifier = modifier;
        contentInfo.setCreateTime(createTime);
        return  contentInfo;
    }
}
