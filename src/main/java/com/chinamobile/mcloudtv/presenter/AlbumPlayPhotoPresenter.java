/*
 * Runs slideshow playback for a cloud photo set by passing almost every call to a PlayPhotoModel
 * built from the CloudPhoto and cache type, and turns a few model events into PlaySlideView
 * updates. startPlaySlide and startPlayMusic register callbacks that pass slide URLs, slide
 * errors, load-more failures and music errors to the view. pausePlaySlide switches between pausing
 * and resuming based on the model's pause state and reports 1 for paused and 0 for playing to the
 * view. stopPlaySlide also resets the shared AnimManager animations after the model stops.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;
import android.widget.TextView;

import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.contract.MusicSelectContract;
import com.chinamobile.mcloudtv.contract.PlaySlideContract;
import com.chinamobile.mcloudtv.interfaces.OnLastPhotoListener;
import com.chinamobile.mcloudtv.interfaces.PlaySlideCallBackListener;
import com.chinamobile.mcloudtv.model.PlayPhotoModel;
import com.chinamobile.mcloudtv.ui.component.AlbumBrowserItemView;
import com.chinamobile.mcloudtv.utils.AnimManager;
import com.chinamobile.mcloudtv.view.PlaySlideView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class AlbumPlayPhotoPresenter implements PlaySlideContract.Photopresenter, MusicSelectContract.presenter {

    private PlaySlideView view;
    private PlayPhotoModel model;

    /**
     * Only the view and the model are kept; all playback state, photo lists included, lives in the
     * model built here.
     */
    public AlbumPlayPhotoPresenter(Context context, PlaySlideView view, CloudPhoto cloudPhotos, int cacheType) {
        ArrayList<ContentInfo> temp = new ArrayList<>();
        ArrayList<AlbumDetailItem> result = new ArrayList<>();
        this.view = view;
        this.model = new PlayPhotoModel(cloudPhotos, cacheType);
    }

    /**
     * 加入更多相簿
     */
    public void addAlbumPhotos(ArrayList<ContentInfo> arrayList) {
        model.addAlbumPhotos(arrayList);
    }

    @Override
    public void loadContentInfo(CloudPhoto photo, int page, int count) {
    }

    @Override
    public void changePlaySlideMusic(Context context) {
        model.changePlaySlideMusic(context);
    }

    /**
     * 获取所有相簿
     */
    @Override
    public ArrayList<ContentInfo> getAlbumPhotos() {
        return model.getAlbumPhotos();
    }

    /**
     * 获取相片信息
     */
    @Override
    public ArrayList<AlbumDetailItem> getDetailItems() {
        return model.getDetailItems();
    }

    /**
     * 判断是否是最后一张相片
     */
    public boolean isLastPhoto() {
        return model.isLastPhoto();
    }

    /**
     * 判断是否已经停止播放
     */
    @Override
    public boolean isPause() {
        return model.isPause();
    }

    /**
     * 加载更过相簿
     */
    @Override
    public void onLoadMore() {
        model.loadMoreData();
    }

    /**
     * 挑选音频状态更新
     */
    @Override
    public void onSelectMusicBack() {
        model.onSelectMusicBack();
    }

    @Override
    public void onStop() {
        model.onStop();
    }

    /**
     * 在暂停与继续播放之间切换
     */
    @Override
    public void pausePlaySlide() {
        // Decided from the model's current state: if playing, it pauses and sends 1; if already
        // paused, it resumes and sends 0.
        if (!isPause()) {
            model.pausePlaySlide();
            view.playSlideStatesView(1);
        } else {
            model.resumePlaySlide();
            view.playSlideStatesView(0);
        }
    }

    @Override
    public void pauseSlide() {
        // Unlike pausePlaySlide, this pauses without checking state and without updating the view.
        model.pausePlaySlide();
    }

    /**
     * 播放相簿动画
     */
    @Override
    public void playSlideByAnim(String url, AlbumBrowserItemView albumBrowserItemView, AlbumBrowserItemView albumBrowserItemView2, String name, String time) {
        // This overload passes null for the SimpleDraweeView, so the model gets no extra image
        // view to animate.
        model.playSlideByAnim(url, albumBrowserItemView, albumBrowserItemView2, name, time, null);
    }

    @Override
    public void playSlideByAnim(String url, AlbumBrowserItemView albumBrowserItemView, AlbumBrowserItemView albumBrowserItemView2, String name, String time, SimpleDraweeView simpleDraweeView) {
        model.playSlideByAnim(url, albumBrowserItemView, albumBrowserItemView2, name, time, simpleDraweeView);
    }

    /**
     * 退出PPt播放
     */
    public void quitPPTPlay(AlbumBrowserItemView view1, AlbumBrowserItemView view2) {
        model.quitPPTPlay(view1, view2);
    }

    @Override
    public void resumePlaySlideWithoutMusic() {
        // Unlike resumeSlide, this also tells the view the slideshow is playing again with state
        // 0.
        model.resumePlaySlideWithMusic();
        view.playSlideStatesView(0);
    }

    /**
     * 恢复播放
     */
    @Override
    public void resumeSlide() {
        // Resumes in the model only; the view's play state is not updated here.
        model.resumePlaySlide();
    }

    /**
     * 设置相簿列表
     */
    public void setAlbumPhotos(ArrayList<ContentInfo> list) {
        model.setmAlbumPhotos(list);
    }

    /**
     * 设置是否播放音乐
     */
    @Override
    public void setMusicTag(boolean musicPlayable) {
        model.setPlayable(musicPlayable);
    }

    public void setOnLastPhotoListener(OnLastPhotoListener onLastPhotoListener) {
        model.setOnLastPhotoListener(onLastPhotoListener);
    }

    /**
     * 设置能否播放
     */
    public void setPlayerSlide(boolean isPlayerSlide) {
        model.setPlayerSlide(isPlayerSlide);
    }

    /**
     * 设置上传时间
     */
    @Override
    public void setUploadTimeTvAnim(TextView tv, String time) {
        model.setUploadTimeTvAnim(tv, time);
    }

    /**
     * 处理播放动画
     */
    public void startHandlePlaySlide(int nextPos) {
        model.handlePlaySlide(nextPos);
    }

    @Override
    public void startPlayMusic() {
        // The error listener is set before playback starts, so errors raised once music begins
        // reach view.onMusicError.
        model.setOnMusicErrorListener(new PlayPhotoModel.OnMusicErrorListener() {
            @Override
            public void onError(String msg) {
                view.onMusicError(msg);
            }
        });
        model.startPlayMusic();
    }

    @Override
    public void startPlaySlide(int pos, boolean isCurrentFromNet) {
        // Every model callback is passed straight on to the view with the same arguments.
        model.startPlayerSlide(pos, new PlaySlideCallBackListener() {
            @Override
            public void playSlideCallBack(String url, String uploadTime, String name, String musicUrl) {
                view.playSlideByUrl(url, uploadTime, name, musicUrl);
            }

            @Override
            public void playSlideError(String msg) {
                view.playSlideError(msg);
            }

            @Override
            public void playSlideLoadMoreFailed() {
                view.playSlideLoadMoreFailed();
            }
        });
    }

    /**
     * 停止幻灯片播放，同时重置动画
     */
    @Override
    public void stopPlaySlide() {
        model.stopPlaySlide();
        // Animations are reset after the model has stopped, so nothing is left running on the
        // shared AnimManager.
        AnimManager.resertAnim();
    }

    @Override
    public void getFirstPageCloudMusic(CloudPhoto photo) {
    }
}
