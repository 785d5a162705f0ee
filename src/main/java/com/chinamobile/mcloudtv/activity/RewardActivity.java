/*
 * Plays the picture-book reward video in a loop, with one blinking button that leads on to the end
 * screen. The video URL is read from shared preferences in initData, which uses the view found in
 * initView, so initView must run first. Playback follows the lifecycle: it stops on pause,
 * restarts on restart, and its resources are released on destroy or when back leaves the screen.
 */
package com.chinamobile.mcloudtv.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.ui.component.GameVideoView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.DoubleClickUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 绘本礼包播放
 */
public class RewardActivity extends BaseActivity {

    private ImageView rewardImage;
    private GameVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_reward);
    }

    @Override
    public void initData() {
        // Falls back to an empty path when no gift URL has been stored.
        String videoPath = SharedPrefManager.getString("ar_picture_book_gitf_url", "");
        videoView.setVideoPath(videoPath);
    }

    @Override
    public void initView() {
        //检查网络连接
        if (!CommonUtil.isNetWorkConnected(this)) {
            Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_LONG).show();
        }
        videoView = findViewById(R.id.game_reward_video);
        rewardImage = findViewById(R.id.iv_piuture_book_reward);

        ViewUtils.startFlick(this, rewardImage);
        // Looping keeps the video playing until the player presses the button or leaves.
        videoView.setLoop(true);
        rewardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ViewUtils.stopFlick(rewardImage);
                // Playback is stopped before navigating so the video doesn't keep running behind
                // the end screen.
                videoView.stopPlayback();
                goNext(PictureBookEndActivity.class, null,RewardActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        rewardImage.setFocusable(true);
        rewardImage.setFocusableInTouchMode(true);
        rewardImage.requestFocus();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the video whenever the screen leaves the foreground; onRestart starts it again.
        videoView.stopVideo();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        videoView.reStartVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.onDestroy();
    }

    /**
     * 监听back键，返回绘本活动主页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press only shows a hint; a fast second press releases the video,
            // opens PictureBookActivity and still passes the key to the superclass.
            if (!DoubleClickUtil.isFastExitClick()) {
                ToastUtils.show(R.string.back_ar_game);
                return false;
            } else {
                videoView.onDestroy();
                goNext(PictureBookActivity.class, null, this);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

}
