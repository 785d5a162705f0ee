/*
 * Holds task records and their status records as two separate lists, with a column cap of three in
 * MAX_COLUMN_COUNT; nothing here keeps the two lists the same length.
 */
package com.chinamobile.mcloudtv.bean;

import com.chinamobile.mcloudtv.bean.net.json.response.QueryMarketInfoRsp;

import java.util.List;

public class TaskZoneItem {
    public static final int MAX_COLUMN_COUNT = 3; //最大列

    /**
     * 每个任务的 任务id等
     */
    public List<QueryMarketInfoRsp.Task> tasks;
    /**
     * 每个任务的状态
     */
    public List<QueryMarketInfoRsp.Status> statuses;

}
