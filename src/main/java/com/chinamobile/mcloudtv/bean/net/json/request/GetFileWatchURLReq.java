package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * The fields are public and have no accessors. cloudType and catalogType are Integer and stay null
 * unless assigned, although cloudType is marked required.
 */
public class GetFileWatchURLReq extends BaseJsonBean {
    public  String cloudID;    //家庭云编号  type="xs:string"	Y	

    public  Integer cloudType;       //    type="xs:int"	Y	

    public CommonAccountInfo commonAccountInfo; //公共账户信息， type="CommonAccountInfo"	Y	


    public  String contentID;       //type="xs:string"	N	目录编号


    public  String path;           //文件或目录路径，type="xs:string"	Y	

    /**
     * 目录类型
     */
    public Integer catalogType;


}
