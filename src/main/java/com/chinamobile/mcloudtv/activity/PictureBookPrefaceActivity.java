/*
 * Plays the introduction video of a picture book and then moves the user on. In AR mode (mType 1)
 * it opens one of four ScenarioActivity screens; in any other mode it opens RestartGameActivity
 * carrying the ContentInfo. initView reads mType and ContentInfo from the intent and sets the
 * video path and background, either from PictureBookUtil by item id or, for mType 2, from
 * ContentInfo URLs loaded through Glide behind a loading dialog. A left/right key held over 1500
 * ms goes to handleKeyPress, which replays or skips, and video completion takes the same route as
 * a skip. Back presses and voice commands return to PictureBookActivity with the same mType.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingViewAr;
import com.chinamobile.mcloudtv.ui.component.GameVideoView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.DoubleClickUtil;
import com.chinamobile.mcloudtv.utils.PictureBookUtil;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PictureBookPrefaceActivity extends BaseActivity implements ISceneListener {

    private GameVideoView videoView;
    /**
     * Start time of the current left/right press, or 0 while none is timed; only the first
     * ACTION_DOWN sets it, so repeats during a hold leave it unchanged.
     */
    long lastKeyTime = 0;//连续点击时间
    /**
     * Short releases since the last key down; each ACTION_DOWN resets it to 0.
     */
    int pressCount = 0;//连续点击次数

    private String activityId = "";
    private String itemId = "";

    private ContentInfo contentInfo;
    /**
     * Read from the intent in initView, with 1 as the default when the extra is absent.
     */
    private int mType = 1;// 1:AR 2:原生

    private AlbumLoadingViewAr arLoadingView;//加载框
    private DialogInterface.OnKeyListener loadingKeyListener3;

    private Scene xiriScene;
    private Feedback feedback;
    private String sceneJson;
    private String sceneKey = "PictureBookPrefaceActivity";


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (action == KeyEvent.ACTION_DOWN) {
                    if (lastKeyTime == 0) {
                        lastKeyTime = System.currentTimeMillis();
                        isActivityClick = true;
                    }
                    pressCount = 0;
                } else if (action == KeyEvent.ACTION_UP) {
                    // Held longer than 1500 ms counts as a long press: down at 5000 ms and up at
                    // 6600 ms gives 1600, so handleKeyPress runs; an up at 5800 ms gives 800, a
                    // short press passed to the parent.
                    if ((System.currentTimeMillis() - lastKeyTime) > 1500) {
                        lastKeyTime = 0;
                        if (pressCount < 1 && isActivityClick) {
                            handleKeyPress(keyCode);
                        }
                        isActivityClick = true;
                        pressCount = 0;
                        // Consuming the long-press release keeps the parent from also handling it
                        // as an ordinary key up.
                        return true;
                    } else {
                        isActivityClick = true;
                        pressCount++;
                        lastKeyTime = 0;
                    }
                }
                break;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void initView() {
        mType = getIntent().getIntExtra("mType", 1);
        contentInfo = (ContentInfo) getIntent().getSerializableExtra("contentInfo");
        if (!CommonUtil.isNetWorkConnected(this)) {
            showToastMessage(getString(R.string.net_error));
        }

        activityId = PictureBookUtil.getActivityId();
        itemId = PictureBookUtil.getItemId();

        videoView = findViewById(R.id.ar_preface_video);

        videoView.setAct2keyevent(true);

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // The checks run in order, so a book matching isScenario3 never reaches the
                // isScenario4 or activity-id checks; anything unmatched goes to ScenarioActivity.
                if (mType == 1) {// AR
                    if (PictureBookUtil.isScenario3()) {
                        //是否是第三套绘本
                        goNext(ScenarioActivity3.class, null, PictureBookPrefaceActivity.this);
                    } else if (PictureBookUtil.isScenario4()) {
                        //是否是第四套绘本
                        goNext(ScenarioActivity4.class, null, PictureBookPrefaceActivity.this);
                    } else if ("20190710".equals(activityId)) {
                        goNext(ScenarioActivity2.class, null, PictureBookPrefaceActivity.this);
                    } else {
                        goNext(ScenarioActivity.class, null, PictureBookPrefaceActivity.this);
                    }
                } else {
                    // The same ContentInfo and mType are passed on, so RestartGameActivity works
                    // on the book shown here.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("contentInfo", contentInfo);
                    bundle.putInt("mType", mType);
                    goNext(RestartGameActivity.class, bundle, PictureBookPrefaceActivity.this);
                }
            }
        });

        if (mType == 1) {//AR
            // In AR mode nothing is fetched over the network; hideArLoading is a no-op unless the
            // dialog already exists.
            hideArLoading();
            String bookPreface = PictureBookUtil.getBookPrefaceUrl(itemId);
            videoView.setBackgroundResource(PictureBookUtil.getIntroductionBgPreface(itemId));
            videoView.setVideoPath(bookPreface);
        } else if (mType == 2) {//原生

            // The loading view is hidden when this background image arrives or fails to load.
            showArLoading();

            // The trimmed PresentLURL is the preface background image, while PresentURL is the
            // video played below.
            String bookPreface = contentInfo.getPresentLURL().trim();
            TvLogger.d("chengwenqiang", "bookPreface:" + bookPreface);

            Glide.with(getApplicationContext()).load(bookPreface).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                    hideArLoading();
                    TvLogger.d("chengwenqiang", "bookPreface video:" + contentInfo.getPresentURL());
                    videoView.setBackground(resource);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    hideArLoading();
                }
            });

            // This second image is requested only to log its arrival; it is never displayed and a
            // failed load has no handler.
            String bookPreface2 = contentInfo.getPresentHURL().trim();
            Glide.with(getApplicationContext()).load(bookPreface2).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    TvLogger.d("chengwenqiang", "bookPreface end url:" + contentInfo.getPresentHURL().trim());
                }
            });

            // The video path is set right away, without waiting for either image load to finish.
            videoView.setVideoPath(contentInfo.getPresentURL());//绘本介绍播放地址
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The scene is built before the layout is set, so xiriScene exists before onResume and
        // onPause use it.
        initScene();

        setContentLayout(R.layout.activity_picture_book_preface);

    }

    @Override
    protected void onPause() {
        super.onPause();

        xiriScene.release();

        // Stopping here pairs with reStartVideo in onRestart, so playback resumes when the user
        // comes back to this screen.
        videoView.stopVideo();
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {// 单击返回按钮
            // When isFastExitClick returns false a toast is shown and false is returned, so the
            // key is not passed on.
            if (!DoubleClickUtil.isFastExitClick()) {
                ToastUtils.show(R.string.back_ar_game);
                return false;
            } else {
                if (null != videoView) {
                    videoView.onDestroy();
                }

                // mType is sent back so PictureBookActivity reopens in the same mode.
                Bundle bundle = new Bundle();
                bundle.putInt("mType", mType);
                goNext(PictureBookActivity.class, bundle, this);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void showToastMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Reached only from a long left/right press: left replays the video from 0 ms, and right stops
     * playback and follows the same route as video completion.
     */
    private void handleKeyPress(int keyCode) {

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {//左键，从头播放
            videoView.seekTo(0);
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {//右键，退出此界面
            videoView.stopPlayback();

            if (mType == 1) {// AR
                if (PictureBookUtil.isScenario3()) {
                    //是否是第三套绘本
                    goNext(ScenarioActivity3.class, null, PictureBookPrefaceActivity.this);
                } else if (PictureBookUtil.isScenario4()) {
                    //是否是第四套绘本
                    goNext(ScenarioActivity4.class, null, PictureBookPrefaceActivity.this);
                } else if ("20190710".equals(activityId)) {
                    goNext(ScenarioActivity2.class, null, PictureBookPrefaceActivity.this);
                } else {
                    goNext(ScenarioActivity.class, null, PictureBookPrefaceActivity.this);
                }
            } else {// 原生
                Bundle bundle = new Bundle();
                bundle.putSerializable("contentInfo", contentInfo);
                bundle.putInt("mType", mType);
                goNext(RestartGameActivity.class, bundle, PictureBookPrefaceActivity.this);
            }
        }
    }

    @Override
    public void onExecute(Intent intent) {
        feedback.begin(intent);

        XiriSceneUtil.onExecute(intent, sceneKey, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String result) {
                // key1 and key2 both toggle playback, key3 returns to PictureBookActivity with the
                // current mType, and key31 calls BootApplication's onEixt.
                if ("key1".equals(result) || "key2".equals(result)) {
                    if (null != videoView) {
                        videoView.toggle();
                    }
                } else if ("key3".equals(result)) {
                    if (videoView != null) {
                        videoView.onDestroy();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("mType", mType);
                    goNext(PictureBookActivity.class, bundle, PictureBookPrefaceActivity.this);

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

    private void showArLoading() {

        // The dialog is created once and marked not cancelable, and it is shown only if it is not
        // already visible, so repeated calls never stack it.
        if (arLoadingView == null) {
            arLoadingView = new AlbumLoadingViewAr(this);
            arLoadingView.isCancelable(false);
            if (loadingKeyListener3 != null) {
                arLoadingView.setOnKeyListener(loadingKeyListener3);
            }
        }

        if (!arLoadingView.isShowing()) {
            arLoadingView.showLoading();
        }
    }

    private void hideArLoading() {
        if (arLoadingView != null && arLoadingView.isShowing()) {
            arLoadingView.hideLoading();
        }
    }
}
