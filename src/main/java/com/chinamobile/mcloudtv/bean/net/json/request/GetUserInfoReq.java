/*
 * Asks about several accounts at once, using a list of account records plus a service number, each
 * behind a getter and setter.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

public class GetUserInfoReq extends BaseJsonBean {
    private List<CommonAccountInfo> commonAccountInfoList;  //公共账户信息， type="CommonAccountInfo"	Y	

    private int service;  //服务名， type="xs:int"	Y	

    public List<CommonAccountInfo> getCommonAccountInfoList(){
        return commonAccountInfoList;
    }
    /**
     * Keeps the list reference itself, so adding to that list later also changes this request.
     */
    public void setCommonAccountInfoList(List<CommonAccountInfo> commonAccountInfoList){
        this.commonAccountInfoList=commonAccountInfoList;
    }
    public int getService(){
        return service;
    }
    public void setService(int service){
        this.service=service;
    }
}
