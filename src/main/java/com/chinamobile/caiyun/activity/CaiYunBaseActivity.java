/*
 * Base for the app's full-screen TV activities. Subclasses call setContentLayout, which sets the
 * layout, applies a skin background, keeps the screen on, registers the activity with
 * CaiyunBootApplication, and then runs initView followed by initData. onDestroy undoes the
 * registration and clears the background. dispatchKeyEvent swallows the release of an Enter or
 * center key held longer than 1500 ms. Helpers open other activities, show toasts, and show or
 * hide one lazily created AlbumLoadingView.
 */
package com.chinamobile.caiyun.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.chinamobile.caiyun.CaiyunBootApplication;
import com.chinamobile.caiyun.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Implements OnClickListener so subclasses can pass this to setOnClickListener; subclasses
 * override onClick and keep the analytics call.
 */
public abstract class CaiYunBaseActivity extends FragmentActivity implements View.OnClickListener {
    private AlbumLoadingView loadingView;
    /**
     * Static, so all activities share it. It is set true on the first Enter/center press and false
     * after a short press is released.
     */
    public static boolean isActivityClick = true;
    private DialogInterface.OnKeyListener loadingKeyListener;
    /**
     * Counts short releases; it goes back to 0 on every press down.
     */
    private int clickCount = 0;
    /**
     * Time of the first ACTION_DOWN of the current press, with 0 meaning none. Key repeat sends
     * more ACTION_DOWN events while the key is held, and only the first sets this, so the hold is
     * measured from the initial press.
     */
    private long lastKeyDownTime = 0;

    public abstract void initView();

    public abstract void initData();

    /**
     * Runs only after the layout is set, so initView can find views and initData runs with them in
     * place.
     */
    private void init() {
        initView();
        initData();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (action == KeyEvent.ACTION_DOWN) {
                if (lastKeyDownTime == 0) {
                    lastKeyDownTime = System.currentTimeMillis();
                    isActivityClick = true;
                }
                clickCount = 0;
            } else if (action == KeyEvent.ACTION_UP) {
                // 长按超过1500ms时拦截该按键
                if (System.currentTimeMillis() - lastKeyDownTime > 1500) {
                    lastKeyDownTime = 0;
                    if (clickCount < 1 && isActivityClick) {
                        isActivityClick = true;
                    }
                    // Returning true consumes the release so no view receives it; the press itself
                    // already went through super on ACTION_DOWN.
                    return true;
                } else {
                    // Short press: the timestamp is cleared for the next press, and the release is
                    // dispatched normally below.
                    isActivityClick = false;
                    ++clickCount;
                    lastKeyDownTime = 0;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 需要重写
     *
     * @param v View
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TvLogger.d(this.getClass().getSimpleName(), "onCreate");
        // requestWindowFeature has to come before setContentView. Subclasses call super.onCreate
        // before setContentLayout, which keeps that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingView = null;
        // Clears the content background set by setBackGround and removes the activity from the
        // application list that setContentLayout added it to.
        this.getWindow().getDecorView().findViewById(android.R.id.content).setBackground(null);
        CaiyunBootApplication.getInstance().removeActivity(this);
        System.gc();
    }

    protected void setBackGround() {
        // 获取皮肤背景
        try {
            String skinBg = SharedPrefManager.getAppSkinInfo(this);
            // The skin name stored in SharedPrefManager is looked up as a drawable resource name
            // in this package. Any exception is printed and the background is left as it was.
            int id = getResources().getIdentifier(skinBg, "drawable", this.getPackageName());
            this.getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundResource(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Call from the subclass onCreate. The order matters: the views must exist before the
     * background, registration, and initView/initData. A failed setContentView is only printed,
     * and init still runs.
     */
    public void setContentLayout(int layoutResID) {
        try {
            setContentView(layoutResID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setBackGround();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CaiyunBootApplication.getInstance().addActivity(this);
        init();
    }

    //showToast tip
    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each goNext overload builds an intent, copies extras only when non-null, starts it, and then
     * finishes finishAct if one is given; finishAct may be this activity or another.
     */
    public void goNext(Class c, Bundle extra, Activity finishAct) {
        Intent intent = new Intent(getApplicationContext(), c);
        if (extra != null) {
            intent.putExtras(extra);
        }
        goNext(intent, finishAct);
    }

    public void goNext(ComponentName cn, Bundle extra, Activity finishAct) {
        Intent intent = new Intent();
        intent.setComponent(cn);
        if (extra != null) {
            intent.putExtras(extra);
        }
        goNext(intent, finishAct);
    }

    public void goNext(Intent intent, Activity finishAct) {
        startActivity(intent);
        if (finishAct != null) {
            finishAct.finish();
        }
    }

    /**
     * The result comes back to this activity's onActivityResult with requestCode.
     */
    public void goNextForResult(Class c, Bundle extra, int requestCode) {
        Intent intent = new Intent(getApplicationContext(), c);
        if (extra != null) {
            intent.putExtras(extra);
        }
        startActivityForResult(intent, requestCode);

    }

    /**
     * The listener is applied only when the loading view is created, so it must be set before the
     * first show call to take effect.
     */
    public void setLoadingKeyListener(DialogInterface.OnKeyListener loadingKeyListener) {
        this.loadingKeyListener = loadingKeyListener;
    }

    /**
     * All three show variants create the loading view once and reuse it, and skip the call while
     * it is already showing, so repeated calls do not stack.
     */
    protected void show() {
        if (null == loadingView) {
            loadingView = new AlbumLoadingView(this);
            if (null != loadingKeyListener) {
                loadingView.setOnKeyListener(loadingKeyListener);
            }
        }
        if (!loadingView.isShowing()) {
            loadingView.showLoading();
        }
    }

    protected void show(String tip) {
        if (null == loadingView) {
            loadingView = new AlbumLoadingView(this);
            if (null != loadingKeyListener) {
                loadingView.setOnKeyListener(loadingKeyListener);
            }
        }
        if (!loadingView.isShowing()) {
            loadingView.showLoading(tip);
        }
    }

    protected void show(String tip, boolean cancelAble) {
        if (null == loadingView) {
            loadingView = new AlbumLoadingView(this);
            if (null != loadingKeyListener) {
                loadingView.setOnKeyListener(loadingKeyListener);
            }
        }
        if (!loadingView.isShowing()) {
            loadingView.showLoading(tip, cancelAble);
        }
    }

    /**
     * Does nothing if no loading view was ever created or it is already hidden.
     */
    protected void hide() {
        if (null != loadingView) {
            if (loadingView.isShowing()) {
                loadingView.hideLoading();
            }
        }
    }
}
