/*
 * Retrofit interface for the share home endpoints. Each method POSTs its body to sharer.action
 * with an op query value and returns an Observable of ShareHomeResult wrapping the typed payload.
 * The public poster list and the current user's poster list share request and response types and
 * differ only in op.
 */
package com.chinamobile.mcloudtv.service;

import com.chinamobile.mcloudtv.bean.net.json.request.QueryListSubjectReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryShareHomePosterReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryListSubjectRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryShareHomePosterRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ShareHomePosterLikeRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ShareHomeResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 分享主页的海报列表、主题列表和点赞接口
 */
public interface ShareHomeService {

    @POST("sharer.action?op=list")
    Observable<ShareHomeResult<QueryShareHomePosterRsp>> queryShareHomePosterReq(@Body QueryShareHomePosterReq request);

    @POST("sharer.action?op=userList")
    Observable<ShareHomeResult<QueryShareHomePosterRsp>> queryMyShareHomePosterReq(@Body QueryShareHomePosterReq request);

    @POST("sharer.action?op=listSubject")
    Observable<ShareHomeResult<QueryListSubjectRsp>> queryListSubject(@Body QueryListSubjectReq request);

    /**
     * The payload type is Object, so callers receive Gson's generic parse of the result data.
     */
    @POST("sharer.action?op=like")
    Observable<ShareHomeResult<Object>> shareHomePosterLike(@Body ShareHomePosterLikeRsp request);

}
