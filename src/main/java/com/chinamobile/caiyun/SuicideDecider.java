/*
 * Singleton that counts activity starts and stops and calls a listener when stops exceed starts by
 * exactly one while the mode is enabled. Counting in onActivityStarted and onActivityStopped
 * begins only after the first onActivityResumed. addStartCount records an extra start that the
 * next onActivityStarted balances with an extra stop.
 */
package com.chinamobile.caiyun;

import com.huawei.familyalbum.core.logger.TvLogger;

/**
 * 自杀工具
 *
 */
public class SuicideDecider {
    private static SuicideDecider instance = new SuicideDecider();
    private int startCount = 0;//启动计律
    private int stopCount = 0;//停止计律

    private boolean suicideEnabled = false;

    private boolean initialized = false;//是否初始化
    private boolean startPending = false;

    private SuicideDecider(){}

    public static SuicideDecider getInstance(){
        return instance;
    }

    /**
     * Not gated on initialized, so it counts even before the first resume.
     */
    public void addStartCount(){
        ++ startCount;
        startPending = true;
    }

    public void onActivityResumed(){
        if(!initialized){
            initialized = true;
            TvLogger.d("SuicideDecider", "init");
        }
    }

    /**
     * Activity在他的生命周期中被调用start
     */
    public void onActivityStarted() {
        if(!initialized){
            return;
        }
        ++startCount;
        // Offsets the extra start from addStartCount. From 0/0, addStartCount gives start 1, this
        // gives start 2 and stop 1, and one stop then gives 2/2, a difference of 0.
        if(startPending) {
            ++stopCount;
            startPending = false;
        }
        TvLogger.d("SuicideDecider", "start count:" + startCount + ",stop count:" + stopCount);
    }

    /**
     * Activity停止时调用
     */
    public void onActivityStopped(){
        if(!initialized){
            return;
        }
        ++stopCount;
        TvLogger.d("SuicideDecider", "start count:" + startCount + ",stop count:" + stopCount);

        // Fires only on a difference of exactly one. From 0/0 after init, a single stop gives 0/1
        // and triggers the listener. If no listener is set, nothing happens.
        if(suicideEnabled && stopCount - startCount == 1) {
            if (null != listener) {
                TvLogger.e("SuicideDecider", "suicide!!!!");
                listener.doIt();
            }
        }
    }

    public interface SuicideListener{
        void doIt();
    }

    private SuicideListener listener;

    public void setListener(SuicideListener listener){
        this.listener = listener;
    }

    /**
     * 启用自杀模式
     * @param enabled
     */
    public void setSuicideEnable(boolean enabled){
        TvLogger.i("SuicideDecider","setSuicideEnable: " +enabled);
        suicideEnabled = enabled;
    }
}
