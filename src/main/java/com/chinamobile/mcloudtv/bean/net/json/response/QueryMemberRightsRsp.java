/*
 * Carries the Result of a member-rights query plus the rights list, which is kept as one raw
 * String.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryMemberRightsRsp extends BaseJsonBean
{
    /**
     * 结果信息
     */
    private Result result;
    
    /**
     * 权益列表
     */
    private String rights;

    public Result getResult()
    {
        return result;
    }

    /**
     * The rights list is not parsed here; callers get the String exactly as decoded, or null if it
     * was absent.
     */
    public String getRights()
    {
        return rights;
    }

    public void setResult(Result result)
    {
        this.result = result;
    }

    public void setRights(String rights)
    {
        this.rights = rights;
    }
}
