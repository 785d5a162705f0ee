/*
 * Holds the fields of a request to change a photo album: its ID, name, type, path, cover choice,
 * theme date, manual-rename setting and account info. Each getter and setter returns or stores one
 * field unchanged, with no checks and no defaults beyond Java's own. The setters can therefore be
 * called in any order before the object is used. Reference fields that are never set stay null.
 */
package com.chinamobile.caiyun.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

public class ModifyPhotoDirReq extends BaseJsonBean {
	
	
	private String catalogID;
	private String catalogName;
	/**
	 * catalogType and manualRename are int, and isDefaultPhotoCover is boolean. If never set, they
	 * are still sent as 0 and false.
	 */
	private int catalogType;
    /**
     * setCommonAccountInfo stores the caller's object itself, so later changes to that object show
     * up in this request.
     */
    private CommonAccountInfo commonAccountInfo;
	/**
	 * Gson writes the key "isDefaultPhotoCover". The accessors isDefaultPhotoCover() and
	 * setDefaultPhotoCover give bean tools a property named defaultPhotoCover.
	 */
	private boolean isDefaultPhotoCover;
	private int manualRename;
	private String path;
	/**
	 * photoCoverID and photoCoverURL are set separately, and nothing here keeps them consistent
	 * with each other or with isDefaultPhotoCover.
	 */
	private String photoCoverID;
	private String photoCoverURL;
	/**
	 * Kept as plain text; no date format is checked here.
	 */
	private String themeDate;

    public String getCatalogID() {
        return this.catalogID;
    }

    public String getCatalogName() {
        return this.catalogName;
    }

    public int getCatalogType() {
        return this.catalogType;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public int getManualRename() {
        return this.manualRename;
    }

    public String getPath() {
        return this.path;
    }

    public String getPhotoCoverID() {
        return this.photoCoverID;
    }

    public String getPhotoCoverURL() {
        return this.photoCoverURL;
    }

    public String getThemeDate() {
        return this.themeDate;
    }

    public boolean isDefaultPhotoCover() {
        return this.isDefaultPhotoCover;
    }

    public void setCatalogID(final String catalogID) {
        this.catalogID = catalogID;
    }

    public void setCatalogName(final String catalogName) {
        this.catalogName = catalogName;
    }

    /**
     * Any int is stored as given, and no range is checked.
     */
    public void setCatalogType(final int catalogType) {
        this.catalogType = catalogType;
    }

    public void setCommonAccountInfo(final CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setDefaultPhotoCover(final boolean isDefaultPhotoCover) {
        this.isDefaultPhotoCover = isDefaultPhotoCover;
    }

    /**
     * manualRename accepts any int, not only 0 or 1, and keeps the value unchanged.
     */
    public void setManualRename(final int manualRename) {
        this.manualRename = manualRename;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public void setPhotoCoverID(final String photoCoverID) {
        this.photoCoverID = photoCoverID;
    }

    /**
     * The URL string is kept as given, with no format check.
     */
    public void setPhotoCoverURL(final String photoCoverURL) {
        this.photoCoverURL = photoCoverURL;
    }

    public void setThemeDate(final String themeDate) {
        this.themeDate = themeDate;
    }
}
