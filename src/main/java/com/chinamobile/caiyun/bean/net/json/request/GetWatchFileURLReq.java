/*
 * Request body for fetching a file's preview address, carrying the content ID, owner account,
 * share catalog ID for greeting-card entry, file path and photo type. Gson reads the private
 * fields directly, so the JSON keys are the field names, and strings left unset stay null.
 */
package com.chinamobile.caiyun.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

/**
 * 
 * <br>类描述: 获取文件预览地址
 */
public class GetWatchFileURLReq extends BaseJsonBean {
	
	// 相册内容ID
	private String contentID;

	// 所属者信息
	private CommonAccountInfo ownerAccountInfo;

	// 贺卡进入时相册ID
	private String entryShareCatalogID;

	// 文件路径
	private String path;

	// photoType为动态时：0
	private String photoType;

    public String getContentID() {
        return this.contentID;
    }

    public String getEntryShareCatalogID() {
        return this.entryShareCatalogID;
    }

    public CommonAccountInfo getOwnerAccountInfo() {
        return this.ownerAccountInfo;
    }

    /**
     * @return the path
     */
    public String getPath() {
        return path;
    }

    public String getPhotoType() {
        return this.photoType;
    }

    public void setContentID(final String contentID) {
        this.contentID = contentID;
    }

    public void setEntryShareCatalogID(final String entryShareCatalogID) {
        this.entryShareCatalogID = entryShareCatalogID;
    }

    public void setOwnerAccountInfo(final CommonAccountInfo ownerAccountInfo) {
        this.ownerAccountInfo = ownerAccountInfo;
    }

    /**
     * @param path the path to set
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * photoType is a string, and per the field note the value "0" marks a dynamic photo; nothing
     * here checks what else is passed.
     */
    public void setPhotoType(final String photoType) {
        this.photoType = photoType;
    }
}
