/*
 * Declares the cloud service's HTTP endpoints as a Retrofit interface. Each method POSTs its
 * argument as the request body, serialized by the converter configured on the Retrofit instance,
 * and returns the parsed reply as an RxJava Observable, so nothing is sent until something
 * subscribes. Retrofit builds the implementation at runtime, and the base URL of the Retrofit
 * instance used to create it decides the host. Paths that start with a slash replace the base
 * URL's path, while the others are appended to it. Several methods share one path, such as
 * ICluster, ICatalog or ITag, and the server can tell those calls apart only by the fields of the
 * request body.
 */
package com.chinamobile.caiyun.net;

import com.chinamobile.caiyun.bean.net.json.request.GetFileWatchURLReq;
import com.chinamobile.caiyun.bean.net.json.request.GetWatchFileURLReq;
import com.chinamobile.caiyun.bean.net.json.request.IndividualContentReq;
import com.chinamobile.caiyun.bean.net.json.request.ModifyPhotoDirReq;
import com.chinamobile.caiyun.bean.net.json.request.QueryBenefitInfoReq;
import com.chinamobile.caiyun.bean.net.json.request.QueryCloudPhotoReq;
import com.chinamobile.caiyun.bean.net.json.request.QueryContentListReq;
import com.chinamobile.caiyun.bean.net.json.request.QueryGlobalFestivalInfoReq;
import com.chinamobile.caiyun.bean.net.json.request.QueryPhotoTagReq;
import com.chinamobile.caiyun.bean.net.json.request.QueryTemplateContent;
import com.chinamobile.caiyun.bean.net.json.request.QueryThemeFestivalInfoReq;
import com.chinamobile.caiyun.bean.net.json.request.QueryTimelineReq;
import com.chinamobile.caiyun.bean.net.json.request.QueryUserBenefitsReq;
import com.chinamobile.caiyun.bean.net.json.request.WechatInvitationReq;
import com.chinamobile.caiyun.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.caiyun.bean.net.json.response.GetWatchFileURLRsp;
import com.chinamobile.caiyun.bean.net.json.response.ModifyPhotoDirRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryBenefitInfoRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryContentListRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryGlobalFestivalInfoRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryPhotoTagRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryTemplateContentRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryThemeFestivalInfoRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryTimelineRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryUserBenefitsRsp;
import com.chinamobile.caiyun.bean.net.json.response.WechatInvitationRsp;
import com.chinamobile.caiyun.net.req.GenerateInvitationUrlV2Req;
import com.chinamobile.caiyun.net.req.GetDiskInfoReq;
import com.chinamobile.caiyun.net.req.GetDyncPasswdReq;
import com.chinamobile.caiyun.net.req.GetFileDownLoadRequest;
import com.chinamobile.caiyun.net.req.GetGroupFileDownLoadURLReq;
import com.chinamobile.caiyun.net.req.GetGroupFileWatchURLReq;
import com.chinamobile.caiyun.net.req.GetIndividualContent;
import com.chinamobile.caiyun.net.req.QryClusterVIPInput;
import com.chinamobile.caiyun.net.req.QryTagContent;
import com.chinamobile.caiyun.net.req.QryUserAddressInput;
import com.chinamobile.caiyun.net.req.QryUserCityContentInput;
import com.chinamobile.caiyun.net.req.QryUserExternInfoInput;
import com.chinamobile.caiyun.net.req.QryUserTag;
import com.chinamobile.caiyun.net.req.QueryAIClusterClassInput;
import com.chinamobile.caiyun.net.req.QueryAIClusterInput;
import com.chinamobile.caiyun.net.req.QueryDirFileReq;
import com.chinamobile.caiyun.net.req.QueryDiskReq;
import com.chinamobile.caiyun.net.req.QueryDownloadUrlReq;
import com.chinamobile.caiyun.net.req.QueryGroupContentListReq;
import com.chinamobile.caiyun.net.req.QueryGroupV2Req;
import com.chinamobile.caiyun.net.req.QueryMembersV2Req;
import com.chinamobile.caiyun.net.req.QueryRecentReq;
import com.chinamobile.caiyun.net.req.QuerySubscribeRelationReq;
import com.chinamobile.caiyun.net.req.ThirdLoginReq;
import com.chinamobile.caiyun.net.rsp.GenerateInvitationUrlV2Rsp;
import com.chinamobile.caiyun.net.rsp.GetDiskInfoRsp;
import com.chinamobile.caiyun.net.rsp.GetDyncPasswdRsp;
import com.chinamobile.caiyun.net.rsp.GetFileDownLoadOutput;
import com.chinamobile.caiyun.net.rsp.GetGroupFileDownLoadURLRsp;
import com.chinamobile.caiyun.net.rsp.GetGroupFileWatchURLRsp;
import com.chinamobile.caiyun.net.rsp.GetIndividualContentOutput;
import com.chinamobile.caiyun.net.rsp.IndividualContentRsp;
import com.chinamobile.caiyun.net.rsp.QryClusterVIPOutput;
import com.chinamobile.caiyun.net.rsp.QryTagContentOutput;
import com.chinamobile.caiyun.net.rsp.QryUserAddressOutput;
import com.chinamobile.caiyun.net.rsp.QryUserCityContentOutput;
import com.chinamobile.caiyun.net.rsp.QryUserExternInfoOutput;
import com.chinamobile.caiyun.net.rsp.QryUserTagOutput;
import com.chinamobile.caiyun.net.rsp.QueryAIClusterClassOutput;
import com.chinamobile.caiyun.net.rsp.QueryAIClusterOutput;
import com.chinamobile.caiyun.net.rsp.QueryDirFileRsp;
import com.chinamobile.caiyun.net.rsp.QueryDiskRsp;
import com.chinamobile.caiyun.net.rsp.QueryDownloadUrlRsp;
import com.chinamobile.caiyun.net.rsp.QueryGroupContentListRsp;
import com.chinamobile.caiyun.net.rsp.QueryGroupV2Rsp;
import com.chinamobile.caiyun.net.rsp.QueryMembersV2Rsp;
import com.chinamobile.caiyun.net.rsp.QueryRecentRsp;
import com.chinamobile.caiyun.net.rsp.QuerySubscribeRelationOutPut;
import com.chinamobile.caiyun.net.rsp.ThirdLoginRsp;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 文件简介
 * 这里存放了接口地址
 * 文件是汇聚接口的接口服务
 * <p>
 * 文件功能描述
 * 将所有的接口全部用retrofit的封装起来
 * <p>
 * 1.@POST表示使用post请求模式
 * <p>
 * 2.括号里面表示post请求的路径
 * <p>
 * 3.以Observable为返回值的方法，配合RxJava和Retrofit使用
 */
public interface CaiYunNetService {

    //获取用户磁盘信息
    @POST("/richlifeApp/devapp/IUser")
    Observable<GetDiskInfoRsp> getDiskInfo(@Body GetDiskInfoReq request);

    /**
     * Sends a GetDyncPasswdReq to the tellin endpoint and emits a single GetDyncPasswdRsp. Because
     * the path begins with a slash, it resolves from the host root even when the base URL has a
     * path of its own, and thirdLogin on the same prefix behaves the same way. A non-2xx status or
     * a body that cannot be parsed reaches the subscriber through onError rather than as a
     * response object.
     */
    @POST("/tellin/getDyncPasswd.do")
    Observable<GetDyncPasswdRsp> getDyncPassword(@Body GetDyncPasswdReq request);

    //第三方登录接口
    @POST("/tellin/thirdlogin.do")
    Observable<ThirdLoginRsp> thirdLogin(@Body ThirdLoginReq request);

    //移动端获取用户标签接口
    @POST("/richlifeApp/devapp/ITag")
    Observable<QryUserTagOutput> queryPhotoDir(@Body QryUserTag request);

    //移动端获取用户城市内容标签接口
    @POST("/richlifeApp/devapp/IAddress")
    Observable<QryUserCityContentOutput> qryUserCityContent(@Body QryUserCityContentInput request);

    //异常扩展设备详情查询
    @POST("/richlifeApp/devapp/saes_user.IUser")
    Observable<QryUserExternInfoOutput> qryUserExternInfo(@Body QryUserExternInfoInput request);

    //移动端获取用户标签内容接口
    @POST("/richlifeApp/devapp/ITag")
    Observable<QryTagContentOutput> queryUserContentInfo(@Body QryTagContent request);

    //地理位置内容查询(逆地理位置)
    @POST("/richlifeApp/devapp/IAddress")
    Observable<QryUserAddressOutput> qryUserAddress(@Body QryUserAddressInput request);

    //根据用户的标签内容ID查询个人内容
    @POST("/richlifeApp/devapp/IContent")
    Observable<GetIndividualContentOutput> queryContentInfo(@Body GetIndividualContent getIndividualContent);

    //根据用户的标签内容获取内容缩略图的下载地址
    @POST("/richlifeApp/devapp/IUploadAndDownload")
    Observable<GetFileDownLoadOutput> getFileDownloadUrl(@Body GetFileDownLoadRequest getFileDownLoadRequest);

    //获取设备的目录列表
    @POST("richlifeApp/devapp/ICatalog")
    Observable<QueryDiskRsp> queryDiskInfo(@Body QueryDiskReq request);

    //查询设备内某个目录下的文件
    @POST("richlifeApp/devapp/ICatalog")
    Observable<QueryDirFileRsp> queryDirFileInfo(@Body QueryDirFileReq request);

    //获取查询最近的文件列表
    @POST("richlifeApp/devapp/IChange")
    Observable<QueryRecentRsp> queryRecentInfo(@Body QueryRecentReq request);

    //批量获取多个文件的下载地址
    @POST("richlifeApp/devapp/IUploadAndDownload")
    Observable<QueryDownloadUrlRsp> queryDownloadUrlInfo(@Body QueryDownloadUrlReq request);

    //获取首页状态查询(时间线,活动入口,banner)
    @POST("queryContentList")
    Observable<QueryContentListRsp> queryContentList(@Body QueryContentListReq request);

    //获取时间线列表
    @POST("queryTimeline")
    Observable<QueryTimelineRsp> queryTimeline(@Body QueryTimelineReq request);

    //查询日、周、月、季和活动相册下首页展示的图片
    @POST("queryTemplateContent")
    Observable<QueryTemplateContentRsp> queryTemplateContent(@Body QueryTemplateContent request);

    //查询备份云空间照片
    @POST("queryCloudPhoto")
    Observable<QueryCloudPhotoRsp> queryCloudPhoto(@Body QueryCloudPhotoReq request);

    //分为查询设备文件和查询云空间文件.接口会返回所有文件都已经创建出来的相册
    @POST("queryPhotoTag")
    Observable<QueryPhotoTagRsp> queryPhotoTag(@Body QueryPhotoTagReq request);

    // 获取用户利益信息查询
    @POST("isbo/openApi/queryUserBenefits")
    Observable<QueryUserBenefitsRsp> queryUserBenefits(@Body QueryUserBenefitsReq request);

    //获取微信邀请链接
    @POST("isbo/openApi/generateInvitationUrlV2")
    Observable<GenerateInvitationUrlV2Rsp> getGenerateInvitationUrlV2(@Body GenerateInvitationUrlV2Req req);

    //查询用户群组列表
    @POST("isbo/openApi/queryGroupV2")
    Observable<QueryGroupV2Rsp> queryGroupV2(@Body QueryGroupV2Req req);

    //查询聚类VIP信息
    @POST("/richlifeApp/devapp/ICluster")
    Observable<QryClusterVIPOutput> qryClusterVIP(@Body QryClusterVIPInput request);

    //在某个目录下,查询intelligenceType 的聚类图片数
    @POST("/richlifeApp/devapp/ICluster")
    Observable<QueryAIClusterClassOutput> queryAIClusterClass(@Body QueryAIClusterClassInput request);

    //根据intelligenceType和 intelligenceSubType 查询出在某个目录下的聚类数
    @POST("/richlifeApp/devapp/ICluster")
    Observable<QueryAIClusterOutput> queryAICluster(@Body QueryAIClusterInput request);

    //修改四大相册所在的目录
    @POST("modifyPhotoDir")
    Observable<ModifyPhotoDirRsp> modifyPhotoDir(@Body ModifyPhotoDirReq req);

    //个人空间信息查询
    @POST("querySubscribeRelation")
    Observable<QuerySubscribeRelationOutPut> querySubscribeRelation(@Body QuerySubscribeRelationReq req);

    //分享文件的地址获取
    @POST("getWatchFileURL")
    Observable<GetWatchFileURLRsp> getWatchFileUrl(@Body GetWatchFileURLReq req);

    //获取文件预览地址
    @POST("getFileWatchURL")
    Observable<GetFileWatchURLRsp> getFileWatchUrl(@Body GetFileWatchURLReq req);

    //共享文件 通过微信平台进行共享，共享组里面才有共享文件
    @POST("wechatInvitation")
    Observable<WechatInvitationRsp> wechatInvitation(@Body WechatInvitationReq req);

    //节日图查询
    @POST("queryGlobalFestivalInfo")
    Observable<QueryGlobalFestivalInfoRsp> queryGlobalFestivalInfo(@Body QueryGlobalFestivalInfoReq req);

    //个人空间必需接口
    @POST("getIndividualContent")
    Observable<IndividualContentRsp> getIndividualContent(@Body IndividualContentReq req);

    //主题节日图查询
    @POST("queryThemeFestivalInfo")
    Observable<QueryThemeFestivalInfoRsp> queryThemeFestivalInfo(@Body QueryThemeFestivalInfoReq req);

    //获取查询群组列表的分享组的组内容
    @POST("isbo/openApi/queryGroupContentList")
    Observable<QueryGroupContentListRsp> queryGroupContentList(@Body QueryGroupContentListReq req);

    //成员列表查询
    @POST("isbo/openApi/queryMembersV2")
    Observable<QueryMembersV2Rsp> queryMembersV2(@Body QueryMembersV2Req req);

    //获取共享文件的下载地址
    @POST("isbo/openApi/getGroupFileDownLoadURL")
    Observable<GetGroupFileDownLoadURLRsp> getGroupFileDownLoadURL(@Body GetGroupFileDownLoadURLReq req);

    //共享群组内获取文件预览地址（只有jpg和png格式文件返回）
    @POST("isbo/openApi/getGroupFileWatchURL")
    Observable<GetGroupFileWatchURLRsp> getGroupFileWatchURL(@Body GetGroupFileWatchURLReq req);

    /**
     * Posts to the relative isbo/openApi path, so the final URL is the base URL's path followed by
     * this segment, and Retrofit requires that base URL to end with a slash. It is a separate
     * endpoint from queryUserBenefits under the same prefix and has its own QueryBenefitInfoRsp
     * type, so changing one leaves the other unaffected.
     */
    @POST("isbo/openApi/queryMbBenefitInfo")
    Observable<QueryBenefitInfoRsp> queryBenefitInfo(@Body QueryBenefitInfoReq req);

}
