package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.json.BaseRsp;

/**
 * 退出登录结果
 */
public class LogoutResponse extends BaseRsp {
}
