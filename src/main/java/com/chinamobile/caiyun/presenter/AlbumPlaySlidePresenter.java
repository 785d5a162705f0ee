/*
 * Runs a photo slideshow with background music for a PlaySlideView. Most slideshow calls go
 * straight to a PlaySlideModel, and the model's callbacks are passed back to the view. The class
 * also builds the music choice list. getFirstPageCloudMusic resets shared state and asks
 * DiskMusicModel for the first range of cloud music. Each reply adds to cloudContents and calls
 * getCloudMusicResult, which either asks for the next range or, once the server reports the list
 * finished or a request fails, fills MusicSelectCache and tells the view. The paging fields, both
 * lists and the cache are shared across these asynchronous callbacks, so a new load must begin
 * with getFirstPageCloudMusic.
 */
package com.chinamobile.caiyun.presenter;

import android.content.Context;
import android.widget.TextView;

import com.chinamobile.caiyun.base.Constant;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.bean.net.common.AdverInfoMusicBean;
import com.chinamobile.caiyun.bean.net.common.CloudContent;
import com.chinamobile.caiyun.contract.MusicSelectContract;
import com.chinamobile.caiyun.contract.PlaySlideContract;
import com.chinamobile.caiyun.db.MusicSelectCache;
import com.chinamobile.caiyun.interfaces.OnLastPhotoListener;
import com.chinamobile.caiyun.interfaces.PlaySlideCallBackListener;
import com.chinamobile.caiyun.model.MusicSelectModel;
import com.chinamobile.caiyun.model.PlaySlideModel;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.net.bean.UserTagInfo;
import com.chinamobile.caiyun.net.model.DiskMusicModel;
import com.chinamobile.caiyun.net.rsp.IndividualContentRsp;
import com.chinamobile.caiyun.ui.component.AlbumBrowserItemView;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.view.PlaySlideView;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.List;

public class AlbumPlaySlidePresenter implements PlaySlideContract.presenter, MusicSelectContract.presenter {

    private PlaySlideView playSlideView;
    private MusicSelectModel musicSelectModel;
    private PlaySlideModel playSlideModel;
    private DiskMusicModel diskMusicModel;

    private int cloudPageNum = 1;
    /**
     * Raw cloud music entries gathered from every page of the current load; they are turned into
     * ContentInfo only after the last page arrives.
     */
    private List<CloudContent> cloudContents = new ArrayList<>();
    /**
     * List handed to MusicSelectCache: the no-music entry, then advert tracks, then (on success)
     * the converted cloud tracks; it is cleared only when getFirstPageCloudMusic starts a new
     * load.
     */
    private List<ContentInfo> musicContentInfos = new ArrayList<>();
    /**
     * Start and end index of the next cloud music request. Only loadNextCloudMusicPage advances
     * them, and getFirstPageCloudMusic resets them.
     */
    private int currentPage = 1;
    private int pageSize = 200;
    private Context context;

    /**
     * The context is kept for the network check and for the common error handling of each request
     * subscriber.
     */
    public AlbumPlaySlidePresenter(Context context, PlaySlideView playSlideView, UserTagInfo userTagInfo, int cameFrom) {
        this.context = context;
        this.playSlideView = playSlideView;
        musicSelectModel = new MusicSelectModel();
        // The model gets the user tag, the entry source and the audio player choice from
        // CommonUtil.isUseAudioIjkPlayer().
        playSlideModel = new PlaySlideModel(userTagInfo, cameFrom, CommonUtil.isUseAudioIjkPlayer());
        diskMusicModel = new DiskMusicModel();
    }

    @Override
    public void onSelectMusicBack() {
        playSlideModel.onSelectMusicBack();
    }

    @Override
    public void changePlaySlideMusic(Context context) {
        playSlideModel.changePlaySlideMusic(context);
    }

    @Override
    public boolean isPause() {
        return playSlideModel.isPause();
    }

    @Override
    public void pausePlaySlide() {
        // Works as a toggle: a playing slideshow is paused and the view gets state 1, and a paused
        // one is resumed and the view gets state 0.
        if (!isPause()) {
            playSlideModel.pausePlaySlide();
            playSlideView.playSlideStatesView(1);
        } else {
            playSlideModel.resumePlaySlide();
            playSlideView.playSlideStatesView(0);
        }

    }

    @Override
    public void resumePlaySlideWithoutMusic() {
        playSlideModel.resumePlaySlideWithMusic();
        playSlideView.playSlideStatesView(0);
    }

    @Override
    public void setMusicTag(boolean flag) {
        playSlideModel.setPlayable(flag);
    }

    public void setPlayerSlide(boolean isPlayerSlide) {
        playSlideModel.setPlayerSlide(isPlayerSlide);
    }

    public void startHandlePlaySlide(int cameFrom) {
        playSlideModel.handlePlaySlide(cameFrom);
    }

    @Override
    public ArrayList<AlbumDetailItem> getDetailItems() {
        return playSlideModel.getDetailItems();
    }

    @Override
    public void pauseSlide() {
        // Unlike pausePlaySlide, pauseSlide and resumeSlide change only the model and leave the
        // view's play-state display as it is.
        playSlideModel.pausePlaySlide();
    }

    @Override
    public void resumeSlide() {
        playSlideModel.resumePlaySlide();
    }

    public void addAlbumPhotos(ArrayList<ContentInfo> contentInfos) {
        playSlideModel.addAlbumPhotos(contentInfos);
    }

    public boolean isCameFromMemoirs(int cameFrom) {
        return playSlideModel.isCameFromMemoirs(cameFrom);
    }

    public boolean isLastPhoto() {
        return playSlideModel.isLastPhoto();
    }

    public void setOnLastPhotoListener(OnLastPhotoListener onLastPhotoListener) {
        playSlideModel.setOnLastPhotoListener(onLastPhotoListener);
    }

    @Override
    public List<ContentInfo> getAlbumPhotos() {
        return playSlideModel.getAlbumPhotos();
    }

    public void setAlbumPhotos(List<ContentInfo> contentInfos) {
        playSlideModel.setmAlbumPhotos(contentInfos);
    }

    @Override
    public void getFirstPageCloudMusic(UserTagInfo userTagInfo) {
        // Everything from an earlier load is dropped first so old pages are not mixed into the new
        // list; the cache and both lists are emptied and the request range goes back to 1 to 200.
        MusicSelectCache.getInstance().clear();
        MusicSelectCache.getInstance().getContentInfos().clear();
        if (cloudContents != null && !cloudContents.isEmpty()) {
            cloudContents.clear();
        }
        if (musicContentInfos != null && !musicContentInfos.isEmpty()) {
            musicContentInfos.clear();
        }
        currentPage = 1;
        pageSize = 200;
        // The cache reports loading until getCloudMusicResult sets LOAD_FAILED or LOAD_ALL.
        MusicSelectCache.getInstance().setLoadState(MusicSelectCache.LoadState.LOAD_LOADING);
        diskMusicModel.getDiskMusicData(1, 200, null, null, new RxSubscribeWithCommonHandler<IndividualContentRsp>(context) {
            @Override
            protected void _onError(String msg) {
                getCloudMusicResult(-1, msg);
            }

            @Override
            protected void _onNext(IndividualContentRsp individualContentRsp) {
                TvLogger.i("music", "individualContentRsp -- >" + individualContentRsp);
                // A null reply returns without calling getCloudMusicResult, so the load state
                // stays LOAD_LOADING and the view is not told.
                if (null == individualContentRsp) {
                    return;
                }
                // A non-OK result code is passed as the message of the failure path.
                if (!Constant.HTTP_RESULT_CODE_OK.equals(individualContentRsp.getResult().getResultCode())) {
                    getCloudMusicResult(-1, individualContentRsp.getResult().getResultCode());
                    return;
                }
                if (individualContentRsp.contentList != null) {
                    cloudContents.addAll(individualContentRsp.contentList);
                }
                // A finish value of 0 means more entries remain, which gives code 1 and another
                // request; any other value ends paging with code 0.
                if (individualContentRsp.finish.intValue() == 0) {
                    getCloudMusicResult(1, "");

                } else {
                    getCloudMusicResult(0, "");
                }
            }
        });
    }

    /**
     * Result codes: -1 failed, 0 all pages loaded, 1 more pages remain. Both -1 and 0 build the
     * selection list starting with the no-music entry and the advert tracks, and only 0 appends
     * the cloud tracks collected in cloudContents.
     */
    public void getCloudMusicResult(int code, String msg) {
        if (-1 == code) {
            MusicSelectCache.getInstance().setLoadState(MusicSelectCache.LoadState.LOAD_FAILED);
            TvLogger.d("_onError=" + msg);
            TvLogger.e("AlbumPlaySlidePresenter", "get next page music err,page num is " + cloudPageNum);
            // On failure the cache is emptied and any partly loaded cloud pages are left out, so
            // the user can still pick no music or an advert track.
            MusicSelectCache.getInstance().clear();
            //无云端音乐
            ContentInfo noMusicInfo = MusicSelectCache.getInstance().getNoMusicContentInfo();
            musicContentInfos.add(noMusicInfo);
            //广告音乐
            addAdvertMusic();
            MusicSelectCache.getInstance().getContentInfos().addAll(musicContentInfos);
            MusicSelectCache.getInstance().setContentInfos(musicContentInfos);
            playSlideView.loadMusicFail(msg);
        } else if (0 == code) {
            //无云端音乐
            ContentInfo noMusicInfo = MusicSelectCache.getInstance().getNoMusicContentInfo();
            musicContentInfos.add(noMusicInfo);
            //广告音乐
            addAdvertMusic();
            if (cloudContents != null) {
                convertCloudContents(musicContentInfos, cloudContents);
            }
            MusicSelectCache.getInstance().getContentInfos().addAll(musicContentInfos);
            MusicSelectCache.getInstance().setContentInfos(musicContentInfos);
            MusicSelectCache.getInstance().setLoadState(MusicSelectCache.LoadState.LOAD_ALL);
            // The view gets the cache's item list together with musicSelectModel's node count.
            playSlideView.loadMusicSuccess(MusicSelectCache.getInstance().getMusicSelectItemArrayList(), musicSelectModel.getNodeCount());

        } else if (1 == code) {
            // Code 1 comes only from a reply whose finish value is 0, so the cache is filled once,
            // after the last range.
            loadNextCloudMusicPage();
        }
    }

    @Override
    public void loadContentInfo(UserTagInfo userTagInfo, int cameFrom, int offSet) {
        // Without a network the cache is cleared and the no-network view is shown instead.
        if (!CommonUtil.isNetWorkConnected(context)) {
            MusicSelectCache.getInstance().clear();
            playSlideView.showNotNetView();
            return;
        }
        // With a network, only cameFrom 1 makes the view start loading music; other values do
        // nothing here.
        if (1 == cameFrom) {
            playSlideView.startLoadMusic(true);
        }
    }

    // Next range starts after the previous end index; the end index doubles each time
    private void loadNextCloudMusicPage() {
        // Example after the first range (1, 200): the start becomes 201 and the end 400; the next
        // call asks for 401 to 800, then 801 to 1600.
        currentPage = pageSize + 1;
        pageSize = pageSize + pageSize;
        // Replies are handled as for the first range, so paging goes on until finish is nonzero or
        // a request fails.
        diskMusicModel.getDiskMusicData(currentPage, pageSize, null, null, new RxSubscribeWithCommonHandler<IndividualContentRsp>(context) {
            @Override
            protected void _onError(String msg) {
                getCloudMusicResult(-1, msg);
            }

            @Override
            protected void _onNext(IndividualContentRsp individualContentRsp) {
                TvLogger.i("music", "individualContentRsp -- >" + individualContentRsp);
                if (null == individualContentRsp) {
                    return;
                }
                if (!Constant.HTTP_RESULT_CODE_OK.equals(individualContentRsp.getResult().getResultCode())) {
                    getCloudMusicResult(-1, individualContentRsp.getResult().getResultCode());
                    return;
                }
                if (individualContentRsp.contentList != null) {
                    cloudContents.addAll(individualContentRsp.contentList);
                }
                if (individualContentRsp.finish.intValue() == 0) {
                    getCloudMusicResult(1, "");

                } else {
                    getCloudMusicResult(0, "");
                }
            }
        });
    }

    /**
     * Each non-null advert music entry becomes a ContentInfo whose ID and name are both the music
     * name and whose present URL is its download URL; a null or empty advert list adds nothing.
     */
    private void addAdvertMusic() {
        List<AdverInfoMusicBean.AdvertInfosMusicInfos> advertList = CommonUtil.getAdvertInfosMusic();
        if (null != advertList && !advertList.isEmpty()) {
            for (int i = 0; i < advertList.size(); i++) {
                AdverInfoMusicBean.AdvertInfosMusicInfos bean = advertList.get(i);
                if (null != bean) {
                    ContentInfo contentInfo = new ContentInfo();
                    contentInfo.contentName = bean.getBgmName();
                    contentInfo.contentID = bean.getBgmName();
                    contentInfo.presentURL = bean.getDownloadUrl();
                    musicContentInfos.add(contentInfo);
                }
            }
        }
    }

    /**
     * Copies the ID, name, suffix, size, type, thumbnail and present URLs and modifier of each
     * cloud entry into a new ContentInfo, appending them in the order received.
     */
    private void convertCloudContents(List<ContentInfo> contentInfos, List<CloudContent> cloudContentList) {
        ContentInfo contentInfo;
        for (CloudContent cloudContent : cloudContentList) {
            contentInfo = new ContentInfo();
            contentInfo.contentID = cloudContent.getContentID();
            contentInfo.contentName = cloudContent.getContentName();
            contentInfo.contentSuffix = cloudContent.getContentSuffix();
            contentInfo.contentSize = cloudContent.getContentSize();
            contentInfo.contentType = cloudContent.getContentType();
            contentInfo.thumbnailURL = cloudContent.getThumbnailURL();
            contentInfo.bigthumbnailURL = cloudContent.getBigthumbnailURL();
            contentInfo.presentHURL = cloudContent.getPresentHURL();
            contentInfo.presentURL = cloudContent.getPresentURL();
            contentInfo.presentLURL = cloudContent.getPresentLURL();
            contentInfo.modifier = cloudContent.getModifier();
            contentInfos.add(contentInfo);
        }
    }

    @Override
    public void startPlaySlide(int cameFrom, boolean isFirstEnter) {
        // Model callbacks for each slide, for errors and for the current position are passed
        // straight to the view.
        playSlideModel.startPlayerSlide(cameFrom, new PlaySlideCallBackListener() {
            @Override
            public void playSlideCallBack(String thumbnail, String bigThumbnail, String hBigThumbnailURL, String present) {
                playSlideView.playSlideByUrl(thumbnail, bigThumbnail, hBigThumbnailURL, present);
            }

            @Override
            public void playSlideError(String msg) {
                playSlideView.playSlideError(msg);
            }

            @Override
            public void onPlayPosition(int position) {
                playSlideView.onPlayPosition(position);
            }
        });
    }

    @Override
    public void startPlayMusic() {
        // The error listener is set before playback starts so that errors raised while starting
        // still reach the view.
        playSlideModel.setOnMusicErrorListener(new PlaySlideModel.OnMusicErrorListener() {
            @Override
            public void onError(String erro) {
                playSlideView.onMusicError(erro);
            }
        });
        playSlideModel.startPlayMusic();
    }

    @Override
    public void stopPlaySlide() {
        playSlideModel.stopPlaySlide();
    }

    @Override
    public void playSlideByAnim(String type, AlbumBrowserItemView albumBrowserItemView1, AlbumBrowserItemView albumBrowserItemView2, String url, String bigUrl) {
        playSlideModel.playSlideByAnim(type, albumBrowserItemView1, albumBrowserItemView2, url, bigUrl);
    }

    @Override
    public void setUploadTimeTvAnim(TextView detailText1, String uploadTime1) {
        playSlideModel.setUploadTimeTvAnim(detailText1, uploadTime1);
    }

    @Override
    public void onStop() {
        playSlideModel.onStop();
    }
}
