package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.json.BaseRsp;

/**
 * Response of the family album's GetUploadFileURL interface (the common result only); the TV declares the
 * interface but sends no such request.
 */
public class GetUploadFileURLRsp extends BaseRsp {
}
