/*
 * Process-wide audio player that holds one IjkMediaPlayer at a time and plays a file, a path built
 * from a raw resource, or a URI. play arms a 30-second timeout and releases any previous player.
 * It then builds a new player for the configured source, attaches wrapped completion and error
 * listeners, and prepares asynchronously; playback starts in the prepared callback. Completion,
 * errors and the timeout all end in stopPlay, which detaches the listeners, releases the player
 * and sets mediaPlayer to null. pausePlay, startPlay, stopPlay and progress synchronize on the
 * instance.
 */
package com.chinamobile.caiyun.ui.component.audio;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.chinamobile.caiyun.CaiyunBootApplication;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FilesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final public class AudioPlayer {
    /**
     * True only between the prepared callback and the next stopPlay.
     */
    private boolean prepared;
    private IjkMediaPlayer mediaPlayer;
    /**
     * Runs TimeOutTask 30 seconds after each play call; every call replaces it.
     */
    Timer timeOutTimer = null;
    private AudioPlayer(){

    }

    private OnPlayMusicTimeOutListener timeOutListener;

    /**
     * The holder class delays creating the single instance until getInstance first runs. Class
     * initialization makes that creation happen once across threads.
     */
    private static class InstanceHolder {
        private static final AudioPlayer instance = new AudioPlayer();
    }

    public static AudioPlayer getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * Returns null when nothing is loaded. The returned player becomes unusable once stopPlay
     * releases it.
     */
    public IjkMediaPlayer getMediaPlayer(){
        return mediaPlayer;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public synchronized boolean pausePlay(){
        if(mediaPlayer == null) return false;
        mediaPlayer.pause();
        return true;
    }

    @WorkerThread
    public boolean play(@NonNull final PlayConfig config, final IMediaPlayer.OnCompletionListener onCompletionListener, final IMediaPlayer.OnErrorListener onErrorListener){
        // Cancels the earlier timer so that only the timeout for the latest play call can fire.
        if(timeOutTimer!=null){
            timeOutTimer.cancel();
            timeOutTimer = null;
        }
        timeOutTimer = new Timer();
        timeOutTimer.schedule(new TimeOutTask(),30000);
        // Releases the previous player before the config check. An invalid config therefore still
        // stops current playback and returns false, and the armed timer later finds no player and
        // does nothing.
        stopPlay();
        if(!config.isArgumentValid())
            return false;
        // config.fromType picks the source. 1 uses config.file's absolute path, 2 uses the path FilesUtil
        // builds from resId and resName, and 3 parses config.path as a URI.
        switch (config.fromType){
            case 1:
                Log.d("AudioPlayer","MediaPlayer to start play: "+ config.file.getName());

                mediaPlayer = new IjkMediaPlayer();
                try {
                    mediaPlayer.setDataSource(config.file.getAbsolutePath());

                    // The listeners are attached before prepareAsync, so errors during preparation
                    // reach the caller.
                    setPlayerListeners(onCompletionListener, onErrorListener);
                    mediaPlayer.setVolume(config.leftVolume, config.rightVolume);
                    mediaPlayer.setAudioStreamType(config.streamType);
                    mediaPlayer.setLooping(config.looping);
                    // Playback starts in this callback, so play returns true before any sound
                    // plays. Later failures arrive only through the error listener.
                    mediaPlayer.setOnPreparedListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
                            prepared = true;
                            mediaPlayer.start();
                        }
                    });
                    mediaPlayer.prepareAsync();
                    return true;
                } catch (IllegalArgumentException |IOException e) {
                    Log.w("AudioPlayer", "startPlay fail, IllegalArgumentException: " + e.getMessage());
                    stopPlay();
                    return false;
                }
            case 2:
                Log.d("AudioPlayer", "MediaPlayer to start play: "+ config.resId);

                mediaPlayer = new IjkMediaPlayer();
                try {
                    mediaPlayer.setDataSource( FilesUtil.getFliesPathFromRaw(config.resId,config.resName));
                    setPlayerListeners(onCompletionListener, onErrorListener);
                    mediaPlayer.setVolume(config.leftVolume, config.rightVolume);
                    mediaPlayer.setAudioStreamType(config.streamType);
                    mediaPlayer.setLooping(config.looping);
                    mediaPlayer.setOnPreparedListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
                            prepared = true;
                            mediaPlayer.start();
                        }
                    });
                    mediaPlayer.prepareAsync();
                    return true;
                } catch (IllegalStateException e) {
                    Log.w("AudioPlayer", "startPlay fail, IllegalStateException: " + e.getMessage());
                    stopPlay();
                    return false;
                } catch (IOException e) {
                    e.printStackTrace();
                    stopPlay();
                }
                // falls through to URL playback when the raw file can't be read
            case 3:
                Log.d("AudioPlayer","MediaPlayer to start play: "+ config.path);
                mediaPlayer = new IjkMediaPlayer();
                try {
                    Map<String, String> headers = new HashMap<>();
                    // When a proxy is configured, its URL goes into the http_proxy header passed
                    // with the URI.
                    if(CommonUtil.isProxyExist()){
                        headers.put("http_proxy",CommonUtil.getProxyUrl());
                    }

                    mediaPlayer.setDataSource(CaiyunBootApplication.getAppContext(),Uri.parse(config.path),headers);
                    setPlayerListeners(onCompletionListener, onErrorListener);
                    mediaPlayer.setVolume(config.leftVolume, config.rightVolume);
                    mediaPlayer.setAudioStreamType(config.streamType);
                    mediaPlayer.setLooping(config.looping);
                    mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(IMediaPlayer iMediaPlayer) {
                            prepared = true;
                            mediaPlayer.start();
                        }
                    });
                    mediaPlayer.prepareAsync();
                    return true;
                } catch (IllegalArgumentException | IOException e) {
                    Log.w("AudioPlayer", "startPlay fail, IllegalArgumentException: " + e.getMessage());
                    stopPlay();
                    return false;
                }
        }

        // Reached only for an unknown config.fromType value.
        return false;
    }

    public synchronized boolean startPlay(){
        if(mediaPlayer == null) return false;
        mediaPlayer.start();
        return true;
    }

    /**
     * Clears prepared first, so isPrepared is false even when no player exists. The listeners are
     * detached before stop and release. A stop in the wrong state only logs, and reset and release
     * still run.
     */
    public synchronized boolean stopPlay(){
        prepared = false;
        if(mediaPlayer == null) return false;
        mediaPlayer.setOnCompletionListener( (tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener)null );
        mediaPlayer.setOnErrorListener((tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener)null);
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            Log.w("AudioPlayer", "stopPlay fail, IllegalStateException: " + e.getMessage());
        }
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
        return true;
    }

    private void setPlayerListeners(final IMediaPlayer.OnCompletionListener onCompletionListener, final IMediaPlayer.OnErrorListener onErrorListener) {
        mediaPlayer.setOnCompletionListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener(){

            @Override
            public void onCompletion(final tv.danmaku.ijk.media.player.IMediaPlayer mp){
                Log.d("AudioPlayer","OnCompletionListener::onCompletion");

                // Notifies the caller 50 ms later on an Rx timer thread. The player is released
                // there only if it is still the current one, because a newer play call may already
                // have replaced it.
                Observable.timer(50, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        synchronized (AudioPlayer.this) {
                            if (mediaPlayer == mp) {
                                stopPlay();
                            }
                        }
                        // Called even when a newer player has taken over; onCompletionListener
                        // must not be null, because it is called without a check.
                        onCompletionListener.onCompletion(mp);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.d("AudioPlayer", "OnCompletionListener::onError, "+throwable.getMessage());
                    }
                });

            }
        });


        mediaPlayer.setOnErrorListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener(){
            @Override
            public boolean onError(tv.danmaku.ijk.media.player.IMediaPlayer mp, int what, int extra) {
               Log.d("AudioPlayer","OnErrorListener::onError"+what+", "+extra);
                onErrorListener.onError(mp,what,extra);
                stopPlay();
                return true;
            }
        });
        // The caller hears about the error before the player is released. Returning true tells the
        // player the error was handled.
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                Log.d("AudioPlayer","OnErrorListener::onError"+what+", "+extra);
                onErrorListener.onError(iMediaPlayer,what,extra);
                stopPlay();
                return true;
            }
        });
    }


    /**
     * Position in whole seconds, truncated: 2999 ms gives 2. Returns 0 when no player exists.
     */
    public synchronized int progress(){
        if(mediaPlayer!=null)
        return  (int) (mediaPlayer.getCurrentPosition()/1000);
        else
            return 0;
    }
    public class TimeOutTask extends TimerTask{

        @Override
        public void run() {
            // A player that is still under one second in after 30 s counts as stuck. For example,
            // a stream that never prepares reports 0, so it is stopped and the listener is told.
            // Nothing happens if no listener is registered.
            if(mediaPlayer != null && progress() ==0){
                if(timeOutListener != null){
                    stopPlay();
                    timeOutListener.timeOut();

                }

            }

        }
    }
    /**
     * Cancels the pending timeout; the next play call cancels again and arms a new timer.
     */
    public void removeTimeOutHandlerMessage(){
        if(timeOutTimer!=null)
            timeOutTimer.cancel();
    }
    public void setOnPlayMusicTimeOutListener(OnPlayMusicTimeOutListener timeOutListener){
        this.timeOutListener = timeOutListener;
    }

    public interface  OnPlayMusicTimeOutListener{
        void timeOut();
    }

}
