/*
 * Reads a result document down a fixed chain, syncDirFileInfoRsp, catalogInfoList and catalogInfo,
 * to reach a single catalogID. Unannotated element names default to the field names, so renaming a
 * field changes the element it matches. Any missing link leaves that field null, so callers must
 * null-check each level.
 */
package com.chinamobile.caiyun.net.rsp;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class QueryDirFileRsp extends XMLBean{

    @Attribute(required = false)
    public String resultCode;

    @Element(required = false)
    public SyncDirFileInfoRsp syncDirFileInfoRsp ;


    @Root(strict = false)
    public static class SyncDirFileInfoRsp {

        @Element(required = false)
        public CatalogInfoList catalogInfoList ;

        @Root(strict = false)
        public static class CatalogInfoList {

            @Element(required = false)
            public CatalogInfo catalogInfo ;

            @Root(strict = false)
            public static class CatalogInfo {
                @Element(required = false)
                public String catalogID;
            }


        }
    }
}
