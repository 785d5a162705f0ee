package com.chinamobile.mcloudtv.base;

import android.os.Environment;

import com.chinamobile.mcloudtv.R;

/**
 * 家庭相册常量
 * The service URLs are plain static fields: Config.init(int) rewrites them per environment. The
 * initial values are those of Config.XIANWANG, so code that reads them before init (for example
 * the static finals of ValueCacheUtil) still gets a whole URL.
 */
public class Constant {

    /**
     * 接口返回成功码
     */
    public static final String HTTP_RESULT_CODE_OK = "0";

    // ---------------- 服务地址 (Config.init) ----------------
    /**
     * 家庭云PSBO地址
     */
    public static String BASE_HOST_URL = "https://photo.service.example/andAlbum/openApi/";
    /**
     * H5地址, the QR URLs below are built from it
     */
    public static String H5_BASE_URL = "http://tv.service.example";
    /**
     * 登录二维码, %s: guid, channelSrc, mmSource
     */
    public static String LOGIN_QR_URL = H5_BASE_URL + "/home/login?guid=%s&channelSrc=%s&mmSource=%s";
    public static String JIANG_XI_QR_URL = H5_BASE_URL + "/api/album/servlet/login?guid=%s&channelSrc=%s&mmSource=%s&";
    /**
     * 上传文件二维码
     */
    public static String UPLOAD_FILE_QR_URL = H5_BASE_URL + "/api/album/servlet/uploadFile";
    /**
     * 邀请成员二维码
     */
    public static String INVITATION_MEMBER_QR_URL = H5_BASE_URL + "/home/index";
    /**
     * 默认封面
     */
    public static String DEFAULT_COVER_URL = H5_BASE_URL + "/home";
    /**
     * 购买会员
     */
    public static String BUY_MEMBER_URL = H5_BASE_URL + "/home/memberCenter?tvscan=1";
    /**
     * 升级地址
     */
    public static String BASE_CHECK_VERSION_URL = "https://photo.service.example/";
    /**
     * 获取终端信息地址
     */
    public static String BASE_QUERY_MARKET_INFO_URL = "http://market.service.example/";
    /**
     * 终端绑定(推送)地址
     */
    public static String ADD_TERMINAL_BINGDINFO_URL = "https://push.service.example:5153";
    /**
     * 分享家地址
     */
    public static String SHARE_HOME_BASE_URL = "https://market.service.example/marketPlat/api/";
    /**
     * 广告地址
     */
    public static String AD_BASE_URL = "https://market.service.example/mcmm/api/IAdvert";
    /**
     * 活动事件地址
     */
    public static String EVENT_BASE_URL = "https://tv.service.example/taskApi/album/operate/event/";
    /**
     * 订单地址
     */
    public static String ORDER_BASE_URL = "https://tv.service.example/taskApi/album/operate/order/";
    /**
     * 家庭云ESBO地址
     */
    public static String BASE_ESBO_HOST_URL = "https://photo.service.example:5219/esbo/fwdApi/";
    /**
     * 二维码跳转地址
     */
    public static String QR_CODE_BASE_URL = "https://tv.service.example/home/tv_skip";
    /**
     * 视频VSBO
     */
    public static String BASE_VSBO_URL = "https://vsbo.service.example/cloudSEE/openApi/";

    // ---------------- 固定地址 (not moved by Config.init) ----------------
    /**
     * AR绘本H5页面, the query (?activityId=...) is appended by the caller
     */
    public static String AR_PICTURE_BOOK_H5_URL = "http://tv.service.example/home/arPictureBook";
    /**
     * 福建渠道APP下载地址
     */
    public static String FUJIAN_APP_DOWNLOAD_URL = "http://market.service.example/mcmmImg/album/apk/fujian.apk";

    // ---------------- 渠道及请求头 ----------------
    /**
     * 渠道号, the CommonUtil.is*Channel() checks compare it with "10100232"
     */
    public static String xhuaweichannedSrc = "10100232";
    /**
     * 渠道来源 under xhuaweichannedSrc; the province/vendor checks in CommonUtil use other codes
     */
    public static String xmmSource = "100";
    public static String xUserAgent = "";
    public static String xDeviceInfo = "";
    public static String xSvcType = "1";

    // ---------------- 登录 ----------------
    /**
     * 客户端类型 (TV)
     */
    public static String clientType = "4";
    public static String cpid = "58";
    /**
     * Joined with cpid ("cpid:secret") as the key of AASRespHandleUtil.decryptRespXml
     */
    public static String secret = "YOUR_CPID_SECRET";
    /**
     * 接入方个人标识类型
     */
    public static String pinType = "8";
    /**
     * 登录方式
     */
    public static String loginMode = "1";
    /**
     * 动态密码请求类型/下发方式/语言
     */
    public static String smsreqType = "3";
    public static String smsMode = "0";
    public static String lang = "zh_CN";
    /**
     * 扫码登录轮询间隔(ms)
     */
    public static final long GET_TOKEN_TIEM = 3 * 1000;

    // ---------------- SharedPreferences key ----------------
    public static final String GUID = "guid";
    public static final String UUID = "uuid";
    /**
     * Sort/time preference keys of the detail screens. Empty until CommonUtil sets them for the
     * current account and family cloud.
     */
    public static String PHPTO_ID = "";
    public static String PHOTO_ID_WEEK = "";
    public static String PHOTO_ID_MONTH = "";
    public static String PHOTO_ID_FACES = "";
    public static String PHOTO_ID_FOOTS = "";
    public static String PHOTO_ID_THINGS = "";

    // ---------------- 云端路径 ----------------
    /**
     * Parent path of the album catalogs, the album (photo) ID is appended
     */
    public static final String ALBUM_PATH = "00019700101000000001/00019700101000000043/";
    public static final String ALBUM_PATH_DESTCATALOGID = ALBUM_PATH;

    // ---------------- 状态 ----------------
    /**
     * 0/1: show the upload time, other values: the shooting time. Set by the detail caches.
     */
    public static int isShowUploadTimeFlag = 0;
    public static boolean isShowMessageBox = true;
    public static boolean isCloudErrorActivity = false;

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
