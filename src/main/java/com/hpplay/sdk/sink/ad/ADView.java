/*
 * Hosts an ad implementation obtained from the Lelink SDK as an option object and drives it for
 * one cast. load(castKey) runs initADControl, configAdControl and loadAd in order, stopping at the
 * first failure and reporting it as onStop. The control gets this view as its container and
 * proxyCallback as its listener, and key events reach the ad first.
 */
package com.hpplay.sdk.sink.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.hpplay.sdk.sink.business.LelinkManager;
import com.hpplay.sdk.sink.util.SinkLog;

public class ADView extends RelativeLayout {
    private final String logTag = "AD_ADView";
    // 保存当前的 Context
    private Context context;
    // 通过 SDK 获取的 ADControl 对象，就是真正的广告实现类
    private IADControl adControl;
    // 被加载的 castKey
    private String castKey;
    /**
     * Caller-supplied listener; it may be null or replaced at any time, because proxyCallback
     * reads it on every event.
     */
    private IADStatusCallback statusCallback;
    // 代理回调，把收到的回调再转发给外部的 statusCallback
    private IADStatusCallback proxyCallback = new IADStatusCallback() {
        @Override
        public void onStart(ADBean adBean) {
            SinkLog.i(logTag, "onStart callback: " + ADView.this.statusCallback);
            if (ADView.this.statusCallback != null) {
                ADView.this.statusCallback.onStart(adBean);
            }
        }

        @Override
        public void onStop(ADBean adBean) {
            SinkLog.i(logTag, "onStop callback: " + ADView.this.statusCallback);
            if (ADView.this.statusCallback != null) {
                ADView.this.statusCallback.onStop(adBean);
            }
        }
    };

    public ADView(Context context) {
        this(context, null);
    }

    public ADView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
        initADControl();
    }

    // 初始化 adControl 成员
    private boolean initADControl() {
        // Reuses an existing control; a new one is requested only after construction or release.
        if (adControl == null) {
            // Before the SDK has set iBPI no control can be obtained, and load reports the
            // failure.
            if (LelinkManager.getInstance().iBPI == null) {
                SinkLog.w(logTag, "initADControl SDK not init complete");
                return false;
            }
            SinkLog.i(logTag, "initADControl get new one");
            Object adControlObj = LelinkManager.getInstance().iBPI.getOption(393253);
            // A result of any other type is ignored, leaving adControl null.
            if (adControlObj != null && adControlObj instanceof IADControl) {
                adControl = (IADControl) adControlObj;
            }
        }
        SinkLog.w(logTag, "initADControl " + adControl);
        // Once iBPI exists this returns true even if adControl stayed null; configAdControl then
        // rejects the null control.
        return proxyCallback != null;
    }

    // 配置 ADControl
    private boolean configAdControl() {
        if (adControl == null) {
            SinkLog.w(logTag, "config null adControl");
            return false;
        }
        // A null or empty castKey blocks configuration, so load must store castKey before this is
        // called.
        if (TextUtils.isEmpty(castKey)) {
            SinkLog.w(logTag, "config null castKey");
            return false;
        }
        adControl.config(castKey, context, this);
        // The proxy, not statusCallback, is registered so that a callback set later through
        // setADStatusCallback still receives events.
        adControl.setADStatusCallback(proxyCallback);
        return true;
    }

    private boolean loadAd() {
        SinkLog.i(logTag, "loadAD " + adControl);
        if (adControl != null) {
            adControl.loadAD();
            return true;
        }
        return false;
    }

    // 按键事件优先交给广告处理
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        SinkLog.i(logTag, "dispatchKeyEvent " + event.getKeyCode() + " " + event.getAction());
        // If the ad consumes the key, the normal view hierarchy never sees it.
        if (adControl != null && adControl.handleKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void load(String castKey) {
        SinkLog.i(logTag, "load castKey: " + castKey);
        // Stored before init so configAdControl can read it.
        this.castKey = castKey;
        if (!initADControl()) {
            // 初始化 AdControl 出错了，回调 onStop 方法
            SinkLog.w(logTag, "load there has no valid ADControl");
            notifyLoadFailed();
            return;
        }
        if (!configAdControl()) {
            // 配置 AdControl 出错了，回调 onStop 方法
            SinkLog.w(logTag, "load config failed");
            notifyLoadFailed();
            return;
        }
        if (!loadAd()) {
            SinkLog.w(logTag, "load call loadAD failed");
            notifyLoadFailed();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Retries getting the control in case the SDK was not ready at construction time.
        initADControl();
        SinkLog.i(logTag, "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SinkLog.i(logTag, "onDetachedFromWindow");
    }

    public void release() {
        SinkLog.i(logTag, "release " + adControl);
        if (adControl != null) {
            adControl.release();
        }
        // Cleared even when release did nothing, so the next initADControl requests a new control.
        adControl = null;
    }

    public void setADStatusCallback(IADStatusCallback callback) {
        SinkLog.i(logTag, "setADStatusCallback " + callback);
        statusCallback = callback;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        SinkLog.i(logTag, "setVisibility " + visibility);
    }

    private void notifyLoadFailed() {
        // Failures are reported as a stop with an ADBean built from -1 and adPos 1, not through a
        // separate failure callback.
        ADBean bean = new ADBean(-1);
        bean.adPos = 1;
        SinkLog.i(logTag, "loadADFailed callback: " + statusCallback);
        if (statusCallback != null) {
            statusCallback.onStop(bean);
        }
    }
}
