/*
 * Holds account info and an instruction ID for an instruction message query. Both are plain stored
 * values that are null until set.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryInstructionMsgReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;     //公共账户信息
    /**
     * No format is checked, and the value is returned exactly as set.
     */
    private String instructionID;

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public String getInstructionID() {
        return this.instructionID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setInstructionID(String instructionID) {
        this.instructionID = instructionID;
    }
}
