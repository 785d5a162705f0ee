/*
 * Extends BaseJsonBean with a Result, a list of FestivalInfo and two boxed Integer values whose
 * getters replace null with -1.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.caiyun.bean.net.common.FestivalInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

public class QueryGlobalFestivalInfoRsp extends BaseJsonBean {

    private Result result;

    // 未设置时，getter 返回 -1
    private Integer festivalType;

    /**
     * Boxed like festivalType, so null marks a missing value, which getRecentDays maps to -1.
     */
    private Integer recentDays;

    private List<FestivalInfo> festivalInfoList;

    public QueryGlobalFestivalInfoRsp() {
    }

    public List<FestivalInfo> getFestivalInfoList() {
        return festivalInfoList;
    }

    public Integer getFestivalType() {
        // Example: a null field returns -1 and a field of 5 returns 5; a reply that sends -1 looks
        // the same as a missing value.
        return festivalType == null ? Integer.valueOf(-1) : festivalType;
    }

    public Integer getRecentDays() {
        // The conditional unboxes recentDays only on the non-null branch, so a null field never
        // throws; the int result is then boxed back into an Integer.
        return recentDays==null?-1:recentDays;
    }

    public Result getResult() {
        return result;
    }


    public void setFestivalInfoList(List<FestivalInfo> festivalInfoList) {
        this.festivalInfoList = festivalInfoList;
    }

    /**
     * Takes a primitive int, so calling this setter, or setRecentDays, always leaves a non-null
     * value.
     */
    public void setFestivalType(int festivalType) {
        this.festivalType = festivalType;
    }

    public void setRecentDays(int recentDays) {
        this.recentDays = recentDays;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
