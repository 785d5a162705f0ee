/*
 * Plays one local video whose Uri arrives in the launching intent, and drives it from
 * remote-control keys. Key events from dispatchKeyEvent either toggle play and pause or step a
 * seek bar that runs from 0 to 1000. Each step shows its new position at once, but the real seek
 * waits on a main-thread Handler, and the same Handler hides the bottom control bar five seconds
 * after the last interaction. PreviewVideoView progress callbacks move the bar only when no seek
 * is being set up or awaited, which the shared seeking and seekPending flags track. MediaPlayer
 * listeners reset the bar when the video is prepared and fill it when playback completes.
 */
package com.chinamobile.mcloudtv.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.ui.component.PreviewVideoView;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class PreviewLocalVideoActivity extends BaseActivity implements PreviewVideoView.View {
    private static final String TAG = "PreviewLocalVideoActivity";
    public static final String KEY_FILE_URI = "file_uri";
    /**
     * Message codes for messageHandler: a deferred seek that carries its target position in arg1,
     * and the auto-hide of the bottom control bar.
     */
    private static final int WHAT_SEEK = 1;
    private static final int WHAT_AUTO_HIDE_CONTROL = 2;
    private Handler messageHandler;
    /**
     * True from a left or right key-down until the deferred seek message runs; while it is set,
     * onProgressUpdate leaves the bar and the time text alone, so the position being previewed is
     * not overwritten.
     */
    private boolean seeking = false;
    /**
     * Seek step in seek-bar units; with a maximum of 1000, a step of 50 moves five percent of the
     * duration per key event, for example 6000 ms of a 120000 ms video.
     */
    private int seekStep = 50;
    /**
     * True from seekTo until the seek-complete listener fires, so progress reported for the old
     * position during the seek is ignored.
     */
    private boolean seekPending = false;

    private PreviewVideoView videoView;
    private LinearLayout bottomControl;
    private SeekBar progressBar;
    private TextView totalTimeTv;
    private TextView currentTimeTv;
    private FrameLayout playPauseContainer;
    private ImageButton playPauseButton;
    private TextView playPauseText;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true for both the down and up events of the handled keys keeps them from the
        // default handling in super; only other keys reach it.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Toggling on key-up only means one press toggles once, even though the down event
                // is also consumed.
                if (KeyEvent.ACTION_UP == event.getAction()) {
                    togglePlayPause();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // A held key repeats its down events, and each one steps the bar again; the
                // pending seek is restarted each time, so only the last position is sought.
                if (KeyEvent.ACTION_DOWN == event.getAction()) {
                    backward();
                } else if (KeyEvent.ACTION_UP == event.getAction()) {
                    onLeftKeyReleased();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (KeyEvent.ACTION_DOWN == event.getAction()) {
                    forward();
                } else if (KeyEvent.ACTION_UP == event.getAction()) {
                    onRightKeyReleased();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (KeyEvent.ACTION_UP == event.getAction()) {
                    onDownKeyReleased();
                }
                return true;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void initView() {
        super.initView();
        videoView = findViewById(R.id.vv);
        bottomControl = findViewById(R.id.bottom_control_ll);
        progressBar = findViewById(R.id.progress_sb);
        totalTimeTv = findViewById(R.id.total_tv);
        currentTimeTv = findViewById(R.id.current_tv);
        playPauseContainer = findViewById(R.id.play_pause_btn_fl);
        playPauseButton = findViewById(R.id.play_pause_btn);
        playPauseText = findViewById(R.id.play_pause_tv);

        // Progress is kept in thousandths of the duration; onProgressUpdate, progressToPosition,
        // the seek steps and onPlayComplete all assume this maximum.
        progressBar.setMax(1000);
    }

    /**
     * Formats milliseconds as mm:ss, or as hh:mm:ss once an hour is reached, and drops any
     * remainder below one second. For example, 3725000 gives 3725 seconds, which is hour 1, min 2,
     * sec 5, so 01:02:05; 65000 gives 01:05.
     */
    public String ms2string(long ms) {
        long second = ms / 1000;
        long sec = second % 60;
        long min = second / 60 % 60;
        long hour = second / 3600;
        if (hour > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, sec);
        } else {
            return String.format(Locale.CHINA, "%02d:%02d", min, sec);
        }

    }

    @Override
    public boolean noMsgBox() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_preview_local_video);
        Bundle intentExtras = getIntent().getExtras();
        Uri vUri = null;
        if (null != intentExtras) {
            vUri = intentExtras.getParcelable(KEY_FILE_URI);
        }

        // The handler is created before the Uri check, so key handling, which posts to it, still
        // has a handler when no player is set up.
        initHandler();
        // Without a URI, the player is not set up.
        if (null == vUri) {
            return;
        }
        initPlayer(vUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback is skipped when the view reports an error or idle state.
        int playState = videoView.getCurrentState();
        if (PreviewVideoView.STATE_ERROR != playState && PreviewVideoView.STATE_IDLE != playState) {
            videoView.stopPlayback();
        }
    }

    @Override
    public void onProgressUpdate(int currentPosInMs, int durationInMs) {
        // The bar stays still during a seek and after completion, when onPlayComplete has already
        // set it to the end.
        if (!seeking && !seekPending && PreviewVideoView.STATE_PLAYBACK_COMPLETED != videoView.getCurrentState()) {
            // A zero duration skips the bar update, because BigDecimal division by zero would
            // throw; the time text is still updated. For example, 30000 of 120000 ms divides to
            // 0.250 at three decimals, rounded half up, and times 1000 gives 250; 1 of 3 gives
            // 0.333 and so 333.
            if (0 != durationInMs) {
                //进度条更新
                int progress = BigDecimal.valueOf(currentPosInMs * 1.0).divide(BigDecimal.valueOf(durationInMs), 3, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(1000f)).intValue();
                progressBar.setProgress(progress);
            }
            currentTimeTv.setText(String.format(Locale.CHINA, "%s", ms2string(currentPosInMs)));//更新当前时间
        }
    }

    /**
     * Puts the start icon on a fully shown button and then hides it: when started is true it fades
     * out while growing to 1.5 times its size over 500 ms, otherwise it turns invisible at once
     * through alpha 0.
     */
    public void setPlayState(boolean started) {
        resetPlayButton();
        playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
        if (started) {
            playPauseContainer.animate().setDuration(500).alpha(0f).scaleX(1.5f).scaleY(1.5f).start();
        } else {
            playPauseContainer.setAlpha(0f);
        }
    }

    private void initHandler() {
        // Messages run on the main looper, so they may touch views. A WHAT_SEEK message moves from
        // the seeking state to the seekPending state before it seeks to arg1 and resumes playback.
        messageHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_SEEK: {
                        TvLogger.d(TAG, "seek to:" + msg.arg1);
                        seeking = false;
                        seekPending = true;
                        videoView.seekTo(msg.arg1);
                        videoView.start();
                    }
                    return true;
                    case WHAT_AUTO_HIDE_CONTROL: {
                        TvLogger.d(TAG, "auto hide control");
                        hideBottomControl();
                    }
                    return true;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private boolean isPlaying() {
        return PreviewVideoView.STATE_PLAYING == videoView.getCurrentState();
    }

    private void togglePlayPause() {
        // When isPauseClick() is true, the start icon flashes out and the control bar fades in
        // with the five-second auto-hide; otherwise the pause icon flashes out and the bar fades
        // in with no new auto-hide scheduled. The UI is updated before startOrPause is called.
        if (videoView.isPauseClick()) {
            setPlayState(true);
            fadeInBottomControl();
            scheduleHideControl();
        } else {
            showPauseButton();
            fadeInBottomControl();
        }
        videoView.startOrPause();
    }

    /**
     * Runs the flash in reverse: the button, with its start label shown, shrinks from 1.5 times to
     * normal size over 500 ms while its alpha goes from its current value to 1, so it stays on
     * screen.
     */
    private void showStartButton() {
        playPauseText.setVisibility(View.VISIBLE);
        playPauseText.setText(getString(R.string.start));
        playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
        playPauseContainer.setVisibility(View.VISIBLE);
        playPauseContainer.setScaleX(1.5f);
        playPauseContainer.setScaleY(1.5f);
        playPauseContainer.animate().setDuration(500).alpha(1f).scaleX(1f).scaleY(1f).start();
    }

    private void showPauseButton() {
        resetPlayButton();
        playPauseButton.setBackgroundResource(R.drawable.btn_video_pause);
        playPauseContainer.animate().setDuration(500).alpha(0f).scaleX(1.5f).scaleY(1.5f).start();
    }

    /**
     * Puts the button back to visible, opaque and unscaled with the label gone, so each later
     * fade-out animation starts from the same state.
     */
    private void resetPlayButton() {
        playPauseText.setVisibility(View.GONE);
        playPauseContainer.setVisibility(View.VISIBLE);
        playPauseContainer.setAlpha(1f);
        playPauseContainer.setScaleX(1f);
        playPauseContainer.setScaleY(1f);
    }

    /**
     * Shows the bar at full alpha with no animation; the seek steps use it so that repeated key
     * events don't restart a fade.
     */
    private void showBottomControl() {
        bottomControl.setAlpha(1f);
        bottomControl.setVisibility(View.VISIBLE);
    }


    /**
     * Starts from alpha 0 each time, so the bar fades in over 500 ms even when it was already
     * showing.
     */
    private void fadeInBottomControl() {
        bottomControl.setVisibility(View.VISIBLE);
        bottomControl.setAlpha(0f);
        bottomControl.animate().setDuration(500).alpha(1f).start();
    }

    /**
     * Removing the pending message first restarts the timer, so the bar hides five seconds after
     * the latest call rather than the first.
     */
    private void scheduleHideControl() {
        messageHandler.removeMessages(WHAT_AUTO_HIDE_CONTROL);
        messageHandler.sendEmptyMessageDelayed(WHAT_AUTO_HIDE_CONTROL, 5000);
    }

    /**
     * Pauses playback, shows the new position at once and delays the seek by 500 ms. For example,
     * from progress 30 a step of 50 gives -20, which is clamped to 0 and maps to position 0 ms.
     */
    private void backward() {
        if (isPlaying()) {
            videoView.pause();
        }

        seeking = true;

        showBottomControl();
        scheduleHideControl();

        int progress = progressBar.getProgress();
        progress = progress - seekStep;
        if (progress < 0) {
            progress = 0;
        }

        int position = progressToPosition(progress);
        TvLogger.d(TAG, "backward ,progress:" + progress + ",position:" + position);
        progressBar.setProgress(progress);
        currentTimeTv.setText(ms2string(position));

        // Dropping any queued seek before posting the new one merges rapid steps into a single
        // seek to the last position.
        messageHandler.removeMessages(WHAT_SEEK);
        Message message = Message.obtain(messageHandler);
        message.what = WHAT_SEEK;
        message.arg1 = position;
        messageHandler.sendMessageDelayed(message, 500);
    }

    // Maps a progress value in [0, 1000] to a playback position in milliseconds
    private int progressToPosition(int progress) {
        // Divides by 1000 at three decimals, then scales by the view's duration: progress 250 with
        // a duration of 120000 ms gives 0.250 times 120000, which is 30000 ms.
        return BigDecimal.valueOf(progress * 1.0).divide(BigDecimal.valueOf(1000f), 3, RoundingMode.HALF_UP)
                .multiply(BigDecimal.valueOf(videoView.getDuration())).intValue();
    }

    /**
     * Works like backward but clamps at the top: progress 980 plus 50 gives 1030, which is clamped
     * to 1000 and maps to the full duration.
     */
    private void forward() {
        if (isPlaying()) {
            videoView.pause();
        }

        seeking = true;
        videoView.pause();

        showBottomControl();
        scheduleHideControl();

        int progress = progressBar.getProgress();
        progress = progress + seekStep;
        if (progress > 1000) {
            progress = 1000;
        }

        int position = progressToPosition(progress);
        TvLogger.d(TAG, "forward ,progress:" + progress + ",position:" + position);
        progressBar.setProgress(progress);
        currentTimeTv.setText(ms2string(position));

        messageHandler.removeMessages(WHAT_SEEK);
        Message message = Message.obtain(messageHandler);
        message.what = WHAT_SEEK;
        message.arg1 = position;
        messageHandler.sendMessageDelayed(message, 500);
    }

    private void onLeftKeyReleased() {

    }

    private void onRightKeyReleased() {

    }

    private void onDownKeyReleased() {

    }

    private void initPlayer(Uri vUri) {
        // Registers this activity as the view that receives progress callbacks such as
        // onProgressUpdate; every listener is set before initAndPlay is called with the Uri.
        videoView.attachToView(this);

        // Only logs info events; returning false reports each of them as not handled.
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        TvLogger.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                        break;
                    case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                        TvLogger.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        TvLogger.d(TAG, "MEDIA_INFO_BUFFERING_START:");
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        TvLogger.d(TAG, "MEDIA_INFO_BUFFERING_END:");
                        break;
                    case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                        TvLogger.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                        break;
                    case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                        TvLogger.d(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                        break;
                    case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                        TvLogger.d(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                        break;
                    case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                        TvLogger.d(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                        break;
                    case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                        TvLogger.d(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                        break;
                }
                return false;
            }
        });
        // Ends the seekPending phase that a WHAT_SEEK message started, so onProgressUpdate can
        // move the bar again.
        videoView.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                seekPending = false;
            }
        });

        //视频准备完毕，开始准备播放
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Resets the bar and the time text for the new playback, shows the controls with
                // the auto-hide timer, and shows the total duration taken from the prepared
                // player.
                progressBar.setProgress(0);
                currentTimeTv.setText(R.string.current_time_start);
                fadeInBottomControl();
                scheduleHideControl();

                int totalDuration = mp.getDuration();
                totalTimeTv.setText(ms2string(totalDuration));
            }
        });
        //视频播放完毕，自动进行回调
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onPlayComplete();
            }
        });

        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                logError("initVideoAndPlay error,error cod:" + what);
                return true;
            }
        });
        videoView.initAndPlay(vUri);
    }


    /**
     * Shows the start button and pins the bar at 1000. The current time copies the total-time text
     * so that both read the same, and onProgressUpdate leaves them alone because the state is
     * completed.
     */
    private void onPlayComplete() {
        showStartButton();
        progressBar.setProgress(1000);
        currentTimeTv.setText(totalTimeTv.getText());
        fadeInBottomControl();
    }

    private void hideBottomControl() {
        bottomControl.setVisibility(View.VISIBLE);
        bottomControl.setAlpha(1f);
        bottomControl.animate().setDuration(500).alpha(0f).start();
        bottomControl.setVisibility(View.GONE);
    }

    private void logError(String message) {
        TvLogger.e(TAG, message);
    }
}
