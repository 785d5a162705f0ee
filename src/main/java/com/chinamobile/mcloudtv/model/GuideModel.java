/*
 * Plays the guide video in a VideoView supplied by the caller and reports completion and errors to
 * a GuideVideoPlayListener. start must come before playback ends or fails, since it stores the
 * listener those callbacks use. stop remembers the playback position, and a later seekTo jumps
 * back to it once. The MediaController is attached but kept hidden.
 */
package com.chinamobile.mcloudtv.model;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.chinamobile.mcloudtv.interfaces.GuideVideoPlayListener;
import com.huawei.familyalbum.core.logger.TvLogger;

/**
 * GuideModel.
 */
public class GuideModel implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private Context context;
    private VideoView videoView;
    private MediaController mediaController;
    /**
     * -1 means no saved position; stop stores a position, and seekTo consumes it and resets it to
     * -1.
     */
    private int pendingSeekPosition = -1;
    private GuideVideoPlayListener videoPlayListener;

    /**
     * GuideModel.
     * @param context
     * @param vvGuideVideo
     */
    public GuideModel(Context context, VideoView vvGuideVideo) {
        this.context = context;
        videoView = vvGuideVideo;

        mediaController = new MediaController(this.context);
        // The controller is hidden, so the user sees no playback controls.
        mediaController.setVisibility(View.GONE);
        videoView.setMediaController(mediaController);
        mediaController.setAnchorView(videoView);

        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
    }

    /**
     * 返回是否正在播放.
     * @return isPlaying
     */
    public boolean isPlaying() {
        if (videoView != null) {
            return videoView.isPlaying();
        } else {
            return false;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        videoPlayListener.onCompletion(mp);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Error codes other than these two produce an empty message; extra is appended directly,
        // so "unknown" plus -1004 becomes "media error unknown-1004".
        String msgErr = "";
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            msgErr = "media error server died" + extra;
        } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            msgErr = "media error unknown" + extra;
        }
        videoPlayListener.onError(msgErr);

        // Returning false tells MediaPlayer the error was not handled, so it also calls
        // OnCompletionListener and the listener gets onCompletion after onError.
        return false;
    }

    /**
     * 注册播放状态监听器，播放视频.
     * @param videoUri
     */
    public void start(Uri videoUri, GuideVideoPlayListener listener) {
        videoPlayListener = listener;
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoURI(videoUri);
        videoView.start();
        TvLogger.d("GuideModel", "guide media start");
    }

    public void stop() {
        // The position is read before stopPlayback, since after stopping the view no longer
        // reports it.
        pendingSeekPosition = videoView.getCurrentPosition();
        videoView.stopPlayback();
        TvLogger.d("GuideModel", "guide media stop");
    }

    public void seekTo() {
        // The saved position is used once and then cleared, so a second seekTo without a new stop
        // does nothing.
        if (pendingSeekPosition >= 0) {
            videoView.seekTo(pendingSeekPosition);
            pendingSeekPosition = -1;
        }
        TvLogger.d("GuideModel", "guide media seekTo" + pendingSeekPosition);
    }
}
