/*
 * Serializable pair of a festival date and a festival name, both plain strings that are set and
 * read without any parsing or validation of the date text.
 */
package com.chinamobile.caiyun.bean.net.common;

import java.io.Serializable;

public class FestivalDetailInfo implements Serializable {
    private String festivalDate;// : string,//节日日期
    private String festivalName;// : string//节日名称

    public String getFestivalDate() {
        return festivalDate;
    }

    public String getFestivalName() {
        return festivalName;
    }

    public void setFestivalDate(String festivalDate) {
        this.festivalDate = festivalDate;
    }

    public void setFestivalName(String festivalName) {
        this.festivalName = festivalName;
    }
}
