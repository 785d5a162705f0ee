package com.chinamobile.caiyun.net;

import com.chinamobile.caiyun.bean.net.json.request.IndividualContentReq;
import com.chinamobile.caiyun.net.rsp.IndividualContentRsp;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 文件功能描述
 *  家庭相册接口
 */
public interface FamilyAlbumApiService {

    //个人空间必需接口
    @POST("getIndividualContent")
    Observable<IndividualContentRsp> getIndividualContent(@Body IndividualContentReq req);
}
