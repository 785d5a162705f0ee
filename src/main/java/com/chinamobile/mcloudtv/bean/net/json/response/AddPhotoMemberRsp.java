package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.json.BaseRsp;

/**
 * 添加家庭云成员结果
 */
public class AddPhotoMemberRsp extends BaseRsp {
}
