/*
 * Holds one parsed response listing music background entries: a result code and description, a
 * count, and a list of nested entries. Each entry carries an id, sort value, terminal, background
 * music name, active and end times, a download address and a channel. Values arrive only through
 * the setters or field-level deserialization, and nothing here validates or cross-checks them, so
 * totalCount need not match the list size. The two toString methods nest, so printing the outer
 * bean also prints every entry.
 */
package com.chinamobile.caiyun.bean.net.common;

import java.io.Serializable;
import java.util.List;

public class AdverInfoMusicBean implements Serializable{
    private String desc;
    /**
     * A primitive, so an absent value reads as 0 rather than null.
     */
    private int totalCount;
    /**
     * Null until set, so callers must check before iterating; an empty list and a missing one are
     * different states.
     */
    private List<AdvertInfosMusicInfos> advertInfos;
    private String resultCode;

    public List<AdvertInfosMusicInfos> getAdvertInfos() {
        return advertInfos;
    }

    public String getDesc() {
        return desc;
    }

    public String getResultCode() {
        return resultCode;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setAdvertInfos(List<AdvertInfosMusicInfos> advertInfos) {
        this.advertInfos = advertInfos;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        // Nulls print as the text null, and the list is rendered by its own toString, which calls
        // each entry's toString below.
        return "AdverInfoMusicBean{" +
                "desc='" + desc + '\'' +
                ", totalCount=" + totalCount +
                ", advertInfos=" + advertInfos +
                ", resultCode='" + resultCode + '\'' +
                '}';
    }

    /**
     * Static, so instances need no enclosing AdverInfoMusicBean. All times and the sort value are
     * plain strings, so any ordering or date comparison is left to callers.
     */
    public static class AdvertInfosMusicInfos {
        private String id;
        private String sort;
        private String terminal;
        private String bgmName;
        private String activeTime;
        private String downloadUrl;
        private String endTime;
        private String channel;

        public String getActiveTime() {
            return activeTime;
        }

        public String getBgmName() {
            return bgmName;
        }

        public String getChannel() {
            return channel;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getId() {
            return id;
        }

        public String getSort() {
            return sort;
        }

        public String getTerminal() {
            return terminal;
        }

        public void setActiveTime(String activeTime) {
            this.activeTime = activeTime;
        }

        public void setBgmName(String bgmName) {
            this.bgmName = bgmName;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        @Override
        public String toString() {
            return "AdvertInfosMusicInfos{" +
                    "id='" + id + '\'' +
                    ", sort='" + sort + '\'' +
                    ", terminal='" + terminal + '\'' +
                    ", bgmName='" + bgmName + '\'' +
                    ", activeTime='" + activeTime + '\'' +
                    ", downloadUrl='" + downloadUrl + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", channel='" + channel + '\'' +
                    '}';
        }
    }
}
