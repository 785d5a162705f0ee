/*
 * Latest group activity entry, carried as strings, for Gson parsing.
 */
package com.chinamobile.caiyun.net.bean.sharedgroup;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserLatestDynamicInfo implements Serializable {

    public String createTime;
    public String contentAmount;
    public String dynamicID;
    public String dynamicTitle;
    public String dynamicType;
    public String groupID;
    /**
     * Gson writes this field as "IsRead" and, when reading, accepts either "IsRead" or "isRead".
     */
    @SerializedName(value = "IsRead", alternate = {"isRead"})
    public String isRead;
    public String nickName;
    public AccountInfo accountInfo;
}
