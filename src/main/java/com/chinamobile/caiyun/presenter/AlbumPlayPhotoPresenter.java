/*
 * Drives a photo slideshow and its background music for a PlaySlideView. Almost every method
 * forwards to a PlayPhotoModel built from the album's UserTagInfo and cache type. The presenter
 * adds view updates where the playback state changes. startPlaySlide and startPlayMusic give the
 * model listeners that relay images, positions and errors back to the view. pausePlaySlide
 * switches between paused and playing according to model.isPause.
 */
package com.chinamobile.caiyun.presenter;

import android.content.Context;
import android.widget.TextView;

import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.contract.MusicSelectContract;
import com.chinamobile.caiyun.contract.PlaySlideContract;
import com.chinamobile.caiyun.interfaces.OnLastPhotoListener;
import com.chinamobile.caiyun.interfaces.PlaySlideCallBackListener;
import com.chinamobile.caiyun.model.PlayPhotoModel;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.net.bean.UserTagInfo;
import com.chinamobile.caiyun.ui.component.AlbumBrowserItemView;
import com.chinamobile.caiyun.utils.AnimManager;
import com.chinamobile.caiyun.view.PlaySlideView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class AlbumPlayPhotoPresenter implements PlaySlideContract.Photopresenter, MusicSelectContract.presenter {
    private PlaySlideView view;
    private PlayPhotoModel model;
    private ArrayList<AlbumDetailItem> mAlbumDetailItems = new ArrayList<>();
    private ArrayList<ContentInfo> mAlbumPhotos = new ArrayList<>();

    public AlbumPlayPhotoPresenter(Context context, PlaySlideView playSlideView, UserTagInfo detailInfo, int cacheType) {
        this.view = playSlideView;
        this.model = new PlayPhotoModel(detailInfo, cacheType);
    }

    @Override
    public void loadContentInfo(UserTagInfo detail, int date, int index) {

    }

    @Override
    public void getFirstPageCloudMusic(UserTagInfo info) {

    }

    public void quitPPTPlay(AlbumBrowserItemView preImageView, AlbumBrowserItemView currentImageView) {
        model.quitPPTPlay(preImageView, currentImageView);
    }

    @Override
    public ArrayList<ContentInfo> getAlbumPhotos() {
        return model.getAlbumPhotos();
    }

    @Override
    public void playSlideByAnim(String type, AlbumBrowserItemView preImageView, AlbumBrowserItemView currentImageView, String preUrl, String currentUrl) {
        // Same as the six-argument form without a thumbnail view, so the model receives null for
        // contentIvThumb.
        model.playSlideByAnim(type, preImageView, currentImageView, preUrl, currentUrl, null);
    }

    @Override
    public void playSlideByAnim(String type, AlbumBrowserItemView preImageView, AlbumBrowserItemView currentImageView,
                                String preUrl, String currentUrl, SimpleDraweeView contentIvThumb) {
        model.playSlideByAnim(type, preImageView, currentImageView, preUrl,
                currentUrl, contentIvThumb);
    }


    @Override
    public void setUploadTimeTvAnim(TextView uploadTimeTv, String uploadTime) {
        model.setUploadTimeTvAnim(uploadTimeTv, uploadTime);
    }

    @Override
    public void onStop() {
        model.onStop();
    }

    @Override
    public void resumeSlide() {
        model.resumePlaySlide();
    }

    @Override
    public void pauseSlide() {
        model.pausePlaySlide();
    }

    @Override
    public void changePlaySlideMusic(Context context) {
        model.changePlaySlideMusic(context);
    }

    @Override
    public void onSelectMusicBack() {
        model.onSelectMusicBack();
    }

    @Override
    public void stopPlaySlide() {
        // The model stops first, then the static AnimManager.resertAnim is called. That call is
        // not tied to this presenter instance.
        model.stopPlaySlide();
        AnimManager.resertAnim();
    }

    @Override
    public boolean isPause() {
        return model.isPause();
    }

    /**
     *启动 PlaySlide
     * @param startIndex 当前index
     */
    @Override
    public void startPlaySlide(int startIndex, boolean isStartPlay) {
        // The listener passes each model callback on to the view unchanged: for each step the
        // previous and current image URLs with their thumbnail URLs, then the position played,
        // then any error message.
        model.startPlayerSlide(startIndex, new PlaySlideCallBackListener() {
            @Override
            public void playSlideCallBack(String preThumUrl, String preUrl, String currentThumUrl, String currentUrl) {
                view.playSlideByUrl(preThumUrl, preUrl, currentThumUrl, currentUrl);
            }

            @Override
            public void onPlayPosition(int position) {
                view.onPlayPosition(position);
            }

            @Override
            public void playSlideError(String msg) {
                view.playSlideError(msg);
            }
        });
    }


    @Override
    public void startPlayMusic() {
        // The listener is installed before model.startPlayMusic so that music errors the model
        // reports from that call on reach view.onMusicError.
        model.setOnMusicErrorListener(new PlayPhotoModel.OnMusicErrorListener() {
            @Override
            public void onError(String msg) {
                view.onMusicError(msg);
            }
        });
        model.startPlayMusic();
    }


    @Override
    public void setMusicTag(boolean musicTag) {
        model.setPlayable(musicTag);
    }

    @Override
    public void resumePlaySlideWithoutMusic() {
        // Resumes through the model and shows view state 0, the same state pausePlaySlide shows
        // after resuming.
        model.resumePlaySlideWithMusic();
        view.playSlideStatesView(0);
    }

    @Override
    public void pausePlaySlide() {
        // Acts as a toggle: while playing it pauses and shows state 1, and while paused it resumes
        // and shows state 0. The choice is made from model.isPause at the moment of the call, so
        // each call flips the state once.
        if (!isPause()){
            model.pausePlaySlide();
            view.playSlideStatesView(1);
        }else {
            model.resumePlaySlide();
            view.playSlideStatesView(0);
        }
    }

    public void startHandlePlaySlide(int currentPosition) {
        model.handlePlaySlide(currentPosition);
    }

    public void setAlbumPhotos(List<ContentInfo> collectAlbumPhotos) {
        model.setmAlbumPhotos(collectAlbumPhotos);
    }

    public void addAlbumPhotos(ArrayList<ContentInfo> albumPhotos) {
        model.addAlbumPhotos(albumPhotos);
    }

    @Override
    public ArrayList<AlbumDetailItem> getDetailItems() {
        return model.getDetailItems();
    }

    /**
     * The model keeps the listener, not the presenter. isLastPhoto queries the same model.
     */
    public void setOnLastPhotoListener(OnLastPhotoListener lastPhotoListener) {
        model.setOnLastPhotoListener(lastPhotoListener);
    }

    public boolean isCameFromMemoirs(int mCurrentPosition) {
        return model.isCameFromMemoirs(mCurrentPosition);
    }

    public void setPlayerSlide(boolean isPlayerSlide) {
        model.setPlayerSlide(isPlayerSlide);
    }

    public boolean isLastPhoto() {
        return model.isLastPhoto();
    }



}
