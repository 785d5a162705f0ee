/*
 * Application object for the process. At start it sets up crash handling, the environment config,
 * both modules' databases, the Fresco image pipeline and a screen-cast receiver. It also keeps a
 * list of open BaseActivity screens so it can finish the home page, every page but login, or all
 * pages before killing the process. The instance is stored in the constructor, so getInstance
 * works from then on.
 */
package com.chinamobile.mcloudtv;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.chinamobile.caiyun.CaiyunBootApplication;
import com.chinamobile.mcloudtv.activity.BaseActivity;
import com.chinamobile.mcloudtv.activity.CloudIndexActivity;
import com.chinamobile.mcloudtv.activity.LoginGuideActivity;
import com.chinamobile.mcloudtv.base.Config;
import com.chinamobile.mcloudtv.cast.AllCast;
import com.chinamobile.mcloudtv.db.DbManager;
import com.chinamobile.mcloudtv.exception.UncaughtException;
import com.chinamobile.mcloudtv.utils.MyBitmapMemoryCacheParamsSupplier;
import com.chinamobile.mcloudtv.utils.MyExecutorSupplier;
import com.chinamobile.mcloudtv.utils.MyLifecycleHandler;
import com.chinamobile.mcloudtv.utils.MyMemoryTrimmableRegistry;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.hpplay.sdk.sink.api.CastInfo;
import com.hpplay.sdk.sink.api.IServerListener;
import com.hpplay.sdk.sink.api.ServerInfo;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:家庭相册 application; 彩云模块(CaiyunBootApplication)在同一进程中运行
 */
public class BootApplication extends CaiyunBootApplication {

    /**
     * 首页广告弹框是否已显示
     */
    public static boolean ADVERTSHOW = false;

    private static BootApplication instance;

    /**
     * Tracked pages in insertion order; finishMainActivity relies on this order to search from the
     * newest.
     */
    private final List<BaseActivity> activities = new ArrayList<>();

    private HttpProxyCacheServer proxy;

    /**
     * 投屏接收端(乐播 sink SDK); 源码中没有乐播的 appId/appSecret
     */
    private AllCast allCast;

    public BootApplication() {
        instance = this;
    }

    public static BootApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed first so exceptions thrown by the later set-up steps reach UncaughtException.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtException());
        // The saved environment selects the config, with XIANWANG used when none was stored.
        Config.init(SharedPrefManager.getInt(Config.ENV_STRING, Config.XIANWANG));
        // SQLCipher 的本地库在宿主上不可用, 两个模块的数据库以非加密方式打开
        DbManager.getInstance().initDB(this);
        com.chinamobile.caiyun.db.DbManager.getInstance().initDB(this, false, null);
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Fresco gets custom memory cache sizes from the ActivityManager, an executor sized to the
        // CPU core count, and downsampling. It must be initialised before any drawee view
        // inflates.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setBitmapMemoryCacheParamsSupplier(new MyBitmapMemoryCacheParamsSupplier(activityManager))
                .setExecutorSupplier(new MyExecutorSupplier(Runtime.getRuntime().availableProcessors()))
                .setMemoryTrimmableRegistry(new MyMemoryTrimmableRegistry())
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(this, config);
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());
        startCast();
        TvLogger.d("BootApplication", "onCreate env:" + Config.env);
    }

    /**
     * 启动投屏服务, 投屏内容由 SDK 自带的播放器播放
     */
    private void startCast() {
        allCast = new AllCast(this, "", "");
        allCast.setDeviceName(getString(R.string.app_name));
        allCast.useLelinkPlayer(true);
        allCast.setServerListener(new IServerListener() {
            @Override
            public void onStart(int serverId, ServerInfo info) {
                TvLogger.d("BootApplication", "cast server started: " + serverId);
            }

            @Override
            public void onStop(int serverId) {
                TvLogger.d("BootApplication", "cast server stopped: " + serverId);
            }

            @Override
            public void onCast(int serverId, CastInfo info) {
                TvLogger.d("BootApplication", "cast: " + info.url + " " + info.mimeType);
            }
        });
        // The listener only logs server start, stop and cast events; playback is left to the SDK
        // player chosen above.
        allCast.startServer();
    }

    /**
     * 视频边下边播代理
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        // The application context must be a BootApplication or the cast fails; one proxy is
        // created lazily and reused afterwards.
        BootApplication app = (BootApplication) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer(app);
        }
        return app.proxy;
    }

    public void addActivity(BaseActivity activity) {
        // Adding the same activity twice keeps a single entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(BaseActivity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭首页
     */
    @Override
    public void finishMainActivity() {
        // Scans from the newest entry and finishes and removes only the first CloudIndexActivity
        // found; older ones stay.
        for (int i = activities.size() - 1; i >= 0; i--) {
            BaseActivity activity = activities.get(i);
            if (activity instanceof CloudIndexActivity) {
                activities.remove(i);
                activity.finish();
                return;
            }
        }
    }

    /**
     * 关闭除登录页外的所有页面
     */
    @Override
    public void removeAllActivity() {
        // Works on a copy so the list may change while activities finish. Finished pages are not
        // removed here, so their entries stay until removeActivity is called.
        for (BaseActivity activity : new ArrayList<>(activities)) {
            if (!(activity instanceof LoginGuideActivity)) {
                activity.finish();
            }
        }
    }

    /**
     * 分包安装完成(LoadResActivity)
     */
    public void installFinish(Context context) {
        TvLogger.d("BootApplication", "installFinish:" + context.getPackageName());
    }

    /**
     * 退出应用
     */
    public void onEixt() {
        // Finishes every tracked page, clears the list and then kills the process, so nothing
        // after this call runs.
        for (BaseActivity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
        Process.killProcess(Process.myPid());
    }
}
