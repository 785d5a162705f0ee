/*
 * Extends BaseJsonBean with public Result and CloudContent fields, read and written directly since
 * the class declares no accessors.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.CloudContent;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class GetFileWatchURLRsp extends BaseJsonBean
{

	public Result result;

	public CloudContent cloudContent;

	public GetFileWatchURLRsp()
	{
	}

}
