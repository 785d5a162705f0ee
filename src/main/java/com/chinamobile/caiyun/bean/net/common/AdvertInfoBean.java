/*
 * Describes a parsed advert list response: a result code, description, total count and a list of
 * advert entries. Each entry has image and link addresses, tips, a title, an image digest, active
 * and end times and a free-form content value, and picture-book adverts add extra media addresses.
 * The class builds on BaseJsonBean, and its getters and setters only store and return what was put
 * in. The nested entries are a separate static type holding their own state.
 */
package com.chinamobile.caiyun.bean.net.common;

import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

import java.util.List;

public class AdvertInfoBean extends BaseJsonBean {

    private String            desc;
    /**
     * Primitive int, so it is 0 when unset; nothing here keeps it equal to the size of
     * advertInfos.
     */
    private int               totalCount;
    /**
     * Stays null until assigned, so readers must handle null as well as an empty list.
     */
    private List<AdvertInfosBean> advertInfos;

    private String resultCode;
    public String getDesc() {
        return desc;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public int getTotalCount() {
        return totalCount;
    }
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
    public List<AdvertInfosBean> getAdvertInfos() {
        return advertInfos;
    }
    public void setAdvertInfos(List<AdvertInfosBean> advertInfos) {
        this.advertInfos = advertInfos;
    }
    public String getResultCode() {
        return resultCode;
    }
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Static nested type, so entries need no enclosing AdvertInfoBean and can be created on their
     * own. It has no toString, so printing one shows only the default class-and-hash text.
     */
    public static class AdvertInfosBean{
        private String id;
        private String imgUrl;
        private String sort;
        private String linkUrl;
        private String tips;

        private String title;
        private String imgDigest;
        private String activeTime;
        private String endTime;
        /**
         * Declared as Object, so whatever structure parsing produces is kept as is; callers must
         * check its runtime type before casting.
         */
        private Object content;
        // 绘本广告: video, first/last picture and cover of the book
        private String videoUrl;
        /**
         * Like videoUrl above, this and the next two fields have getters but no setters, and
         * nothing here assigns them, so they stay null unless filled by field-level reflection,
         * for example by a JSON parser.
         */
        private String firstPicUrl;
        private String lastPicUrl;
        private String coverUrl;
        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public String getImgUrl() {
            return imgUrl;
        }
        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
        public String getSort() {
            return sort;
        }
        public void setSort(String sort) {
            this.sort = sort;
        }
        public String getLinkUrl() {
            return linkUrl;
        }
        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
        public String getTips() {
            return tips;
        }
        public void setTips(String tips) {
            this.tips = tips;
        }
        public String getTitle() {
            return title;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public String getImgDigest() {
            return imgDigest;
        }
        public void setImgDigest(String imgDigest) {
            this.imgDigest = imgDigest;
        }
        public String getActiveTime() {
            return activeTime;
        }
        public void setActiveTime(String activeTime) {
            this.activeTime = activeTime;
        }
        public String getEndTime() {
            return endTime;
        }
        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
        public Object getContent() {
            return content;
        }
        public void setContent(Object content) {
            this.content = content;
        }
        public String getVideoUrl() {
            return videoUrl;
        }
        public String getFirstPicUrl() {
            return firstPicUrl;
        }
        public String getLastPicUrl() {
            return lastPicUrl;
        }
        public String getCoverUrl() {
            return coverUrl;
        }
    }

}
