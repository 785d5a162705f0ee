/*
 * Base for the app's TV screens: it sets up the window (no title, screen kept on, skin
 * background), registers each activity with BootApplication, and offers loading views, toasts and
 * navigation helpers. Subclasses call setContentLayout, which sets the view and then runs init:
 * initView, initData, then the message box view and push broadcast receiver, both only when
 * isShowMessageBox allows. dispatchKeyEvent treats a centre or enter hold of over 1.5 s as a
 * request to open the message menu, while short presses pass through. onDestroy undoes this:
 * message box, receiver, pending handler work and activity registration.
 */
package com.chinamobile.mcloudtv.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.json.push.Msg;
import com.chinamobile.mcloudtv.interfaces.OnItemRightMenuClickListener;
import com.chinamobile.mcloudtv.model.PushMessageListModel;
import com.chinamobile.mcloudtv.superfileview.FileDisplayActivity;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.ui.component.MessageBoxsMenuView;
import com.chinamobile.mcloudtv.ui.component.MessageBoxsView;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.SkinUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 活动基类。
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Sent through LocalBroadcastManager each time initMessageBoxsMenuView runs.
     */
    public static final String ACTION_IS_SHOWING_BUBBLE = "action_is_showing_bubble";

    //全局变量，防止频繁点击
    public static boolean isActivityClick = true;
    public static boolean isLaunch = false;

    private MessageBoxsView messageBoxView;
    private MessageBoxsMenuView messageBoxMenuView;
    private PushMessageBroadcast pushReceiver;
    private AlbumLoadingView loadingView;
    /**
     * Time of the first ACTION_DOWN of the current centre/enter press; 0 means no press is being
     * timed.
     */
    private long lastClickTime = 0;
    /**
     * Reset on each ACTION_DOWN and increased by short releases; a long release opens the menu
     * only while it is below 1.
     */
    private int clickCount = 0;

    /**
     * Applied only at the moment loadingView is first created.
     */
    private DialogInterface.OnKeyListener loadingKeyListener;

    /**
     * Nulled in onDestroy after its callbacks are removed; the delayFinish runnable checks it
     * before finishing.
     */
    private Handler handler = new Handler();

    /**
     * 关闭MessageBoxView
     */
    private void removeMessageBox() {
        // Called from finish and onDestroy; does nothing for screens without a message box.
        if (isShowMessageBox() && messageBoxView != null) {
            messageBoxView.removeView();
        }
    }

    /**
     * 反注册广播
     */
    private void unregisterPushReceiver() {
        // pushReceiver is non-null only after registerPushReceiver has registered it.
        if (null != pushReceiver) {
            unregisterReceiver(pushReceiver);
        }
    }

    /**
     * init.
     */
    private void init() {
        // Subclass views and data come first, then the message box and receiver, whose creation
        // depends on isShowMessageBox; runs from setContentLayout.
        initView();
        initData();
        initMessageBoxView();
        registerPushReceiver();
    }

    /**
     * 延时关闭页面
     *
     * @param delayMillis 延时毫秒数
     */
    protected void delayFinish(Integer delayMillis) {

        // A null argument means a 0 ms delay.
        long delay = 0;
        if (delayMillis != null) {
            delay = delayMillis;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After onDestroy the handler is null and its queue is cleared, so a late post
                // does not finish the activity.
                if (handler != null) {
                    finish();
                }
            }
        }, delay);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // A held key repeats ACTION_DOWN; only the first one stores the time, since lastClickTime
        // is then nonzero.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (action == KeyEvent.ACTION_DOWN) {
                //解决长按触发单击的问题。
                if (lastClickTime == 0) {
                    lastClickTime = System.currentTimeMillis();
                    //第一次长按之后重置单击状态。
                    isActivityClick = true;
                }

                clickCount = 0;
            } else if (action == KeyEvent.ACTION_UP) {
                // E.g. down at 0 ms and up at 2000 ms is a long press: the menu opens and the up
                // event is consumed, so the focused view gets no click. Up at 300 ms is a short
                // press that passes on and sets isActivityClick false.
                if (System.currentTimeMillis() - lastClickTime > 1500L) {// 长按
                    lastClickTime = 0;
                    if (clickCount < 1 && isActivityClick) {
                        initMessageBoxsMenuView();
                        isActivityClick = true;
                    }
                    return true;
                } else {//短按
                    isActivityClick = false;
                    clickCount++;
                    lastClickTime = 0;
                    return super.dispatchKeyEvent(event);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        // Runs for every finish, including delayFinish and the exitFlag of goNext.
        removeMessageBox();
        super.finish();
    }

    /**
     * 页面跳转。
     *
     * @param cls      the cls
     * @param bundle   the bundle
     * @param exitFlag the exit flag
     */
    public void goNext(Class<?> cls, Bundle bundle, Activity exitFlag) {
        // Uses the application context; the bundle is optional, and exitFlag, if given, is
        // finished after the start.
        Intent intent = new Intent(getApplicationContext(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        goNext(intent, exitFlag);
    }

    /**
     * 待返回值的页面跳转。
     *
     * @param cls         the cls
     * @param bundle      the bundle
     * @param requestCode the request code
     */
    public void goNextForResult(Class<?> cls, Bundle bundle, int requestCode) {
        // Same intent setup as goNext, but the result comes back to this activity's
        // onActivityResult and nothing is finished.
        Intent intent = new Intent(getApplicationContext(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转item 对应的详情
     *
     * @param position 列表项位置
     */
    public void gotoMsgDetail(int position) {
        // messageBoxMenuView must already exist, created by initMessageBoxsMenuView. E.g. with 3
        // messages, positions 0 to 2 open details and position 3 shows "只有3条消息噢～".
        int messageCount = messageBoxMenuView.getMsgCount();
        // Zero messages, or a position past the last message, only shows a toast.
        if (messageCount == 0) {
            showToastMessage("暂无消息噢～");
        } else if (position < messageCount) {
            openMessageDetail(position);
        } else {
            showToastMessage("只有" + messageCount + "条消息噢～");
        }
    }

    /**
     * 隐藏加载窗口。
     */
    protected void hide() {
        // Does nothing if the loading view was never created or is hidden.
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.hideLoading();
        }
    }

    /**
     * 弹出选择区
     */
    public void initMessageBoxsMenuView() {
        // The first call creates the menu and its listeners once; later calls only show the hint
        // and the menu again. When isShowMessageBox is false nothing is shown, since
        // messageBoxView and the menu stay null, but the broadcast below is still sent.
        if (isShowMessageBox() && messageBoxMenuView == null) {
            messageBoxMenuView = new MessageBoxsMenuView(this);
            showMessageView("按返回键隐藏消息", false);
            messageBoxMenuView.showRightMenuView();
            messageBoxMenuView.setOnItemMenuSelectListener(new OnItemRightMenuClickListener() {
                @Override
                public void onItemRightMenuClick(View view) {
                    // The item view's tag holds its position as an Integer; the steps below match
                    // openMessageDetail.
                    int postion = (int) view.getTag();
                    CloudPhoto photo = messageBoxMenuView.getAlbumInfoBySelect(postion);
                    Bundle bundle = new Bundle();
                    if (null != photo) {
                        bundle.putSerializable("Album", photo);
                    } else {
                        String photoId = messageBoxMenuView.getPhotoId(postion);
                        //when push msg received,get the photoid
                        CloudPhoto pushphoto = new CloudPhoto();
                        pushphoto.setPhotoID(photoId);
                        SharedPrefManager.putString("album_default_cloudid",
                            messageBoxMenuView.getCloudID(postion));
                        bundle.putSerializable("Album", pushphoto);
                    }
                    Msg msg = messageBoxMenuView.getMsg(postion);
                    //点击获取提示后，将消息都清除
                    PushMessageListModel.getInstance().updataAllMsgListByMsg(msg);
                    messageBoxMenuView.hideRightMenuView();
                    goNext(AlbumActivity.class, bundle, null);
                }
            });
            messageBoxMenuView.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing the menu also hides the hint bubble.
                    if (null != messageBoxView) {
                        messageBoxView.hideMessageView();
                    }
                }
            });
        } else {
            showMessageView("按返回键隐藏消息", false);
            if (null != messageBoxMenuView) {
                messageBoxMenuView.showRightMenuView();
            }
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_IS_SHOWING_BUBBLE));
    }

    /**
     * 是否显示消息盒子View
     */
    public boolean isShowMessageBox() {
        // Both must hold: the subclass does not opt out through noMsgBox(), and it is not one of the
        // activities listed below.
        if (noMsgBox()) {
            return false;
        }
        // instanceof also matches subclasses of the listed classes.
        return !(this instanceof LoginGuideActivity)
            && !(this instanceof LaunchActivity)
            && !(this instanceof AlbumPhotoPagerActivity)
            && !(this instanceof AlbumPlaySlideActivity)
            && !(this instanceof AlbumPlayPhotoActivity)
            && !(this instanceof AlbumMusicSelectActivity)
            && !(this instanceof NoNetWorkActivity)
            && !(this instanceof ChooseAlbumActivity)
            && !(this instanceof PictureBookActivity)
            && !(this instanceof PictureBookPrefaceActivity)
            && !(this instanceof AudioActivity)
            && !(this instanceof AudioPreviewActivity)
            && !(this instanceof GameEndActivity)
            && !(this instanceof PictureBookEndActivity)
            && !(this instanceof RewardActivity)
            && !(this instanceof ArPictureActivity)
            && !(this instanceof ArPictureActivity2)
            && !(this instanceof DownloadAppPageActivityAR)
            && !(this instanceof ScenarioActivity2)
            && !(this instanceof GamePrefaceActivity2)
            && !(this instanceof PictureBookEndActivity2)
            && !(this instanceof RestartGameActivity2)
            && !(this instanceof ScenarioActivity3)
            && !(this instanceof ScenarioActivity4)
            && !(this instanceof PictureBooIntroductionActivity)
            && !(this instanceof GamePrefaceActivity)
            && !(this instanceof FileDisplayActivity)
            && !(this instanceof VideoPlayActivity);
    }

    /**
     * Reports each click to the Sensors Analytics auto-track helper; a subclass override that does
     * not call super skips the report.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        //SensorsAnalytics
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * (non-Javadoc)
     * {@link Activity#onCreate(Bundle)}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before any content is set; subclasses call setContentLayout after
        // super.onCreate, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TvLogger.d("BaseActivity", "onCreate: " + this.getClass().getName());
    }

    /**
     * (non-Javadoc)
     * {@link Activity#onDestroy()}
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tear-down follows init in reverse: the box, the receiver, then queued handler work, so
        // delayFinish runnables cannot fire after destroy.
        removeMessageBox();
        unregisterPushReceiver();
        loadingView = null;
        if (handler != null) {
            // A null token removes every pending callback and message.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Drops the skin background drawable from the content view.
        getWindow().getDecorView().findViewById(android.R.id.content).setBackground(null);
        BootApplication.getInstance().removeActivity(this);
        // Only requests a collection; the runtime may ignore it.
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Init view.
     */
    public void initView() {
    }

    /**
     * 初始化消息盒子
     *
     * @return boolean
     */
    public boolean noMsgBox() {
        // Returning true makes isShowMessageBox false. Screens get the message box, menu and push
        // receiver by default; the subclasses that go without override this to return true.
        return false;
    }

    /**
     * Init data.
     */
    public void initData() {
    }

    protected void setBackGround() {
        try {
            // LaunchActivity keeps its own background; any exception in the lookup is printed and
            // ignored.
            if (this instanceof LaunchActivity) {
                return;
            }
            getWindow().getDecorView().findViewById(android.R.id.content)
                .setBackgroundResource(SkinUtil.getBgResId(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 全局设置窗口背景图
     */
    public void setContentLayout(int layoutId) {
        // A failing setContentView is printed, and the rest still runs, including init.
        try {
            setContentView(layoutId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //只设置content的背景
        setBackGround();
        //防止焦点丢失进入待机,影响用户体验.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //添加activity到管理栈，便于activity管理
        BootApplication.getInstance().addActivity(this);
        // Each call runs init again; the null checks keep a single message box and receiver, but
        // initView and initData repeat.
        init();
    }

    /**
     * Takes effect only for a loading view created after this call.
     */
    public void setLoadingKeyListener(DialogInterface.OnKeyListener loadingKeyListener) {
        this.loadingKeyListener = loadingKeyListener;
    }

    /**
     * 显示加载窗口。
     */
    protected void show() {
        // The loading view is created once and shared by all three show overloads; showing is
        // skipped if it is already visible.
        if (loadingView == null) {
            loadingView = new AlbumLoadingView(this);
            if (loadingKeyListener != null) {
                loadingView.setOnKeyListener(loadingKeyListener);
            }
        }

        if (!loadingView.isShowing()) {
            loadingView.showLoading();
        }
    }

    /**
     * 显示轻量级提示
     *
     * @param message 信息字符串
     */
    protected void showToast(final String message) {
        // Posts to the UI thread, so it can be called from background threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 添加MessageBoxView
     */
    private void initMessageBoxView() {
        // Created at most once, and only for screens that show the message box.
        if (isShowMessageBox() && messageBoxView == null) {
            messageBoxView = new MessageBoxsView(this);
        }
    }

    /**
     * 注册监听广播
     */
    private void registerPushReceiver() {
        // Registered at most once; it listens for the app push action and for screen-off, though
        // onReceive acts only on the push action.
        if (isShowMessageBox() && pushReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.chinamobile.mcloudtv.push");
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            pushReceiver = new PushMessageBroadcast();
            registerReceiver(pushReceiver, intentFilter);
        }
    }

    /**
     * 显示MessageBoxView
     *
     * @param message message
     * @param isShow  isShow
     */
    private void showMessageView(String message, boolean isShow) {
        if (messageBoxView != null) {
            // Sets the global Constant.isShowMessageBox flag before showing; does nothing when no
            // box was created.
            Constant.isShowMessageBox = true;
            messageBoxView.showMessageView(message, isShow);
        }
    }

    /**
     * 获取到消息盒子的广播。
     */
    public class PushMessageBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An inner class, so it can reach showMessageView; the hint shows only when
            // StringUtil.isEmpty reports the msg_string extra as not empty.
            if ("com.chinamobile.mcloudtv.push".equals(intent.getAction())) {
                if (!StringUtil.isEmpty(intent.getStringExtra("msg_string"))) {
                    showMessageView("长按确认键查看消息", true);
                }
            }
        }
    }

    /**
     * 页面跳转。
     *
     * @param componentName the component name
     * @param bundle        the bundle
     * @param exitFlag      the exit flag
     */
    public void goNext(ComponentName componentName, Bundle bundle, Activity exitFlag) {
        // Targets an explicit component instead of a class, then starts it and finishes exitFlag
        // as goNext(Intent, Activity) does.
        Intent intent = new Intent();
        intent.setComponent(componentName);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        goNext(intent, exitFlag);
    }

    /**
     * 跳转item 对应的详情
     *
     * @param position 列表项位置
     */
    private void openMessageDetail(int position) {
        String photoId;
        // Reached only from gotoMsgDetail after its position check. If the item has album info it
        // is passed as is; otherwise a CloudPhoto holding only the photo ID is sent, and the
        // item's cloud ID is stored under album_default_cloudid. The messages are then updated,
        // the menu is hidden and AlbumActivity opens without finishing this screen.
        CloudPhoto photo = messageBoxMenuView.getAlbumInfoBySelect(position);
        Bundle bundle = new Bundle();
        if (null != photo) {
            bundle.putSerializable("Album", photo);
        } else {
            photoId = messageBoxMenuView.getPhotoId(position);
            //when push msg received,get the photoid
            CloudPhoto pushphoto = new CloudPhoto();
            pushphoto.setPhotoID(photoId);
            SharedPrefManager.putString("album_default_cloudid",
                messageBoxMenuView.getCloudID(position));
            bundle.putSerializable("Album", pushphoto);
        }
        Msg msg = messageBoxMenuView.getMsg(position);
        //点击获取提示后，将消息都清除
        PushMessageListModel.getInstance().updataAllMsgListByMsg(msg);
        messageBoxMenuView.hideRightMenuView();
        goNext(AlbumActivity.class, bundle, null);
    }

    /**
     * 显示轻量级提示
     *
     * @param messageText 文本消息
     */
    private void showToastMessage(String messageText) {
        // Goes through ToastUtils instead of the runOnUiThread toast in showToast.
        ToastUtils.show(messageText);
    }

    /**
     * 显示无框加载窗口。
     */
    protected void show(String text) {
        // Same lazy creation as show(), with the text passed to showLoading.
        if (loadingView == null) {
            loadingView = new AlbumLoadingView(this);
            if (loadingKeyListener != null) {
                loadingView.setOnKeyListener(loadingKeyListener);
            }
        }

        if (!loadingView.isShowing()) {
            loadingView.showLoading(text);
        }
    }

    /**
     * 页面跳转。
     *
     * @param next     the next
     * @param exitFlag the exit flag
     */
    public void goNext(Intent next, Activity exitFlag) {
        // exitFlag, if not null, is finished after the start; it can be this activity or another
        // one.
        startActivity(next);
        if (exitFlag != null) {
            exitFlag.finish();
        }
    }

    /**
     * 显示加载窗口。
     */
    protected void show(String message, boolean borderFlag) {
        // Same lazy creation as show(), passing both the message and borderFlag to showLoading.
        if (loadingView == null) {
            loadingView = new AlbumLoadingView(this);
            if (loadingKeyListener != null) {
                loadingView.setOnKeyListener(loadingKeyListener);
            }
        }

        if (!loadingView.isShowing()) {
            loadingView.showLoading(message, borderFlag);
        }
    }

}
