/*
 * Response bean for a global festival query: a festival list, a festival type, a recent-days count
 * and a result. The two numeric getters never return null; an unset value comes back as -1.
 */
package com.chinamobile.caiyun.bean.net.json.response;

import com.chinamobile.caiyun.bean.net.common.FestivalInfo;
import com.chinamobile.caiyun.bean.net.common.Result;
import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

import java.util.List;

public class QueryGlobalFestivalInfoRsp extends BaseJsonBean {
    private List<FestivalInfo> festivalInfoList;
    private Integer festivalType;
    private Integer recentDays;
    private Result result;

    public List<FestivalInfo> getFestivalInfoList() {
        return this.festivalInfoList;
    }

    public Integer getFestivalType() {
        // Null maps to -1: an unset type returns -1 and one set to 2 returns 2, so callers cannot
        // tell an unset value from a stored -1.
        Integer festivalType = this.festivalType;
        return festivalType == null ? -1 : festivalType.intValue();
    }

    public Integer getRecentDays() {
        Integer recentDays = this.recentDays;
        // The recent-days count follows the same rule: unset gives -1, and a stored 7 gives 7.
        return recentDays == null ? -1 : recentDays.intValue();
    }

    public Result getResult() {
        return this.result;
    }

    public void setFestivalInfoList(List<FestivalInfo> festivalInfoList) {
        this.festivalInfoList = festivalInfoList;
    }

    /**
     * Takes an int, so the setter can never put null back.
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
