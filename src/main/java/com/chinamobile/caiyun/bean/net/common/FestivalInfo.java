/*
 * Groups a year string with a list of FestivalDetailInfo entries; the list is stored and returned
 * by reference, so a caller's edits change this object's contents.
 */
package com.chinamobile.caiyun.bean.net.common;

import java.io.Serializable;
import java.util.List;

public class FestivalInfo implements Serializable {
    private List<FestivalDetailInfo> detailInfoList;// : array[festivalDetailInfo],//节日信息
    private String year;// : string//日期间关联年份

    public List<FestivalDetailInfo> getDetailInfoList() {
        return detailInfoList;
    }

    public String getYear() {
        return year;
    }

    public void setDetailInfoList(List<FestivalDetailInfo> detailInfoList) {
        this.detailInfoList = detailInfoList;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
