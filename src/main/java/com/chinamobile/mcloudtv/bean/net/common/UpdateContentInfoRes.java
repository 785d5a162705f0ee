package com.chinamobile.mcloudtv.bean.net.common;

/**
 * <文件更新接口的响应对象>
 *
 */
public class UpdateContentInfoRes
{
	// 文件名称
	private String contentName;
	
	// 文件的Etag值
	private long filEtag;

	/**
	 * @return 返回 contentName
	 */
	public String getContentName()
	{
		return contentName;
	}

	/**
	 * @return 返回 filEtag
	 */
	public long getFilEtag()
	{
		// Primitive long, so an absent value reads as 0; accessor names keep the filEtag spelling.
		return filEtag;
	}

	/**
	 * @param 对contentName进行赋值
	 */
	public void setContentName(String contentName)
	{
		this.contentName = contentName;
	}

	/**
	 * @param 对filEtag进行赋值
	 */
	public void setFilEtag(long filEtag)
	{
		this.filEtag = filEtag;
	}
	
	
}
