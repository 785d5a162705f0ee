/*
 * Overlay drawn over the video that reflects playback state. It has a centre play/pause or seek
 * icon, a loading animation, and a bottom bar with a progress bar and time labels. The controller
 * drives it through the Status contract, and most calls show the bottom bar and animate the centre
 * icon in or out. showOrHideProgress(true) shows the bar and schedules it to hide five seconds
 * later on the main thread, keeping one pending hide in hideSubscription. setCanShowProgress can
 * suppress the bar, because setControlsVisible will not show it while that flag is false.
 * onLoading and onStopLoading swap between the loading animation and the centre icon.
 */
package com.chinamobile.caiyun.ui.component.tv.video;

import android.content.Context;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.ToastUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TvVideoStatusView extends ConstraintLayout implements TvVideoContract.Status {

    private ImageButton playPauseButton;

    private FrameLayout playPauseContainer;

    private SeekBar progressBar;

    private TextView currentTime;

    private TextView totalTime;

    private LinearLayout bottomControls;
    private FrameLayout loadingContainer;

    /**
     * Pending auto-hide of the bottom bar. Unsubscribing it keeps the bar visible, which pause and
     * completion rely on.
     */
    private Subscription hideSubscription;

    private SimpleDraweeView loadingView;

    private AbstractDraweeController loadingController;

    /**
     * While false, the bottom bar can be hidden but not shown.
     */
    private boolean canShowProgress = true;

    public TvVideoStatusView(Context context) {
        super(context);
        initViews();
    }

    public TvVideoStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TvVideoStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.tv_video_status, this, true);
        playPauseContainer = (FrameLayout) findViewById(R.id.play_pause_btn_fl);
        playPauseButton = (ImageButton) findViewById(R.id.play_pause_btn);
        progressBar = (SeekBar) findViewById(R.id.progress_sb);
        currentTime = (TextView) findViewById(R.id.current_tv);
        totalTime = (TextView) findViewById(R.id.total_tv);
        loadingView = (SimpleDraweeView) findViewById(R.id.video_loading_sdv);
        TextView tvDefinitionTip = (TextView) findViewById(R.id.tv_definition_tip);
        loadingContainer = (FrameLayout) findViewById(R.id.fl_video_loading);
        bottomControls = (LinearLayout) findViewById(R.id.bottom_control_ll);
    }

    @Override
    public void endForward() {
        // Hides the seek icon at once, with no animation.
        playPauseContainer.setAlpha(0);
    }

    @Override
    public void onCompletion() {
        setControlsVisible(true);
        // Cancels any pending auto-hide so the bar stays up after playback ends.
        if (hideSubscription != null && !hideSubscription.isUnsubscribed()) {
            hideSubscription.unsubscribe();
        }
        // The play icon fades in and shrinks from 1.5x to normal size over 500 ms, the reverse of
        // the fade-out in onPlay.
        playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
        playPauseContainer.setAlpha(0f);
        playPauseContainer.setScaleX(1.5f);
        playPauseContainer.setScaleY(1.5f);
        playPauseContainer.animate()
                .setDuration(500)
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .start();
    }

    @Override
    public void onError(int errorCode) {
        // Hides the loading animation first; onStopLoading also restarts the five-second
        // auto-hide.
        onStopLoading();
        // Error code -110 gets its own message; other codes choose a message by play mode and then
        // network state.
        if (errorCode == -110) {
            ToastUtils.show(com.chinamobile.caiyun.R.string.video_load_timeout);
        } else {
            // List-loop mode is checked before connectivity, so its message is used even when
            // offline.
            if (VideoSetting.play_mode.getSelectedSetting() == VideoSetting.PlayMode.mode_list_loop) {
                ToastUtils.show(com.chinamobile.caiyun.R.string.video_load_error_next);
            } else if (!CommonUtil.isNetWorkConnected(getContext())){
                ToastUtils.show(com.chinamobile.caiyun.R.string.video_load_error_net);
            } else {
                ToastUtils.show(com.chinamobile.caiyun.R.string.video_load_error);
            }
        }
    }

    @Override
    public void onForward(boolean playOrPause) {
        // True shows the forward icon and false the backward one. The icon appears at full opacity
        // with no animation and stays until endForward.
        playPauseButton.setBackgroundResource(playOrPause? R.drawable.forward_big: R.drawable.backward_big);
        playPauseContainer.setAlpha(1f);
        playPauseContainer.setScaleX(1f);
        playPauseContainer.setScaleY(1f);
        setControlsVisible(true);
    }

    @Override
    public void onLoading() {
        setControlsVisible(true);
        loadingContainer.setVisibility(View.VISIBLE);
        // The loading image replaces the centre icon; onStopLoading reverses both visibilities.
        playPauseContainer.setVisibility(GONE);
        // The controller is built once and reused. The res-scheme URI asks Fresco to load a
        // drawable resource by its id, and animated images play automatically.
        if (loadingController == null) {
            Uri uri = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(R.drawable.img_loading_caiyun))
                    .build();
            loadingController = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .setOldController(loadingView.getController())
                    .build();
        }
        loadingView.setController(loadingController);
    }

    @Override
    public void onPause() {
        setControlsVisible(true);
        // Cancels the auto-hide so the bar stays visible while paused.
        if (hideSubscription != null && !hideSubscription.isUnsubscribed()) {
            hideSubscription.unsubscribe();
        }
        playPauseButton.setBackgroundResource(R.drawable.btn_video_pause);
        playPauseContainer.setAlpha(1f);
        playPauseContainer.setScaleX(1f);
        playPauseContainer.setScaleY(1f);
        // The pause icon starts fully visible, then fades out while growing to 1.5x over 500 ms.
        playPauseContainer.animate()
                .setDuration(500)
                .alpha(0f)
                .scaleX(1.5f)
                .scaleY(1.5f)
                .start();
    }

    @Override
    public void onPlay() {
        // Playing restarts the five-second auto-hide timer before the centre icon fades out.
        showOrHideProgress(true);
        playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
        playPauseContainer.setAlpha(1f);
        playPauseContainer.setScaleX(1f);
        playPauseContainer.setScaleY(1f);
        playPauseContainer.animate()
                .setDuration(500)
                .alpha(0f)
                .scaleX(1.5f)
                .scaleY(1.5f)
                .start();
    }

    @Override
    public void onStopLoading() {
        showOrHideProgress(true);
        loadingContainer.setVisibility(View.GONE);
        playPauseContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCanShowProgress(boolean canShow) {
        canShowProgress = canShow;
    }

    @Override
    public void setProgress(int currentSeconds, int duration) {
        // Both arguments are seconds and are shown as minutes:seconds, e.g. 125 gives "02:05".
        // Minutes do not roll into hours, so 3725 gives "62:05".
        currentTime.setText(
                String.format("%1$02d:%2$02d", currentSeconds / 60, currentSeconds % 60)
        );
        totalTime.setText(
                String.format("%1$02d:%2$02d", duration / 60, duration % 60)
        );
        // The bar counts in seconds, with duration as its maximum.
        progressBar.setMax(duration);
        progressBar.setProgress(currentSeconds);
    }

    @Override
    public void showOrHideProgress() {
        // Toggle: a visible bar is hidden, and a gone or invisible bar is shown with a fresh
        // timer.
        showOrHideProgress(bottomControls.getVisibility() != View.VISIBLE);
    }

    @Override
    public void showOrHideProgress(boolean showFlag) {
        if (!showFlag) {
            setControlsVisible(false);
        } else {
            // Cancelling the earlier timer means repeated calls keep the bar up until five seconds
            // after the latest call, instead of hiding early.
            if (hideSubscription != null && !hideSubscription.isUnsubscribed()) {
                hideSubscription.unsubscribe();
            }
            // just(0) runs the first doOnNext at subscribe time on the caller's thread, which
            // shows the bar. delay then re-emits on the main thread five seconds later, where the
            // second doOnNext hides it.
            hideSubscription = Observable.just(0)
                    .doOnNext(new Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            setControlsVisible(true);
                        }
                    })
                    .delay(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            setControlsVisible(false);
                        }
                    })
                    .subscribe();
        }
    }

    /**
     * Showing is gated by canShowProgress, while hiding always happens. GONE is used so the hidden
     * bar takes no layout space.
     */
    private void setControlsVisible(boolean visibility) {
        if (!visibility) {
            bottomControls.setVisibility(GONE);
        } else if (canShowProgress){
            bottomControls.setVisibility(VISIBLE);
        }
    }
}
