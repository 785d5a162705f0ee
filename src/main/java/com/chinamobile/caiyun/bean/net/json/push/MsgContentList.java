package com.chinamobile.caiyun.bean.net.json.push;

import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

import java.io.Serializable;

public class MsgContentList extends BaseJsonBean implements
        Serializable {

    private static final long serialVersionUID = 2859361347978378780L;

    /**
     * 相册标识
     */
    private String catalogID;
    /**
     * 相册文件类型：0——photo，1——video
     */
    private String catalogType;
    /**
     * 内容唯一标识
     */
    private String cloudID;
    /**
     * 文件MD5(文件的MD5值，32位大写)
     */
    private String ContentID;
    /**
     * true——续传、false——秒传
     */
    private boolean isState;
    /**
     * 文件路径
     */
    private String path;

    /**
     * @return the catalogID
     */
    public String getCatalogID() {
        return catalogID;
    }

    /**
     * @return the catalogType
     */
    public String getCatalogType() {
        return catalogType;
    }

    /**
     * @return the cloudID
     */
    public String getCloudID() {
        return cloudID;
    }

    /**
     * @return the contentID
     */
    public String getContentID() {
        // The field is named ContentID with a capital C, so Gson's default naming writes the key
        // "ContentID".
        return ContentID;
    }

    /**
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /**
     * @return the isState
     */
    public boolean isState() {
        return isState;
    }

    /**
     * @param catalogID the catalogID to set
     */
    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    /**
     * @param catalogType the catalogType to set
     */
    public void setCatalogType(String catalogType) {
        this.catalogType = catalogType;
    }

    /**
     * @param cloudID the cloudID to set
     */
    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    /**
     * @param contentID the contentID to set
     */
    public void setContentID(String contentID) {
        ContentID = contentID;
    }

    /**
     * @param path the path to set
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @param isState the isState to set
     */
    public void setState(boolean isState) {
        this.isState = isState;
    }

}
