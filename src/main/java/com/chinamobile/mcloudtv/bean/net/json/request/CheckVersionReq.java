/*
 * Request bean for a version check that holds only a ConditionList, a type from this same package
 * since it is not imported.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class CheckVersionReq extends BaseJsonBean
{
    /**
     * 参考常用数据结构 ConditionList
     */
    private ConditionList conditionList;

    public ConditionList getConditionList()
    {
        return conditionList;
    }

    public void setConditionList(ConditionList conditionList)
    {
        this.conditionList = conditionList;
    }


}
