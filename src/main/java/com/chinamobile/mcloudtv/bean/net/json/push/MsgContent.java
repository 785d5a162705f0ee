/*
 * Describes one pushed transfer: the list of ContentInfo entries, where the linked files are
 * stored, and flags for whether the TV has fetched and read it. All state lives in plain fields
 * filled either by the full constructor or by setters, and the no-argument constructor leaves
 * every field at its default (null, 0 or false). The two flags each have two setter names over one
 * field, so either spelling changes the same value.
 */
package com.chinamobile.mcloudtv.bean.net.json.push;

import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * A transfer pushed to the TV: the contents to fetch and where they are stored. Kept in the
 * MSG_CONTENT table by MsgContentDao, one row per message and account.
 */
public class MsgContent extends BaseJsonBean implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize. Java
     * serialization also writes contentList's elements, so they must be Serializable as well.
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
     * 关联上次的内容条目ID
     */
    private String instructionID;
    /**
     * 内容超链接类型,0:ios 1:android
     */
    private String instructionType;
    /**
     * 条目信息创建时间
     */
    private String createTime;
    /**
     * 条目信息最后更新时间
     */
    private String lastUpdateTime;

    @Expose
    private Long id;

    private String account;

    public MsgContent() {
    }

    /**
     * Arguments in the column order of MSG_CONTENT, which puts account before id.
     */
    public MsgContent(List<ContentInfo> contentList, int storageLoc,
                      boolean isLoaded, boolean isRead, String instructionID,
                      String instructionType, String createTime, String lastUpdateTime, String account, Long id) {
        // Each argument is stored as given, and the list is kept by reference, so later changes
        // the caller makes to it show here.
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

    public String getAccount() {
        return account;
    }

    public List<ContentInfo> getContentList() {
        return contentList;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public String getInstructionID() {
        return instructionID;
    }

    public String getInstructionType() {
        return instructionType;
    }

    /**
     * Named getIsLoaded rather than isLoaded, so it pairs with setIsLoaded as one property name.
     */
    public boolean getIsLoaded() {
        return isLoaded;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getStorageLoc() {
        return storageLoc;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setContentList(List<ContentInfo> contentList) {
        this.contentList = contentList;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInstructionID(String instructionID) {
        this.instructionID = instructionID;
    }

    public void setInstructionType(String instructionType) {
        this.instructionType = instructionType;
    }

    /**
     * setIsLoaded and setLoaded write the same field.
     */
    public void setIsLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    /**
     * setIsRead and setRead write the same field.
     */
    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Alternative spelling of setIsLoaded; both assign isLoaded.
     */
    public void setLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    /**
     * Alternative spelling of setIsRead; both assign isRead.
     */
    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setStorageLoc(int storageLoc) {
        this.storageLoc = storageLoc;
    }
}
