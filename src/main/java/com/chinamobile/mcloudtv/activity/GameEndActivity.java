/*
 * Plays the closing video of a picture-book game and then moves on, choosing the path by the
 * activity id from PictureBookUtil. For the two listed ids the video plays once, the button is
 * hidden and the end of playback opens PictureBookEndActivity. For any other id the video loops
 * and the flickering button leads to RewardActivity. initView must fill both view fields before
 * initData uses them, and the lifecycle methods stop, restart and release the video.
 */
package com.chinamobile.mcloudtv.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.ui.component.GameVideoView;
import com.chinamobile.mcloudtv.utils.DoubleClickUtil;
import com.chinamobile.mcloudtv.utils.PictureBookUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class GameEndActivity extends BaseActivity {

    private GameVideoView videoView;
    private ImageView defineButton;
    private String activityId = "";

    @Override
    public void initData() {
        // The id picks the branch and also prefixes the preference key: appending an int to id "A"
        // gives "A6" here or "A9" in the other branch, and a missing entry yields an empty path.
        activityId = PictureBookUtil.getActivityId();
        if ("20190722".equals(activityId) || "20190723".equals(activityId)) {
            videoView.setLoop(false);
            defineButton.setVisibility(View.GONE);
            videoView.setVideoPath(SharedPrefManager.getString(activityId + 6, ""));
            videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    // Playback is stopped before the next screen opens, so the video does not keep
                    // playing behind it.
                    videoView.stopPlayback();
                    goNext(PictureBookEndActivity.class, null, GameEndActivity.this);
                }
            });
        } else {
            videoView.setLoop(true);
            // The flicker is stopped again in the click handler before the screen changes.
            ViewUtils.startFlick(this, defineButton);
            defineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ViewUtils.stopFlick(defineButton);
                    videoView.stopPlayback();
                    goNext(RewardActivity.class, null, GameEndActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            videoView.setVideoPath(SharedPrefManager.getString(activityId + 9, ""));
        }

    }

    @Override
    public void initView() {
        videoView = findViewById(R.id.game_end_video);
        defineButton = findViewById(R.id.iv_piuture_book_define);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_game_end);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // When isFastExitClick returns true, the video is released, PictureBookActivity opens,
            // and the key still goes on to super.onKeyDown; otherwise a toast is shown and false
            // is returned, skipping the base handling.
            if (DoubleClickUtil.isFastExitClick()) {
                videoView.onDestroy();
                goNext(PictureBookActivity.class, null, this);
            } else {
                ToastUtils.show(R.string.back_ar_game);
                return false;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.stopVideo();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes the video halted by stopVideo in onPause once the activity comes back from the
        // stopped state.
        videoView.reStartVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is set on each resume, so the remote's centre key reaches the button without any
        // navigation first.
        defineButton.setFocusable(true);
        defineButton.setFocusableInTouchMode(true);
        defineButton.requestFocus();
    }
}
