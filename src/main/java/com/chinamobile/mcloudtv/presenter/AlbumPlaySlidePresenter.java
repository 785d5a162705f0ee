/*
 * Drives a photo slideshow and picks its background music. Slideshow calls go straight to a
 * PlaySlideModel, and its callbacks come back to the PlaySlideView through anonymous listeners.
 * Music lists come from one of two sources: MusicSelectModel.loadContentInfo writes its results
 * into MusicSelectCache, while getFirstPageCloudMusic fetches family-cloud music page by page.
 * Paging shares the fields currentPage, totalCount, cloudContents, musicContentInfos and cloudId.
 * getFirstPageCloudMusic resets them before a chain of loadNextPageMusic/onLoadResult calls
 * gathers every page and builds the final list.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;
import android.widget.TextView;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.caiyun.bean.net.common.AdverInfoMusicBean;
import com.chinamobile.mcloudtv.bean.net.common.CloudContent;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentListRsp;
import com.chinamobile.mcloudtv.contract.MusicSelectContract;
import com.chinamobile.mcloudtv.contract.PlaySlideContract;
import com.chinamobile.mcloudtv.db.MusicSelectCache;
import com.chinamobile.mcloudtv.interfaces.OnLastPhotoListener;
import com.chinamobile.mcloudtv.interfaces.PlaySlideCallBackListener;
import com.chinamobile.mcloudtv.model.MusicSelectModel;
import com.chinamobile.mcloudtv.model.PlaySlideModel;
import com.chinamobile.mcloudtv.ui.component.AlbumBrowserItemView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.view.PlaySlideView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the slideshow presenter and the music-selection presenter, so one view drives both
 * features.
 */
public class AlbumPlaySlidePresenter implements PlaySlideContract.presenter, MusicSelectContract.presenter {

    private PlaySlideView view;

    private PlaySlideModel playSlideModel;

    private MusicSelectModel musicSelectModel;

    private Context context;
    /**
     * 当前页码
     */
    private int currentPage = 1;
    /**
     * 文件总个数
     */
    private int totalCount = 0;
    /**
     * 家庭云音乐列表
     */
    private List<CloudContent> cloudContents = new ArrayList<CloudContent>();
    /**
     * 家庭云音乐列表转换为ContentInfo
     */
    private List<ContentInfo> musicContentInfos = new ArrayList<ContentInfo>();

    /**
     * 家庭云ID
     */
    private String cloudId;

    /**
     * Builds its own models; the PlaySlideModel gets the photo, the entry source and whether the
     * IJK audio player is used.
     */
    public AlbumPlaySlidePresenter(Context context, PlaySlideView view, CloudPhoto cloudPhoto, int nCameFrom) {
        this.context = context;
        this.view = view;
        musicSelectModel = new MusicSelectModel();
        playSlideModel = new PlaySlideModel(cloudPhoto, nCameFrom, CommonUtil.isUseAudioIjkPlayer());
    }

    @Override
    public void resumePlaySlideWithoutMusic() {
        playSlideModel.resumePlaySlideWithMusic();
        // State 0 is what the view receives after a resume and state 1 after a pause, as in
        // pausePlaySlide.
        view.playSlideStatesView(0);
    }

    @Override
    public void stopPlaySlide() {
        playSlideModel.stopPlaySlide();
    }

    @Override
    public void startPlaySlide(int time, boolean needPopView) {
        // Each callback is forwarded unchanged to the view, so the model never touches the UI
        // directly.
        playSlideModel.startPlayerSlide(time, new PlaySlideCallBackListener() {
            @Override
            public void playSlideCallBack(String url, String prevUrl, String nextUrl, String uploadTime) {
                view.playSlideByUrl(url, prevUrl, nextUrl, uploadTime);
            }

            @Override
            public void playSlideError(String errorCode) {
                view.playSlideError(errorCode);
            }

            @Override
            public void playSlideLoadMoreFailed() {
                view.playSlideLoadMoreFailed();
            }
        });
    }

    @Override
    public void pausePlaySlide() {
        // Toggles: pauses when running (view state 1) and resumes when paused (view state 0),
        // using the model's own pause flag.
        if (!isPause()) {
            playSlideModel.pausePlaySlide();
            view.playSlideStatesView(1);
        } else {
            playSlideModel.resumePlaySlide();
            view.playSlideStatesView(0);
        }
    }

    @Override
    public void playSlideByAnim(String url, AlbumBrowserItemView curr, AlbumBrowserItemView anim, String tvUploadTime, String tvLine) {
        playSlideModel.playSlideByAnim(url, curr, anim, tvUploadTime, tvLine);
    }

    @Override
    public void onLoadMore() {
        playSlideModel.loadMoreData();
    }

    @Override
    public ArrayList<AlbumDetailItem> getDetailItems() {
        return playSlideModel.getDetailItems();
    }

    public boolean isLastPhoto() {
        return playSlideModel.isLastPhoto();
    }

    @Override
    public boolean isPause() {
        return playSlideModel.isPause();
    }

    @Override
    public void changePlaySlideMusic(Context context) {
        playSlideModel.changePlaySlideMusic(context);
    }

    @Override
    public void setMusicTag(boolean isPlayable) {
        playSlideModel.setPlayable(isPlayable);
    }

    @Override
    public void resumeSlide() {
        playSlideModel.resumePlaySlide();
    }

    @Override
    public void pauseSlide() {
        playSlideModel.pausePlaySlide();
    }

    @Override
    public void onStop() {
        playSlideModel.onStop();
    }

    public void setAlbumPhotos(ArrayList<ContentInfo> photos) {
        playSlideModel.setmAlbumPhotos(photos);
    }

    @Override
    public ArrayList<ContentInfo> getAlbumPhotos() {
        return playSlideModel.getAlbumPhotos();
    }

    public void addAlbumPhotos(ArrayList<ContentInfo> photos) {
        playSlideModel.addAlbumPhotos(photos);
    }

    public void startHandlePlaySlide(int currentPosition) {
        playSlideModel.handlePlaySlide(currentPosition);
    }

    public void setOnLastPhotoListener(OnLastPhotoListener listener) {
        playSlideModel.setOnLastPhotoListener(listener);
    }

    public boolean isCameFromMemoirs(int currentPosition) {
        return playSlideModel.isCameFromMemoirs(currentPosition);
    }

    public void setPlayerSlide(boolean playerSlide) {
        playSlideModel.setPlayerSlide(playerSlide);
    }

    /**
     * 音乐播放
     */
    @Override
    public void startPlayMusic() {
        // Sets the error listener before starting so that an error raised on start still reaches
        // the view.
        playSlideModel.setOnMusicErrorListener(new PlaySlideModel.OnMusicErrorListener() {
            @Override
            public void onError(String errCode) {
                view.onMusicError(errCode);
            }
        });
        playSlideModel.startPlayMusic();
    }

    @Override
    public void setUploadTimeTvAnim(final TextView tvView, final String line) {
        playSlideModel.setUploadTimeTvAnim(tvView, line);
    }

    /**
     * select music
     */
    @Override
    public void onSelectMusicBack() {
        playSlideModel.onSelectMusicBack();
    }

    @Override
    public void loadContentInfo(final CloudPhoto cloudPhoto, final int pageType, int lastContentID) {
        // With no network the cached music list is emptied and the no-network view is shown,
        // without any request.
        if (!musicSelectModel.isNetWorkConnected(this.context)) {
            MusicSelectCache.getInstance().clear();
            view.showNotNetView();
            return;
        }
        // Only the first page (pageType 1) shows the loading indicator.
        if (pageType == 1) {
            view.startLoadMusic(true);
        }
        musicSelectModel.loadContentInfo(cloudPhoto, pageType, lastContentID, new RxSubscribe<Iterable<ContentInfo>>() {
            @Override
            protected void _onNext(Iterable<ContentInfo> iterable) {

            }

            @Override
            protected void _onError(String message) {

            }
        }, new RxSubscribe<Iterable<ContentInfo>>() {

            @Override
            protected void _onNext(Iterable<ContentInfo> iterable) {
                // The first page replaces the cached list; later pages are appended. The "none"
                // entries are then added and the whole cached list goes to the view together with
                // the model's node count.
                if (pageType == 1) {
                    MusicSelectCache.getInstance().clear();
                }
                MusicSelectCache.getInstance().setContentInfos(iterable);
                MusicSelectCache.getInstance().addLocalNoneContentInfos();
                view.loadMusicSuccess(MusicSelectCache.getInstance().getMusicSelectItemArrayList(), musicSelectModel.getNodeCount());
            }

            @Override
            protected void _onError(String message) {
                TvLogger.d("_onError=" + message);
                // On failure the cache keeps only the local "none" entries, so the view still has
                // a choice to offer.
                MusicSelectCache.getInstance().clear();
                MusicSelectCache.getInstance().addLocalNoneContentInfos();
                view.loadMusicFail(message);
            }
        });
    }

    @Override
    public void getFirstPageCloudMusic(CloudPhoto cloudPhoto) {
        // Clears the cache and both local lists so that a new run does not append to the results
        // of an earlier one.
        MusicSelectCache.getInstance().clear();
        MusicSelectCache.getInstance().getContentInfos().clear();
        if (cloudContents != null && !cloudContents.isEmpty()) {
            cloudContents.clear();
        }
        if (musicContentInfos != null && !musicContentInfos.isEmpty()) {
            musicContentInfos.clear();
        }
        // The cloud ID is looked up from preferences keyed by "family_cloud" + photo cloud ID +
        // account; when nothing is stored, the default family cloud ID is used instead.
        FamilyCloud user =
                SharedPrefManager.getObject("family_cloud" + cloudPhoto.getCloudID() + CommonUtil.getUserInfo().getCommonAccountInfo().account, FamilyCloud.class);
        if (null != user) {
            cloudId = user.getCloudID();
        } else {
            cloudId = CommonUtil.getFamilyCloudId();
        }
        currentPage = 1;
        // Marks loading before the request; onLoadResult later sets LOAD_ALL or LOAD_FAILED.
        MusicSelectCache.getInstance().setLoadState(MusicSelectCache.LoadState.LOAD_LOADING);
        musicSelectModel.getCloudMusic(cloudId, currentPage, new RxSubscribeWithCommonHandler<QueryContentListRsp>(context) {
            @Override
            protected void _onNext(QueryContentListRsp queryContentListRsp) {
                Result result = queryContentListRsp.getResult();
                // A response that is not OK is treated like a network error, with the result code
                // passed as errCode.
                if (Constant.HTTP_RESULT_CODE_OK.equals(result.getResultCode())) {
                    if (queryContentListRsp.getCloudContentList() != null) {
                        cloudContents.addAll(queryContentListRsp.getCloudContentList());
                    }
                    totalCount = queryContentListRsp.getTotalCount();

                    // Example: totalCount 250 on page 1 gives 250 > 100, so flag 1 fetches the
                    // next page; likewise page 2 (250 > 200) fetches page 3, and on page 3 250 >
                    // 300 is false, so flag 0 completes.
                    if (totalCount > 100 * currentPage) {
                        //大于分页设定值，表示本次获取还没有把所有的文件内容获取完成
                        onLoadResult(1, "", cloudId);
                    } else {//家庭云内容全部获取完成
                        onLoadResult(0, "", cloudId);
                    }
                } else {
                    onLoadResult(-1, result.getResultCode(), cloudId);
                }
            }

            @Override
            protected void _onError(String message) {
                onLoadResult(-1, message, cloudId);
            }
        });
    }

    /**
     * 加载下一页数据
     */
    private void loadNextPageMusic(final String cloudId) {
        // Requests currentPage + 1 but increments currentPage only on an OK response, so a failed
        // page leaves the counter at the last good page.
        musicSelectModel.getCloudMusic(cloudId, currentPage + 1, new RxSubscribeWithCommonHandler<QueryContentListRsp>(context) {
            @Override
            protected void _onError(String message) {
                onLoadResult(-1, message, cloudId);
            }

            @Override
            protected void _onNext(QueryContentListRsp queryContentListRsp) {
                Result result = queryContentListRsp.getResult();
                if (Constant.HTTP_RESULT_CODE_OK.equals(result.getResultCode())) {
                    currentPage++;
                    //添加家庭云数据
                    if (queryContentListRsp.getCloudContentList() != null) {
                        // Later pages append to the same cloudContents list, so the final list is
                        // every page in request order.
                        cloudContents.addAll(queryContentListRsp.getCloudContentList());
                    }
                    totalCount = queryContentListRsp.getTotalCount();

                    if (totalCount > 100 * currentPage) {
                        //可能有下一页数据，表示本次获取还没有把所有的文件内容获取完成
                        onLoadResult(1, "", cloudId);
                    } else {   //家庭云内容全部获取完成
                        onLoadResult(0, "", cloudId);
                    }
                } else {
                    onLoadResult(-1, result.getResultCode(), cloudId);
                }
            }
        });
    }

    /**
     * Ends each paging step. -1 means failure, 0 means every page has arrived, and 1 means more
     * pages remain and the next one is requested; any other flag does nothing.
     */
    private void onLoadResult(int flag, String errCode, String cloudId) {
        /**
         * 获取数据失败
         */
        if (-1 == flag) {
            TvLogger.d("_onError=" + errCode);
            TvLogger.e("AlbumPlaySlidePresenter", "get next page music err,page num is " + currentPage);
            // The failure path drops any cloud items already fetched and publishes only the "no
            // music" entry plus advert music.
            MusicSelectCache.getInstance().clear();
            MusicSelectCache.getInstance().setLoadState(MusicSelectCache.LoadState.LOAD_FAILED);
            ContentInfo noneContentInfo = MusicSelectCache.getInstance().getNoMusicContentInfo();
            musicContentInfos.add(noneContentInfo);
            addAdvertMusicInfos();
            // The same items are both appended to the cache's current list and passed to
            // setContentInfos.
            MusicSelectCache.getInstance().getContentInfos().addAll(musicContentInfos);
            MusicSelectCache.getInstance().setContentInfos(musicContentInfos);
            view.loadMusicFail(errCode);
        } else if (flag == 0) {
            MusicSelectCache.getInstance().setLoadState(MusicSelectCache.LoadState.LOAD_ALL);
            // The "no music" entry comes first, followed by advert music and then cloud music, so
            // it sits at the front of the list.
            ContentInfo noneContentInfo = MusicSelectCache.getInstance().getNoMusicContentInfo();
            musicContentInfos.add(noneContentInfo);
            addAdvertMusicInfos();
            if (cloudContents != null) {
                appendCloudContents(musicContentInfos, cloudContents);
            }
            MusicSelectCache.getInstance().getContentInfos().addAll(musicContentInfos);
            MusicSelectCache.getInstance().setContentInfos(musicContentInfos);
            view.loadMusicSuccess(MusicSelectCache.getInstance().getMusicSelectItemArrayList(), musicSelectModel.getNodeCount());
        } else if (1 == flag) {//查询到本页数据，但还有其他页，继续加载
            loadNextPageMusic(cloudId);
        }
    }

    /**
     * 添加广告背景音乐
     */
    private void addAdvertMusicInfos() {
        // Returns without adding anything when no advert music is configured; null entries in the
        // list are skipped.
        List<AdverInfoMusicBean.AdvertInfosMusicInfos> musicInfosList = CommonUtil.getAdvertInfosMusic();
        if (musicInfosList == null || musicInfosList.isEmpty()) {
            return;
        }
        for (int index = 0; index < musicInfosList.size(); index++) {
            AdverInfoMusicBean.AdvertInfosMusicInfos musicInfos = musicInfosList.get(index);
            if (null != musicInfos) {
                ContentInfo contentInfo = new ContentInfo();
                contentInfo.setContentName(musicInfos.getBgmName());
                //设置音乐名 为 内容ID
                contentInfo.setContentID(musicInfos.getBgmName());
                contentInfo.setPresentURL(musicInfos.getDownloadUrl());
                musicContentInfos.add(contentInfo);
            }
        }
    }

    /**
     * Converts each CloudContent with toContentInfo and appends it in order to the given list.
     */
    private void appendCloudContents(List<ContentInfo> musics, List<CloudContent> cloudContents) {
        for (CloudContent cloudContent : cloudContents) {
            musics.add(cloudContent.toContentInfo());
        }
    }

}
