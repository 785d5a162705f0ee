/*
 * Pairs a Result status with a list of TimeTemplateInfo entries, whose type comes from a separate
 * caiyun package.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.caiyun.bean.net.common.TimeTemplateInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

/**
 * 查询家庭云时光模板（回忆）列表的响应
 */
public class QueryTimeTemplateRsp extends BaseJsonBean {
    private Result result;

    /**
     * Null until set, so check it before iterating; nothing here orders the templates.
     */
    private List<TimeTemplateInfo> timeTemplateList;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public List<TimeTemplateInfo> getTimeTemplateList() {
        return timeTemplateList;
    }

    public void setTimeTemplateList(List<TimeTemplateInfo> timeTemplateList) {
        this.timeTemplateList = timeTemplateList;
    }
}
