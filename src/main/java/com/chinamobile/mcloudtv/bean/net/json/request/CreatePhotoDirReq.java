/*
 * Holds the parameters for creating a photo album directory as private fields with getter and
 * setter pairs. Nothing links or checks the fields, so a caller may fill them in any order and
 * each keeps the value it was given. The THEME constants name the 0, 1 and 2 values that the theme
 * field takes.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class CreatePhotoDirReq extends BaseJsonBean {
    /**
     * Named values for setTheme. A request whose theme is never set keeps 0, which equals
     * THEME_COMMON.
     */
    public static final int THEME_COMMON = 0;
    public static final int THEME_FAMILY = 1;
    public static final int THEME_TRAVEL = 2;
    /**
     * Account of the user making the request; it stays null until setCommonAccountInfo is called.
     */
    private CommonAccountInfo commonAccountInfo;


    /**
     * 新目录名称
     */
    private String newcatalogName;


    /**
     * 相册主要封面id
     */
    private String photoCoverID;


    /**
     * 相册主要封面内容下载的url（相册主要封面id、相册主要封面url两个参数二选一必选，如两者都填上以相册主要封面id为准）
     */
    private String photoCoverURL;


    /**
     * 是否设置默认封面（false表示否 true表示设置）
     */
    private boolean isDefaultPhotoCover;


    /**
     * 否手工重命名(0表示否 1表示是)
     */
    private int manualRename;
    /**
     * 当手工重命名为是时，该值为生日相册/出访相册）
     */
    private String themeDate;


    /**
     * 相册模版（0: 普通目录 1生日相册 2出访相册）
     */
    private int theme;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getNewcatalogName() {
        return newcatalogName;
    }

    public void setNewcatalogName(String newcatalogName) {
        this.newcatalogName = newcatalogName;
    }

    public String getPhotoCoverID() {
        return photoCoverID;
    }

    public void setPhotoCoverID(String photoCoverID) {
        this.photoCoverID = photoCoverID;
    }

    public String getPhotoCoverURL() {
        return photoCoverURL;
    }

    public void setPhotoCoverURL(String photoCoverURL) {
        this.photoCoverURL = photoCoverURL;
    }

    /**
     * The getter shares its name with the field. As a primitive, the flag is false unless set, so
     * a new request asks for no default cover.
     */
    public boolean isDefaultPhotoCover() {
        return isDefaultPhotoCover;
    }

    public void setDefaultPhotoCover(boolean defaultPhotoCover) {
        isDefaultPhotoCover = defaultPhotoCover;
    }

    public int getManualRename() {
        return manualRename;
    }

    /**
     * Takes 0 or 1 as an int. When it is 1, themeDate is meant to carry the album value described
     * on that field.
     */
    public void setManualRename(int manualRename) {
        this.manualRename = manualRename;
    }

    public String getThemeDate() {
        return themeDate;
    }

    public void setThemeDate(String themeDate) {
        this.themeDate = themeDate;
    }

    public int getTheme() {
        return theme;
    }

    /**
     * Accepts any int without checking it. Pass one of THEME_COMMON, THEME_FAMILY or THEME_TRAVEL;
     * for example, THEME_TRAVEL gives 2.
     */
    public void setTheme(int theme) {
        this.theme = theme;
    }
}
