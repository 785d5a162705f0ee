/*
 * Backs a photo pager screen: album lists, download URLs, load-more, vote counts, vote details and
 * votes go through the injected contract model for the album at albumPosition, while comment,
 * rotation and watch-URL requests run here, and every outcome reaches an AlbumPhotoPagerView
 * callback. Comment paging keeps state across calls: queryCommentCount stores totalCommentCount,
 * queryCommentDetail resets loadedCommentCount and loads the first page, and
 * queryNextPageCommentDetail loads more only while hasMoreComments holds. Until a count query has
 * succeeded with a nonzero total, paging requests nothing. Each comment page is matched against a
 * cloud member query for nicknames in deliverCommentDetails and then shown by
 * appendCommentDetails.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.chinamobile.caiyun.utils.BitmapUtil;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.CloudMember;
import com.chinamobile.mcloudtv.bean.net.common.CommentDetail;
import com.chinamobile.mcloudtv.bean.net.common.CommentSummary;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.common.VoteDetail;
import com.chinamobile.mcloudtv.bean.net.json.request.GetWatchFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileDownLoadURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetWatchFileURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCommentDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCommentSummaryRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryVoteDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryVoteSummaryRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.VotePhotoRsp;
import com.chinamobile.mcloudtv.contract.AlbumPhotoPagerContract;
import com.chinamobile.mcloudtv.model.CloudMemberModel;
import com.chinamobile.mcloudtv.model.CommentModel;
import com.chinamobile.mcloudtv.model.GetWatchFileModel;
import com.chinamobile.mcloudtv.utils.LoadMoreUtil;
import com.chinamobile.mcloudtv.utils.ValueCacheUtil;
import com.chinamobile.mcloudtv.view.AlbumPhotoPagerView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class AlbumPhotoPagerPresenter implements AlbumPhotoPagerContract.presenter {

    public static final String TAG = "AlbumPhotoPagerPresenter";
    private Context context;
    /**
     * Created here rather than injected, and used only by watchFile.
     */
    private GetWatchFileModel watchFileModel = new GetWatchFileModel();
    private AlbumPhotoPagerView view;
    /**
     * Passed to the contract model on every list and load-more call to choose which album's data
     * is used.
     */
    private int albumPosition;
    private int loadedCommentCount;
    /**
     * Written only when queryCommentCount succeeds, and not reset by queryCommentDetail, so it
     * keeps the last fetched total until the next count query.
     */
    private int totalCommentCount;
    private AlbumPhotoPagerContract.Model model;
    private CommentModel commentModel;
    private CloudMemberModel cloudMemberModel;

    /**
     * The comment and cloud member models are built here, so only the album model can be swapped
     * in by the caller.
     */
    public AlbumPhotoPagerPresenter(Context context, AlbumPhotoPagerView view, int albumPosition, AlbumPhotoPagerContract.Model model) {
        this.context = context;
        this.albumPosition = albumPosition;
        this.view = view;
        this.model = model;
        commentModel = new CommentModel();
        cloudMemberModel = new CloudMemberModel();
    }

    @Override
    public List<AlbumDetailItem> getAlbumDetailItemArrayList() {
        return model.getAlbumDetailItemArrayList(albumPosition);
    }

    @Override
    public void getDownloadFileURL(ContentInfo info, RxSubscribe<GetFileDownLoadURLRsp> subscribe) {
        model.getDownloadFileURL(info, subscribe);
    }

    @Override
    public List<ContentInfo> getTotalContentList() {
        return model.getTotalContentList(albumPosition);
    }

    @Override
    public boolean isVote(List<VoteDetail> content) {
        return model.isVote(content);
    }

    @Override
    public void loadMoreData() {
        TvLogger.d(TAG, "start loadMoreData");
        // Failure hands the view a null list with false, so the view must tell the two outcomes
        // apart by the flag and not expect a list.
        model.loadMoreData(albumPosition, new LoadMoreUtil.BaseLoadMoreBackListener() {
            @Override
            public void failed(String msg) {
                AlbumPhotoPagerPresenter.this.view.loadComplete(null, false);
            }

            @Override
            public void success(ArrayList<ContentInfo> contentList) {
                AlbumPhotoPagerPresenter.this.view.loadComplete(contentList, true);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clears the photo-page listener held by the LoadMoreUtil singleton; call this when the
        // screen is torn down.
        LoadMoreUtil.getInstance().clearLoadMoreBackListenerPhotoPage();
    }

    @Override
    public void queryCommentCount(String commentId) {

        // The model takes a list of ids, so the single id is wrapped in a one-element list.
        List<String> commentIds = new ArrayList<>();
        commentIds.add(commentId);
        commentModel.queryCommentsCount(commentIds, new RxSubscribe<QueryCommentSummaryRsp>() {

            @Override
            protected void _onError(String message) {
                TvLogger.eToFile(TAG, "  _onError  queryCommentsCount  getCommentsCountFailed  = " + message);
                view.getCommentsCountFailed(message);
                TvLogger.d("获取评论总条数失败" + message);
            }

            @Override
            protected void _onNext(QueryCommentSummaryRsp rsp) {
                TvLogger.d("获取评论总条数成功" + rsp);
                if ("0".equals(rsp.getResult().getResultCode())) {
                    TvLogger.eToFile(TAG, "  _onNext  QueryCommentSummary  getCommentsCountSuccess");
                    List<CommentSummary> summaries = rsp.getCommentSummaries();
                    // An empty summary list counts as zero comments, for example no summaries
                    // gives count 0, which also keeps hasMoreComments false.
                    int count = summaries.size();
                    int commentCount = 0;
                    if (count != 0) {
                        commentCount = summaries.get(0).getCommentCount();
                    }
                    // Stored before the view is told, so paging calls the view makes from its
                    // callback already see the new total.
                    totalCommentCount = commentCount;
                    view.getCommentsCountSuccess(commentCount);
                } else {
                    TvLogger.eToFile(TAG, "  _onNext  queryCommentsCount  getCommentsCountFailed  getResultCode = " + rsp.getResult().getResultCode());
                    view.getCommentsCountFailed(rsp.getResult().getResultCode());
                }
            }
        });
    }

    @Override
    public void queryCommentDetail(final String contentId, String commentId, String resType, int pageSize, String
            orderBy) {
        // Object id 0 asks for the first page. loadedCommentCount is reset here, so the
        // running count starts again for this content.
        loadedCommentCount = 0;
        // The first page is asked for with object id 0L; contentId is final so the callback can
        // pass it on to the member lookup.
        commentModel.queryCommentDetail(commentId, resType, 0L, pageSize, orderBy, new
                RxSubscribe<QueryCommentDetailRsp>() {
                    @Override
                    protected void _onError(String message) {
                        TvLogger.eToFile(TAG, "  _onError  queryCommentDetail  getCommentDetailFailed  = " + message);
                        view.getCommentDetailFailed(message);
                        TvLogger.d("获取评论详情失败" + message);
                    }

                    @Override
                    protected void _onNext(QueryCommentDetailRsp rsp) {
                        TvLogger.d("获取评论详情成功" + rsp);
                        if ("0".equals(rsp.getResult().getResultCode())) {
                            TvLogger.eToFile(TAG, "  _onNext  queryCommentDetail  getCommentDetailSuccess");
                            deliverCommentDetails(contentId, rsp);
                        } else {
                            TvLogger.eToFile(TAG, "  _onNext  queryCommentDetail  getCommentDetailFailed  getResultCode = " + rsp.getResult().getResultCode());
                            view.getCommentDetailFailed(rsp.getResult().getResultCode());
                        }
                    }
                });
    }

    @Override
    public void queryNextPageCommentDetail(final String contentId, String commentId, String resType, long objectID,
                                           int pageSize, String orderBy) {
        // Returns with no request and no view callback when nothing is left. Example: total 25
        // with 20 loaded sends a request; with 25 loaded, or total 0, it does nothing.
        if (!hasMoreComments()) {
            return;
        }
        // The caller supplies objectID for the page to fetch; the presenter does not track it.
        commentModel.queryCommentDetail(commentId, resType, objectID, pageSize, orderBy, new RxSubscribe<QueryCommentDetailRsp>() {
            @Override
            protected void _onError(String e) {
                TvLogger.eToFile(TAG, "  _onError  QueryCommentDetail  getCommentDetailFailed  = " + e);
                view.getCommentDetailFailed(e);
                TvLogger.d("获取评论详情失败" + e);
            }

            @Override
            protected void _onNext(QueryCommentDetailRsp Response) {
                TvLogger.d("获取评论详情成功" + Response);
                if ("0".equals(Response.getResult().getResultCode())) {
                    TvLogger.eToFile(TAG, "  _onNext  QueryCommentDetail  getCommentDetailSuccess");
                    deliverCommentDetails(contentId, Response);
                } else {
                    TvLogger.eToFile(TAG, "  _onNext  QueryCommentDetail  getCommentDetailFailed  getResultCode = " + Response.getResult().getResultCode());
                    view.getCommentDetailFailed(Response.getResult().getResultCode());
                }
            }
        });
    }

    @Override
    public void queryVoteCount(ContentInfo contentInfo) {
        model.queryVoteCount(contentInfo, new RxSubscribe<QueryVoteSummaryRsp>() {

            @Override
            protected void _onError(String message) {
                TvLogger.eToFile(TAG, "  _onError  queryVoteCount  getVoteCountFailed  = " + message);
                view.getVoteCountFailed(message);
                TvLogger.d("获取点赞总条数失败" + message);
            }

            @Override
            protected void _onNext(QueryVoteSummaryRsp rsp) {
                TvLogger.d("获取点赞总条数成功" + rsp);
                if ("0".equals(rsp.getResult().getResultCode())) {
                    TvLogger.eToFile(TAG, "  _onNext  queryVoteCount  getVoteCountSuccess");
                    // As with comments, an empty summary list gives a vote count of 0. The count
                    // goes only to the view and is not stored.
                    int count = rsp.getVoteSummaries().size();
                    int voteCount = 0;
                    if (count != 0) {
                        voteCount = rsp.getVoteSummaries().get(0).getVoteCount();
                    }
                    view.getVoteCountSuccess(voteCount);
                } else {
                    TvLogger.eToFile(TAG, "  _onNext  queryVoteCount  getVoteCountFailed  getResultCode = " + rsp.getResult().getResultCode());
                    view.getVoteCountFailed(rsp.getResult().getResultCode());
                }
            }
        });
    }

    @Override
    public void queryVoteDetail(ContentInfo contentInfo) {
        // Unlike the other requests, this subscriber is built with the context.
        model.queryVoteDetail(contentInfo, new RxSubscribeWithCommonHandler<QueryVoteDetailRsp>(context) {
            @Override
            protected void _onError(String message) {
                TvLogger.eToFile(TAG, "  _onError  queryVoteDetail  getVoteDetailFailed  = " + message);
                view.getVoteDetailFailed(message);
            }

            @Override
            protected void _onNext(QueryVoteDetailRsp rsp) {
                if (Constant.HTTP_RESULT_CODE_OK.equals(rsp.getResult().getResultCode())) {
                    TvLogger.eToFile(TAG, "  _onNext  queryVoteDetail  getVoteDetailSuccess");
                    view.getVoteDetailSuccess(rsp);
                } else {
                    TvLogger.eToFile(TAG, "  _onNext  queryVoteDetail  getVoteDetailFailed  getResultCode = " + rsp.getResult().getResultCode());
                    view.getVoteDetailFailed(rsp.getResult().getResultCode());
                }
            }
        });
    }

    @Override
    public void setAlbumPhotoRotate(Bitmap maskBitmap, int rotate, @NonNull String source, @NonNull String out, float angle) {

        // maskBitmap, source, out and angle go to BitmapUtil. rotate is not used in the rotation
        // and is only handed back to the view so it can match the result.
        BitmapUtil.getAndRotateBitmap(maskBitmap,source, out, angle, new Observer<Bitmap>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the view still gets the rotate value, with a null bitmap, so it can
                // end the rotation state.
                view.setAlbumPhotoRotateView(rotate, null);
            }

            @Override
            public void onNext(Bitmap bitmap) {
                view.setAlbumPhotoRotateView(rotate, bitmap);
            }
        });
    }

    @Override
    public void vote(ContentInfo contentInfo) {
        model.vote(contentInfo, new RxSubscribe<VotePhotoRsp>() {
                    @Override
                    protected void _onError(String message) {
                        TvLogger.eToFile(TAG, "  _onError  VotePhoto  onVoteFailed  = " + message);
                        view.onVoteFailed(message);
                    }

                    @Override
                    protected void _onNext(VotePhotoRsp response) {
                        String retCode = response.getResult().getResultCode();
                        // Success is judged against Constant.HTTP_RESULT_CODE_OK here, while the
                        // comment and count queries compare with "0".
                        if (Constant.HTTP_RESULT_CODE_OK.equals(retCode)) {
                            TvLogger.eToFile(TAG, "  _onNext  VotePhoto  onVoteSuccess");
                            view.onVoteSuccess(response);
                        } else {
                            TvLogger.eToFile(TAG, "  _onNext  VotePhoto  onVoteFailed  getResultCode = " + retCode);
                            view.onVoteFailed(retCode);
                        }
                    }
                }
        );
    }

    @Override
    public void watchFile(ContentInfo content) {
        GetWatchFileURLReq getWatchFileURLReq = new GetWatchFileURLReq();
        getWatchFileURLReq.setContentID(content.getContentID());
        // For a local video URL the method returns without a request or any view callback.
        if (ValueCacheUtil.isLocalVideoUrl(content.getParentCatalogId())) {
            return;
        } else if (!content.getParentCatalogId().contains("/")) {
            content.setParentCatalogId(Constant.ALBUM_PATH_DESTCATALOGID + content.getParentCatalogId());
        }
        getWatchFileURLReq.setPath(content.getParentCatalogId());
        watchFileModel.getWatchFile(getWatchFileURLReq, new RxSubscribe<GetWatchFileURLRsp>() {
            @Override
            protected void _onError(String e) {
                view.watchFileFailed(e);
                TvLogger.d(getClass().getSimpleName(), "getWatchFile filed");
            }

            @Override
            protected void _onNext(GetWatchFileURLRsp rsp) {
                // A null response is only logged; the view gets neither callback.
                if (rsp == null) {
                    TvLogger.d(getClass().getSimpleName(), "getWatchFile filed");
                } else {
                    TvLogger.d("getWatchFileURLRsp", rsp.toString());
                    String resultCode = rsp.getResult().getResultCode();
                    if ("0".equals(resultCode)) {
                        view.watchFileSuccess(rsp.getContentInfo());
                    } else {
                        view.watchFileFailed(resultCode);
                    }
                }
            }
        });
    }

    /**
     * Both counts must be known: total 0 means either no comments or no count yet, and paging
     * stops once loaded reaches the total.
     */
    private boolean hasMoreComments() {
        return totalCommentCount > 0 && (loadedCommentCount < totalCommentCount);
    }

    /**
     * Looks up nicknames for the page's authors among the content's cloud members. Only one member
     * page is fetched (object id 0, up to 99 members, page 1), so authors not in it keep their
     * nickname unchanged.
     */
    private void deliverCommentDetails(String contentId, QueryCommentDetailRsp rsp) {
        final List<CommentDetail> details = rsp.getCommentDetails();
        PageInfo pageInfo = new PageInfo();
        pageInfo.setObjectId(0L);
        pageInfo.setPageSize(99);
        pageInfo.setPageNum(1);
        cloudMemberModel.queryCloudMember(contentId, 1, pageInfo, new RxSubscribe<QueryCloudMemberRsp>() {

            @Override
            protected void _onNext(QueryCloudMemberRsp queryPhotoMemberRsp) {
                if (queryPhotoMemberRsp != null) {

                    TvLogger.json(queryPhotoMemberRsp.toString());
                    Result result = queryPhotoMemberRsp.getResult();
                    if (result != null) {
                        String resultCode = result.getResultCode();
                        if ("0".equals(resultCode)) {
                            List<CloudMember> cloudMembers = queryPhotoMemberRsp.getCloudMemberList();
                            // Each comment is matched by account against every member; if several
                            // members match, the last one's nickname is kept.
                            for (CommentDetail detail : details) {
                                for (CloudMember member : cloudMembers) {
                                    if (detail.getCommonAccountInfo().getAccount().equals(member.getCommonAccountInfo().getAccount())) {
                                        detail.setNickName(member.getCloudNickName());
                                    }
                                }
                            }
                            // Nicknames are filled in only for result code "0"; the other non-null
                            // result branches still show the page, just without them.
                            appendCommentDetails(details);
                            TvLogger.eToFile(TAG, "  _onNext  queryCloudMember  getCommentDetailSuccess");
                        } else if (!"4006".equals(resultCode)
                                && !"1809111401".equals(resultCode)
                                && !"1809010036".equals(resultCode)
                                && !"1809010032".equals(resultCode)) {
                            appendCommentDetails(details);
                            TvLogger.eToFile(TAG, "  _onNext  queryCloudMember  getCommentDetailFail  code = " + resultCode);
                        } else {
                            appendCommentDetails(details);
                            TvLogger.eToFile(TAG, "  _onNext  queryCloudMember  getCommentDetailFail  code = " + resultCode);
                        }
                    } else {
                        TvLogger.eToFile(TAG, "  _onNext  queryCloudMember  getCommentDetailFail  =  getResult is null");
                        // A null result or response goes into _onError below, which still shows
                        // the page, so a failed member lookup never blocks comment loading.
                        _onError("getResult is null ");
                    }
                } else {
                    TvLogger.eToFile(TAG, "  _onNext  queryCloudMember  getCommentDetailFail  =  queryPhotoMemberRsp is null");
                    _onError("queryPhotoMemberRsp is null");
                }

            }

            @Override
            protected void _onError(String message) {
                TvLogger.eToFile(TAG, "  _onError  queryCloudMember  getCommentDetailFail  =  " + message);
                // The comments are shown as they came from the comment query, and
                // loadedCommentCount still grows, so paging goes on.
                appendCommentDetails(details);
            }
        });
    }

    private void appendCommentDetails(List<CommentDetail> details) {
        // Counts what has been shown so hasMoreComments can stop paging. Apart from the reset in
        // queryCommentDetail, only this method changes loadedCommentCount, and only upward.
        loadedCommentCount += details.size();
        view.getCommentDetailSuccess(details);
    }
}
