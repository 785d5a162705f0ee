/*
 * Carries the theme and festival details decoded from a response, along with its Result.
 * festivalType and recentDays are boxed Integers, so an absent value stays null. Their getters
 * turn that null into -1, so callers test against -1 instead of checking for null. All other
 * accessors pass their values through unchanged.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.AgeInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class QueryThemeFestivalInfoRsp extends BaseJsonBean
{
    /**
     * 用户年龄信息
     */
    private AgeInfo ageInfo;
    
    /**
     * 节日日期1
     */
    private String festivalDate1;
    
    /**
     * 节日日期2
     */
    private String festivalDate2;
    
    /**
     * 节日主题
     */
    private String festivalTitle;
    
    /**
     * 节日类型
     */
    private Integer festivalType;
    
    /**
     * 家庭照片id
     */
    private String photoID;

    /** 
     * 近期节日的天数
     */
    private Integer recentDays;
    
    /**
     * 请求结果
     */
    private Result result;
    
    /**
     * 主题
     */
    private int theme;
    
    /**
     * 取照片的日期
     */
    private String themeDate;

    public AgeInfo getAgeInfo()
    {
        return ageInfo;
    }

    /**
     * The festival dates and themeDate are plain Strings; nothing here parses or checks their
     * format.
     */
    public String getFestivalDate1()
    {
        return festivalDate1;
    }

    public String getFestivalDate2()
    {
        return festivalDate2;
    }

    public String getFestivalTitle()
    {
        return festivalTitle;
    }

    /**
     * Example: a response without festivalType leaves the field null, so this returns -1; a
     * response carrying 3 returns 3. The setter still accepts null, which then reads back as -1.
     */
    public Integer getFestivalType()
    {
        return festivalType == null ? -1 : festivalType;
    }

    /**
     * The field is spelled photoID while the accessors use photoId; serializers that map by field
     * name, as Gson does by default, expect the key photoID, so renaming the field changes the
     * expected key.
     */
    public String getPhotoId()
    {
        return photoID;
    }

    /**
     * Same null-to-minus-one rule as getFestivalType: with recentDays absent this returns -1, not
     * 0.
     */
    public Integer getRecentDays()
    {
        return recentDays == null ? -1 : recentDays;
    }

    public Result getResult()
    {
        return result;
    }

    /**
     * theme is a primitive int, so unlike festivalType an absent value reads as 0, not -1.
     */
    public int getTheme()
    {
        return theme;
    }

    public String getThemeDate()
    {
        return themeDate;
    }

    public void setAgeInfo(AgeInfo ageInfo)
    {
        this.ageInfo = ageInfo;
    }

    public void setFestivalDate1(String festivalDate1)
    {
        this.festivalDate1 = festivalDate1;
    }

    public void setFestivalDate2(String festivalDate2)
    {
        this.festivalDate2 = festivalDate2;
    }

    public void setFestivalTitle(String festivalTitle)
    {
        this.festivalTitle = festivalTitle;
    }

    public void setFestivalType(Integer festivalType)
    {
        this.festivalType = festivalType;
    }

    public void setPhotoId(String photoId)
    {
        this.photoID = photoId;
    }

    public void setRecentDays(Integer recentDays)
    {
        this.recentDays = recentDays;
    }

    public void setResult(Result result)
    {
        this.result = result;
    }

    public void setTheme(int theme)
    {
        this.theme = theme;
    }

    public void setThemeDate(String themeDate)
    {
        this.themeDate = themeDate;
    }

}
