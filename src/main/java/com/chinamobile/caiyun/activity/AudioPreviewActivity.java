/*
 * Plays one audio file named by the launching intent and shows its name, elapsed and total time,
 * and a progress bar in thousandths of the track. onCreate reads the uri and name, then uses
 * CommonUtil.isUseAudioIjkPlayer() to pick either AudioIjkPlayer or a platform MediaPlayer;
 * useIjkPlayer then selects the branch in each playback method. On each prepare, a one-second
 * RxJava interval reads the current position on the main thread and feeds onProgressUpdate. When
 * the track completes, the same uri is loaded again. onDestroy stops the ticker and releases
 * whichever player exists, and the center key toggles pause and resume.
 */
package com.chinamobile.caiyun.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.caiyun.R;
import com.chinamobile.mcloudtv.audioplayer.AudioIjkPlayer;
import com.chinamobile.mcloudtv.audioplayer.SimpleAudioStateListener;
import com.chinamobile.caiyun.interfaces.DpadListener;
import com.chinamobile.caiyun.utils.CommonUtil;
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
 * 音频预览播放界面
 */
public class AudioPreviewActivity extends CaiYunBaseActivity {

    /**
     * Extras keys: onCreate expects the launching intent to carry a Uri parcelable under
     * KEY_FILE_URI and the display name under KEY_FILE_NAME.
     */
    public static final String KEY_FILE_URI = "file_uri";
    public static final String KEY_FILE_NAME = "file_name";
    /**
     * The running position ticker. Each onPrepared unsubscribes the previous one before storing
     * the new one, and onDestroy ends it, so one ticker at a time updates the views.
     */
    private Subscriber<Integer> progressSubscriber;

    private TextView totalTimeText;
    private ProgressBar progressBar;
    private TextView progressTimeText;
    /**
     * Track length in milliseconds, taken from the player in onPrepared. It stays 0 until then,
     * and onProgressUpdate leaves the bar alone while it is 0.
     */
    private int duration;
    private ImageButton playPauseButton;
    private TextView musicInfoText;
    private Uri fileUri;

    // 准备完成后是否立即开始播放
    private boolean playWhenReady = true;
    // MediaPlayer播放状态: 0 空闲, 1 准备中, 2 已准备, 3 播放中, 4 暂停, 6 播放完成, -1 错误
    private int playState = 0;
    // 是否处于按键暂停状态
    private boolean pausedByKey = false;
    // 是否使用ijkplayer播放
    private boolean useIjkPlayer = false;
    /**
     * Only one of these two players is created, chosen by useIjkPlayer; onDestroy releases
     * whichever is non-null and clears it.
     */
    private MediaPlayer mediaPlayer;
    private AudioIjkPlayer ijkPlayer;

    @Override
    public void initView() {
        playPauseButton = (ImageButton) findViewById(R.id.ib_play_pause);
        musicInfoText = (TextView) findViewById(R.id.tv_music_info);
        progressTimeText = (TextView) findViewById(R.id.tv_progress_time);
        totalTimeText = (TextView) findViewById(R.id.tv_total_time);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        // The bar counts thousandths of the track, matching the scaling in onProgressUpdate.
        progressBar.setMax(1000);

        // 默认暂停
        playPauseButton.setImageLevel(2);

        // Only the center key does anything; the other directions are left empty.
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
                togglePlayPause();
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * Receives a position in milliseconds, from the ticker or as 0 after MediaPlayer completion.
     * The 1000L makes the multiply run in long so it cannot overflow int before the division:
     * 90000 ms of a 180000 ms track gives 90000000 / 180000 = 500, the bar's midpoint.
     */
    private void onProgressUpdate(Integer progress) {
        TvLogger.d(String.format(Locale.CHINA, "progress:%d,duration:%d", progress, duration));
        if (duration != 0) {
            progressBar.setProgress((int) ((progress * 1000L) / duration));
        }
        progressTimeText.setText(String.format(Locale.CHINA, "%s", ms2string(progress)));
        totalTimeText.setText(String.format(Locale.CHINA, "/%s", ms2string(duration)));
    }

    /**
     * Integer division drops leftover milliseconds, and hours appear only when nonzero. 3725000 ms
     * gives hour 1, minute 2, second 5, shown as "01:02:05"; 65000 ms gives "01:05". Hours are not
     * wrapped, so 100 hours prints "100:00:00".
     */
    public String ms2string(int ms) {
        int second = (ms / 1000) % 60;
        int minute = (ms / 1000 / 60) % 60;
        int hour = ms / 1000 / 60 / 60;
        if (hour > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format(Locale.CHINA, "%02d:%02d", minute, second);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_audio_preview);
        // Expects the launching intent to carry both extras listed above.
        Bundle bundle = getIntent().getExtras();
        fileUri = bundle.getParcelable(KEY_FILE_URI);
        String fileName = bundle.getString(KEY_FILE_NAME);
        useIjkPlayer = CommonUtil.isUseAudioIjkPlayer();
        // musicInfoText was found by initView, which setContentLayout has already run through
        // init(), so this line must stay after setContentLayout.
        musicInfoText.setText(fileName);
        if (useIjkPlayer) {
            startIjkPlayback();
        } else {
            startMediaPlayer(fileUri);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ticker is stopped first because its map step reads the position through the player
        // fields, which are released and cleared below.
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
     * 暂停播放
     */
    private void pausePlayback() {
        playPauseButton.setImageLevel(2);
        if (useIjkPlayer) {
            if (ijkPlayer != null && ijkPlayer.getPlayStatus() == 1) {
                ijkPlayer.start();
            } else {
                ijkPlayer.pause();
                playWhenReady = true;
            }
        } else {
            // MediaPlayer branch: only a playing player (state 3) is paused. While preparation is
            // still running, clearing playWhenReady makes onPrepared stop at state 2 instead of
            // starting.
            if (playState == 3) {
                playState = 4;
                mediaPlayer.pause();
            } else {
                playWhenReady = false;
            }
        }
    }

    /**
     * 开始播放
     */
    private void resumePlayback() {
        playPauseButton.setImageLevel(3);
        if (useIjkPlayer) {
            if (ijkPlayer != null && ijkPlayer.getPlayStatus() == 0) {
                ijkPlayer.pause();
            } else {
                ijkPlayer.start();
                playWhenReady = true;
            }
        } else {
            // Starts only from prepared (2) or paused (4). In any other state, setting
            // playWhenReady lets onPrepared start playback once preparation ends.
            if (playState == 2 || playState == 4) {
                playState = 3;
                mediaPlayer.start();
            } else {
                playWhenReady = true;
            }
        }
    }

    // 播放暂停切换
    private void togglePlayPause() {
        // pausedByKey starts false and playback starts on prepare by default, so the first center
        // press pauses and the next resumes.
        if (pausedByKey) {
            pausedByKey = false;
            resumePlayback();
        } else {
            pausedByKey = true;
            pausePlayback();
        }
    }

    private void startIjkPlayback() {
        // The listener is attached once, when the player is first created; later calls only call
        // startPlay again.
        if (ijkPlayer == null) {
            ijkPlayer = AudioIjkPlayer.newInstance();
            ijkPlayer.setAudioListener(new SimpleAudioStateListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    // In this path playback starts on prepare without checking playWhenReady.
                    ijkPlayer.start();
                    playPauseButton.setImageLevel(3);
                    // getDuration returns a long; it is narrowed to int milliseconds for the
                    // shared duration field.
                    duration = (int) mp.getDuration();
                    Subscriber<Integer> subscriber = new Subscriber<Integer>() {
                        @Override
                        public void onNext(Integer progress) {
                            onProgressUpdate(progress);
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

                    // Ticks once a second on the computation scheduler; the position is read on
                    // the main thread, where the views are updated.
                    if (progressSubscriber != null) {
                        progressSubscriber.unsubscribe();
                    }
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

                @Override
                public void onComplete(IMediaPlayer mp) {
                    // At the end of the track the player is reset and the same uri is started
                    // again, which leads back to onPrepared and a fresh ticker.
                    ijkPlayer.reset();
                    playState = 3;
                    ijkPlayer.startPlay(AudioPreviewActivity.this, fileUri);
                }

                @Override
                public void onError(IMediaPlayer mp, int what, int extra) {
                    showError("播放错误,错误码:" + what);
                }

                @Override
                public void onCurrentPositionChanged(long position) {
                    super.onCurrentPositionChanged(position);
                }
            });
        }
        // Loads fileUri; the onPrepared callback above continues once the player is ready.
        ijkPlayer.startPlay(this, fileUri);
    }

    private void startMediaPlayer(final Uri uri) {
        // The listeners below capture this local copy; the field points to the same player so
        // onDestroy and the ticker can reach it.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        this.mediaPlayer = mediaPlayer;
        try {
            // If the data source cannot be set, the state becomes -1 and prepareAsync is never
            // called, so none of the listeners below fires.
            mediaPlayer.setDataSource(this, uri);
        } catch (IOException e) {
            playState = -1;
            showError(e.getMessage());
            return;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // State moves to 2 on every prepare, including the re-prepare after completion,
                // and to 3 only when playWhenReady allows auto-start.
                playState = 2;
                if (playWhenReady) {
                    mp.start();
                    playPauseButton.setImageLevel(3);
                    playState = 3;
                }

                duration = mp.getDuration();
                Subscriber<Integer> subscriber = new Subscriber<Integer>() {
                    @Override
                    public void onNext(Integer progress) {
                        onProgressUpdate(progress);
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

                if (progressSubscriber != null) {
                    progressSubscriber.unsubscribe();
                }
                Observable.interval(1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Func1<Long, Integer>() {
                            @Override
                            public Integer call(Long aLong) {
                                // Reads through the field rather than mp; onDestroy unsubscribes
                                // this ticker before it clears that field.
                                return AudioPreviewActivity.this.mediaPlayer.getCurrentPosition();
                            }
                        })
                        .subscribe(subscriber);
                progressSubscriber = subscriber;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player is reset to idle, the display goes back to 00:00, and the same uri is
                // prepared again. onPrepared then restarts playback only if playWhenReady is still
                // true.
                playState = 6;
                mediaPlayer.reset();
                onProgressUpdate(0);
                try {
                    mediaPlayer.setDataSource(AudioPreviewActivity.this, uri);
                    playState = 1;
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    playState = -1;
                    showError(e.getMessage());
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, which keeps MediaPlayer from also
                // calling the completion listener and re-preparing the uri.
                playState = -1;
                showError("播放错误,错误码:" + what);
                return true;
            }
        });
        // State 1 marks preparation in progress; until onPrepared moves it to 2, pausePlayback and
        // resumePlayback only record playWhenReady.
        playState = 1;
        mediaPlayer.prepareAsync();
    }


    /**
     * The toast always shows the same generic text; msg goes only to the log.
     */
    private void showError(String msg) {
        Toast.makeText(this, "播放错误", Toast.LENGTH_SHORT).show();
        TvLogger.e("AudioPreviewActivity", "播放错误,msg:" + msg);
    }
}
