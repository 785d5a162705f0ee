/*
 * Extends BaseRsp with a downloadURL string that is public and also exposed through a getter and
 * setter.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.json.BaseRsp;

public class GetFileDownLoadURLRsp extends BaseRsp
{

	/*
	 * 下载URL
	 */
	public String downloadURL;

	public GetFileDownLoadURLRsp()
	{
	}


	public String getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}
}
