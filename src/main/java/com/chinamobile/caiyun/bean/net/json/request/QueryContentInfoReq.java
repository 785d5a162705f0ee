/*
 * Request for content under an account and album, filtered by query mode, sort order, suffix, date
 * range, number range, photo type and app module. String fields left null are omitted by Gson's
 * default output. The int fields have no unset state, so each is sent as 0 if never set. That
 * matters for contentType, where 0 already selects a query mode.
 */
package com.chinamobile.caiyun.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

/**
 * 
 * <br>类描述:根据contentId获取内容信息 <br>功能详细描述:
 * 
 */
public class QueryContentInfoReq extends BaseJsonBean {
	
	private CommonAccountInfo commonAccountInfo;
	
	private String catalogID;
	
	//渠道号
	private String channelList;

	//上传号码
	private String MSISDN;
	
	//应用模块，如customize；多个之间用'|'隔开。比如：customize|customize*
	private String appfilter;

    // 查询方式 0：根据相册上传方式获取 1：根据相册内容类型获取 2：根据内容大类查询 3：根据截止获取 4：根据相册Id查询

    private int contentType;

    /**
     * contentSortType and sortDirection are primitive ints, so a request that never sets them
     * sends 0 for both.
     */
    private int contentSortType;

    private int sortDirection;

    private String contentSuffix;

    private String beginDate;

    private String endDate;

    /**
     * startNumber and endNumber are primitive ints as well, so each is sent as 0 when it is never
     * set.
     */
    private int startNumber;

    private int endNumber;

    private String photoType;

    /**
     * isSumnum is an int flag rather than a boolean, and it is sent as 0 unless set.
     */
    private int isSumnum;


    /**
     * @return the appfilter
     */
    public String getAppfilter() {
        return appfilter;
    }

	public String getBeginDate() {
			return this.beginDate;
		}

	/**
	 * @return the catalogID
	 */
	public String getCatalogID() {
		return catalogID;
	}

	/**
	 * @return the channelList
	 */
	public String getChannelList() {
		return this.channelList;
	}

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;

    }

    public int getContentSortType() {
        return this.contentSortType;
    }

    public String getContentSuffix() {
        return this.contentSuffix;
    }

    public int getContentType() {
        return this.contentType;
    }

	public String getEndDate() {
		return this.endDate;
	}

	public int getEndNumber() {
		return this.endNumber;
	}

	public int getIsSumnum() {
		return this.isSumnum;
	}


    /**
     * @return the mSISDN
     */
    public String getMSISDN() {
        return this.MSISDN;
    }

	public String getPhotoType() {
		return this.photoType;
    }

    public int getSortDirection() {
        return this.sortDirection;
    }

    public int getStartNumber() {
        return this.startNumber;
	}

    /**
     * @param appfilter
     *            the appfilter to set
     */
    public void setAppfilter(final String appfilter) {
        // Several modules go in one string joined by '|', for example customize|customize*, as the
        // field note shows. This setter does no splitting or checking.
        this.appfilter = appfilter;
    }

	public void setBeginDate(final String beginDate) {
			this.beginDate = beginDate;
		}

	/**
	 * @param catalogID
	 *            the catalogID to set
	 */
	public void setCatalogID(final String catalogID) {
		this.catalogID = catalogID;
	}

	/**
	 * @param channelList
	 *            the channelList to set
	 */
	public void setChannelList(final String channelList) {
		this.channelList = channelList;
	}

    public void setCommonAccountInfo(final CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
	}


    public void setContentSortType(final int contentSortType) {
        this.contentSortType = contentSortType;
    }

    public void setContentSuffix(final String contentSuffix) {
        this.contentSuffix = contentSuffix;
    }

    /**
     * There is no range check. The field note lists modes 0 to 4, for example 4 queries by album
     * ID, and any other int is passed through unchanged.
     */
    public void setContentType(final int contentType) {
        this.contentType = contentType;
	}

	public void setEndDate(final String endDate) {
		this.endDate = endDate;
	}

	public void setEndNumber(final int endNumber) {
		this.endNumber = endNumber;
	}

	public void setIsSumnum(final int isSumnum) {
		this.isSumnum = isSumnum;
	}

    /**
     * @param mSISDN
     *            the mSISDN to set
     */
    public void setMSISDN(final String mSISDN) {
		// The lower-case parameter mSISDN writes the upper-case field, so the JSON key stays
		// MSISDN.
		this.MSISDN = mSISDN;
    }

	public void setPhotoType(final String photoType) {
			this.photoType = photoType;
		}

	public void setSortDirection(final int sortDirection) {
			this.sortDirection = sortDirection;
		}

	public void setStartNumber(final int startNumber) {
			this.startNumber = startNumber;
		}
}
