/*
 * Carries one push message: its id, read and newest flags, push time, account, action and message
 * type codes, nested Msgpar and Msgeff parts, and an extInfo string map. Extending BaseJsonBean
 * makes toString dump all of these as indented JSON. Serializable lets the whole tree be stored or
 * passed on, and Msgpar and Msgeff are Serializable as well. Every setter and the full constructor
 * store the given reference unchanged.
 */
package com.chinamobile.caiyun.bean.net.json.push;

import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Map;

public class Msg extends BaseJsonBean implements Serializable {

    /**
     * Keep this value fixed so previously serialized Msg objects still deserialize; changing it
     * makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1891397817630550479L;

    @Expose
    private Long id;

    @Expose
    private boolean isRead;

    private int act_type;

    @Expose
    private String pushTime;

    private int msg_type;

    private String account;

    private Msgpar msg_par;

    private Msgeff msg_eff;

    /**
     * This field is public and is also reached through getExtInfo and setExtInfo, so callers share
     * the same map instance with this object.
     */
    public Map<String, String> extInfo;

    /**
     * 是否是最新消息
     */
    @Expose
    private boolean isNewFlag;


    public Msg() {
    }

    /**
     * The parameters put account before act_type, unlike the field order, and each argument is
     * assigned without a copy or a null check.
     */
    public Msg(Long id, boolean isRead, String pushTime, String account,
                  int act_type, int msg_type, Msgpar msg_par, Msgeff msg_eff, Map<String, String> extInfo, boolean isNewFlag) {
        this.id = id;
        this.isRead = isRead;
        this.pushTime = pushTime;
        this.account = account;
        this.act_type = act_type;
        this.msg_type = msg_type;
        this.msg_par = msg_par;
        this.msg_eff = msg_eff;
        this.extInfo = extInfo;
        this.isNewFlag = isNewFlag;
    }

    public String getAccount() {
        return account;
    }

    public int getAct_type() {
        return act_type;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public Long getId() {
        return id;
    }

    public boolean getIsNewFlag() {
        return isNewFlag;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public Msgeff getMsg_eff() {
        return msg_eff;
    }

    public Msgpar getMsg_par() {
        return msg_par;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public String getPushTime() {
        return pushTime;
    }

    /**
     * Reads the same field as getIsRead, and setRead and setIsRead both write isRead.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAct_type(int act_type) {
        this.act_type = act_type;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsNewFlag(boolean isNewFlag) {
        this.isNewFlag = isNewFlag;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setMsg_eff(Msgeff msg_eff) {
        this.msg_eff = msg_eff;
    }

    public void setMsg_par(Msgpar msg_par) {
        this.msg_par = msg_par;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

}
