/*
 * Holds the app's global settings as static fields: logging switches, storage paths, cache folder
 * names, an environment selector and proxy setup. init(env) picks one of ten environment codes and
 * writes a full set of server URLs into Constant's static fields, plus the push host and port kept
 * here in DPUSH_IP and DPUSH_PORT. Anything reading those URLs sees the values of the last init
 * call, so init must run before network setup. initProxy separately picks a proxy address from
 * channel checks in CommonUtil and hands it to the other library's CommonUtil.setProxy.
 */
package com.chinamobile.mcloudtv.base;

import android.os.Environment;

import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.io.File;

public class Config {
    // 日志
    private static int loggerSwitch = 1;
    /**
     * Computed once when the class loads, so changing loggerSwitch later has no effect on
     * ISLOGGER; with the switch at 1 this is true.
     */
    public static boolean ISLOGGER = loggerSwitch == 1;
    private static int loggerToFileSwitch = 1;
    /**
     * Same pattern as ISLOGGER: fixed at class load from loggerToFileSwitch, true while that
     * switch is 1.
     */
    public static boolean ISLOGGERTOFILE = loggerToFileSwitch == 1;

    /**
     * Read from the platform once at class load, so a path change after that is not picked up
     * here.
     */
    public static String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory().getPath();
    /**
     * The ten environment codes take each value from 0 to 9 exactly once, out of declaration
     * order; init matches on the number, so two codes must never share a value.
     */
    public static final int XIANWANG = 0;
    public static final int JINGXIANG = 4;
    public static final int JINGXIANG_HTTPS = 9;
    public static final int LIANTIAO = 2;
    public static final int LIANTIAO_HTTPS = 8;
    public static final int TIYAN = 3;
	public static final int N5 = 1;
	public static final int N5_HTTPS = 7;
	public static final int XIANWANG_HTTP = 6;
	public static final int IPV6 = 5;

    public static String ENV_STRING = "ENV_STRING_TEST";

    /**
     * Defaults to XIANWANG, but only this field is set here; Constant's URL fields and
     * DPUSH_IP/DPUSH_PORT change only when init runs.
     */
    public static int env = XIANWANG;

	/**
	 * Records env, then assigns the URLs for the matching code; a value with no branch, such as 10
	 * or -1, is still stored in Config.env but leaves every URL and the push address as they were.
	 */
	public static void init(int env) {
		Config.env = env;
		if (env == XIANWANG) {
			// Within each branch H5_BASE_URL is set before the URLs built from it, so they join
			// the new base rather than the previous environment's one.
			Constant.BASE_HOST_URL = "https://photo.service.example/andAlbum/openApi/";
			Constant.H5_BASE_URL = "http://tv.service.example";
			// Carries three %s placeholders, filled in the order guid, channelSrc, mmSource.
			Constant.LOGIN_QR_URL = Constant.H5_BASE_URL + "/home/login?guid=%s&channelSrc=%s&mmSource=%s";
			Constant.JIANG_XI_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/login?guid=%s&channelSrc=%s&mmSource=%s&";
			Constant.UPLOAD_FILE_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/uploadFile";
			Constant.INVITATION_MEMBER_QR_URL = Constant.H5_BASE_URL + "/home/index";
			Constant.DEFAULT_COVER_URL = Constant.H5_BASE_URL + "/home";
			Constant.BUY_MEMBER_URL = Constant.H5_BASE_URL + "/home/memberCenter?tvscan=1";
			Constant.BASE_CHECK_VERSION_URL = "https://photo.service.example/";
			Constant.BASE_QUERY_MARKET_INFO_URL = "http://market.service.example/";
			Constant.ADD_TERMINAL_BINGDINFO_URL = "https://push.service.example:5153";
			// SHARE_HOME_BASE_URL is set only by XIANWANG, XIANWANG_HTTP, LIANTIAO, N5 and
			// LIANTIAO_HTTPS; after switching to another code it keeps the last value one of these
			// wrote.
			Constant.SHARE_HOME_BASE_URL = "https://market.service.example/marketPlat/api/";
			Constant.AD_BASE_URL = "https://market.service.example/mcmm/api/IAdvert";
			Constant.EVENT_BASE_URL = "https://tv.service.example/taskApi/album/operate/event/";
			Constant.ORDER_BASE_URL = "https://tv.service.example/taskApi/album/operate/order/";
			Constant.BASE_ESBO_HOST_URL = "https://photo.service.example:5219/esbo/fwdApi/";
			Constant.QR_CODE_BASE_URL = "https://tv.service.example/home/tv_skip";
			// BASE_VSBO_URL is set only by XIANWANG, LIANTIAO and N5, so any other code keeps
			// whatever those last wrote.
			Constant.BASE_VSBO_URL = "https://vsbo.service.example/cloudSEE/openApi/";
			// The push server is given as a separate host and port, not a URL.
			DPUSH_IP = "dpush.service.example";
			DPUSH_PORT = 5700;
		} else if (env == XIANWANG_HTTP) {
			// Same paths as XIANWANG over http, with different ports for the terminal binding and
			// esbo addresses; it sets no BASE_VSBO_URL.
			Constant.BASE_HOST_URL = "http://photo.service.example/andAlbum/openApi/";
			Constant.H5_BASE_URL = "http://tv.service.example";
			Constant.LOGIN_QR_URL = Constant.H5_BASE_URL + "/home/login?guid=%s&channelSrc=%s&mmSource=%s";
			Constant.JIANG_XI_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/login?guid=%s&channelSrc=%s&mmSource=%s&";
			Constant.UPLOAD_FILE_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/uploadFile";
			Constant.INVITATION_MEMBER_QR_URL = Constant.H5_BASE_URL + "/home/index";
			Constant.DEFAULT_COVER_URL = Constant.H5_BASE_URL + "/home";
			Constant.BUY_MEMBER_URL = Constant.H5_BASE_URL + "/home/memberCenter?tvscan=1";
			Constant.BASE_CHECK_VERSION_URL = "http://photo.service.example/";
			Constant.BASE_QUERY_MARKET_INFO_URL = "http://market.service.example/";
			Constant.ADD_TERMINAL_BINGDINFO_URL = "http://push.service.example:5159";
			Constant.SHARE_HOME_BASE_URL = "http://market.service.example/marketPlat/api/";
			Constant.AD_BASE_URL = "http://market.service.example/mcmm/api/IAdvert";
			Constant.EVENT_BASE_URL = "http://tv.service.example/taskApi/album/operate/event/";
			Constant.ORDER_BASE_URL = "http://tv.service.example/taskApi/album/operate/order/";
			Constant.BASE_ESBO_HOST_URL = "http://photo.service.example:5210/esbo/fwdApi/";
			// The one https address in this branch.
			Constant.QR_CODE_BASE_URL = "https://tv.service.example/home/tv_skip";
			DPUSH_IP = "dpush.service.example";
			DPUSH_PORT = 5700;
		} else if (env == LIANTIAO) {
			Constant.BASE_HOST_URL = "http://203.0.113.10:2242/andAlbum/openApi/";
			Constant.H5_BASE_URL = "http://203.0.113.10:2391";
			Constant.LOGIN_QR_URL = Constant.H5_BASE_URL + "/home/login?guid=%s&channelSrc=%s&mmSource=%s";
			Constant.JIANG_XI_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/login?guid=%s&channelSrc=%s&mmSource=%s&";
			Constant.UPLOAD_FILE_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/uploadFile";
			Constant.INVITATION_MEMBER_QR_URL = Constant.H5_BASE_URL + "/home/index";
			Constant.DEFAULT_COVER_URL = Constant.H5_BASE_URL + "/home";
			Constant.BUY_MEMBER_URL = Constant.H5_BASE_URL + "/home/memberCenter?tvscan=1";
			Constant.BASE_CHECK_VERSION_URL = "http://203.0.113.10:2398";
			Constant.BASE_QUERY_MARKET_INFO_URL = "http://wap.service.example/";
			Constant.ADD_TERMINAL_BINGDINFO_URL = "http://203.0.113.10:2560/";
			Constant.AD_BASE_URL = "http://203.0.113.20:80/mcmm/api/IAdvert";
			Constant.EVENT_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/event/";
			Constant.ORDER_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/order/";
			Constant.BASE_ESBO_HOST_URL = "http://203.0.113.10:2656/esbo/fwdApi/";
			Constant.QR_CODE_BASE_URL = "http://tvwx.service.example:2391/home/tv_skip";
			Constant.BASE_VSBO_URL = "http://203.0.113.10:2411/cloudSEE/openApi/";
			Constant.SHARE_HOME_BASE_URL = "http://wap.service.example/marketPlat/api/";
			DPUSH_IP = "203.0.113.10";
			DPUSH_PORT = 2552;
		}  else if (env == N5) {
			Constant.BASE_HOST_URL = "http://203.0.113.10:2375/andAlbum/openApi/";
			Constant.H5_BASE_URL = "http://203.0.113.10:2412";
			Constant.LOGIN_QR_URL = Constant.H5_BASE_URL + "/home/login?guid=%s&channelSrc=%s&mmSource=%s";
			Constant.JIANG_XI_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/login?guid=%s&channelSrc=%s&mmSource=%s&";
			Constant.UPLOAD_FILE_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/uploadFile";
			Constant.INVITATION_MEMBER_QR_URL = Constant.H5_BASE_URL + "/home/index";
			Constant.DEFAULT_COVER_URL = Constant.H5_BASE_URL + "/home";
			Constant.BUY_MEMBER_URL = Constant.H5_BASE_URL + "/home/memberCenter?tvscan=1";
			Constant.BASE_CHECK_VERSION_URL = "http://203.0.113.10:2398";
			Constant.BASE_QUERY_MARKET_INFO_URL = "http://wap.service.example/";
			Constant.ADD_TERMINAL_BINGDINFO_URL = "http://203.0.113.10:5221";
			Constant.AD_BASE_URL = "http://203.0.113.20:80/mcmm/api/IAdvert";
			Constant.EVENT_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/event/";
			Constant.ORDER_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/order/";
			Constant.BASE_ESBO_HOST_URL = "http://203.0.113.10:2656/esbo/fwdApi/";
			Constant.QR_CODE_BASE_URL = "http://tvwx.service.example:2412/home/tv_skip";
			Constant.BASE_VSBO_URL = "http://203.0.113.10:2630/cloudSEE/openApi/";
			Constant.SHARE_HOME_BASE_URL = "http://market.service.example/marketPlat/api/";
			DPUSH_IP = "203.0.113.10";
			DPUSH_PORT = 2625;
		} else if (env == N5_HTTPS) {
			Constant.BASE_HOST_URL = "https://203.0.113.10:2595/andAlbum/openApi/";
			Constant.H5_BASE_URL = "http://203.0.113.10:2412";
			Constant.LOGIN_QR_URL = Constant.H5_BASE_URL + "/home/login?guid=%s&channelSrc=%s&mmSource=%s";
			Constant.JIANG_XI_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/login?guid=%s&channelSrc=%s&mmSource=%s&";
			Constant.UPLOAD_FILE_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/uploadFile";
			Constant.INVITATION_MEMBER_QR_URL = Constant.H5_BASE_URL + "/home/index";
			Constant.DEFAULT_COVER_URL = Constant.H5_BASE_URL + "/home";
			Constant.BUY_MEMBER_URL = Constant.H5_BASE_URL + "/home/memberCenter?tvscan=1";
			Constant.BASE_CHECK_VERSION_URL = "https://203.0.113.10:2399";
			Constant.BASE_QUERY_MARKET_INFO_URL = "http://wap.service.example/";
			Constant.ADD_TERMINAL_BINGDINFO_URL = "http://203.0.113.10:5221";
			Constant.AD_BASE_URL = "http://203.0.113.20:80/mcmm/api/IAdvert";
			Constant.EVENT_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/event/";
			Constant.ORDER_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/order/";
			Constant.BASE_ESBO_HOST_URL = "https://203.0.113.10:2833/esbo/fwdApi/";
			Constant.QR_CODE_BASE_URL = "http://tvwx.service.example:2412/home/tv_skip";
			DPUSH_IP = "203.0.113.10";
			DPUSH_PORT = 2625;
		} else if (env == LIANTIAO_HTTPS) {
			Constant.BASE_HOST_URL = "http://203.0.113.10:2242/andAlbum/openApi/";
			Constant.H5_BASE_URL = "http://203.0.113.10:2391";
			Constant.LOGIN_QR_URL = Constant.H5_BASE_URL + "/home/login?guid=%s&channelSrc=%s&mmSource=%s";
			Constant.JIANG_XI_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/login?guid=%s&channelSrc=%s&mmSource=%s&";
			Constant.UPLOAD_FILE_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/uploadFile";
			Constant.INVITATION_MEMBER_QR_URL = Constant.H5_BASE_URL + "/home/index";
			Constant.DEFAULT_COVER_URL = Constant.H5_BASE_URL + "/home";
			Constant.BUY_MEMBER_URL = Constant.H5_BASE_URL + "/home/memberCenter?tvscan=1";
			Constant.BASE_CHECK_VERSION_URL = "http://203.0.113.10:2398";
			Constant.BASE_QUERY_MARKET_INFO_URL = "http://wap.service.example/";
			Constant.ADD_TERMINAL_BINGDINFO_URL = "http://203.0.113.10:2560/";
			Constant.AD_BASE_URL = "http://203.0.113.20:80/mcmm/api/IAdvert";
			Constant.EVENT_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/event/";
			Constant.ORDER_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/order/";
			Constant.BASE_ESBO_HOST_URL = "http://203.0.113.10:2656/esbo/fwdApi/";
			Constant.QR_CODE_BASE_URL = "http://tvwx.service.example:2391/home/tv_skip";
			Constant.SHARE_HOME_BASE_URL = "http://wap.service.example/marketPlat/api/";
			DPUSH_IP = "203.0.113.10";
			DPUSH_PORT = 2552;
		} else if (env == TIYAN) {
			Constant.BASE_HOST_URL = "http://203.0.113.30:8081/andAlbum/openApi/";
			Constant.H5_BASE_URL = "http://203.0.113.31:8070";
			Constant.LOGIN_QR_URL = Constant.H5_BASE_URL + "/home/login?guid=%s&channelSrc=%s&mmSource=%s";
			Constant.JIANG_XI_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/login?guid=%s&channelSrc=%s&mmSource=%s&";
			Constant.UPLOAD_FILE_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/uploadFile";
			Constant.INVITATION_MEMBER_QR_URL = Constant.H5_BASE_URL + "/home/index";
			Constant.DEFAULT_COVER_URL = Constant.H5_BASE_URL + "/home";
			Constant.BUY_MEMBER_URL = Constant.H5_BASE_URL + "/home/memberCenter?tvscan=1";
			Constant.BASE_CHECK_VERSION_URL = "http://203.0.113.10:2398";
			Constant.BASE_QUERY_MARKET_INFO_URL = "http://wap.service.example/";
			Constant.ADD_TERMINAL_BINGDINFO_URL = "http://203.0.113.10:5159";
			Constant.AD_BASE_URL = "http://203.0.113.20:80/mcmm/api/IAdvert";
			Constant.EVENT_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/event/";
			Constant.ORDER_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/order/";
			Constant.BASE_ESBO_HOST_URL = "http://203.0.113.10:2656/esbo/fwdApi/";
			Constant.QR_CODE_BASE_URL = "http://tvwx.service.example:2412/home/tv_skip";
			DPUSH_IP = "203.0.113.10";
			DPUSH_PORT = 2625;
		} else if (env == JINGXIANG) {
			Constant.BASE_HOST_URL = "http://203.0.113.10:2534/andAlbum/openApi/";
			Constant.H5_BASE_URL = "http://203.0.113.20:80";
			Constant.LOGIN_QR_URL = Constant.H5_BASE_URL + "/home/login?guid=%s&channelSrc=%s&mmSource=%s";
			Constant.JIANG_XI_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/login?guid=%s&channelSrc=%s&mmSource=%s&";
			Constant.UPLOAD_FILE_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/uploadFile";
			Constant.INVITATION_MEMBER_QR_URL = Constant.H5_BASE_URL + "/home/index";
			Constant.DEFAULT_COVER_URL = "http://203.0.113.31:8070/home";
			Constant.BUY_MEMBER_URL = "http://203.0.113.31:8070/home/memberCenter?tvscan=1";
			Constant.BASE_CHECK_VERSION_URL = "http://203.0.113.10:2398";
			Constant.BASE_QUERY_MARKET_INFO_URL = "http://wap.service.example/";
			Constant.ADD_TERMINAL_BINGDINFO_URL = "http://203.0.113.10:5159";
			Constant.AD_BASE_URL = "http://203.0.113.20:80/mcmm/api/IAdvert";
			Constant.EVENT_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/event/";
			Constant.ORDER_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/order/";
			Constant.BASE_ESBO_HOST_URL = "http://203.0.113.10:2792/esbo/fwdApi/";
			Constant.QR_CODE_BASE_URL = "http://tvwx.service.example:2412/home/tv_skip";
			DPUSH_IP = "203.0.113.10";
			DPUSH_PORT = 2544;
		} else if (env == JINGXIANG_HTTPS) {
			Constant.BASE_HOST_URL = "https://203.0.113.10:2799/andAlbum/openApi/";
			Constant.H5_BASE_URL = "http://203.0.113.20:80";
			Constant.LOGIN_QR_URL = Constant.H5_BASE_URL + "/home/login?guid=%s&channelSrc=%s&mmSource=%s";
			Constant.JIANG_XI_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/login?guid=%s&channelSrc=%s&mmSource=%s&";
			Constant.UPLOAD_FILE_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/uploadFile";
			Constant.INVITATION_MEMBER_QR_URL = Constant.H5_BASE_URL + "/home/index";
			Constant.DEFAULT_COVER_URL = "http://203.0.113.31:8070/home";
			Constant.BUY_MEMBER_URL = "http://203.0.113.31:8070/home/memberCenter?tvscan=1";
			Constant.BASE_CHECK_VERSION_URL = "http://203.0.113.10:2398";
			Constant.BASE_QUERY_MARKET_INFO_URL = "http://wap.service.example/";
			Constant.ADD_TERMINAL_BINGDINFO_URL = "http://203.0.113.10:5159";
			Constant.AD_BASE_URL = "http://203.0.113.20:80/mcmm/api/IAdvert";
			Constant.EVENT_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/event/";
			Constant.ORDER_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/order/";
			Constant.BASE_ESBO_HOST_URL = "https://203.0.113.10:2834/esbo/fwdApi/";
			Constant.QR_CODE_BASE_URL = "http://tvwx.service.example:2412/home/tv_skip";
			DPUSH_IP = "203.0.113.10";
			DPUSH_PORT = 2544;
		} 
		else if (env == IPV6) {
			Constant.BASE_HOST_URL = "http://[2001:db8:1::201]/andAlbum/openApi/";
			Constant.H5_BASE_URL = "http://[2001:db8:2::201]";
			Constant.LOGIN_QR_URL = Constant.H5_BASE_URL + "/home/login?guid=%s&channelSrc=%s&mmSource=%s";
			Constant.JIANG_XI_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/login?guid=%s&channelSrc=%s&mmSource=%s&";
			Constant.UPLOAD_FILE_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/uploadFile";
			Constant.INVITATION_MEMBER_QR_URL = Constant.H5_BASE_URL + "/home/index";
			Constant.DEFAULT_COVER_URL = "http://203.0.113.31:8070/home";
			Constant.BUY_MEMBER_URL = "http://203.0.113.31:8070/home/memberCenter?tvscan=1";
			Constant.BASE_CHECK_VERSION_URL = "http://203.0.113.10:2398";
			Constant.BASE_QUERY_MARKET_INFO_URL = "http://wap.service.example/";
			Constant.ADD_TERMINAL_BINGDINFO_URL = "http://[2001:db8:1::203]";
			Constant.AD_BASE_URL = "http://203.0.113.20:80/mcmm/api/IAdvert";
			Constant.EVENT_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/event/";
			Constant.ORDER_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/order/";
			Constant.BASE_ESBO_HOST_URL = "http://203.0.113.10:2656/esbo/fwdApi/";
			Constant.QR_CODE_BASE_URL = "http://tvwx.service.example:2412/home/tv_skip";
			DPUSH_IP = "dpush.service.example";
			DPUSH_PORT = 5700;
		}
	}

	public final static String DATA_PATH = "/data/data/com.chinamobile.mcloudtv";

	// 低耗内存阀值
	public final static long LOW_STORAGE_THRESHOLD = 1024 * 1024 * 10;
	// 文件分隔符
	public final static String FILESPARATOR = File.separator;
	// 换行
	public final static String NEWLINE = System.getProperty("line.separator");

	// apk安装路径
	public final static String APP_CACHE_DIR = "mcAlbumTV";
	/**
	 * Built once at class load from the external storage root plus "/" and APP_CACHE_DIR, so for a
	 * root R it is R/mcAlbumTV.
	 */
	public final static String SDCARD_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/"
			+ APP_CACHE_DIR;
	/**
	 * Resolves under SDCARD_PATH, for a root R giving R/mcAlbumTV/download/FamilyAlbumTv.apk.
	 */
	public final static String APK_PATH = SDCARD_PATH+"/download/FamilyAlbumTv.apk";
	/**
	 * Start as "" and 0 when the class loads; class initialization finishes before init can run,
	 * so these initializers never overwrite values init has set.
	 */
	public static String DPUSH_IP = "";
	public static int DPUSH_PORT = 0;

	public static String HELPE_NAME = "com.chinamobile.mcloudtv.helper";

	public static String FILE_NAME = "album_data.txt";

	// 存放离线缓存文件
	public final static String MAIN_IMAGE_CACHE = "imgCache";
	public final static String SMALL_IMAGE_CACHE = "simgCache";

	/**
	 * An apk download address and the local file it is saved to, in the same download folder as
	 * APK_PATH.
	 */
	public final static String WPS_URL = "http://market.service.example/mcmmImg/album/apk/cn.wps.moffice.apk";
	public final static String WPS_APK_PATH = Config.SDCARD_PATH + "/download/" + "cn_wps_moffice.apk";

	/**
	 * The imported CommonUtil decides the channel, while setProxy belongs to a different
	 * CommonUtil class, hence the full name; the checks run in order and the first true one wins,
	 * so a device matching more than one gets the earlier proxy.
	 */
	public static void initProxy() {
		if (CommonUtil.isGuangDong()) {
			com.chinamobile.caiyun.utils.CommonUtil.setProxy("203.0.113.40", 19443);
		} else if (CommonUtil.isSiChuanChannel()) {
			com.chinamobile.caiyun.utils.CommonUtil.setProxy("203.0.113.41", 8777);
		} else if (CommonUtil.isXinjiangChannel()) {
			com.chinamobile.caiyun.utils.CommonUtil.setProxy("203.0.113.42", 19443);
		} else {
			// When no channel matches, setProxy is still called, with an empty host and port 0, so
			// each path through this method makes exactly one setProxy call.
			com.chinamobile.caiyun.utils.CommonUtil.setProxy("", 0);
		}
	}
}
