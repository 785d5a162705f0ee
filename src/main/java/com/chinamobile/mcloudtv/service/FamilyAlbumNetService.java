/*
 * Declares the Retrofit contract for the album service's HTTP API. Each method maps one POST path
 * to a typed request and an RxJava 1 Observable of a typed response. Retrofit builds the
 * implementation at runtime: it resolves each path against the base URL of the Retrofit instance
 * that creates it, and that instance's converter serializes the @Body objects. The interface holds
 * no state. Each call returns a cold Observable, so nothing is sent until someone subscribes, and
 * every new subscription sends the request again. Some methods also take a header value that the
 * caller must supply, such as an Authorization credential or a CMS-SIGN value.
 */
package com.chinamobile.mcloudtv.service;

import com.chinamobile.caiyun.bean.net.json.request.QueryBenefitInfoReq;
import com.chinamobile.caiyun.bean.net.json.request.QueryUserBenefitsReq;
import com.chinamobile.caiyun.bean.net.json.response.QueryBenefitInfoRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryUserBenefitsRsp;
import com.chinamobile.mcloudtv.bean.net.json.request.AcceptOrRejectRequestReq;
import com.chinamobile.mcloudtv.bean.net.json.request.AddPhotoMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.request.AddPhotoTagReq;
import com.chinamobile.mcloudtv.bean.net.json.request.AddTerminalBindingReq;
import com.chinamobile.mcloudtv.bean.net.json.request.AuthTokenRefreshReq;
import com.chinamobile.mcloudtv.bean.net.json.request.AutoLoginReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CheckVersionReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CommentPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CommitOrderReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CommonLoginReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CopyContToPhotoDirReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CopyContentToPhotoDirReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CreateFamilyCloudReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CreatePhotoDirReq;
import com.chinamobile.mcloudtv.bean.net.json.request.DeleteContentInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.DeleteOrQuitPhotoMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.request.DeletePhotoTagReq;
import com.chinamobile.caiyun.net.req.FeedbackReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetCategoryDetailReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetCategoryListReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDownloadFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDyncPasswordReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetFileDownLoadURLReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetFileWatchURLReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetServiceCfgReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetTokenReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUploadFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetWatchFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.request.LogoutRequest;
import com.chinamobile.mcloudtv.bean.net.json.request.ModifyCloudPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.ModifyContentInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.ModifyPhotoDirReq;
import com.chinamobile.mcloudtv.bean.net.json.request.ModifyPhotoMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.request.ModifyPhotoTagReq;
import com.chinamobile.mcloudtv.bean.net.json.request.OrderMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryAiAlbumClassReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryAiAlbumReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryArGiftReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryArListReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryArWatchURLListReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudCityReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudRegionReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCommentDetailReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCommentSummaryReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryContentInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryContentListReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryEventReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryFamilyCloudReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryGlobalFestivalInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryInstructionMsgReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryMemberRelationReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryMemberRightsReq;
import com.chinamobile.caiyun.bean.net.json.request.QueryPhotoDirReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryPhotoMemberCntLimitReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryPhotoMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryPhotoTagReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryRecommendReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryRegionContentReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryRequestListReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryTemplateContent;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryThemeFestivalInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryTimeTemplate;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryTimelineReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryVoteDetailReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryVoteSummaryReq;
import com.chinamobile.mcloudtv.bean.net.json.request.SetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.SysCfgReq;
import com.chinamobile.mcloudtv.bean.net.json.request.ThirdLoginReq;
import com.chinamobile.mcloudtv.bean.net.json.request.UpdateTerminalBindingReq;
import com.chinamobile.mcloudtv.bean.net.json.request.UploadEventCheckReq;
import com.chinamobile.mcloudtv.bean.net.json.request.UploadLogContentReq;
import com.chinamobile.mcloudtv.bean.net.json.request.VotePhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.WechatInvitationReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AcceptOrRejectRequsetRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.AddPhotoMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.AddPhotoTagRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.AddTerminalBindingRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.AuthTokenRefreshRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.AutoLoginRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CommentPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CommitOrderRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CommonLoginRsp2;
import com.chinamobile.mcloudtv.bean.net.json.response.CopyContToPhotoDirRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CreatePhotoDirRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeleteOrQuitPhotoMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.DeletePhotoTagRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.FeedbackRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetCategoryDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetCategoryListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDyncPasswordRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileDownLoadURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetServiceCfgRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetTokenRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUploadFileURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUserInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetWatchFileURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.LogoutResponse;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyPhotoDirRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyPhotoMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyPhotoTagRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.OrderMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryAiAlbumClassRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryAiAlbumRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArGiftRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArWatchURLListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudCityRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudRegionRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCommentDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCommentSummaryRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryEventRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryGlobalFestivalInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryInstructionMsgRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMarketInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMemberRelationRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMemberRightsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoDirRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoMemberCntLimitRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoTagRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRecommendRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRegionContentRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRequestListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryTemplateContentRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryThemeFestivalInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryTimeTemplateRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryTimelineRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryVoteDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryVoteSummaryRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.SetUserInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.SysCfgRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ThirdLoginRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.UpdateTerminalBindingRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.UploadEventCheckRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.UploadLogContentRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.VotePhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.WechatInvitationRsp;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Most methods send only a JSON body. Some also take an Authorization, token or CMS-SIGN header
 * from a parameter. Retrofit leaves out a header whose argument is null, so passing null to one of
 * those parameters sends the request without that header instead of failing on the device.
 */
public interface FamilyAlbumNetService {

    /**
     * Login with a plain JSON body and no header parameter, so whatever the server needs to
     * identify the user must be set inside CommonLoginReq before the call.
     */
    @POST("commonLogin")
    Observable<CommonLoginRsp2> commonLogin(@Body CommonLoginReq req);

    /**
     * Callers use the Java name getDyncPassword, but only the path string getDyncPasswd decides
     * which server endpoint is hit.
     */
    @POST("getDyncPasswd")
    Observable<GetDyncPasswordRsp> getDyncPassword(@Body GetDyncPasswordReq req);

    @POST("thirdLogin")
    Observable<ThirdLoginRsp> thirdLogin(@Body ThirdLoginReq req);

    @POST("getToken")
    Observable<GetTokenRsp> getToken(@Body GetTokenReq req);

    /**
     * The Java name querySysCfg differs from the path getSysCfg. Server-side traces show the path,
     * not the method name.
     */
    @POST("getSysCfg")
    Observable<SysCfgRsp> querySysCfg(@Body SysCfgReq req);

    @POST("getServiceCfg")
    Observable<GetServiceCfgRsp> getServiceCfg(@Body GetServiceCfgReq req);

    @POST("createFamilyCloud")
    Observable<CreateFamilyCloudRsp> createFamilyCloud(@Body CreateFamilyCloudReq req);

    /**
     * QueryPhotoDirReq is imported from the caiyun bean package, while the response class comes
     * from the mcloudtv package. Callers must build the request from the caiyun class for this
     * signature to accept it.
     */
    @POST("queryPhotoDir")
    Observable<QueryPhotoDirRsp> queryPhotoDir(@Body QueryPhotoDirReq req);

    @POST("getUserInfo")
    Observable<GetUserInfoRsp> getUserInfo(@Body GetUserInfoReq req);

    @POST("setUserInfo")
    Observable<SetUserInfoRsp> setUserInfo(@Body SetUserInfoReq req);

    /**
     * First method with an explicit Authorization header. The token string is sent exactly as
     * passed, so any prefix the server expects must already be part of it.
     */
    @POST("queryEvent")
    Observable<QueryEventRsp> queryEvent(@Header("Authorization") String token, @Body QueryEventReq req);

    @POST("createPhotoDir")
    Observable<CreatePhotoDirRsp> createPhotoDir(@Body CreatePhotoDirReq req);

    @POST("queryFamilyCloud")
    Observable<QueryFamilyCloudRsp> queryFamilyCloud(@Body QueryFamilyCloudReq req);

    @POST("modifyPhotoDir")
    Observable<ModifyPhotoDirRsp> modifyPhotoDir(@Body ModifyPhotoDirReq req);

    @POST("queryContentInfo")
    Observable<QueryContentInfoRsp> queryContentInfo(@Body QueryContentInfoReq req);

    @POST("queryContentList")
    Observable<QueryContentListRsp> queryContentList(@Body QueryContentListReq req);

    /**
     * The Java names of the file-URL methods spell Url, while their paths keep URL. The path
     * strings are sent exactly as written, so the method name cannot stand in for the path.
     */
    @POST("getUploadFileURL")
    Observable<GetUploadFileURLRsp> getUploadFileUrl(@Body GetUploadFileURLReq req);

    /**
     * Separate from getDownloadFileUrl further down. Each method has its own path, request class
     * and response class, so the two calls are not interchangeable.
     */
    @POST("getFileDownLoadURL")
    Observable<GetFileDownLoadURLRsp> getFileDownloadUrl(@Body GetFileDownLoadURLReq req);

    @POST("getFileWatchURL")
    Observable<GetFileWatchURLRsp> getFileWatchUrl(@Body GetFileWatchURLReq req);

    @POST("deleteContentInfo")
    Observable<DeleteContentInfoRsp> deleteContentInfo(@Body DeleteContentInfoReq req);

    @POST("modifyContentInfo")
    Observable<ModifyContentInfoRsp> modifyContentInfo(@Body ModifyContentInfoReq req);

    @POST("queryPhotoMember")
    Observable<QueryPhotoMemberRsp> queryPhotoMember(@Body QueryPhotoMemberReq req);

    @POST(" modifyPhotoMember")
    Observable<ModifyPhotoMemberRsp> modifyPhotoMember(@Body ModifyPhotoMemberReq req);

    @POST("addCloudMember ")
    Observable<AddPhotoMemberRsp> addPhotoMember(@Body AddPhotoMemberReq req);

    /**
     * Callers must use the Java name deleteOrQuitePhotoMember. The path deleteOrQuitPhotoMember is
     * what is actually posted.
     */
    @POST("deleteOrQuitPhotoMember")
    Observable<DeleteOrQuitPhotoMemberRsp> deleteOrQuitePhotoMember(@Body DeleteOrQuitPhotoMemberReq req);

    @POST("queryPhotoMemberCntLimit")
    Observable<QueryPhotoMemberCntLimitRsp> queryPhotoMemberCntLimit(@Body QueryPhotoMemberCntLimitReq req);

    @POST("addPhotoTag")
    Observable<AddPhotoTagRsp> addPhotoTag(@Body AddPhotoTagReq req);

    @POST("queryPhotoTag")
    Observable<QueryPhotoTagRsp> queryPhotoTag(@Body QueryPhotoTagReq req);

    @POST("modifyPhotoTag")
    Observable<ModifyPhotoTagRsp> modifyPhotoTag(@Body ModifyPhotoTagReq req);

    @POST("deletePhotoTag")
    Observable<DeletePhotoTagRsp> deletePhotoTag(@Body DeletePhotoTagReq req);

    @POST("modifyCloudPhoto")
    Observable<ModifyCloudPhotoRsp> modifyCloudPhoto(@Body ModifyCloudPhotoReq req);

    @POST("queryRegionContent")
    Observable<QueryRegionContentRsp> queryRegionContent(@Body QueryRegionContentReq req);

    @POST("queryRequestList")
    Observable<QueryRequestListRsp> queryRequestList(@Body QueryRequestListReq req);

    @POST("acceptOrRejectRequest")
    Observable<AcceptOrRejectRequsetRsp> acceptOrRejectRequest(@Body AcceptOrRejectRequestReq req);

    /**
     * Returns the photo list for a cloud. The request object fully determines what is queried,
     * since this method takes no header parameter.
     */
    @POST("queryCloudPhoto")
    Observable<QueryCloudPhotoRsp> queryCloudPhoto(@Body QueryCloudPhotoReq req);

    @POST("queryCloudRegion")
    Observable<QueryCloudRegionRsp> queryCloudRegion(@Body QueryCloudRegionReq req);

    @POST("queryTimeline")
    Observable<QueryTimelineRsp> queryTimeline(@Body QueryTimelineReq req);

    @POST("queryCloudMember")
    Observable<QueryCloudMemberRsp> queryCloudMember(@Body QueryCloudMemberReq req);

    @POST("checkVersion")
    Observable<CheckVersionRsp> checkVersion(@Body CheckVersionReq req);

    @POST("testQueryMemberRights")
    Observable<QueryMemberRightsRsp> queryMemberRights(@Body QueryMemberRightsReq rightsReq);

    @POST("queryAIAlbum ")
    Observable<QueryAiAlbumRsp> queryAIAlbum(@Body QueryAiAlbumReq queryAiAlbumReq);

    @POST("queryCommentSummary")
    Observable<QueryCommentSummaryRsp> queryCommentSummary(@Body QueryCommentSummaryReq req);

    @POST("queryCommentDetail")
    Observable<QueryCommentDetailRsp> queryCommentDetail(@Body QueryCommentDetailReq req);

    @POST("queryVoteSummary")
    Observable<QueryVoteSummaryRsp> queryVoteSummary(@Body QueryVoteSummaryReq req);

    @POST("queryVoteDetail")
    Observable<QueryVoteDetailRsp> queryVoteDetail(@Body QueryVoteDetailReq req);

    @POST("commentPhoto")
    Observable<CommentPhotoRsp> commentPhoto(@Body CommentPhotoReq req);

    @POST("votePhoto")
    Observable<VotePhotoRsp> votePhoto(@Body VotePhotoReq req);

    /**
     * Takes no header, so any saved credential used for automatic login has to travel inside
     * AutoLoginReq.
     */
    @POST("autoLogin")
    Observable<AutoLoginRsp> autoLogin(@Body AutoLoginReq req);

    /**
     * The AR calls take the Authorization value as their first parameter and put the request body
     * second.
     */
    @POST("queryArList")
    Observable<QueryArListRsp> queryArList(@Header("Authorization") String authorization, @Body QueryArListReq req);

    @POST("queryArGift")
    Observable<QueryArGiftRsp> queryArGift(@Header("Authorization") String authorization, @Body QueryArGiftReq req);

    /**
     * The parameter is named apiKey, but it fills the same Authorization header as the other AR
     * calls. The value must be whatever that header expects.
     */
    @POST("queryArWatchURLList")
    Observable<QueryArWatchURLListRsp> queryArWatchURLList(@Header("Authorization") String apiKey, @Body QueryArWatchURLListReq request);

    /**
     * The same path is also posted by copyContentToPhotoDir further down, with a different request
     * class and FeedbackRsp as the result. The two methods differ only in which fields are
     * serialized and how the reply is read.
     */
    @POST("copyContToPhotoDir")
    Observable<CopyContToPhotoDirRsp> copyContToPhotoDir(@Body CopyContToPhotoDirReq req);

    /**
     * The body type QueryTemplateContent has no Req suffix, but it is serialized as the JSON
     * request body exactly like the other request classes.
     */
    @POST("queryTemplateContent")
    Observable<QueryTemplateContentRsp> queryTemplateContent(@Body QueryTemplateContent req);

    @POST("queryCloudCity")
    Observable<QueryCloudCityRsp> queryCloudCity(@Body QueryCloudCityReq req);

    @POST("queryInstructionMsg")
    Observable<QueryInstructionMsgRsp> queryInstructionMsg(@Body QueryInstructionMsgReq req);

    @POST("queryTimeTemplate")
    Observable<QueryTimeTemplateRsp> queryTimeTemplate(@Body QueryTimeTemplate req);

    /**
     * Distinct from getFileDownloadUrl above: this posts getDownloadFileURL with its own request
     * and response classes.
     */
    @POST("getDownloadFileURL")
    Observable<GetDownloadFileURLRsp> getDownloadFileUrl(@Body GetDownloadFileURLReq req);

    @POST("getWatchFileURL")
    Observable<GetWatchFileURLRsp> getWatchFileUrl(@Body GetWatchFileURLReq req);

    /**
     * The Java name getPriceInfo posts to the orderChkAndCalcFee path and sends the Authorization
     * value with it.
     */
    @POST("orderChkAndCalcFee")
    Observable<OrderMemberRsp> getPriceInfo(@Header("Authorization") String authorization, @Body OrderMemberReq req);

    /**
     * Uses the same OrderMemberReq and OrderMemberRsp as getPriceInfo but posts to a different
     * path. One built request can be sent to either, and the replies are read into the same class.
     */
    @POST("queryProductInfo")
    Observable<OrderMemberRsp> queryProductInfo(@Header("Authorization") String authorization, @Body OrderMemberReq req);

    /**
     * Submits an order. The parameter authApiKey fills the Authorization header in the same way as
     * the pricing calls above.
     */
    @POST("orderCommit")
    Observable<CommitOrderRsp> orderCommit(@Header("Authorization") String authApiKey, @Body CommitOrderReq req);

    /**
     * Both benefit calls use request and response classes from the caiyun bean package, not the
     * mcloudtv one. They send no header parameter.
     */
    @POST("queryUserBenefits")
    Observable<QueryUserBenefitsRsp> queryUserBenefits(@Body QueryUserBenefitsReq req);

    @POST("queryBenefitInfo")
    Observable<QueryBenefitInfoRsp> queryBenefitInfo(@Body QueryBenefitInfoReq req);

    /**
     * The Java name logout posts to the userLogout path. The request body carries what identifies
     * the session to end.
     */
    @POST("userLogout")
    Observable<LogoutResponse> logout(@Body LogoutRequest req);

    @POST("uploadLogContent")
    Observable<UploadLogContentRsp> uploadLogContent(@Body UploadLogContentReq req);

    @POST("wechatInvitation")
    Observable<WechatInvitationRsp> wechatInvitation(@Body WechatInvitationReq req);

    /**
     * Token refresh takes no Authorization header parameter, so the credential being refreshed
     * must be inside AuthTokenRefreshReq.
     */
    @POST("authTokenRefresh")
    Observable<AuthTokenRefreshRsp> authTokenRefresh(@Body AuthTokenRefreshReq req);

    /**
     * This path has no leading slash, so Retrofit appends it to the base URL's own path. Retrofit
     * requires that base URL to end with a slash.
     */
    @POST("push/v1/bindinfos/action/add")
    Observable<AddTerminalBindingRsp> addTerminalBingdInfo(@Body AddTerminalBindingReq req);

    /**
     * The leading slash makes this path absolute: Retrofit resolves it against the host of the
     * base URL and drops any path segments the base URL carries. The add call above instead keeps
     * those segments, so the two binding calls can reach different prefixes on the same host.
     */
    @POST("/push/v1/bindinfos/action/update")
    Observable<UpdateTerminalBindingRsp> updateTerminalBindInfo(@Body UpdateTerminalBindingReq req);

    @POST("queryRecommend")
    Observable<QueryRecommendRsp> queryRecommend(@Body QueryRecommendReq req);

    /**
     * The festival queries send only a JSON body. Global and theme data come from separate paths,
     * each with its own request and response class.
     */
    @POST("queryGlobalFestivalInfo")
    Observable<QueryGlobalFestivalInfoRsp> queryGlobalFestivalInfo(@Body QueryGlobalFestivalInfoReq req);

    @POST("queryThemeFestivalInfo")
    Observable<QueryThemeFestivalInfoRsp> queryThemeFestivalInfo(@Body QueryThemeFestivalInfoReq req);

    /**
     * Shares its path with copyContToPhotoDir above. The reply is read as FeedbackRsp, so the
     * caller sees only the fields that class declares, not those of CopyContToPhotoDirRsp.
     */
    @POST("copyContToPhotoDir")
    Observable<FeedbackRsp> copyContentToPhotoDir(@Body CopyContentToPhotoDirReq req);

    @FormUrlEncoded
    @POST("marketPlat/taskcenter/queryMarketInfo!queryMarketInfo.action")
    Observable<QueryMarketInfoRsp> queryMarketInfo(@Header("token") String token,
                                                   @Field("mobile") String mobile,
                                                   @Field("sid") String sid,
                                                   @Field("statusOnly") String statusOnly);

    /**
     * FeedbackReq is imported from the caiyun net package, while FeedbackRsp comes from the
     * mcloudtv response beans.
     */
    @POST("feedBack")
    Observable<FeedbackRsp> feedBack(@Body FeedbackReq req);

    /**
     * The Java name getCategoryList posts to queryThingsClass. The CMS-SIGN header value is passed
     * in by the caller and only forwarded here; this interface does not compute it.
     */
    @POST("queryThingsClass")
    Observable<GetCategoryListRsp> getCategoryList(@Header("CMS-SIGN") String SIGN, @Body GetCategoryListReq req);

    /**
     * Needs the same CMS-SIGN header as getCategoryList, here for the queryThingsContent path.
     * Each call needs its own value supplied by the caller.
     */
    @POST("queryThingsContent")
    Observable<GetCategoryDetailRsp> getCategoryDetail(@Header("CMS-SIGN") String SIGN, @Body GetCategoryDetailReq req);

    /**
     * Queries AI album classes. The parameter is named queryAiAlbumReq, but its type is
     * QueryAiAlbumClassReq, and that type is what the converter serializes.
     */
    @POST("queryAIAlbumClass ")
    Observable<QueryAiAlbumClassRsp> queryAIAlbumClass(@Body QueryAiAlbumClassReq queryAiAlbumReq);

    /**
     * Overloads queryCloudCity by parameter type. Passing a QueryMemberRelationReq selects this
     * method and the queryMemberRelation path; passing a QueryCloudCityReq selects the earlier
     * one. Retrofit handles each overload separately through its own annotation.
     */
    @POST("queryMemberRelation")
    Observable<QueryMemberRelationRsp> queryCloudCity(@Body QueryMemberRelationReq req);

    /**
     * Takes the Authorization value first and the check request second. As with the other header
     * methods, a null authorization sends the request without that header.
     */
    @POST("uploadEventCheck")
    Observable<UploadEventCheckRsp> uploadEventCheck(@Header("Authorization") String authorization,@Body UploadEventCheckReq req);

}
