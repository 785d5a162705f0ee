/*
 * Describes a parsed response listing download entries, together with the response's result code,
 * description and total count. Each entry carries an id, file size, sort value, terminal, md5
 * digest, active and end times, a download address and a channel. The outer class and its static
 * nested entry type are plain holders with getters, setters and toString, and neither validates
 * values. Printing the outer bean prints each entry through the list's own toString.
 */
package com.chinamobile.caiyun.bean.net.common;

import java.util.List;

public class AdvertInfoX5Bean{
    private String desc;
    /**
     * Primitive, so a missing value reads as 0; it is not checked against the list size.
     */
    private int totalCount;
    /**
     * Null until set, so callers must check before iterating.
     */
    private List<AdvertInfosX5Bean> advertInfos;
    private String resultCode;

    public String getDesc() {
        return desc;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<AdvertInfosX5Bean> getAdvertInfos() {
        return advertInfos;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setAdvertInfos(List<AdvertInfosX5Bean> advertInfos) {
        this.advertInfos = advertInfos;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        // Fields print in a different order from their declarations, with resultCode before
        // advertInfos; nulls print as the text null.
        return "AdvertInfoX5Bean{" +
                "desc='" + desc + '\'' +
                ", totalCount=" + totalCount +
                ", resultCode='" + resultCode + '\'' +
                ", advertInfos=" + advertInfos +
                '}';
    }

    /**
     * Static, so entries need no enclosing AdvertInfoX5Bean instance.
     */
    public static class AdvertInfosX5Bean {
        private String id;
        /**
         * Size and digest are kept as text, so any numeric use of fileSize, or any comparison of
         * md5 with a computed hash, has to parse or compare strings in the caller.
         */
        private String fileSize;
        private String sort;
        private String terminal;
        private String md5;
        private String activeTime;
        private String downloadUrl;
        private String endTime;
        private String channel;

        public String getActiveTime() {
            return activeTime;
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

        public String getFileSize() {
            return fileSize;
        }

        public String getId() {
            return id;
        }

        public String getMd5() {
            return md5;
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

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        @Override
        public String toString() {
            // Every field is quoted, fileSize included, because all of them are strings.
            return "AdvertInfosX5Bean{" +
                    "id='" + id + '\'' +
                    ", fileSize='" + fileSize + '\'' +
                    ", sort='" + sort + '\'' +
                    ", terminal='" + terminal + '\'' +
                    ", md5='" + md5 + '\'' +
                    ", activeTime='" + activeTime + '\'' +
                    ", downloadUrl='" + downloadUrl + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", channel='" + channel + '\'' +
                    '}';
        }
    }
}
