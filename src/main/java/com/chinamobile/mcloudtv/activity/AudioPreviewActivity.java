/*
 * Plays one audio file named in the launching intent on a loop, showing its name, elapsed and
 * total time and a progress bar. onCreate reads the URI and name, then plays through either
 * AudioIjkPlayer or android MediaPlayer, chosen once by CommonUtil.isUseAudioIjkPlayer. A centre
 * press on the play button flips pausedByUser and calls either removeMessageBox (start) or
 * registerPushReceiver (pause); on the MediaPlayer path these test playState or set
 * shouldAutoPlay, which onPrepared reads. Once a player is prepared, a one-second RxJava ticker
 * reads the position into onProgressUpdate, and onDestroy stops that ticker before releasing the
 * players.
 */
package com.chinamobile.mcloudtv.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.audioplayer.AudioIjkPlayer;
import com.chinamobile.mcloudtv.audioplayer.SimpleAudioStateListener;
import com.chinamobile.mcloudtv.interfaces.DpadListener;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 音乐预览控制页面
 * UI
 * 功能:播放和暂停
 */
public class AudioPreviewActivity extends BaseActivity {
    /**
     * Values for playState; the MediaPlayer callbacks and the play/pause methods set and test
     * them.
     */
    public static final int STATE_IDLE = 0;//起步
    public static final int STATE_PREPARING = 1;//准备中
    public static final int STATE_PREPARED = 2;//准备完成
    public static final int STATE_PLAYING = 3;//播放进行中
    public static final int STATE_PAUSED = 4;//播放暂停
    public static final int STATE_STOP = 5;//播放停止
    public static final int STATE_PLAYBACK_COMPLETED = 6;//播放完成
    public static final int STATE_ERROR = -1;//异常
    /**
     * Intent extra keys; onCreate reads both through getExtras(), so the launching intent must
     * carry extras or a NullPointerException is thrown there.
     */
    public static final String KEY_FILE_URI = "file_uri";
    public static final String KEY_FILE_NAME = "file_name";
    private ImageButton playPauseButton;
    private ProgressBar progressBar;
    private TextView musicInfoView;
    private TextView progressTimeView;
    private TextView totalTimeView;
    /**
     * Track length in ms, read from the prepared player; it stays 0 until onPrepared, which leaves
     * the bar still and shows a total of 00:00.
     */
    private int duration;
    private MediaPlayer mediaPlayer;
    /**
     * Read by the MediaPlayer onPrepared to decide whether to start; it starts true, so the file
     * plays as soon as it is prepared, and the play/pause methods set it while the player cannot
     * yet be started or paused.
     */
    private boolean shouldAutoPlay = true;
    /**
     * Position ticker; it is replaced on each prepare so only one interval runs, and it is
     * unsubscribed in onDestroy.
     */
    private Subscriber<Integer> progressSubscriber;
    /**
     * Starts at STATE_IDLE (0).
     */
    private int playState = 0;
    private Uri fileUri;
    /**
     * Flipped by each centre press; false means the next press pauses.
     */
    private boolean pausedByUser = false;
    private AudioIjkPlayer ijkPlayer;
    /**
     * Set once in onCreate; the play, pause, prepare and destroy paths branch on it.
     */
    private boolean useIjkPlayer = false;

    /**
     * Called from BaseActivity.init inside setContentLayout, so these views exist before onCreate
     * sets the file name.
     */
    @Override
    public void initView() {
        super.initView();
        //播放按钮
        playPauseButton = (ImageButton) findViewById(R.id.ib_play_pause);
        //音乐信息
        musicInfoView = (TextView) findViewById(R.id.tv_music_info);
        //已播放部分
        progressTimeView = (TextView) findViewById(R.id.tv_progress_time);
        //音乐总时长
        totalTimeView = (TextView) findViewById(R.id.tv_total_time);
        //进度条
        progressBar = (ProgressBar) findViewById(R.id.pb);
        progressBar.setMax(1000);
        //默认显示暂停的按钮
        playPauseButton.setImageLevel(2);
        // Only onCenter acts: it toggles play and pause through unregisterPushReceiver; the other
        // directions do nothing.
        playPauseButton.setOnKeyListener(new DpadListener() {
            @Override
            public void onUp() {

            }

            @Override
            public void onDown() {

            }

            @Override
            public void onLeft() {

            }

            @Override
            public void onRight() {

            }

            @Override
            public void onCenter() {
                unregisterPushReceiver();
            }
        });
    }


    /**
     * 将int封装成String
     *
     * @param intTime 时间
     * @return 播放时间
     */
    public String ms2string(int intTime) {
        // Only whole seconds are shown, and the hour field appears only from 3600 s up. E.g.
        // 3725000 ms gives sec 3725, second 5, minute 62 % 60 = 2, hour 1, so "01:02:05"; 125000
        // ms gives "02:05".
        int sec = intTime / 1000;
        int second = sec % 60;
        int minute = sec / 60 % 60;
        int hour = sec / 3600;
        if (hour > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format(Locale.CHINA, "%02d:%02d", minute, second);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentLayout runs BaseActivity.init and so initView, which must happen before
        // musicInfoView is used below.
        setContentLayout(R.layout.activity_audio_preview);
        fileUri = (Uri) getIntent().getExtras().getParcelable(KEY_FILE_URI);
        String fileName = getIntent().getExtras().getString(KEY_FILE_NAME);
        useIjkPlayer = CommonUtil.isUseAudioIjkPlayer();
        musicInfoView.setText(fileName);
        //开始加载数据
        if (useIjkPlayer) {
            initMessageBoxView();
        } else {
            startMediaPlayback(fileUri);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop the ticker first so its map step no longer reads a player that is released and
        // nulled below.
        if (progressSubscriber != null) {
            progressSubscriber.unsubscribe();
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (ijkPlayer != null) {
            ijkPlayer.destroy();
            ijkPlayer = null;
        }
    }

    /**
     * 点击播放按钮
     */
    private void registerPushReceiver() {
        // Pause path, reached when pausedByUser turns true. This method and removeMessageBox,
        // unregisterPushReceiver and initMessageBoxView are private, so they do not override
        // BaseActivity's private methods of the same names; BaseActivity.init and onDestroy still
        // call their own.
        playPauseButton.setImageLevel(2);
        if (useIjkPlayer) {
            // A getPlayStatus() of 1 leads to start(); any other status pauses and sets
            // shouldAutoPlay, which only the MediaPlayer onPrepared reads.
            if (ijkPlayer != null && ijkPlayer.getPlayStatus() == 1) {
                ijkPlayer.start();
            } else {
                ijkPlayer.pause();
                shouldAutoPlay = true;
            }
        } else {
            // If playing, pause; otherwise clearing shouldAutoPlay keeps a pending onPrepared from
            // starting playback.
            if (playState == STATE_PLAYING) {
                playState = STATE_PAUSED;
                mediaPlayer.pause();
            } else {
                shouldAutoPlay = false;
            }
        }

    }

    /**
     * 点击暂停按钮
     */
    private void removeMessageBox() {
        // Play path, reached when pausedByUser turns false.
        playPauseButton.setImageLevel(3);
        if (useIjkPlayer) {
            if (ijkPlayer != null && ijkPlayer.getPlayStatus() == 0) {
                ijkPlayer.pause();
            } else {
                ijkPlayer.start();
                shouldAutoPlay = true;
            }
        } else {
            // Only a prepared or paused player is started here; in any other state, e.g.
            // STATE_PREPARING during a loop restart, shouldAutoPlay lets onPrepared start it.
            if (playState == STATE_PREPARED || playState == STATE_PAUSED) {
                playState = STATE_PLAYING;
                mediaPlayer.start();
            } else {
                shouldAutoPlay = true;
            }
        }
    }


    /**
     * @Description 音乐播放
     */
    private void unregisterPushReceiver() {
        // First press (false to true) pauses through registerPushReceiver; the next press resumes
        // through removeMessageBox.
        if (pausedByUser) {
            pausedByUser = false;
            //  点击播放
            removeMessageBox();
        } else {
            pausedByUser = true;
            //点击暂停
            registerPushReceiver();
        }
    }

    /**
     * 使用IjkPlayer播放音乐
     */
    private void initMessageBoxView() {
        // The player and its listener are created only once; playback is started on every call.
        if (ijkPlayer == null) {
            ijkPlayer = AudioIjkPlayer.newInstance();
            ijkPlayer.setAudioListener(new SimpleAudioStateListener() {
                @Override
                public void onComplete(IMediaPlayer iMediaPlayer) {
                    // Loops the file: on completion the player is reset and started again on the
                    // same URI, and playState is set to STATE_PLAYING's value.
                    ijkPlayer.reset();
                    playState = 3;
                    ijkPlayer.startPlay(AudioPreviewActivity.this, fileUri);
                }

                @Override
                public void onCurrentPositionChanged(long currentPosition) {
                    super.onCurrentPositionChanged(currentPosition);
                }

                @Override
                public void onError(IMediaPlayer mp, int what, int extra) {
                    showToastMessage("播放错误,错误码:" + what);
                }

                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    // This path starts as soon as it is prepared, whatever shouldAutoPlay holds,
                    // then sets up the ticker the same way as the MediaPlayer path.
                    ijkPlayer.start();
                    playPauseButton.setImageLevel(3);
                    duration = (int) iMediaPlayer.getDuration();
                    // Each loop prepares again, so the previous ticker is dropped here or the
                    // intervals would pile up.
                    if (progressSubscriber != null) {
                        progressSubscriber.unsubscribe();
                    }
                    Subscriber<Integer> subscriber = new Subscriber<Integer>() {
                        @Override
                        public void onNext(Integer currentTime) {
                            onProgressUpdate(currentTime);
                        }

                        @Override
                        public void onCompleted() {
                            TvLogger.d("progress onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            TvLogger.e("AudioPreviewActivity", e.getMessage());
                        }
                    };
                    // The interval ticks on the computation scheduler; the position is read and
                    // rendered on the main thread.
                    Observable.interval(1000, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map(new Func1<Long, Integer>() {
                                @Override
                                public Integer call(Long aLong) {
                                    return (int) ijkPlayer.getCurrentPosition();
                                }
                            })
                            .subscribe(subscriber);
                    progressSubscriber = subscriber;
                }
            });
        }
        ijkPlayer.startPlay(this, fileUri);
    }

    /**
     * @param fileUri 文件地址
     * @Description 开始进行音乐播放
     */
    private void startMediaPlayback(final Uri fileUri) {
        // If setDataSource throws, the method returns before any listener is set or prepare
        // begins; mediaPlayer stays non-null and onDestroy releases it.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(this, fileUri);
        } catch (IOException e) {
            playState = STATE_ERROR;
            showToastMessage(e.getMessage());
            return;
        }
        // Runs after every prepareAsync, including each loop restart from onCompletion, so
        // duration and the ticker are renewed each time.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer data) {
                playState = STATE_PREPARED;
                //是否自动播放
                if (shouldAutoPlay) {
                    data.start();
                    playPauseButton.setImageLevel(3);
                    playState = STATE_PLAYING;
                }
                //设置进度条
                duration = data.getDuration();
                if (progressSubscriber != null) {
                    progressSubscriber.unsubscribe();
                }
                Subscriber<Integer> subscriber = new Subscriber<Integer>() {
                    @Override
                    public void onNext(Integer currentTime) {
                        onProgressUpdate(currentTime);
                    }

                    @Override
                    public void onCompleted() {
                        TvLogger.d("progress onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        TvLogger.e("AudioPreviewActivity", e.getMessage());
                    }
                };
                // observeOn comes before map, so getCurrentPosition and onProgressUpdate both run
                // on the main thread.
                Observable.interval(1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Func1<Long, Integer>() {
                            @Override
                            public Integer call(Long aLong) {
                                return mediaPlayer.getCurrentPosition();
                            }
                        })
                        .subscribe(subscriber);
                progressSubscriber = subscriber;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer data) {
                // Loop restart: reset returns the player to idle so the same URI can be set again;
                // the bar and elapsed time go to 0, and prepareAsync leads back to onPrepared.
                playState = STATE_PLAYBACK_COMPLETED;
                //重置数据
                mediaPlayer.reset();
                onProgressUpdate(0);
                try {
                    mediaPlayer.setDataSource(AudioPreviewActivity.this, fileUri);
                    playState = STATE_PREPARING;
                    //循环播放音乐
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    playState = STATE_ERROR;
                    showToastMessage(e.getMessage());
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and no loop restart runs.
                playState = STATE_ERROR;
                showToastMessage("播放错误,错误码:" + what);
                return true;
            }
        });
        // The state is PREPARING before prepareAsync so that a play press in the meantime takes
        // the shouldAutoPlay branch.
        playState = STATE_PREPARING;
        mediaPlayer.prepareAsync();
    }

    private void onProgressUpdate(Integer currentTime) {
        TvLogger.d(String.format(Locale.CHINA, "progress:%d,duration:%d", currentTime, duration));
        if (duration != 0) {
            // Progress is in thousandths because the bar max is 1000; e.g. 30000 of 120000 ms
            // gives 250. The product is computed in long arithmetic. While
            // duration is 0 the bar is left unchanged.
            progressBar.setProgress((int) (currentTime * 1000L / duration));
        }
        // Elapsed time is shown as ms2string(currentTime) and the total as "/" followed by
        // ms2string(duration).
        progressTimeView.setText(String.format(Locale.CHINA, "%s", ms2string(currentTime)));
        totalTimeView.setText(String.format(Locale.CHINA, "/%s", ms2string(duration)));

    }

    private void showToastMessage(String msg) {
        // The user sees a fixed text; the detailed msg goes only to the log.
        ToastUtils.show("播放错误");
        TvLogger.e("AudioPreviewActivity", "播放错误,msg:" + msg);
    }
}
