/*
 * Pairs a view and a presenter that both list cloud music and control its playback. The presenter
 * loads a first page by catalog id and later pages by number. It keeps every queried page as a
 * list of AudioGroup lists, resolves a viewing URL for an item and plays it. The view is told of
 * loading, list success or failure, progress, completion and URL results.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.mcloudtv.bean.AudioGroup;
import com.chinamobile.mcloudtv.bean.net.common.CloudContent;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

/**
 * 接口契约类：音频
 */
public interface AudioConctract {

    interface View extends BaseView {
        /**
         * 查询内容目录成功的时候,渲染页面
         */
        void getCloudMusicSuccess();

        void getCloudMusicFail(String errroMsg);

        void showLoading(boolean isClearData);

        /****************************************播放相关*********************************************/

        void onPlayCompleted();

        void onPlayFail();

        void onProgressUpdate(Integer i);

        /**
         * Like getItemInPosition, this takes the position as an int array rather than a single
         * index.
         */
        void beforeGetFileWatchUrl(CloudContent cloudContent, int[] currentPostion);

        void onFileWatchUrlSuccess(String url);

        void onFileWatchUrlFailed(String message);
    }


    interface Presenter extends BasePresenter {


        void getFirstPageMusic(String catalogID);

        void getNextPageMusic(int currentPageNumber);

        void getFileWatchUrl(CloudContent cloudContent);

        void onDestroy();


        List<List<AudioGroup>> getAllQueriedMusic();

        int getTotalPages();

        /**************************************媒体播放器功能*********************************************/

        void playAll();

        boolean isAudioEmpty();

        void playPrev();

        void playNext();

        void playItem(CloudContent item);

        void pause();

        void start();

        boolean startOrPause();

        void play(String url);

        void changePlayMode(int mode);

        /**
         * Unlike changePlayMode, this returns the resulting mode.
         */
        int togglePlayMode();

        int getPlayMode();

        boolean isPaused();


        String getCurrentAudioInfo();

        CloudContent getItemInPosition(int[] currentPostion);
    }
}
