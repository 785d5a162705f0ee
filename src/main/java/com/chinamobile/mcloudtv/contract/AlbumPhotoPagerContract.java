/*
 * Splits a photo pager into three layers: presenter, view and model. The presenter handles paging,
 * download URLs, comments, votes, viewing URLs and rotation. The view receives each outcome as a
 * success or failure callback. The model does the data work and reports through the RxSubscribe,
 * Subscriber or LoadMoreUtil listener passed into each call. Several presenter methods take fewer
 * arguments than their model counterparts, for example loadMoreData and getTotalContentList.
 */
package com.chinamobile.mcloudtv.contract;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.CommentDetail;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.VoteDetail;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileDownLoadURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryVoteDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryVoteSummaryRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.VotePhotoRsp;
import com.chinamobile.mcloudtv.utils.LoadMoreUtil;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public interface AlbumPhotoPagerContract {
    interface presenter extends BasePresenter {
        /**
         * Takes no position, while the model's loadMoreData needs a position and a LoadMoreUtil
         * listener.
         */
        void loadMoreData();

        /**
         * The caller supplies the subscriber, so the download URL response goes to that subscriber
         * rather than to a view callback.
         */
        void getDownloadFileURL(ContentInfo contentInfo, RxSubscribe<GetFileDownLoadURLRsp> subscribe);

        void queryCommentDetail(String photoOwner, String photoId, String catelogId , int pageSize, String pageToken);

        /**
         * Takes the same arguments as queryCommentDetail plus a long lastSortKey.
         */
        void queryNextPageCommentDetail(String photoOwner, String phtoId, String catelogId , long lastSortKey, int pageSize, String pageToken);

        void queryCommentCount(String pageTokens);

        void queryVoteCount(ContentInfo content);

        void queryVoteDetail(ContentInfo content);

        /**
         * 获取contnetURL
         */
        void watchFile(ContentInfo content);

        /**
         * 获取投票状态
         *
         * @param data data
         */
        boolean isVote(List<VoteDetail> data);

        /**
         * albumId and photoId are annotated NonNull. The angle is a float here, but
         * setAlbumPhotoRotateView receives an int.
         */
        void setAlbumPhotoRotate(Bitmap bitmap, int position, @NonNull String albumId, @NonNull String photoId, float rotateAngle);


        /**
         * 投票
         *
         * @param content 云相册文件信息
         */
        void vote(ContentInfo content);

        /**
         * 获取云相册文件信息集合
         *
         * @return 云相册文件信息集合
         */
        List<ContentInfo> getTotalContentList();

        /**
         * Takes no position, whereas the model's version is indexed by one.
         */
        List<AlbumDetailItem> getAlbumDetailItemArrayList();

        void onDestroy();
    }

    interface view extends BaseView {
        //加载数据成功
        void loadComplete(ArrayList<ContentInfo> data, boolean isLocalData);

        /**
         * 查看文件获取url成功 回调
         */
        void watchFileSuccess(ContentInfo result);

        /**
         * 查看文件获取url错误 回调
         */
        void watchFileFailed(String errorMsg);

        /**
         * 获取投票数量成功
         *
         * @param data data
         */
        void getVoteCountSuccess(int data);

        /**
         * 获取投票数量失败
         *
         * @param errorMessage errorMessage
         */
        void getVoteCountFailed(String errorMessage);

        /**
         * 获取投票明细成功
         *
         * @param data data
         */
        void getVoteDetailSuccess(QueryVoteDetailRsp data);

        /**
         * 投票明细获取失败
         *
         * @param errorMessage errorMessage
         */
        void getVoteDetailFailed(String errorMessage);

        /**
         * Receives the rotation as an int, narrower than the float passed to setAlbumPhotoRotate.
         */
        void setAlbumPhotoRotateView(int rotateAngle, Bitmap bitmap);

        void getCommentDetailFailed(String errorMessage);

        void getCommentDetailSuccess(List<CommentDetail> commentList);

        void getCommentsCountSuccess(int commentXML);

        void getCommentsCountFailed(String errorMessage);

        /**
         * 投票成功
         *
         * @param voteResult 点赞后的投票结果对象
         */
        void onVoteSuccess(VotePhotoRsp voteResult);

        /**
         * 投票失败
         *
         * @param errorMessage errorMessage
         */
        void onVoteFailed(String errorMessage);
    }

    /**
     * The data layer behind the presenter. Each query returns nothing and reports through the
     * subscriber or listener given to it, so the caller decides where results go.
     */
    interface Model {
        /**
         * Loads data for the given position and reports the outcome to the given listener.
         */
        void loadMoreData(int position, LoadMoreUtil.BaseLoadMoreBackListener baseLoadMoreBackListener);

        void getDownloadFileURL(ContentInfo contentObject, RxSubscribe<GetFileDownLoadURLRsp> subscribe);

        void queryVoteCount(ContentInfo content, RxSubscribe<QueryVoteSummaryRsp> subscribe);
        /**
         * 获取投票状态
         *
         * @param votes votes
         */
        boolean isVote(List<VoteDetail> votes);

        /**
         * Takes a plain rx Subscriber, not the RxSubscribe used by the model's other network
         * queries.
         */
        void queryVoteDetail(ContentInfo content, Subscriber<QueryVoteDetailRsp> subscriber);


        void vote(ContentInfo content, RxSubscribe<VotePhotoRsp> subscriber);

        /**
         * 获取云相册文件信息集合
         *
         * @return 云相册文件信息集合
         */
        List<ContentInfo>  getTotalContentList(int currentPageNumber);

        List<AlbumDetailItem> getAlbumDetailItemArrayList(int position);
    }
}
