/*
 * Models a category-detail reply as a Result status, a total count and a list of wrapper entries.
 * Each entry wraps one content record with its IDs, name, type, location, upload time and three
 * thumbnail URLs. Callers check result first, then walk contentList and unwrap each entry through
 * getContentInfo. totalCount and contentList are set independently, so the count is never checked
 * against the list size.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取分类详情接口（queryThingsContent）的响应
 */
public class GetCategoryDetailRsp extends BaseJsonBean {
    /**
     * Null until set, so check it before dereferencing.
     */
    private Result result;

    /**
     * A primitive int, so it reads 0 when never set, not null.
     */
    private int totalCount; //满足条件的总数量

    /**
     * Null until set, and it may be shorter than totalCount.
     */
    private List<ContentListDTO> contentList;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ContentListDTO> getContentList() {
        return contentList;
    }

    public void setContentList(List<ContentListDTO> contentList) {
        this.contentList = contentList;
    }

    /**
     * One list entry whose content sits one level deeper in contentInfo. It implements
     * Serializable, so every field type below must stay serializable.
     */
    public static class ContentListDTO implements Serializable {
        private ContentInfoDTO contentInfo;

        public ContentInfoDTO getContentInfo() {
            return contentInfo;
        }

        public void setContentInfo(ContentInfoDTO contentInfo) {
            this.contentInfo = contentInfo;
        }

        /**
         * 分类下的一个内容
         */
        public static class ContentInfoDTO implements Serializable {
            private String contID;
            private String contName;
            /**
             * A boxed Integer, unlike totalCount, so an absent type reads null and stays distinct
             * from 0. Unboxing it without a null check throws NullPointerException.
             */
            private Integer contType;
            private String cloudID;
            private String catalogID;
            /**
             * Stored as given, not split or normalized here.
             */
            private String path;
            /**
             * Kept as the raw string; no date parsing happens in this class.
             */
            private String uploadTime;
            /**
             * The small, mid and big thumbnail URLs are independent fields, so any one may be null
             * while the others are set.
             */
            private String smallthumbnailUrl;
            private String midthumbnailUrl;
            private String bigthumbnailUrl;

            public String getContID() {
                return contID;
            }

            public void setContID(String contID) {
                this.contID = contID;
            }

            public String getContName() {
                return contName;
            }

            public void setContName(String contName) {
                this.contName = contName;
            }

            public Integer getContType() {
                return contType;
            }

            public void setContType(Integer contType) {
                this.contType = contType;
            }

            public String getCloudID() {
                return cloudID;
            }

            public void setCloudID(String cloudID) {
                this.cloudID = cloudID;
            }

            public String getCatalogID() {
                return catalogID;
            }

            public void setCatalogID(String catalogID) {
                this.catalogID = catalogID;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getUploadTime() {
                return uploadTime;
            }

            public void setUploadTime(String uploadTime) {
                this.uploadTime = uploadTime;
            }

            public String getSmallthumbnailUrl() {
                return smallthumbnailUrl;
            }

            public void setSmallthumbnailUrl(String smallthumbnailUrl) {
                this.smallthumbnailUrl = smallthumbnailUrl;
            }

            public String getMidthumbnailUrl() {
                return midthumbnailUrl;
            }

            public void setMidthumbnailUrl(String midthumbnailUrl) {
                this.midthumbnailUrl = midthumbnailUrl;
            }

            public String getBigthumbnailUrl() {
                return bigthumbnailUrl;
            }

            public void setBigthumbnailUrl(String bigthumbnailUrl) {
                this.bigthumbnailUrl = bigthumbnailUrl;
            }
        }
    }
}
