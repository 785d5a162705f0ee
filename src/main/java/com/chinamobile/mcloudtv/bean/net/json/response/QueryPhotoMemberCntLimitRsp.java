/*
 * Adds one integer limit to the BaseRsp fields.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.json.BaseRsp;

/**
 * 家庭云成员数上限
 */
public class QueryPhotoMemberCntLimitRsp extends BaseRsp {

    /**
     * 一个家庭云最多的成员数
     */
    private int maxNum;

    /**
     * Returns 0 when the limit was never set, since the field is a primitive int.
     */
    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }
}
