package com.chinamobile.caiyun.bean.net.json.push;

import com.chinamobile.caiyun.bean.net.common.ContentInfo;
import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class MsgContent extends BaseJsonBean implements Serializable {

    /**
     * Changing this value makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 4942048320254832562L;

    /**
     * ContentInfo结构列表
     */
    private List<ContentInfo> contentList;
    /**
     * 外链资源文件的存储位置：0——本地，1——云端
     */
    private int storageLoc;
    /**
     * 是否被端上提取过
     */
    private boolean isLoaded;
    /**
     * 是否已读
     */
    private boolean isRead;
    /**
     * 关联上次的内容尼尼条目ID
     */
    private String instructionID;
    /**
     * 小尼货爱管家内容超链接,0:ios 1:android
     */
    private String instructionType;
    /**
     * 尼尼条目信息创建时间
     */
    private String createTime;
    /**
     * 尼尼条目信息最后更新时间
     */
    private String lastUpdateTime;

    @Expose
    private Long id;

    private String account;

    public MsgContent() {
    }

    /**
     * Five String parameters run in a row, instructionID through account, so swapping any two
     * still compiles. account also comes before id, the reverse of the field order.
     */
    public MsgContent(List<ContentInfo> contentList, int storageLoc,
                         boolean isLoaded, boolean isRead, String instructionID,
                         String instructionType, String createTime, String lastUpdateTime, String account, Long id) {
        // contentList is kept by reference, so later changes to the caller's list show here.
        this.contentList = contentList;
        this.storageLoc = storageLoc;
        this.isLoaded = isLoaded;
        this.isRead = isRead;
        this.instructionID = instructionID;
        this.instructionType = instructionType;
        this.createTime = createTime;
        this.lastUpdateTime = lastUpdateTime;
        this.account = account;
        this.id = id;
    }

    /**
     * @return the account
     */
    public String getAccount() {
        return account;
    }

    /**
     * @return the contentList
     */
    public List<ContentInfo> getContentList() {
        return contentList;
    }

    /**
     * @return the createTime
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @return the instructionID
     */
    public String getInstructionID() {
        return instructionID;
    }

    /**
     * @return the instructionType
     */
    public String getInstructionType() {
        return instructionType;
    }

    /**
     * @return the isLoaded
     */
    public boolean getIsLoaded() {
        return isLoaded;
    }

    /**
     * @return the isRead
     */
    public boolean getIsRead() {
        return isRead;
    }

    /**
     * @return the lastUpdateTime
     */
    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * @return the storageLoc
     */
    public int getStorageLoc() {
        return storageLoc;
    }

    /**
     * @return the isLoaded
     */
    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * @return the isRead
     */
    public boolean isRead() {
        return isRead;
    }

    /**
     * @param account the account to set
     */
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * @param contentList the contentList to set
     */
    public void setContentList(List<ContentInfo> contentList) {
        this.contentList = contentList;
    }

    /**
     * @param createTime the createTime to set
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @param instructionID the instructionID to set
     */
    public void setInstructionID(String instructionID) {
        this.instructionID = instructionID;
    }

    /**
     * @param instructionType the instructionType to set
     */
    public void setInstructionType(String instructionType) {
        this.instructionType = instructionType;
    }

    /**
     * @param isLoaded the isLoaded to set
     */
    public void setIsLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    /**
     * @param isRead the isRead to set
     */
    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    /**
     * @param lastUpdateTime the lastUpdateTime to set
     */
    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * @param isLoaded the isLoaded to set
     */
    public void setLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    /**
     * @param isRead the isRead to set
     */
    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    /**
     * @param storageLoc the storageLoc to set
     */
    public void setStorageLoc(int storageLoc) {
        this.storageLoc = storageLoc;
    }
}
