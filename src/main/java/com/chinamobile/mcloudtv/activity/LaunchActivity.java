/*
 * Shows the launch screen and decides where the app goes next. onCreate finishes duplicate
 * launches at once. It then loads festival data once per day, checks the signing certificate in
 * non-debug builds, and clears an expired keep-login cloud token. initData starts the X5 advert
 * lookup, the version check and the system-config fetch. Navigation ends in
 * checkWhichActivityToGoNext, reached after the version check with a three-second minimum measured
 * from startTime, or after a non-forced update dialog is dismissed. It picks a stored or file
 * token, refreshes it if stale, and opens the cloud index, login guide or no-network screen;
 * launchPresenter set to null in onDestroy stops delayed navigation.
 */
package com.chinamobile.mcloudtv.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.caiyun.CaUIKit;
import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.caiyun.bean.CaiYunConfig;
import com.chinamobile.mcloudtv.utils.RAMUtil;
import com.chinamobile.caiyun.utils.X5Util;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Config;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.caiyun.bean.net.common.AdvertInfoX5Bean;
import com.chinamobile.mcloudtv.bean.net.common.ClientVersion;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetServiceCfgRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryThemeFestivalInfoRsp;
import com.chinamobile.mcloudtv.contract.IAdvertInfoContract;
import com.chinamobile.mcloudtv.db.PictureBookCache;
import com.chinamobile.mcloudtv.event.CloudTransportEvent;
import com.chinamobile.mcloudtv.presenter.DownLoadTBSX5Presenter;
import com.chinamobile.mcloudtv.presenter.FestivalPresenter;
import com.chinamobile.mcloudtv.presenter.IAdverInfoPresenter;
import com.chinamobile.mcloudtv.presenter.LaunchPresenter;
import com.chinamobile.mcloudtv.receiver.HomeWatcherReceiver;
import com.chinamobile.mcloudtv.record.LogContentUploader;
import com.chinamobile.mcloudtv.ui.component.AlbumUpdataDialogView;
import com.chinamobile.mcloudtv.utils.CertifyUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FestivalUtils;
import com.chinamobile.caiyun.utils.FileSizeUtil;
import com.chinamobile.mcloudtv.utils.FilesUtil;
import com.chinamobile.mcloudtv.utils.MD5;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.ValueCacheUtil;
import com.chinamobile.mcloudtv.view.FestivalView;
import com.chinamobile.mcloudtv.view.LaunchView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.customize.HecaiyunAndoidBuryPointUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 项目名称：和彩云
 * 类描述：和彩云启动页
 */
public class LaunchActivity extends BaseActivity implements LaunchView,
        FestivalView, IAdvertInfoContract.view {

    /**
     * Daemon timer, so its thread does not keep the process alive; it is cancelled in onDestroy.
     */
    private Timer timer = new Timer(true);
    //升级弹框
    private AlbumUpdataDialogView updateDialogView;
    //首页广告详情ID
    private String homeAdvertId = "3030";

    private HomeWatcherReceiver homeWatcherReceiver;

    private IAdverInfoPresenter advertPresenter;

    /**
     * Set in initData just before the version check; checkTimeToLogin and getCheckTime measure
     * elapsed splash time from it.
     */
    private long startTime;
    /**
     * True once an update dialog has been shown for a version response; handler5 skips navigation
     * while it is true.
     */
    private boolean isVersionValid = false;

    /**
     * Created in initData and set to null in onDestroy; the delayed runnable in checkTimeToLogin
     * returns early when it is null, so nothing navigates after destroy.
     */
    private LaunchPresenter launchPresenter;

    @Override
    public void initData() {
        TvLogger.d("LaunchActivity", "LaunchActivity initDataBegin currentTime:" + System.currentTimeMillis());

        //TBS服务初始化
        if (!com.chinamobile.caiyun.utils.CommonUtil.isUseWps()) {
            advertPresenter = new IAdverInfoPresenter(this);
            advertPresenter.getAdvert(homeAdvertId, SharedPrefManager.getString("prov_code", ""), AD_X5TBS);
        }

        // 注册广播监听Home键被点击
        registerHomeWatcher();

        // The presenter must exist before checkAppVersion and fetchSysConfig, which both call it.
        launchPresenter = new LaunchPresenter(this, this);
        startTime = System.currentTimeMillis();
        checkAppVersion();
        fetchSysConfig();

        String tokenStr = SharedPrefManager.getString("token", "");
        // CaUIKit is configured only when a token is stored; otherwise the missing token is just
        // logged to file.
        if (!StringUtil.isEmpty(tokenStr)) {
            CaiYunConfig caiYunConfig = new CaiYunConfig();
            caiYunConfig.account = CommonUtil.getCommonAccountInfo().account;
            caiYunConfig.token = SharedPrefManager.getString("token", "");
            caiYunConfig.xDeviceInfo = Constant.xDeviceInfo;
            caiYunConfig.xhuaweichannedSrc = Constant.xhuaweichannedSrc;
            caiYunConfig.xmmSource = Constant.xmmSource;
            caiYunConfig.xUserAgent = Constant.xUserAgent;
            CaUIKit.initEnv(Config.env);
            CaUIKit.setDeviceId(CommonUtil.getDeviceId(this));
            CaUIKit.init(BootApplication.getAppContext(), caiYunConfig);
        } else {
            TvLogger.eToFile("LaunchActivity", "launcher tokenStr is null --------------------");
        }
        //数据初始化脑白金打点逻辑
        com.chinamobile.caiyun.record.LogContentUploader.newBuilder()
                .setKey("Tv.Family.start.View")
                .setDefault(this)
                .build()
                .send();
        // Seconds since LogContentUploader.getTime(), truncated by integer division, e.g. 5500 ms
        // gives 5.
        long onlineDuration = (System.currentTimeMillis() - LogContentUploader.getTime()) / 1000;
        LogContentUploader.newBuilder()
                .setEventType("1")
                .setDefault(this)
                .setOnlineDuration(onlineDuration)
                .build()
                .send();
        TvLogger.d("LaunchActivity", "LaunchActivity initDataEnd currentTime:" + System.currentTimeMillis());
    }

    @Override
    public void initView() {
        ImageView ivLaunchImg = (ImageView) findViewById(R.id.iv_loading);
        // Glide caches the decoded launcher drawable on disk as a resource.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(this)
                .load(R.drawable.loading_launcher)
                .apply(options)
                .into(ivLaunchImg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //同一程序，桌面程序启动多个，当主程序启动后,直接退掉其他的
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        //每天只获取一次节日信息
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String todayStr = format.format(new Date());
        String todayLaunch = SharedPrefManager.getString("normal_festival_date", "");
        if (!todayStr.equals(todayLaunch)) {
            SharedPrefManager.putString("normal_festival_date", todayStr);
            new FestivalPresenter(LaunchActivity.this, LaunchActivity.this).getGloblaFestival("");

        } else {
            FestivalUtils.prepareNormalFestivalMap();
        }
        setContentLayout(R.layout.activity_launch);
        TvLogger.d("LaunchActivity", "LaunchActivity beginCreate currentTime:" + System.currentTimeMillis());

        //签名检测
        if (!CertifyUtil.isApkInDebug(this)) {
            String sha1 = CertifyUtil.getAppSignSha1(this);
            if (!StringUtil.isEmpty(sha1)) {
                Resources res = getResources();
                String temSha1 = res.getString(R.string.keystore_sha1);
                TvLogger.d("LaunchActivity", "sha1:" + sha1 + ",temSha1:" + temSha1);
                if (!sha1.equals(temSha1)) {
                    TvLogger.eToFile("LaunchActivity", "检测签名不一致，程序杀死");
                    Process.killProcess(Process.myPid());
                } else {
                    TvLogger.d("LaunchActivity", "签名检测成功！！！！！！！！！！！！");
                }
            } else {
                TvLogger.eToFile("LaunchActivity", "检测签名为空，程序杀死");
                Process.killProcess(Process.myPid());
            }
        } else {
            TvLogger.d("LaunchActivity", "调试模式，不做检测");
        }

        if (!CertifyUtil.isApkInDebug(this)) {
            boolean keepLogin = com.chinamobile.mcloudtv.utils.SharedPrefManager.getBoolean(CaiyunConstant.KEEP_LOGIN, false);
            long keepLoginTime = com.chinamobile.mcloudtv.utils.SharedPrefManager.getLong(CaiyunConstant.KEEP_LOGIN_TIME, 0);
            long currentTime = System.currentTimeMillis();
            // The cloud token is cleared unless keep-login is set and its time is within the last
            // 7 days (604,800,000 ms). A stamp 8 days old gives 691,200,000, which clears it. A
            // negative difference, meaning a stamp in the future, also clears it.
            if (!keepLogin || (currentTime - keepLoginTime) < 0 ||
                    (currentTime - keepLoginTime) > 7 * 24 * 60 * 60 * 1000) {
                //失效
                com.chinamobile.mcloudtv.utils.SharedPrefManager.putString(CaiyunConstant.TOKEN_CLOUD, "");
            }
        }

        CaiyunConstant.isJumpToWps = false;

        com.chinamobile.caiyun.record.LogContentUploader.getInstance().checkFile();
        //清除缓存
        PictureBookCache.getInstance().clear();
        //获取RAM内存
        RAMUtil.queryRAMInfo(this);

        TvLogger.d("LaunchActivity", "LaunchActivity endCreate currentTime:" + System.currentTimeMillis());
        trackChannelWithPermission();
    }

    /**
     * 获取权限,用于读取IMEI
     */
    private void trackChannelWithPermission() {
        // From API 23, READ_PHONE_STATE must be granted at runtime. Without it the request uses
        // code 100 and tracking waits for onRequestPermissionsResult; otherwise the channel is
        // tracked at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
            } else {
                //有权限状态，发送打点
                HecaiyunAndoidBuryPointUtil.trackChannel(Constant.xmmSource);
            }
        } else {
            //6.0以下无需动态授权
            HecaiyunAndoidBuryPointUtil.trackChannel(Constant.xmmSource);
        }
    }


    @Override
    protected void onDestroy() {
        // Receiver and timer are released here; nulling launchPresenter makes any pending delayed
        // navigation return without acting.
        unregisterHomeWatcher();
        timer.cancel();
        launchPresenter = null;
        advertPresenter = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the launch screen cannot be left with the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void authTokenRefreshSuccess(String authorization) {
        enterCloudIndex(authorization);
    }

    @Override
    public void authTokenRefreshFail(String errorCode, String message) {
        // A failed refresh empties the stored token before falling back to the login or no-network
        // screen.
        SharedPrefManager.putString("token", "");
        navigateAfterLaunch();
    }

    /**
     * The authorization header needs the saved UserInfo's account; without UserInfo it falls back
     * to navigateAfterLaunch.
     */
    private void enterCloudIndex(String authorization) {
        UserInfo userInfo = CommonUtil.getUserInfo();
        if (userInfo != null) {
            CommonUtil.setAuthorizationHeader(authorization, userInfo.getCommonAccountInfo().getAccount());
            goNext(CloudIndexActivity.class, null, this);
        } else {
            navigateAfterLaunch();
        }
    }

    private void navigateAfterLaunch() {
        launchPresenter.setLaunchViewNull();
        // With a network the login guide opens, otherwise the no-network screen.
        if (CommonUtil.isNetWorkConnected(this)) { //有网络
            TvLogger.d("LaunchActivity", "LaunchActivity goNext LoginGuideActivity  currentTime:" + System.currentTimeMillis());
            goNext(LoginGuideActivity.class, null, this);
        } else {//网络未连接
            goNext(NoNetWorkActivity.class, null, this);
        }
    }

    /**
     * 版本管理结果
     *
     * @param checkVersionRsp
     */
    @Override
    public void checkVersionSuccess(CheckVersionRsp checkVersionRsp) {
        TvLogger.d("LaunchActivity", "checkVersionSuccess-------------------------------------------");

        // A response carrying a client version shows the update dialog instead of the timed
        // navigation; a null response or missing version waits out the 3-second minimum and
        // navigates.
        if (checkVersionRsp != null && checkVersionRsp.getClientVersion() != null) {
            isVersionValid = true;
            TvLogger.d("LaunchActivity",
                    "checkVersionSuccess----------doUpdataVersion---------------------------------");
            doUpdataVersion(checkVersionRsp);
            reportVersionCheck(checkVersionRsp, false);
        } else {
            isVersionValid = false;
            TvLogger.d("LaunchActivity",
                    "checkVersionSuccess----------checkTimeToLogin---------------------------------");
            checkTimeToLogin(3);
        }
    }

    @Override
    public void checkVersionFail(String error) {
        TvLogger.i("LaunchActivity", "check version fail: " + error);
        // A failed check is handled like "no update": timed navigation.
        checkTimeToLogin(3);
    }

    //启动页至少停留指定秒数后再进入登录判断
    private void checkTimeToLogin(int time) {
        // Ensures the splash has shown for time seconds since startTime. With time 3 and 1200 ms
        // elapsed, the runnable is posted with 3000 − 1200 = 1800 ms delay. From 3000 ms on, it
        // navigates at once. new Handler() binds to the calling thread's Looper.
        long endTime = System.currentTimeMillis();
        if (endTime - startTime < 1000 * time) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TvLogger.d("LaunchActivity", "checkTimeToLogin -------------------------------");
                    if (launchPresenter == null) {
                        return;
                    }
                    checkWhichActivityToGoNext();
                }
            }, 1000 * time - endTime + startTime);
        } else {
            checkWhichActivityToGoNext();
        }

    }

    /**
     * 升级
     *
     * @param checkVersionRsp
     */
    private void doUpdataVersion(final CheckVersionRsp checkVersionRsp) {
        // Left button starts the download and reports a click; right button dismisses and
        // continues via handleUpdateDismissed.
        if (checkVersionRsp != null) {
            updateDialogView = new AlbumUpdataDialogView(LaunchActivity.this, LaunchActivity.this, checkVersionRsp);
            updateDialogView.setOnItemClickListenter(new AlbumUpdataDialogView.OnItemClickListenter() {
                @Override
                public void onLeftItemClick(View view) {
                    updateDialogView.download();
                    reportVersionCheck(checkVersionRsp, true);
                }

                @Override
                public void onRightItemClick(View view) {
                    handleUpdateDismissed();
                }
            });
            updateDialogView.showDialog(false);
        }

    }

    private void reportVersionCheck(CheckVersionRsp checkVersionRsp, boolean click) {
        // Target version is null when the response is null, "" when it has no client version, else
        // its version string; click adds ext info click=1.
        String destVersionCode = null;
        if (checkVersionRsp != null) {
            ClientVersion clientVersion = checkVersionRsp.getClientVersion();
            if (clientVersion == null) {
                destVersionCode = "";
            } else {
                destVersionCode = clientVersion.getVersion();
            }
        }

        long onlineDuration = (System.currentTimeMillis() - LogContentUploader.getTime()) / 1000;
        LogContentUploader.Builder builder = LogContentUploader.newBuilder()
                .setEventType("2")
                .setDefault(this)
                .setDestClientVer(destVersionCode)
                .setOnlineDuration(onlineDuration);
        if (click) {
            Map<String, Object> map = new HashMap();
            map.put("click", "1");
            builder.setExtInfo(map);
        }
        builder.build().send();
    }

    /**
     * A forced update finishes instead of navigating; otherwise navigation proceeds, and the
     * dialog is hidden after that decision.
     */
    private void handleUpdateDismissed() {
        if (updateDialogView != null) {
            if (updateDialogView.isForceupdate()) {
                finish();
            } else {
                checkWhichActivityToGoNext();
            }
            updateDialogView.hideDialog();
        } else {
            checkWhichActivityToGoNext();
        }
    }

    @Override
    public void installApk() {
        // Expects updateDialogView created by doUpdataVersion; hides it and finishes.
        updateDialogView.hideDialog();
        finish();
    }

    /**
     * 注册Home广播监听，有需要的可以复用
     */
    private void registerHomeWatcher() {
        // Home press finishes this activity and calls onEixt on the application; the observer is
        // ended in onDestroy.
        homeWatcherReceiver = new HomeWatcherReceiver(this);
        homeWatcherReceiver.startObserver(new HomeWatcherReceiver.HomeWatcherListener() {
            @Override
            public void onHomePressed() {
                finish();
                BootApplication.getInstance().onEixt();
            }
        });
    }

    private void unregisterHomeWatcher() {
        if (homeWatcherReceiver != null) {
            homeWatcherReceiver.endObserver();
        }
    }


    @Override
    public void getIAdvertSuccess(AdvertInfoX5Bean.AdvertInfosX5Bean mAdvertInfosX5Bean, String name) {
        TvLogger.d("LaunchActivity", "mAdvertInfosX5Bean = " + mAdvertInfosX5Bean.toString());
        initOrDownloadX5(mAdvertInfosX5Bean.getFileSize(),
                mAdvertInfosX5Bean.getMd5(), mAdvertInfosX5Bean.getDownloadUrl());
    }

    @Override
    public void getIAdvertFail(String result) {
        // Only the X5 request's failure acts; empty arguments make initOrDownloadX5 use an
        // existing local X5 file, if any, without downloading.
        if (AD_X5TBS.equals(result)) {
            initOrDownloadX5("", "", "");
        }
    }

    @Override
    public void getIAdvertSuccess(String name, String... values) {
    }


    /**
     * Tag passed to getAdvert in initData and matched in getIAdvertFail.
     */
    public static final String AD_X5TBS = "ad_X5Tbs";


    /**
     * 是否做初始化及下载数据
     */
    private void initOrDownloadX5(final String fileSize, final String md5, final String downloadUrl) {
        // Any empty argument means no download; an existing X5 file is still initialised on a
        // background thread.
        if (StringUtil.isEmpty(fileSize) || StringUtil.isEmpty(md5) || StringUtil.isEmpty(downloadUrl)) {
            if (FilesUtil.isHasFile(X5Util.FILE_X5_PATH_ALL)) {
                //初始化数据
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        X5Util.initX5Tabs(BootApplication.getAppContext());
                        X5Util.preinitX5WebCore(BootApplication.getAppContext());
                    }
                }).start();
            }
            //不下载tasb
            return;
        }

        // fileSize must be numeric or parseInt throws NumberFormatException. The local file is
        // reused only if it exists, its size matches and its MD5 matches case-insensitively.
        // Short-circuit means the MD5 is computed only after the size matches; otherwise the file
        // is deleted and downloaded again off the main thread.
        final int targetFileSize = Integer.parseInt(fileSize);
        if (FilesUtil.isHasFile(X5Util.FILE_X5_PATH_ALL)
                && targetFileSize == FileSizeUtil.getAutoFileOrFilesSize(X5Util.FILE_X5_PATH_ALL)
                && md5.equalsIgnoreCase(MD5.getMD5(new File(X5Util.FILE_X5_PATH_ALL)))) {
            //初始化数据
            new Thread(new Runnable() {
                @Override
                public void run() {
                    X5Util.initX5Tabs(BootApplication.getAppContext());
                    X5Util.preinitX5WebCore(BootApplication.getAppContext());
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FilesUtil.delete(X5Util.FILE_X5_PATH_ALL);
                    new DownLoadTBSX5Presenter(BootApplication.getAppContext(), downloadUrl).startDownload();
                }
            }).start();
        }
    }

    @Override
    public void loadThemeFestivalSuccess(String flag, QueryThemeFestivalInfoRsp themeFestivalInfoRsp) {
    }

    @Override
    public void loadThemeFestivalFail(String errorMsg) {

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void getSysCfgSuccess(GetServiceCfgRsp getServiceCfgRsp) {
        // Face check is on only when the config value is "1"; a null response turns it off.
        if (getServiceCfgRsp != null && "1".equals(getServiceCfgRsp.getCfgValue())) {
            SharedPrefManager.putBoolean("is_open_check_face", true);
        } else {
            SharedPrefManager.putBoolean("is_open_check_face", false);
        }
    }

    @Override
    public void getSysCfgFail(String errorInfo) {
        TvLogger.i("LaunchActivity", "getSysCfgFail fail: " + errorInfo);
        // On failure the face-check flag defaults to on.
        SharedPrefManager.putBoolean("is_open_check_face", true);
    }

    @Override
    public void onQueryCloudMoveCfgBack(boolean isOpen) {
        TvLogger.d("onQueryCloudMoveCfgBack:" + isOpen);
        // Cached and posted on EventBus so subscribers learn the cloud-transport state.
        ValueCacheUtil.putBoolean("cloud_transport", isOpen);
        EventBus.getDefault().post(new CloudTransportEvent(isOpen));
    }

    @Override
    public void queryPhotoTagBack() {
    }

    /**
     * On message 0, navigates only if no update dialog was shown (isVersionValid false).
     */
    Handler handler5 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (!isVersionValid) {
                    //展示
                    TvLogger.d("LaunchActivity", "-----handleMessage------gologin--:");
                    checkWhichActivityToGoNext();
                }
            }
        }
    };

    /**
     * Posts message 0 to handler5, moving work from the timer thread to the handler's thread.
     */
    private TimerTask task2 = new TimerTask() {
        @Override
        public void run() {
            //登录
            handler5.sendEmptyMessageDelayed(0, 0);
        }
    };

    /**
     * Same remaining-delay arithmetic as checkTimeToLogin, returned instead of scheduled; with
     * time 3 and 3500 ms elapsed it returns 0.
     */
    public Long getCheckTime(int time) {
        long endTime = System.currentTimeMillis();
        if (endTime - startTime < 1000 * time) {
            return 1000 * time - endTime + startTime;
        } else {
            return 0L;
        }
    }

    private void checkAppVersion() {
        // Skipped checks and offline devices go straight to timed navigation; otherwise the
        // version code is sent as a string.
        if (CommonUtil.isNotCheckVersion()) {
            checkTimeToLogin(3);
        } else if (CommonUtil.isNetWorkConnected(this)) {
            int versionCode = CommonUtil.getVersionCode(this);
            launchPresenter.checkVersion("" + versionCode, "");
        } else {
            checkTimeToLogin(3);
        }
    }

    private void fetchSysConfig() {
        UserInfo userInfo = CommonUtil.getUserInfo();
        // Without saved UserInfo no config is requested, so is_open_check_face keeps its previous
        // value.
        if (userInfo != null) {
            CommonAccountInfo commonAccountInfo = userInfo.getCommonAccountInfo();
            launchPresenter.getSysCfg("1", commonAccountInfo);
        }

    }

    private void checkWhichActivityToGoNext() {
        TvLogger.d("LaunchActivity", "LaunchActivity login currentTime:" + System.currentTimeMillis());
        isLaunch = true;

        String tokenStr = SharedPrefManager.getString("token", "");
        // Stored preference token first, marked token_is_local false. Otherwise a file token is
        // used: the UserInfo is built from the file account and saved, with token_file and
        // token_is_local true. In both cases a stale token is refreshed, a fresh one enters the
        // cloud index, and launch event "4" is logged. With no token it routes to login or
        // no-network.
        if (!StringUtil.isEmpty(tokenStr)) {
            SharedPrefManager.putBoolean("token_is_local", false);
            TvLogger.d("LaunchActivity", "---------------- use local token--------------");
            String newToken = getValidToken(tokenStr, SharedPrefManager.getLong("current_expire_tiem", 0));
            if (StringUtil.isEmpty(newToken)) {
                refreshAuthToken(tokenStr);
            } else {
                enterCloudIndex(tokenStr);
            }
            uploadLaunchLog();

        } else {
            String token = CommonUtil.getTotalToken();
            if (!StringUtil.isEmpty(token)) {
                TvLogger.d("LaunchActivity", "---------------- use file token--------------");
                String account = CommonUtil.getAccount();
                CommonAccountInfo commonAccountInfo = new CommonAccountInfo(account, "1");
                UserInfo userInfo = new UserInfo();
                userInfo.setCommonAccountInfo(commonAccountInfo);
                SharedPrefManager.putObject("user_info", userInfo);

                SharedPrefManager.putBoolean("token_is_local", true);
                SharedPrefManager.putString("token_file", token);
                long fileTime = CommonUtil.getExpireTime();
                String newToken = getValidToken(token, fileTime);
                if (StringUtil.isEmpty(newToken)) {
                    refreshAuthToken(token);
                } else {
                    enterCloudIndex(token);
                }
                uploadLaunchLog();

            } else {
                TvLogger.d("LaunchActivity", "---------------- no token-------------");
                navigateAfterLaunch();
            }
        }
    }

    private String getValidToken(String token, long expireTime) {
        // Compares seconds now with expireTime, which must also be in seconds; a gap of at least
        // 1,728,000 s (20 days) returns "". The default 0 for a missing current_expire_tiem always
        // gives such a gap, so the token is refreshed.
        long currentTime = System.currentTimeMillis() / 1000;
        if (!StringUtil.isEmpty(token) && currentTime - expireTime >= 1728000) {
            //token失效
            token = "";
        }
        return token;
    }

    private void refreshAuthToken(String authorization) {
        TvLogger.d("start authToken refresh");
        launchPresenter.authTokenRefresh(authorization);
    }

    private void uploadLaunchLog() {
        LogContentUploader.newBuilder()
                .setEventType("4")
                .setDefault(this)
                .build()
                .send();
    }

    /**
     * Android 6.0动态权限运行结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 matches trackChannelWithPermission; tracking runs when that request returns,
        // whatever grantResults hold.
        switch (requestCode) {
            case 100:
                //拿到权限，发送打点
                HecaiyunAndoidBuryPointUtil.trackChannel(Constant.xmmSource);
                break;

            default:
                break;
        }
    }
}
