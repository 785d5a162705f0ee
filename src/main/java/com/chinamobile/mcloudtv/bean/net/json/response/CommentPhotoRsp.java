package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.json.BaseRsp;

/**
 * <p>Description: 评论相片响应bean</p>
 */
public class CommentPhotoRsp extends BaseRsp {
}
