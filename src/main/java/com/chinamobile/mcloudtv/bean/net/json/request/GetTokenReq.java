/*
 * Pairs the account with a device identifier for a token request; both fields are set and read
 * through plain accessors with no checks.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class GetTokenReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo; //公共账户信息， type="CommonAccountInfo"	Y	
    private String guid;  //设备编号， type="xs:string"	Y	

    public CommonAccountInfo getCommonAccountInfo(){
        return commonAccountInfo;
    }
    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo){
        this.commonAccountInfo=commonAccountInfo;
    }
    public String getGuid(){
        return guid;
    }
    /**
     * The device ID is stored as given; null is not rejected.
     */
    public void setGuid(String guid){
        this.guid=guid;
    }

}
