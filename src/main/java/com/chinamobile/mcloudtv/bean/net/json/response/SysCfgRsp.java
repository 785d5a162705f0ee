/*
 * Carries a single configuration value, as a raw String, together with the Result of the request.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class SysCfgRsp extends BaseJsonBean
{
    /**
     * 配置值
     */
    private String cfgValue;
    
    /**
     * 请求结果
     */
    private Result result;

    /**
     * The value is returned exactly as decoded; any parsing into numbers or flags is up to the
     * caller, including handling null.
     */
    public String getCfgValue()
    {
        return cfgValue;
    }
    
	public Result getResult()
    {
        return result;
    }

    public void setCfgValue(String cfgValue)
    {
        this.cfgValue = cfgValue;
    }
    
    public void setResult(Result result)
    {
        this.result = result;
    }
}
