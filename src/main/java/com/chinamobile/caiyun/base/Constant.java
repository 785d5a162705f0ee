package com.chinamobile.caiyun.base;

import android.os.Environment;

import com.chinamobile.caiyun.R;

/**
 * 常量 (family album side of the caiyun module)
 * The URLs are plain static fields: Config's static block and SwitchEnvUtil rewrite them per
 * environment. The initial values are those of Config.XIANWANG. The caiyun service hosts (aas,
 * ose, psbo, isbo, vsbo) are in CaiyunConstant.
 */
public class Constant {

    /**
     * 接口返回成功码
     */
    public static final String HTTP_RESULT_CODE_OK = "0";

    // ---------------- 服务地址 (Config / SwitchEnvUtil) ----------------
    public static String BASE_HOST_URL = "http://api.service.example/andAlbum/openApi/";
    public static String H5_BASE_URL = "http://tv.cloudalbum.example";
    /**
     * 登录二维码, %s: guid, channelSrc, mmSource
     */
    public static String LOGIN_QR_URL = H5_BASE_URL + "/home/login?guid=%s&channelSrc=%s&mmSource=%s";
    public static String JIANG_XI_QR_URL = H5_BASE_URL + "/api/album/servlet/login?guid=%s&channelSrc=%s&mmSource=%s&";
    public static String UPLOAD_FILE_QR_URL = H5_BASE_URL + "/api/album/servlet/uploadFile";
    public static String INVITATION_MEMBER_QR_URL = H5_BASE_URL + "/home/index";
    public static String DEFAULT_COVER_URL = H5_BASE_URL + "/home";
    public static String BUY_MEMBER_URL = H5_BASE_URL + "/home/memberCenter?tvscan=1";
    public static String BASE_CHECK_VERSION_URL = "https://photo.cloudalbum.example/";
    public static String BASE_QUERY_MARKET_INFO_URL = "http://market.cloudalbum.example/";
    public static String ADD_TERMINAL_BINGDINFO_URL = "https://push.cloudalbum.example:5153";
    /**
     * 广告地址
     */
    public static String AD_BASE_URL = "https://market.cloudalbum.example/mcmm/api/IAdvert";
    public static String EVENT_BASE_URL = "https://tv.cloudalbum.example/taskApi/album/operate/event/";
    public static String ORDER_BASE_URL = "https://tv.cloudalbum.example/taskApi/album/operate/order/";
    public static String BASE_ESBO_HOST_URL = "https://photo.cloudalbum.example:5219/esbo/fwdApi/";
    /**
     * 二维码跳转地址
     */
    public static String QR_CODE_BASE_URL = "https://tv.cloudalbum.example/home/tv_skip";

    // ---------------- 渠道及请求头 ----------------
    /**
     * Empty until CaUIKit applies the host's CaiYunConfig
     */
    public static String xhuaweichannedSrc = "";
    public static String xmmSource = "";
    public static String xUserAgent = "";
    public static String xDeviceInfo = "";
    /**
     * x-SvcType of the XML services (aas, ose, isbo, vsbo) and of PSBO (JSON)
     */
    public static String xSvcType = "1";
    public static String xSvcTypeForPSBO = "2";
    /**
     * 客户端类型 (TV)
     */
    public static String clientType = "4";

    // ---------------- SharedPreferences key ----------------
    public static final String GUID = "guid";

    // ---------------- 状态 ----------------
    /**
     * 0/1: show the upload time, other values: the shooting time
     */
    public static int isShowUploadTimeFlag = 0;

    // ---------------- 皮肤资源id, 0 = not resolved yet (SkinUtil) ----------------
    public static int bgResId = 0;
    public static int emptyResId = 0;
    public static int emptyResId2 = 0;
    /**
     * 加载失败/无网络图片 (SkinUtil.setFailImg, setNoNetImg), not skinned
     */
    public static int failResId = R.drawable.img_fail;
    public static int noWifiResId = R.drawable.bg_no_net;
    public static int personBtnFocusResId = 0;
    public static int personBtnFocusResIdSmall = 0;
    public static int personBtnFocusResIdXL = 0;

    /**
     * 本地路径
     */
    public static class Path {
        /**
         * 文件下载目录, under Config.SDCARD_PATH
         */
        public static final String FILE_DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getPath()
                + "/mcAlbumTV/download";
    }
}
