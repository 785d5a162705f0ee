/*
 * Queries comment details and comment counts for album content through a network service fetched
 * once in the constructor. Each call builds a request that carries the current account info and
 * sends it. The reply passes through RxHelper's JSON handling and then goes to the caller's
 * subscriber, and no other state is kept between calls.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCommentDetailReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCommentSummaryReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCommentDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCommentSummaryRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.List;

public class CommentModel extends CoreNetModel {

    private FamilyAlbumNetService netService;

    public CommentModel() {
        netService = getService(FamilyAlbumNetService.class);
    }

    /**
     * 查询评论详情
     */
    public void queryCommentDetail(String contentID, String commentID, long objectId, int pageSize,
            String isBasedOnAccount,
            RxSubscribe<QueryCommentDetailRsp> subscribe) {
        // Paging here is driven only by objectId and pageSize; no page number is set on this
        // PageInfo.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setObjectId(objectId);
        pageInfo.setPageSize(pageSize);
        QueryCommentDetailReq req = new QueryCommentDetailReq();
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        req.setContentID(contentID);
        req.setCommentID(commentID);
        req.setPageInfo(pageInfo);
        // The isBasedOnAccount flag is forwarded as given; this method does not check its value.
        req.setIsBasedOnAccount(isBasedOnAccount);
        TvLogger.d(req);
        netService.queryCommentDetail(req).compose(RxHelper.handleJSONResult()).subscribe(subscribe);

    }

    /**
     * 查询评论数量
     */
    public void queryCommentsCount(List<String> contentID,
            RxSubscribe<QueryCommentSummaryRsp> subscribe) {
        // All the content IDs go out in one summary request, so a single reply covers the whole
        // list.
        QueryCommentSummaryReq req = new QueryCommentSummaryReq();
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        req.setContentIDs(contentID);
        netService.queryCommentSummary(req).compose(RxHelper.handleJSONResult()).subscribe(
                subscribe);
    }

}
