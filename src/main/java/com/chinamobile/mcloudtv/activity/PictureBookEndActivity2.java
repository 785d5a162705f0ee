/*
 * Plays the closing video of a picture book and then opens RestartGameActivity, either when the
 * video completes or when the right D-pad key is held for more than 1500 ms. initView picks
 * backgrounds by activity id and wires the completion listener, and initData builds the voice
 * scene and takes the video path from SharedPrefManager. The Xiri Scene is initialised in onResume
 * and released in onPause. onExecute maps recognised voice commands to a play toggle, a return to
 * PictureBookActivity or an app exit.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.ui.component.GameVideoView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.DoubleClickUtil;
import com.chinamobile.mcloudtv.utils.PictureBookUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PictureBookEndActivity2 extends BaseActivity implements ISceneListener {

	private GameVideoView videoView;

	int press = 0;


	/**
	 * Counts short releases since the last key down; every ACTION_DOWN resets it to 0, and a long
	 * release acts only while it is still below 1.
	 */
	private int count = 0;   // 短按 次数

	private String activityId = "";

	private Scene xiriScene;
	private Feedback feedback;
	private String sceneJson;
	private String sceneKey = "PictureBookEndActivity2";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_picture_book_end);

	}

	@Override
	protected void onPause() {
		super.onPause();

		videoView.stopVideo();

		// xiriScene is only created by initScene, which runs from initData, so initData must have
		// run before onResume or onPause reach the scene.
		xiriScene.release();
	}


	@Override
	protected void onRestart() {
		super.onRestart();

		videoView.reStartVideo();
	}

	@Override
	protected void onResume() {
		super.onResume();

		xiriScene.init(this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoView.onDestroy();
	}

	private void goRestartGame() {
		// Hides the video view before leaving; both the completion listener and a long right press
		// end up here.
		videoView.setVisibility(View.GONE);

		goNext(RestartGameActivity.class, null, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {// 单击返回按钮
			// When isFastExitClick returns false a toast is shown and false is returned, so the
			// key is not passed on; otherwise playback is destroyed and PictureBookActivity opens.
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

	/**
	 * Start time of the current left/right press, or 0 when no press is being timed; only the
	 * first ACTION_DOWN sets it, so key repeats during a hold do not move it.
	 */
	private long mTime = 0L;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (press > 1) {
			return super.dispatchKeyEvent(event);
		}

		int keyCode = event.getKeyCode();
		int action = event.getAction();

		switch (keyCode) {

			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_LEFT:

				if (action == KeyEvent.ACTION_DOWN) {
					if (mTime == 0) {
						mTime = System.currentTimeMillis();
						isActivityClick = true;
					}
					count = 0;
				} else if (action == KeyEvent.ACTION_UP) {

					// A press is long when more than 1500 ms pass between the first down and the
					// up: down at 1000 ms and up at 2700 ms gives 1700, a long press, while an up
					// at 2000 ms gives 1000, a short press that falls through to the parent.
					if ((System.currentTimeMillis() - mTime) > 1500) {

						mTime = 0L;
						if (count < 1 && isActivityClick) {

							// Only a long right press leaves the screen; a long left press is
							// consumed with no action.
							if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

								videoView.onDestroy();

								goRestartGame();
							}

						}

						isActivityClick = true;
						count = 0;

						return true;// 长按 不执行父类dispatchKeyEvent

					} else {
						isActivityClick = true;
						count++;
						mTime = 0L;
					}
				}

				break;
		}


		return super.dispatchKeyEvent(event);
	}

	@Override
	public void initData() {
		initScene();

		// The preference key is the activity id plus a suffix, so id 20190722 reads key 201907226,
		// with an empty default; any other id leaves the video path unset.
		if ("20190722".equals(activityId) || "20190723".equals(activityId)) {
			videoView.setVideoPath(SharedPrefManager.getString(activityId + "6", ""));
		} else if ("20190718".equals(activityId)) {
			videoView.setVideoPath(SharedPrefManager.getString(activityId + "5", ""));
		} else if("20190710".equals(activityId)){
			videoView.setVideoPath(SharedPrefManager.getString(activityId + "8", ""));
		} else if("20190123".equals(activityId)){
			videoView.setVideoPath(SharedPrefManager.getString(activityId + "10", ""));
		}
	}

	@Override
	public void initView() {
		activityId = PictureBookUtil.getActivityId();
		if (!CommonUtil.isNetWorkConnected(this)) {
			Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_LONG).show();
		}

		videoView = findViewById(R.id.game_restart_video);

        videoView.setAct2keyevent(true);

		videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(IMediaPlayer iMediaPlayer) {
				goRestartGame();
			}
		});

		// Ids not matched here keep whatever backgrounds the layout itself defines.
		if ("20190722".equals(activityId)) {
			findViewById(R.id.book_end_layout).setBackgroundResource(R.drawable.bg_ar_new3_3);
			videoView.setBackgroundResource(R.drawable.bg_ar_new3_6);
		} else if ("20190723".equals(activityId)) {
			findViewById(R.id.book_end_layout).setBackgroundResource(R.drawable.bg_ar_new4_4);
			videoView.setBackgroundResource(R.drawable.bg_ar_new4_3);
		} else if ("20190718".equals(activityId)) {
			findViewById(R.id.book_end_layout).setBackgroundResource(R.drawable.bg_ar_supermom_3);
			videoView.setBackgroundResource(R.drawable.bg_ar_new5_5);
		} else if("20190710".equals(activityId)) {
			findViewById(R.id.book_end_layout).setBackgroundResource(R.drawable.bg_ar_new2_restart);
			videoView.setBackgroundResource(R.drawable.boat_end);
		}

	}

	@Override
	public void onExecute(Intent intent) {
		feedback.begin(intent);

		XiriSceneUtil.onExecute(intent, sceneKey, new XiriSceneUtil.onCommandsResult() {
			@Override
			public void onCommands(String result) {
				// key1 and key2 both toggle playback, key3 returns to PictureBookActivity after
				// destroying playback, and key31 calls BootApplication's onEixt.
				if ("key1".equals(result) || "key2".equals(result)) {
					if (null != videoView) {
						videoView.toggle();
					}
				} else if ("key3".equals(result)) {
					if(videoView !=null) {
						videoView.onDestroy();
					}
					goNext(PictureBookActivity.class,null,PictureBookEndActivity2.this);
				} else if ("key31".equals(result)) {
					BootApplication.getInstance().onEixt();
				}
			}
		});

	}

	@Override
	public String onQuery() {
		return sceneJson;
	}

	private void initScene() {
		sceneJson = XiriSceneUtil.onSceneJsonText(this, sceneKey);
		xiriScene = new Scene(this);
		feedback = new Feedback(this);
	}
}
