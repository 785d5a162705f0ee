/*
 * Carries a single configuration key for a system-configuration request; the key is stored as
 * given, null included.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class SysCfgReq extends BaseJsonBean
{
	/**
	 * 配置键
	 */
    private String cfgKey;

    public String getCfgKey()
    {
        return cfgKey;
    }

    public void setCfgKey(String cfgKey)
    {
        this.cfgKey = cfgKey;
    } 
}
