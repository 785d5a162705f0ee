package com.chinamobile.mcloudtv.bean.net.common;

/**
 * <目录更新接口的响应对象>
 *
 */
public class UpdateCatalogRes
{
	// 目录名称
	private String catalogName;
	
	// 目录的Etag值
	private long dirEtag;

	/**
	 * @return 返回 catalogName
	 */
	public String getCatalogName()
	{
		return catalogName;
	}

	/**
	 * @return 返回 dirEtag
	 */
	public long getDirEtag()
	{
		// Primitive long, so an absent value reads as 0 rather than null.
		return dirEtag;
	}

	/**
	 * @param 对catalogName进行赋值
	 */
	public void setCatalogName(String catalogName)
	{
		this.catalogName = catalogName;
	}

	/**
	 * @param 对dirEtag进行赋值
	 */
	public void setDirEtag(long dirEtag)
	{
		this.dirEtag = dirEtag;
	}
	
	
}
