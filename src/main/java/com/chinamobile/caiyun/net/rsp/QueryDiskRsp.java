/*
 * Maps a disk listing reply whose root is result: a resultCode attribute and a getDiskResult
 * element holding the parent catalog id, a node count, a list of folders and a list of files.
 * Simple XML fills the nested static classes and takes element names from field names where none
 * is given. Since every element is optional, any level may be null. All leaf values, counts, sizes
 * and flags included, stay strings, so callers parse them as needed, and the toString methods
 * chain down for logging.
 */
package com.chinamobile.caiyun.net.rsp;

import com.huawei.familyalbum.core.bean.XMLBean;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "result",strict = false)
public class QueryDiskRsp extends XMLBean {

    @Attribute(required = false)
    public String resultCode;

    /**
     * Null when the reply has no getDiskResult element; check it before reading the lists.
     */
    @Element(required = false)
    public GetDiskResult getDiskResult;

    @Override
    public String toString() {
        return "QueryDiskRsp{" +
                "resultCode='" + resultCode + '\'' +
                ", getDiskResult=" + getDiskResult +
                '}';
    }

    @Root(strict = false)
    public static class GetDiskResult {
        @Element(required = false)
        public String parentCatalogID;

        /**
         * The count is kept as text; no int conversion happens, so a non-numeric value is not
         * rejected here.
         */
        @Element(required = false)
        public String nodeCount;

        @Element(required = false)
        public CatalogList catalogList;

        @Root(strict = false)
        public static class CatalogList {

            /**
             * Inline list: each catalogInfo element sits directly under catalogList with no extra
             * wrapper, and all such siblings are collected in order. With no entries present the
             * list may stay null rather than empty.
             */
            @ElementList(name = "catalogInfo", inline = true, required = false)
            public List<CatalogInfo> catalogInfo;

            /**
             * One folder entry; every field keeps the raw element text, so flags such as isShared,
             * tombstoned and moved are strings, not booleans.
             */
            @Root(strict = false)
            public static class CatalogInfo {
                @Element(required = false)
                public String catalogID;

                @Element(required = false)
                public String catalogName;

                @Element(required = false)
                public String catalogLevel;

                @Element(required = false)
                public String catalogType;

                @Element(required = false)
                public String createTime;

                @Element(required = false)
                public String updateTime;

                @Element(required = false)
                public String isShared;

                @Element(required = false)
                public String dirEtag;

                @Element(required = false)
                public String shareDoneeCount;

                @Element(required = false)
                public String shareType;

                @Element(required = false)
                public String path;

                @Element(required = false)
                public String modifier;

                @Element(required = false)
                public String tombstoned;

                @Element(required = false)
                public String moved;

                /**
                 * The element name here is parentCatalogId, which differs in case from
                 * GetDiskResult's parentCatalogID; Simple matches names exactly, so each field
                 * maps only its own spelling.
                 */
                @Element(required = false)
                public String parentCatalogId;

                @Element(required = false)
                public String isFixedDir;

                @Element(required = false)
                public String openType;

                @Element(required = false)
                public String owner;

                /**
                 * The element name defaults to the field name, so it must match ETagOprType
                 * exactly, leading capitals included.
                 */
                @Element(required = false)
                public String ETagOprType;
            }
        }

        /**
         * File entries of the listing; the matching contentList field of GetDiskResult is declared
         * after this nested class.
         */
        @Root(strict = false)
        public static class ContentList {
            /**
             * Same inline rule as catalogInfo: contentInfo elements are read straight from
             * contentList, in order.
             */
            @ElementList(name = "contentInfo", inline = true, required = false)
            public List<ContentInfo> contentInfo;

            /**
             * One file entry; size and comment count are text, and the URL fields are stored as
             * given without checking.
             */
            @Root(strict = false)
            public static class ContentInfo {
                @Element(required = false)
                public String contentID;

                @Element(required = false)
                public String contentName;

                @Element(required = false)
                public String contentSuffix;

                @Element(required = false)
                public String contentSize;

                @Element(required = false)
                public String isShared;

                @Element(required = false)
                public String contentType;

                @Element(required = false)
                public String contentOrigin;

                @Element(required = false)
                public String updateTime;

                @Element(required = false)
                public String commentCount;

                @Element(required = false)
                public String thumbnailURL;

                @Element(required = false)
                public String bigthumbnailURL;

                @Element(required = false)
                public String presentURL;

                @Element(required = false)
                public String presentHURL;

                @Element(required = false)
                public String presentLURL;

                /**
                 * Lists all fourteen fields in declaration order, each quoted, so a null shows as
                 * 'null'.
                 */
                @Override
                public String toString() {
                    return "ContentInfo{" +
                            "contentID='" + contentID + '\'' +
                            ", contentName='" + contentName + '\'' +
                            ", contentSuffix='" + contentSuffix + '\'' +
                            ", contentSize='" + contentSize + '\'' +
                            ", isShared='" + isShared + '\'' +
                            ", contentType='" + contentType + '\'' +
                            ", contentOrigin='" + contentOrigin + '\'' +
                            ", updateTime='" + updateTime + '\'' +
                            ", commentCount='" + commentCount + '\'' +
                            ", thumbnailURL='" + thumbnailURL + '\'' +
                            ", bigthumbnailURL='" + bigthumbnailURL + '\'' +
                            ", presentURL='" + presentURL + '\'' +
                            ", presentHURL='" + presentHURL + '\'' +
                            ", presentLURL='" + presentLURL + '\'' +
                            '}';
                }
            }
        }

        /**
         * Read from the contentList element; null when the listing carries no such element.
         */
        @Element(required = false)
        public ContentList contentList;

        /**
         * Prints the top-level values and appends catalogList and contentList through their own
         * toString.
         */
        @Override
        public String toString() {
            return "GetDiskResult{" +
                    "parentCatalogID='" + parentCatalogID + '\'' +
                    ", nodeCount='" + nodeCount + '\'' +
                    ", catalogList=" + catalogList +
                    ", contentList=" + contentList +
                    '}';
        }
    }

}
