/*
 * Declares the four roles a TV video screen is split into and the Rx function types they use to
 * call each other. Controller owns the play logic and drives a Video surface, a Status overlay and
 * a Setting panel. The Video reports loading, error and completion back through the listener
 * interfaces.
 */
package com.chinamobile.caiyun.ui.component.tv.video;

import android.view.KeyEvent;
import android.widget.MediaController;

import com.chinamobile.caiyun.ui.component.tv.video.VideoSetting.SettingOption;

import rx.functions.Func0;
import rx.functions.Func1;

public interface TvVideoContract {
    interface Controller
    {
        void setAdapter(TvVideoAdapter adapter);
        void play(int index);
        void release();
        boolean dispatchKeyEvent(KeyEvent event);
    }
    interface Video
    {
        /**
         * keepPosition asks the implementation to resume the new source at the current playback
         * position instead of at zero.
         */
        void parse(String url, boolean keepPosition);
        void setPlaySpeed(float speed);
        boolean getUsingMediaCodec();
        void setUsingMediaCodec(boolean on);
        MediaController.MediaPlayerControl getMediaPlayerControl();
        void release();
        void setVideoParseListener(VideoParseListener videoParseListener);
        void setVideoErrorListener(VideoErrorListener videoErrorListener);
        void setVideoCompletionListener(VideoCompletionListener videoCompletionListener);
    }
    interface Status
    {
        void onLoading();
        void onStopLoading();
        void onPlay();
        void onForward(boolean forwardRight);
        void endForward();
        void onPause();
        void onError(int errorCode);
        void onCompletion();
        void showOrHideProgress();
        void showOrHideProgress(boolean show);
        /**
         * Both values are in seconds.
         */
        void setProgress(int current, int duration);
        /**
         * While false, the overlay is expected to stay hidden; the controller turns this off while
         * the setting panel is open.
         */
        void setCanShowProgress(boolean show);
    }
    interface Setting
    {
        void show(VideoSettingSelectedListener onSettingClickListener);
        void hide();
        boolean isShow();
    }

    /**
     * Called with true while the source loads or buffers and with false once it is ready to play.
     */
    interface VideoParseListener extends Func1<Boolean, Void>{}
    interface VideoErrorListener extends Func1<Integer, Void>{}
    interface VideoCompletionListener extends Func0<Void>{}
    /**
     * Receives the picked option, or null; its Boolean result is returned to the setting panel.
     */
    interface VideoSettingSelectedListener extends Func1<SettingOption, Boolean>{}
}
