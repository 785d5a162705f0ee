/*
 * Shows the end-of-game screen of a picture-book game, where the player chooses to restart or
 * quit, by remote key or by voice command. Mode 1 picks a built-in background from the current
 * activity id. Mode 2 hides both buttons behind a loading view while Glide fetches the background
 * from contentInfo, and brings them back when the image arrives. A failed fetch opens an error
 * dialog whose button retries the same request. initView creates the voice Scene, which onResume
 * initialises and onPause releases, so initView has to run before the first onResume.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.dialog.ArVideoErrorDialog;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingViewAr;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.DoubleClickUtil;
import com.chinamobile.mcloudtv.utils.PictureBookUtil;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RestartGameActivity extends BaseActivity implements ISceneListener {

    /**
     * Only created in mode 2; stays null in mode 1, which is why onDestroy checks it.
     */
    private ArVideoErrorDialog errorDialog;
    private ImageView restartImage, quitImage;
    private Context context;
    /**
     * Display mode taken from the "mType" extra; 1 when the extra is absent, and only 1 and 2
     * change the layout or navigation.
     */
    private int type = 1;
    private String activityId = "";
    private String sceneJsonText;
    private String sceneName = "RestartGameActivity";
    private Scene scene;
    private Feedback feedback;
    /**
     * Created lazily by removeMessageBox and reused, so repeated retries show the same loading
     * view instead of stacking new ones.
     */
    private AlbumLoadingViewAr loadingView21;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentLayout(R.layout.activity_picture_book_restart);
    }
    private ContentInfo contentInfo;
    @Override
    public void initView() {
        // Both extras are read before anything else because the layout branch and every navigation
        // bundle below depend on them.
        type = getIntent().getIntExtra("mType", 1);
        contentInfo = (ContentInfo) getIntent().getSerializableExtra("contentInfo");
        activityId = PictureBookUtil.getActivityId();
        registerPushReceiver();
        //检查网络连接
        if (!CommonUtil.isNetWorkConnected(this)) {
            Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_LONG).show();
        }
        restartImage = findViewById(R.id.iv_piuture_book_restart);
        quitImage = findViewById(R.id.iv_piuture_book_quit);
        // In mode 1 the restart and quit buttons stay visible from the start; only the background
        // changes.
        if (type == 1) {
            initMessageBoxView();
            //按活动ID设置背景
            if ("20190722".equals(activityId)) {
                findViewById(R.id.restart_rl).setBackgroundResource(R.drawable.bg_ar_new3_3);
            } else if ("20190723".equals(activityId)) {
                findViewById(R.id.restart_rl).setBackgroundResource(R.drawable.bg_ar_new4_4);
            } else if ("20190718".equals(activityId)) {
                findViewById(R.id.restart_rl).setBackgroundResource(R.drawable.bg_ar_supermom_3);
            } else if ("20190710".equals(activityId)) {
                findViewById(R.id.restart_rl).setBackgroundResource(R.drawable.bg_ar_new2_restart);
                findViewById(R.id.iv_book2_restart).setVisibility(View.VISIBLE);
            } else if ("20190123".equals(activityId)) {
                findViewById(R.id.restart_rl).setBackgroundResource(R.drawable.ic_picture_book_end);
            }
        } else if (type == 2) {//背景图从网络加载
            // Buttons stay hidden until the image loads, so the player can't act on a screen with
            // no background yet.
            restartImage.setVisibility(View.GONE);
            quitImage.setVisibility(View.GONE);
            removeMessageBox();
            // Both listener methods return false, so Glide still passes the result on to the
            // target: the image reaches target below, and a failure is handled here and not
            // consumed.
            RequestBuilder<Drawable> requestBuilder = Glide.with(RestartGameActivity.this).load(contentInfo.getPresentHURL()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Hides the loading view before the error dialog appears on top.
                    initMessageBoxView();
                    //显示异常提示框
                    errorDialog.show();
                    return false;
                }
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });

            // On success this target hides the loading view, shows both buttons, gives focus to
            // restart and installs the image as the screen background.
            SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    initMessageBoxView();
                    restartImage.setVisibility(View.VISIBLE);
                    quitImage.setVisibility(View.VISIBLE);
                    restartImage.requestFocus();
                    findViewById(R.id.restart_rl).setBackground(resource);
                }
            };
            // errorDialog is assigned before the load starts, since onLoadFailed reads it. It has
            // to exist before a failure is reported.
            // 异常提示框，点击重新加载
            errorDialog = new ArVideoErrorDialog(this, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    errorDialog.dismiss();
                    removeMessageBox();
                    // Retry shows the loading view again and resubmits the same request builder
                    // into the same target, so success and failure go through the same callbacks
                    // as the first attempt.
                    requestBuilder.into(target);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }) {
                @Override
                public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
                    // Key presses while the dialog is up go to the activity's handler, so
                    // double-back still leaves the screen.
                    return RestartGameActivity.this.onKeyDown(keyCode, event);
                }
            };
            requestBuilder.into(target);
        }
        restartImage.setFocusable(true);
        restartImage.setFocusableInTouchMode(true);
        // Restart blinks from the start because it is the button given focus; each button blinks
        // only while it has focus.
        ViewUtils.startFlick(this, restartImage);
        restartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                restart();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        restartImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ViewUtils.startFlick(context, restartImage);
                } else {
                    ViewUtils.stopFlick(restartImage);
                }
            }
        });
        quitImage.setFocusable(true);
        quitImage.setFocusableInTouchMode(true);
        quitImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ViewUtils.startFlick(context, quitImage);
                } else {
                    ViewUtils.stopFlick(quitImage);
                }
            }
        });
        quitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Quit opens PictureBookActivity with the same contentInfo and mode it received.
                ViewUtils.stopFlick(quitImage);
                Bundle bundle = new Bundle();
                bundle.putSerializable("contentInfo", contentInfo);
                bundle.putInt("mType", type);
                goNext(PictureBookActivity.class, bundle,RestartGameActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    /**
     * Mode 1 clears the stored item id and opens the preface screen with no extras; mode 2 keeps
     * contentInfo and the mode so the preface can work from the same content. Any other mode does
     * nothing.
     */
    private void restart() {
        if (type == 1) {
            ViewUtils.stopFlick(restartImage);
            PictureBookUtil.setItemId("");
            goNext(PictureBookPrefaceActivity.class, null,RestartGameActivity.this);
        } else if (type == 2) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("contentInfo", contentInfo);
            bundle.putInt("mType", type);
            goNext(PictureBookPrefaceActivity.class, bundle,RestartGameActivity.this);
        }
    }
    @Override
    protected void onDestroy() {
        // Dismisses the dialog and hides the loading view before the window goes away; in mode 1
        // the dialog is null.
        if (null != errorDialog) {
            errorDialog.dismiss();
        }
        initMessageBoxView();
        super.onDestroy();
    }
    @Override
    public void onExecute(Intent intent) {
        // Feedback is begun on the voice intent before the command is parsed and dispatched.
        feedback.begin(intent);
        XiriSceneUtil.onExecute(intent, sceneName, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String commands) {
                // key1 does what the restart button does. key2 passes only the type, not
                // contentInfo.
                if ("key1".equals(commands)) {
                    restart();
                } else if ("key2".equals(commands)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("mType", type);
                    goNext(PictureBookActivity.class, bundle,RestartGameActivity.this);
                } else if ("key31".equals(commands)) {//退出应用
                    // Exits the whole application, not just this screen.
                    BootApplication.getInstance().onEixt();
                }
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press only shows a hint and returns false. A second press that
            // DoubleClickUtil reports as fast opens PictureBookActivity with the mode, then still
            // passes the key to the superclass.
            if (!DoubleClickUtil.isFastExitClick()) {
                ToastUtils.show(R.string.back_ar_game);
                return false;
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("mType", type);
                goNext(PictureBookActivity.class, bundle,RestartGameActivity.this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with scene.init in onResume, so the voice scene is live only while the screen is
        // in the foreground.
        scene.release();
    }
    @Override
    public boolean noMsgBox() {
        return true;
    }
    @Override
    public String onQuery() {
        // Returns the scene JSON built in registerPushReceiver for this scene name, which defines
        // the voice commands handled in onExecute.
        return sceneJsonText;
    }
    @Override
    protected void onResume() {
        super.onResume();
        scene.init(this);
        // Focus is requested again after 500 ms so the restart button gets it once the layout is
        // in place; in mode 2 the button may still be hidden at that point.
        restartImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                restartImage.requestFocus();
            }
        }, 500);
    }
    /**
     * 隐藏加载框
     */
    private void initMessageBoxView() {
        // Hides the loading view only if it exists and is showing, so it is safe to call in mode 1
        // and more than once.
        if (loadingView21 != null && loadingView21.isShowing()) {
            loadingView21.hideLoading();
        }
    }
    /**
     * Builds the voice scene JSON, Scene and Feedback that onQuery, onResume, onPause and
     * onExecute rely on.
     */
    private void registerPushReceiver() {
        sceneJsonText = XiriSceneUtil.onSceneJsonText(this, sceneName);
        scene = new Scene(this);
        feedback = new Feedback(this);
    }
    private void removeMessageBox() {
        if (loadingView21 == null) {
            loadingView21 = new AlbumLoadingViewAr(this);
            loadingView21.isCancelable(false);
            // The loading view can't be cancelled. Its key-down events go to the activity's
            // onKeyDown, so back still works while loading, and key-up events are ignored so one
            // press isn't handled twice.
            loadingView21.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        return onKeyDown(keyCode, event);
                    } else {
                        return false;
                    }
                }
            });
        }
        if (!loadingView21.isShowing()){
            loadingView21.showLoading();
        }
    }
}
