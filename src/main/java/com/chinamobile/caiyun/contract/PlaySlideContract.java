/*
 * Declares both sides of a slideshow screen. The view receives a picture to show (content ID,
 * shoot time, URL, name), a state value, a play position, and error messages for the show and its
 * music. The presenter drives playback, pausing, music, animated transitions and the upload-time
 * label, and it exposes the loaded items. Photopresenter extends presenter instead of replacing
 * it.
 */
package com.chinamobile.caiyun.contract;

import android.content.Context;
import android.widget.TextView;

import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.ui.component.AlbumBrowserItemView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：播放图集
 */
public interface PlaySlideContract {
    interface view extends BaseView {
        void playSlideByUrl(String contentID, String shoot_time, String picUrl, String contName);

        void playSlideStatesView(int states);

        void onPlayPosition(int position);

        void playSlideError(String message);

        void onMusicError(String message);
    }

    interface presenter extends BasePresenter {
        void playSlideByAnim(String imagePath, AlbumBrowserItemView view, AlbumBrowserItemView
                albumBrowserView, String shootTime, String designID);

        void pausePlaySlide();

        void stopPlaySlide();

        void pauseSlide();

        void resumeSlide();

        void changePlaySlideMusic(Context context);

        void onSelectMusicBack();

        void setMusicTag(boolean isResumeMusic);

        void onStop();

        void startPlayMusic();

        boolean isPause();

        void resumePlaySlideWithoutMusic();

        void setUploadTimeTvAnim(TextView uploadTimeTv, String uploadTime);

        /**
         * Takes the starting index together with a flag for automatic play; what that flag changes
         * is left to each implementation.
         */
        void startPlaySlide(int startPlayPosition, boolean isPlayAuto);

        ArrayList<AlbumDetailItem> getDetailItems();

        List<ContentInfo> getAlbumPhotos();

    }

    /**
     * Because this extends presenter, an implementation must provide both playSlideByAnim
     * overloads: the five-argument one inherited here and this one, which also takes a
     * SimpleDraweeView.
     */
    interface Photopresenter extends presenter {
        void playSlideByAnim(String imagePath, AlbumBrowserItemView view, AlbumBrowserItemView
                albumBrowserView, String shootTime, String designID, SimpleDraweeView draweeView);
    }
}
