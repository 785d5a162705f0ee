/*
 * Holds the parameters for a file download URL request as public fields with no accessors, so
 * callers assign them directly.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class GetFileDownLoadURLReq extends BaseJsonBean {
    public String cloudID;//(家庭云编号)  , type="xs:string"	Y	

    /**
     * Integer rather than int, so a field left unassigned stays null instead of 0.
     */
    public Integer cloudType;//资源类型(0：文件，1：目录)，type="xs:int"	Y	

    public CommonAccountInfo commonAccountInfo;//公共账户信息，type="CommonAccountInfo"	Y	

   public String contentID; //目录编号
    /**
     * 目录类型(0：个人云,2：商品任务文件夹，3：共享目录，5：家庭云，7：群组云)），type="xs:int"	Y
     */
    public Integer catalogType;
    /**
     * 文件或目录路径，type="xs:string"	Y
     */
    public String path;
}
