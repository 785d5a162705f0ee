package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.json.BaseRsp;

/**
 * 更新终端绑定信息结果
 */
public class UpdateTerminalBindingRsp extends BaseRsp {
}
