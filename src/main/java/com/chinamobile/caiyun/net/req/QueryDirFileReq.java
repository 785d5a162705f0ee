/*
 * XML request under a syncDirFileInfo root, whose nested body carries the account, snapshot and
 * sync tokens, a starting catalog, page size and flags. Every element is optional and every value
 * is a string, so an unset value is omitted rather than sent as 0. The nesting of the classes
 * gives the nesting of the XML elements.
 */
package com.chinamobile.caiyun.net.req;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 同步目录获取请求
 */
@Root(name = "syncDirFileInfo", strict = false)
public class QueryDirFileReq extends XMLBean{

    @Element(name = "syncDirFileInfoReq", required = false)
    public SyncDirFileInfoReq syncDirFileInfoReq;

    /**
     * The static nested class has no element name of its own; the field annotation above supplies
     * syncDirFileInfoReq.
     */
    @Root(strict = false)
    public static class SyncDirFileInfoReq {
        //用户
        @Element(name = "account", required = false)
        public String account;

        @Element(name = "snapshotToken", required = false)
        public String snapshotToken;

        @Element(name = "syncToken", required = false)
        public String syncToken;

        /**
         * Wraps a single catalogID inside a catalogIDList element instead of writing it directly.
         */
        @Element(name = "catalogIDList", required = false)
        public CatalogIDList catalogIDList;

        /**
         * Kept as a string, so it is only written when the caller sets it.
         */
        @Element(name = "pageSize", required = false)
        public String pageSize;

        @Element(name = "inhDelItem", required = false)
        public String inhDelItem;

        @Element(name = "syncFlag", required = false)
        public String syncFlag;

        @Element(name = "depth", required = false)
        public String depth;

        @Root(strict = false)
        public static class CatalogIDList {
            //起始查询目录id
            @Element(name = "catalogID", required = false)
            public String catalogID;
        }

    }
}
