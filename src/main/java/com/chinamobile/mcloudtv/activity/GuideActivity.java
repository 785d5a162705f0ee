/*
 * Plays a guide video through GuidePresenter and moves the video view between a full-screen layout
 * and a small replay frame. The presenter is built in initData with the VideoView and is then
 * driven by lifecycle hooks. onStart requests playback, onResume seeks while autoPlay holds, and
 * onPause stops. Presenter callbacks choose the layout: startPlayer grows the view to the screen,
 * while onCompletion shrinks it into the replay frame and reveals the clickable background.
 * Clicking that background plays again, and the start button, enabled only in the shrunk state,
 * opens LoginGuideActivity.
 */
package com.chinamobile.mcloudtv.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.presenter.GuidePresenter;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.view.GuideView;
import com.huawei.familyalbum.core.logger.TvLogger;

public class GuideActivity extends BaseActivity implements GuideView {

    /**
     * Created in initPresenter; every helper below checks it for null and logs instead of calling
     * it.
     */
    private GuidePresenter presenter;
    private Uri videoUri;//视频地址
    private Button startButton;
    private FrameLayout replayLayout;
    private RelativeLayout videoBgLayout;
    /**
     * The presenter renders into this view, and expandVideo and shrinkVideo animate its width,
     * height and translation.
     */
    private VideoView videoView;

    //是否可以自动播放/暂停
    private boolean autoPlay = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_guide);
    }

    @Override
    public void initView() {
        replayLayout = (FrameLayout) findViewById(R.id.fl_replay);
        startButton = (Button) findViewById(R.id.btn_start);
        videoBgLayout = (RelativeLayout) findViewById(R.id.vidio_view_bg);
        videoView = (VideoView) findViewById(R.id.video_view);

        startButton.setOnClickListener(this);

        // Enabled only by shrinkVideo, which runs when the video completes or when Back is pressed
        // during playback.
        startButton.setEnabled(false);
        videoBgLayout.setOnClickListener(this);
        // Stays hidden until the shrink animation ends, when its size and margins are set around
        // the small video.
        videoBgLayout.setVisibility(View.GONE);

    }

    @Override
    public void initData() {
        initPresenter();
    }

    private void initPresenter() {
        presenter = new GuidePresenter(this, this);
        // Hands the view to the presenter right after creating it, before any lifecycle hook asks
        // it to play.
        presenter.setVideoPrarm(videoView);

    }


    //开启播放器
    private void startPlay() {
        if (null != presenter) {
            // Set again on each play request, so a later onResume is allowed to seek.
            autoPlay = true;
            presenter.start(videoUri);
        } else {
            TvLogger.e("GuideActivity", "guide presenter is null");
        }
    }

    //停止播放器
    private void doStop() {
        if (null != presenter) {
            presenter.stop();
        } else {
            TvLogger.e("GuideActivity", "guide presenter is null");
        }

    }

    private void seekToStart() {
        if (null != presenter && autoPlay) {
            presenter.seekTo(-1);
        } else {
            TvLogger.e("GuideActivity", "guide presenter is null or isAutoPlay = false");
        }
    }

    @Override
    protected void onStart() {
        // Requests playback each time the activity becomes visible, before the superclass hook
        // runs.
        startPlay();
        super.onStart();
    }

    @Override
    protected void onPause() {
        // Stops playback whenever the activity leaves the foreground.
        doStop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        seekToStart();
        super.onResume();
    }

    @Override
    public void startPlayer() {
        // Called by the presenter through GuideView; only the layout changes here.
        expandVideo();
    }

    @Override
    public void onCompletion() {
        // Shrinking re-enables the start button and, once the horizontal slide ends, shows the
        // replay background.
        shrinkVideo();
    }

    @Override
    public void onError(String errorMsg) {
        TvLogger.e("GuideActivity", "视频播放失败: " + errorMsg);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_start://立即开启
                TvLogger.d("GuideActivity", "go next classbtn_start");
                goToLogin();
                break;
            case R.id.vidio_view_bg: //开始播放
                startPlay();
                break;
            default:
                break;
        }
    }

    private void goToLogin(){
        // Both branches make the same goNext call to LoginGuideActivity with no extras.
        if (!StringUtil.isEmpty(Constant.xhuaweichannedSrc)) {
            goNext(LoginGuideActivity.class, null, this);
        } else {
            goNext(LoginGuideActivity.class, null, this);
        }
    }

    private boolean isPlaying(){
        // Reports false when there is no presenter, so the key handler falls through to default
        // handling.
        if (null != presenter) {
            return presenter.isPlaying();
        } else {
            TvLogger.e("GuideActivity", "guide presenter is null");
            return false;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按键左键
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || (keyCode == KeyEvent.KEYCODE_DPAD_UP && videoBgLayout.isFocused())) {
            // Left is always consumed, and Up only while the replay background has focus, so
            // default focus movement does not happen for those keys.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && isPlaying()) {
            // Center is consumed only during playback; otherwise it reaches the default handling.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && isPlaying()) {
            // Back during playback stops the video and returns to the small layout instead of
            // closing the activity; Back when not playing falls through to the superclass.
            doStop();
            shrinkVideo();
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

    //扩大播放器尺寸
    private void expandVideo() {
        startButton.setEnabled(false);
        videoBgLayout.setVisibility(View.GONE);
        // The "hcy" name is only a target for the animator; the update listener is what writes
        // each value into the layout width. The width goes from its current value to the screen
        // width in pixels over 500 ms, for example from 800 to 1920.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(videoView, "hcy", videoView.getWidth(), getResources().getDisplayMetrics().widthPixels).setDuration(500);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentWidth = (Float) animation.getAnimatedValue();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
                layoutParams.width = (int) currentWidth;
                videoView.setLayoutParams(layoutParams);
            }
        });
        objectAnimator.start();


        // Same pattern for the height, ending at the screen height.
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(videoView, "hcy", videoView.getHeight(), getResources().getDisplayMetrics().heightPixels).setDuration(500);
        objectAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentHeight = (Float) animation.getAnimatedValue();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
                layoutParams.height= (int) currentHeight;
                videoView.setLayoutParams(layoutParams);
            }
        });
        objectAnimator2.start();

        // Starts offset by the replay frame's position plus 70 and 60 pixels and slides to zero,
        // the reverse of shrinkVideo. For example, a frame at y 300 starts at translationY 370.
        // All four animators run together for 500 ms.
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(videoView, "translationY",  replayLayout.getY() + 70, 0.0f).setDuration(500);
        objectAnimator3.start();

        ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(videoView, "translationX",  replayLayout.getX() + 60, 0.0f).setDuration(500);
        objectAnimator5.start();
    }

    // 缩小播放器尺寸
    private void shrinkVideo(){
        // Targets 98 pixels narrower and 16 pixels shorter than the replay frame, so a 900 by 520
        // frame gives an 802 by 504 video.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(videoView, "hcy", videoView.getWidth(), replayLayout.getWidth() - 98).setDuration(500);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentWidth = (Float) animation.getAnimatedValue();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
                layoutParams.width = (int) currentWidth;
                videoView.setLayoutParams(layoutParams);
            }
        });
        objectAnimator.start();

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(videoView, "hcy", videoView.getHeight(), replayLayout.getHeight() - 16).setDuration(500);
        objectAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentHeight = (Float) animation.getAnimatedValue();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
                layoutParams.height= (int) currentHeight;
                videoView.setLayoutParams(layoutParams);
            }
        });
        objectAnimator2.start();

        // Moves by the same offsets that expandVideo starts from, so expanding and shrinking
        // mirror each other.
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(videoView, "translationY", 0.0f, replayLayout.getY() + 70).setDuration(500);
        objectAnimator3.start();

        ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(videoView, "translationX", 0.0f,replayLayout.getX() + 60).setDuration(500);
        objectAnimator5.start();

        // Only this listener sizes the background, and it runs after the horizontal slide ends,
        // when getX and getY hold the final position.
        objectAnimator5.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoBgLayout.getLayoutParams();
                int[] display = CommonUtil.getDisplay(GuideActivity.this);
                TvLogger.d("GuideActivity", "display: " + display[1]);
                // The border depends on the second value from CommonUtil.getDisplay. With 1080, an
                // 802 by 504 video gets a 928 by 644 background; otherwise it gets 922 by 616. The
                // margins place the background 65 pixels left of and 70 pixels above the video.
                layoutParams.width = (display[1]==1080 ? 126 : 120) + videoView.getWidth();
                layoutParams.height = (display[1]==1080 ? 140 : 112) +videoView.getHeight();
                layoutParams.setMargins((int) videoView.getX() - 65,(int)videoView.getY() - 70,0,0);
                videoBgLayout.setLayoutParams(layoutParams);
                videoBgLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Runs as soon as the animations are started, not when they end, moving focus to the
        // button for the remote.
        startButton.setEnabled(true);
        startButton.requestFocus();
    }

}
