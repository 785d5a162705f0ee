/*
 * Holds the reply to an upload initialisation: the URL to upload to, the task ID, and lists of new
 * content IDs and catalog IDs, each a plain bean property.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.util.List;

/**
 * <初始化上传返回对象>
 *
 */
public class UploadResult
{
	/** 上传链接 */
    private String redirectionUrl;
    
    /** 文件ID */
    private List<NewContent> newContentIDList;
    
    /** 上传文件任务ID */
    private String uploadTaskID;
    
    /** 目录ID */
    private List<String> catalogIDList;

	public List<String> getCatalogIDList()
	{
		return catalogIDList;
	}

	public List<NewContent> getNewContentIDList()
	{
		return newContentIDList;
	}

	public String getRedirectionUrl()
	{
		return redirectionUrl;
	}

	public String getUploadTaskID()
	{
		return uploadTaskID;
	}

	public void setCatalogIDList(List<String> catalogIDList)
	{
		this.catalogIDList = catalogIDList;
	}

	/**
	 * Stores the given list by reference without copying; the getter returns that same list, or
	 * null if nothing was set.
	 */
	public void setNewContentIDList(List<NewContent> newContentIDList)
	{
		this.newContentIDList = newContentIDList;
	}

	public void setRedirectionUrl(String redirectionUrl)
	{
		this.redirectionUrl = redirectionUrl;
	}

	public void setUploadTaskID(String uploadTaskID)
	{
		this.uploadTaskID = uploadTaskID;
	}
   
    
   
}
