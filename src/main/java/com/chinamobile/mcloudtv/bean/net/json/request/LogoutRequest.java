/*
 * Pairs the account with the device identifier for a logout request, using getter and setter
 * pairs.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class LogoutRequest extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;  //公共账户信息， TYPE="CommonAccountInfo"	Y	 

    private String guid; //设备编号(UDID)， type="xs:string"	Y	UDID(或Mac地址)
    
    /**
     * These accessors are named getInfo and setInfo, not after the commonAccountInfo field they
     * read and write.
     */
    public CommonAccountInfo getInfo() {
        return commonAccountInfo;
    }

    public void setInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
