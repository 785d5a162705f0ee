package com.chinamobile.caiyun.bean.net.json.push;

import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * Every field is optional and stays null if unset, including upContentIDs, which only greeting
 * cards carry.
 */
public class MsgTxtInfo extends BaseJsonBean implements Serializable {

    private static final long serialVersionUID = -7392842206721214610L;

    /**
     * 云朵id
     */
    private String cloudID;
    /**
     * 相册Id
     */
    private String photoID;
    /**
     * 分享发起人，caiyun2000格式
     */
    private String upAccount;
    /**
     * 贺卡特有，上传内容ID列表
     */
    private List<String> upContentIDs;

    /**
     * 分享发起人，非caiyun2000格式
     */
    private String upNickName;

    /**
     * @return the cloudID
     */
    public String getCloudID() {
        return cloudID;
    }

    /**
     * @return the photoID
     */
    public String getPhotoID() {
        return photoID;
    }

    /**
     * @return the upAccount
     */
    public String getUpAccount() {
        return upAccount;
    }

    /**
     * @return the upContentIDs
     */
    public List<String> getUpContentIDs() {
        return upContentIDs;
    }

    /**
     * @return the upNickName
     */
    public String getUpNickName() {
        return upNickName;
    }

    /**
     * @param cloudID the cloudID to set
     */
    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    /**
     * @param photoID the photoID to set
     */
    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    /**
     * @param upAccount the upAccount to set
     */
    public void setUpAccount(String upAccount) {
        this.upAccount = upAccount;
    }

    /**
     * @param upContentIDs the upContentIDs to set
     */
    public void setUpContentIDs(List<String> upContentIDs) {
        this.upContentIDs = upContentIDs;
    }

    /**
     * @param upNickName the upNickName to set
     */
    public void setUpNickName(String upNickName) {
        this.upNickName = upNickName;
    }

}
