/*
 * Holds one log-report record. It records when an action happened and who did it (account, account
 * type and owner account). It records what content the action touched (content and album IDs,
 * share type, size and name). It also records the client and device (versions, resolution, model
 * and OS version), the event type, the online duration, and two free-form maps of access and extra
 * data. The accessors only read or write single fields, so the code lists in the field comments
 * are not checked, numeric fields start at 0 and the rest at null until set.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.Map;

/**
 * 上报日志请求bean
 * 
 */
public class UploadLogContentReq extends BaseJsonBean
{
    
    /**
     * 行为发生的时间
     */
    private String operationTime;

    /**
     * 登录用户的类型 0：手机登录的普通用户；1：帐号 2：短信网关 3：手机登录天翼网盘的用户
     */
    private String accountType;

    /**
     * 帐号类型 accountType=0时，帐号为手机号码accountType=1时，帐号为和邮箱地址accountType=2时，帐号为网关代码accountType=3时，帐号为620手机号码（去掉62或86）accountType=4时，帐号为手机号，定向领取终端，（去掉校验码的手机号码）accountType=5时，家庭网登录帐号accountType=6时，彩云家庭账号合户帐号类型（下个版本开启）accountType=7时，彩云家庭账号分拆帐号类型（下个版本开启）accountType=8-12，预留预提别类型accountType=13时，yeecard登录帐号accountType=14时，yee登录帐号（手机号）accountType=15时，yeepad登陆帐号accountType=16时，yee365登陆帐号accountType=17时，终端代维帐号accountType=18时，渠道拉新帐号
     */
    private String account;

    /**
     * 内容ID
     */
    private String contID;
    
    /**
     * 相册ID
     */
    private String photoID;

    /**
     * 电子相册为粒度，可共享可不共享 ：1：共享；人脸、共享组 可共享 ：1：共享；3：取消共享；
     */
    private int shareType;

    /**
     * 数据大小
     */
    private long contSize;

    /**
     * 内容名称，如文件名称
     */
    private String contName;

    /**
     * 客户端软件版本号
     */
    private String clientVer;

    /**
     * 目标客户端版本号
     */
    private String destClientVer;

    /**
     * 分辨率
     */
    private String resolution;

    /**
     * 事件类型
     */
    private String eventType;

    /**
     * 设备型号
     */
    private String deviceModel;

    /**
     * 操作系统版本
     */
    private String osVer;

    /**
     * 在线时长
     */
    private long onlineDuration;


    /**
     * 所属帐号名
     */
    private String ownerAccountName;

    /**
     * 所属帐号类型
     */
    private String ownerAccountType;

    /**
     * accessInfo字段:接入相关字段的JSONObject
     */
    private Map<String, Object> accessInfo;

    /**
     * extInfo字段:扩展信息
     */
    private Map<String, Object> extInfo;
    
    public String getOperationTime()
    {
        return operationTime;
    }

    public String getAccountType()
    {
        return accountType;
    }

    public String getAccount()
    {
        return account;
    }

    public String getContID()
    {
        return contID;
    }

    public String getPhotoID()
    {
        return photoID;
    }

    /**
     * Share type is an int that defaults to 0, which is not one of the listed codes 1 or 3, so a
     * caller that never sets it leaves it at 0.
     */
    public int getShareType()
    {
        return shareType;
    }

    /**
     * Content size is a long, so sizes above the int limit of 2147483647 fit; this class fixes no
     * unit.
     */
    public long getContSize()
    {
        return contSize;
    }

    public String getContName()
    {
        return contName;
    }

    public String getClientVer()
    {
        return clientVer;
    }

    public String getDestClientVer()
    {
        return destClientVer;
    }

    public String getResolution()
    {
        return resolution;
    }

    public String getEventType()
    {
        return eventType;
    }

    public String getDeviceModel()
    {
        return deviceModel;
    }

    public String getOsVer()
    {
        return osVer;
    }

    /**
     * Online duration is also a long with no unit fixed here, and it stays 0 until
     * setOnlineDuration runs.
     */
    public long getOnlineDuration()
    {
        return onlineDuration;
    }

    public String getOwnerAccountName()
    {
        return ownerAccountName;
    }

    public String getOwnerAccountType()
    {
        return ownerAccountType;
    }

    /**
     * Returns the stored map itself, not a copy, so a caller that edits it changes this request.
     */
    public Map<String, Object> getAccessInfo()
    {
        return accessInfo;
    }

    public Map<String, Object> getExtInfo()
    {
        return extInfo;
    }

    /**
     * Operation time is a free-form string; no date format is parsed or checked here.
     */
    public void setOperationTime(String operationTime)
    {
        this.operationTime = operationTime;
    }

    /**
     * Account type and account are set separately, and nothing here checks that they agree; per
     * the comments, type "0" pairs with a phone number in account.
     */
    public void setAccountType(String accountType)
    {
        this.accountType = accountType;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public void setContID(String contID)
    {
        this.contID = contID;
    }

    public void setPhotoID(String photoID)
    {
        this.photoID = photoID;
    }

    public void setShareType(int shareType)
    {
        this.shareType = shareType;
    }

    public void setContSize(long contSize)
    {
        this.contSize = contSize;
    }

    public void setContName(String contName)
    {
        this.contName = contName;
    }

    public void setClientVer(String clientVer)
    {
        this.clientVer = clientVer;
    }

    public void setDestClientVer(String destClientVer)
    {
        this.destClientVer = destClientVer;
    }

    public void setResolution(String resolution)
    {
        this.resolution = resolution;
    }

    public void setEventType(String eventType)
    {
        this.eventType = eventType;
    }

    public void setDeviceModel(String deviceModel)
    {
        this.deviceModel = deviceModel;
    }

    public void setOsVer(String osVer)
    {
        this.osVer = osVer;
    }

    public void setOnlineDuration(long onlineDuration)
    {
        this.onlineDuration = onlineDuration;
    }

    public void setOwnerAccountName(String ownerAccountName)
    {
        this.ownerAccountName = ownerAccountName;
    }

    public void setOwnerAccountType(String ownerAccountType)
    {
        this.ownerAccountType = ownerAccountType;
    }

    /**
     * The map is kept by reference and may hold any Object values, including nested maps; null is
     * accepted.
     */
    public void setAccessInfo(Map<String, Object> accessInfo)
    {
        this.accessInfo = accessInfo;
    }

    /**
     * The parameter name differs from the field, but the map is stored in extInfo as given, by
     * reference.
     */
    public void setExtInfo(Map<String, Object> extMap)
    {
        this.extInfo = extMap;
    }

}
