/*
 * Forwards activity lifecycle events to the shared SuicideDecider singleton and, when the decider
 * fires its listener, calls BootApplication's exit method. Only started, resumed and stopped
 * events are passed on, and the other callbacks do nothing. An instance receives events only after
 * it is registered with the Application.
 */
package com.chinamobile.mcloudtv.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.chinamobile.caiyun.SuicideDecider;
import com.chinamobile.mcloudtv.BootApplication;

public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private static Handler handler = new Handler();

    private SuicideDecider suicideDecider = SuicideDecider.getInstance();

    /**
     * The listener is installed in the constructor, so it is already in place before the first
     * lifecycle event can arrive.
     */
    public MyLifecycleHandler() {
        suicideDecider.setListener(new SuicideDecider.SuicideListener()
        {
            @Override
            public void doIt()
            {
                BootApplication.getInstance().onEixt();
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        suicideDecider.onActivityStarted();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        suicideDecider.onActivityResumed();
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        suicideDecider.onActivityStopped();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
