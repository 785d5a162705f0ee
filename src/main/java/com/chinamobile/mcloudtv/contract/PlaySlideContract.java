/*
 * Declares the presenter and view pair for photo slideshow playback with music. The presenter
 * starts, pauses, resumes and stops the slideshow. It shows each photo by animating between a
 * current and a previous AlbumBrowserItemView in a given direction. It also manages music
 * selection and more loading, and exposes the loaded photos and detail items. The view gets play
 * state codes and a URL to load with its music path, user count and upload time. It also gets
 * slideshow and music errors.
 */
package com.chinamobile.mcloudtv.contract;

import android.content.Context;
import android.widget.TextView;

import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.ui.component.AlbumBrowserItemView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;

/**
 * [播放照片] <br>
 */

public interface PlaySlideContract {

    interface presenter extends BasePresenter {

        void startPlaySlide(int supportedOrientation, boolean isReverse);

        void stopPlaySlide();

        void pausePlaySlide();

        void playSlideByAnim(String photoId, AlbumBrowserItemView currentView, AlbumBrowserItemView preItemView, String direction, String musicPath);

        void pauseSlide();

        void onStop();

        boolean isPause();

        void resumeSlide();

        void resumePlaySlideWithoutMusic();

        ArrayList<ContentInfo> getAlbumPhotos();

        ArrayList<AlbumDetailItem> getDetailItems();

        void setMusicTag(boolean isDefaultMusic);

        void startPlayMusic();

        void onLoadMore();

        void changePlaySlideMusic(Context context);

        /**
         * 选择音乐回调<br>
         */
        void onSelectMusicBack();

        /**
         * 上传时间动画<br>
         */
        void setUploadTimeTvAnim(TextView tv,String date);
    }
    /**
     * Extends presenter with an overload of playSlideByAnim that also takes a SimpleDraweeView
     * srcImageView. An implementer must supply both forms.
     */
    interface Photopresenter extends presenter{
        void playSlideByAnim(String photoId, AlbumBrowserItemView currentView, AlbumBrowserItemView preItemView, String direction, String musicPath, SimpleDraweeView srcImageView);

    }

    interface view extends BaseView {
        /**
         * [播放幻灯片状态回调] <br>
         */
        void playSlideStatesView(int i);

        /**
         * [加载播放素材] <br>
         */
        void playSlideByUrl(String url, String musicPath, String userCount, String uploadTime);

        /**
         * [播放幻灯片异常] <br>
         */
        void playSlideError(String error);

        /**
         * [播放音乐异常] <br>
         */
        void onMusicError(String error);

    }
}
