/*
 * Holds one page of photo members decoded from a response: the member list, the request Result,
 * and a total member count. The accessors pass each value through unchanged.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.PhotoMember;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

public class QueryPhotoMemberRsp extends BaseJsonBean
{
    /**
     * 结果记录
     */
    private List<PhotoMember> photoMemberList;
    
    /**
     * 结果信息
     */
    private Result result;
    
    /**
     * 总条目
     */
    private String totalMemberCount;

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this response;
     * it is null when no list was set.
     */
    public List<PhotoMember> getPhotoMemberList()
    {
        return photoMemberList;
    }

    public Result getResult()
    {
        return result;
    }

    /**
     * The total is a String, not a number, so callers must parse it and handle null or non-numeric
     * text themselves.
     */
    public String getTotalMemberCount()
    {
        return totalMemberCount;
    }

    public void setPhotoMemberList(List<PhotoMember> photoMemberList)
    {
        this.photoMemberList = photoMemberList;
    }

    public void setResult(Result result)
    {
        this.result = result;
    }

    public void setTotalMemberCount(String totalMemberCount)
    {
        this.totalMemberCount = totalMemberCount;
    }
}
