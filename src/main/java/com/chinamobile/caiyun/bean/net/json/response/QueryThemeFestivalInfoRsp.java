/*
 * Holds the festival and theme details returned for one photo, along with the request result and
 * an age record. Setters fill the fields as given. The getters for festival type and recent days
 * turn a missing (null) value into -1, so callers always get a number even when the response left
 * those fields out. Every other getter returns the stored value unchanged.
 */
package com.chinamobile.caiyun.bean.net.json.response;

import com.chinamobile.caiyun.bean.net.common.AgeInfo;
import com.chinamobile.caiyun.bean.net.common.Result;
import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

public class QueryThemeFestivalInfoRsp extends BaseJsonBean {
    private String photoID;
    private String festivalTitle;//节日标题
    private Integer festivalType;//节日类型
    private String festivalDate1;//节日日期1
    private String festivalDate2;//节日日期2
    private Integer recentDays;//距离近来天数
    private String themeDate;//公历
    /**
     * Primitive int, so a theme that was never set reads as 0 rather than null.
     */
    private int theme;
    private Result result;
    private AgeInfo ageInfo;

    public AgeInfo getAgeInfo() {
        return ageInfo;
    }

    public void setAgeInfo(AgeInfo ageInfo) {
        this.ageInfo = ageInfo;
    }

    public String getFestivalDate1() {
        return festivalDate1;
    }

    public void setFestivalDate1(String festivalDate1) {
        this.festivalDate1 = festivalDate1;
    }

    public String getFestivalDate2() {
        return festivalDate2;
    }

    public void setFestivalDate2(String festivalDate2) {
        this.festivalDate2 = festivalDate2;
    }

    public String getFestivalTitle() {
        return festivalTitle;
    }

    public void setFestivalTitle(String festivalTitle) {
        this.festivalTitle = festivalTitle;
    }

    public Integer getFestivalType() {
        // Returns -1 when no type was set, for example when it was absent from the response, so
        // callers can test against -1 without a null check.
        return festivalType==null?-1: festivalType;
    }

    public void setFestivalType(Integer festivalType) {
        this.festivalType = festivalType;
    }

    public Integer getRecentDays() {
        // Uses the same null-to--1 mapping as the festival type: a missing count comes back as -1,
        // while a real 0 passes through unchanged.
        return recentDays==null?-1: recentDays;
    }

    public void setRecentDays(Integer recentDays) {
        this.recentDays = recentDays;
    }


    /**
     * The accessors are spelled photoId while the field is photoID; the getter and the setter both
     * use that one field.
     */
    public String getPhotoId() {
        return photoID;
    }

    public void setPhotoId(String photoId) {
        this.photoID = photoId;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    public void setThemeDate(String themeDate) {
        this.themeDate = themeDate;
    }

    public String getThemeDate() {
        return themeDate;
    }

}
