/*
 * Gson request body for listing a group's members, made of the operator account, the target group
 * ID, a role filter and paging settings.
 */
package com.chinamobile.caiyun.net.req;

import com.chinamobile.caiyun.net.bean.json.BaseJsonBean;
import com.chinamobile.caiyun.net.bean.json.PageParameter;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;
import com.google.gson.annotations.SerializedName;

/**
 * description: 查询群成员 - 请求类
 */
public class QueryMembersV2Req extends BaseJsonBean{
    //groupID string *		家庭ID
    //accountInfo AccountInfo	*	操作者信息
    //pageParameter PageParameter	*	分页信息
    @SerializedName("accountInfo")
    public AccountInfo accountInfo;
    @SerializedName("groupID")
    public String groupID;
    /**
     * Boxed Integer so the role filter can stay null; with Gson's default settings a null field is
     * left out of the JSON entirely.
     */
    @SerializedName("roleID")
    public Integer roleID;
    @SerializedName("pageParameter")
    public PageParameter pageParameter;
}
