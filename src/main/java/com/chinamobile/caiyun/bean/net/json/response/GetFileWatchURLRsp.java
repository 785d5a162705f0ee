/*
 * Response bean with a cloud content object and a result, both as public fields with no accessors.
 */
package com.chinamobile.caiyun.bean.net.json.response;

import com.chinamobile.caiyun.bean.net.common.CloudContent;
import com.chinamobile.caiyun.bean.net.common.Result;
import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

public class GetFileWatchURLRsp extends BaseJsonBean {
    public CloudContent cloudContent;
    public Result result;
}
