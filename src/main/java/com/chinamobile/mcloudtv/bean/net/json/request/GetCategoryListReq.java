/*
 * Holds the account, page info and album ID for listing categories, through getter and setter
 * pairs with no checks.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class GetCategoryListReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;//公共账户信息， type="CommonAccountInfo"	Y

    private PageInfo pageInfo;//分页信息， type="PageInfo"	Y

    private String cloudID; //云相册的ID,type="xs:string" Y

    public CommonAccountInfo getCommonAccountInfo(){
        return commonAccountInfo;
    }
    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo){
        this.commonAccountInfo=commonAccountInfo;
    }

    public PageInfo getPageInfo(){
        return pageInfo;
    }
    /**
     * Keeps the caller's PageInfo object rather than a copy, so reusing it for the next page also
     * alters this request.
     */
    public void setPageInfo(PageInfo pageInfo){
        this.pageInfo=pageInfo;
    }
    public String getCloudID(){
        return cloudID;
    }
    /**
     * Stores the ID as given; a null or empty value is not rejected.
     */
    public void setCloudID(String cloudID){
        this.cloudID=cloudID;
    }
}
