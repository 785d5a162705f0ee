/*
 * Simple XML request for recent changes, where a qryResentChange root wraps one qryResentChangeReq
 * element with account, start date, day count and item count.
 */
package com.chinamobile.caiyun.net.req;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * description:  最近变化应用数据请求类
 */
@Root(name = "qryResentChange", strict = false)
public class QueryRecentReq extends XMLBean {
    @Element(name = "qryResentChangeReq", required = false)
    public QryResentChangeReq qryResentChangeReq;

    @Root(strict = false)
    public static class QryResentChangeReq {
        @Element(name = "account", required = false)
        public String account;
        @Element(name = "startDate", required = false)
        public String startDate;
        /**
         * Primitive int fields are never null, so they are always written, as 0 if unset;
         * required=false only relaxes reading.
         */
        @Element(name = "dayNum", required = false)
        public int dayNum;
        @Element(name = "itemNum", required = false)
        public int itemNum;
    }
}
