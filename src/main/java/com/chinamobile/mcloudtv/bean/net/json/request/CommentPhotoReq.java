package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * <p>Description: 评论相片请求bean (电视端只声明该接口, 不发表评论)</p>
 */
public class CommentPhotoReq extends BaseJsonBean {
}
