/*
 * Holds app-wide settings: logging switches, storage paths and file names, a page size, a
 * low-storage threshold, and the server endpoints for one chosen deployment. Everything is static
 * and fixed when the class is first initialized. The path fields read the Android external storage
 * directory at that moment. The static block at the end picks one branch by env, writes that
 * deployment's base URLs into Constant's static fields, and sets DPUSH_IP and DPUSH_PORT. To
 * switch deployment, change the env initializer; the block handles only the seven int codes
 * declared above it.
 */
package com.chinamobile.caiyun.base;

import android.os.Environment;

import java.io.File;

/**
 * All members are static and are set up in textual order on first use of the class: field
 * initializers run top to bottom, and the static block runs last, after env already holds its
 * value.
 */
public class Config {
    /**
     * Read only once, while ISLOGGER is computed during class initialization, so changing this
     * switch at run time does not change ISLOGGER; any value other than 1 makes the flag false.
     */
    private static int loggerSwitch = 1; // 1 open
    private static int fileLoggerSwitch = 1;

    /**
     * These flags are public and not final, so other code can assign them directly after
     * initialization; the int switches are never consulted again.
     */
    public static boolean ISLOGGER = loggerSwitch == 1;
    public static boolean ISLOGGERTOFILE = fileLoggerSwitch == 1;

    /**
     * Read from Android once, when Config is first initialized. SDCARD_PATH calls the same method
     * again rather than reading this field, so reassigning this field does not move the app folder
     * or the APK paths.
     */
    public static String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory().getPath();
    /**
     * The folder name appended here matches APP_CACHE_DIR, but the two are written out separately,
     * so editing one does not change the other.
     */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath() + "/mcAlbumTV";
    public static final String FILESPARATOR = File.separator;
    /**
     * A fixed path string, not looked up at run time.
     */
    public static final String DATA_PATH = "/data/data/com.chinamobile.mcloudtv";
    /**
     * Taken from the JVM line.separator system property when the class initializes.
     */
    public static final String NEWLINE = System.getProperty("line.separator");

    public static final String APP_CACHE_DIR = "mcAlbumTV";
    public static final String MAIN_IMAGE_CACHE = "imgCache";
    public static final String SMALL_IMAGE_CACHE = "simgCache";

    public static final int PAGE_SIZE = 99;

    /**
     * Built during class initialization by concatenation with SDCARD_PATH, which is not a
     * compile-time constant because it comes from a method call; it must stay declared below
     * SDCARD_PATH, since static fields initialize in textual order.
     */
    public static final String APK_PATH = SDCARD_PATH + "/download/FamilyAlbumTv.apk";
    public static final String WPS_APK_PATH = SDCARD_PATH + "/download/cn_wps_moffice.apk";
    public static final String WPS_URL = "http://market.cloudalbum.example/mcmmImg/album/apk/cn.wps.moffice.apk";

    /**
     * Defaults that every branch of the static block overwrites; they keep these values only if
     * env holds a code that no branch matches.
     */
    public static String DPUSH_IP = "";
    public static int DPUSH_PORT = 0;

    /**
     * Deployment codes compared against env by the static block. Each value from 0 through 6 has
     * its own branch, and the codes only need to be distinct.
     */
    public static final int XIANWANG = 0;
    public static final int N5 = 1;
    public static final int LIANTIAO = 2;
    public static final int TIYAN = 3;
    public static final int JINGXIANG = 4;
    public static final int IPV6 = 5;
    public static final int XIANWANG_HTTP = 6;

    /**
     * 10 * 1024 * 1024 is evaluated in int arithmetic as 10,485,760 bytes, well within int range,
     * and then widened to long. A product past Integer.MAX_VALUE would overflow before the
     * widening.
     */
    public static final long LOW_STORAGE_THRESHOLD = 10 * 1024 * 1024;

    /**
     * Selects the branch in the static block below. It is read only during class initialization,
     * so a later assignment does not rewrite any URL already set. It must stay declared above the
     * block, because the block reads it.
     */
    public static int env = XIANWANG;

    static {
        // Each branch sets H5_BASE_URL before the URLs built from it, because those concatenations
        // read its current value; reordering them would splice in the previous value. The first
        // write to a Constant field triggers Constant's own initialization, so any value Constant
        // gives itself is replaced here.
        if (env == XIANWANG) {
            Constant.H5_BASE_URL = "http://tv.cloudalbum.example";
            // A format template with three %s slots, which a three-argument String.format call
            // fills in order as guid, channelSrc and mmSource. The JIANG_XI variant on the next
            // line ends with a trailing &.
            Constant.LOGIN_QR_URL = Constant.H5_BASE_URL+"/home/login?guid=%s&channelSrc=%s&mmSource=%s";
            Constant.JIANG_XI_QR_URL = Constant.H5_BASE_URL+"/api/album/servlet/login?guid=%s&channelSrc=%s&mmSource=%s&";
            Constant.UPLOAD_FILE_QR_URL = Constant.H5_BASE_URL+"/api/album/servlet/uploadFile";
            Constant.INVITATION_MEMBER_QR_URL = Constant.H5_BASE_URL+"/home/index";
            Constant.DEFAULT_COVER_URL = Constant.H5_BASE_URL+"/home";
            Constant.BUY_MEMBER_URL = Constant.H5_BASE_URL+ "/home/memberCenter?tvscan=1";
            Constant.BASE_CHECK_VERSION_URL = "https://photo.cloudalbum.example/";
            Constant.BASE_QUERY_MARKET_INFO_URL = "http://market.cloudalbum.example/";
            Constant.ADD_TERMINAL_BINGDINFO_URL = "https://push.cloudalbum.example:5153";
            Constant.AD_BASE_URL = "https://market.cloudalbum.example/mcmm/api/IAdvert";
            Constant.EVENT_BASE_URL = "https://tv.cloudalbum.example/taskApi/album/operate/event/";
            Constant.ORDER_BASE_URL = "https://tv.cloudalbum.example/taskApi/album/operate/order/";
            Constant.BASE_ESBO_HOST_URL = "https://photo.cloudalbum.example:5219/esbo/fwdApi/";
            Constant.QR_CODE_BASE_URL="https://tv.cloudalbum.example/home/tv_skip"; //二维码跳转地址;
            DPUSH_IP = "dpush.cloudalbum.example";
            DPUSH_PORT = 5700;
        } else if (env == XIANWANG_HTTP) {
            Constant.H5_BASE_URL = "http://tv.cloudalbum.example";
            Constant.LOGIN_QR_URL = Constant.H5_BASE_URL+"/home/login?guid=%s&channelSrc=%s&mmSource=%s";
            Constant.JIANG_XI_QR_URL = Constant.H5_BASE_URL+"/api/album/servlet/login?guid=%s&channelSrc=%s&mmSource=%s&";
            Constant.UPLOAD_FILE_QR_URL = Constant.H5_BASE_URL+"/api/album/servlet/uploadFile";
            Constant.INVITATION_MEMBER_QR_URL = Constant.H5_BASE_URL+"/home/index";
            Constant.DEFAULT_COVER_URL = Constant.H5_BASE_URL+"/home";
            Constant.BUY_MEMBER_URL = Constant.H5_BASE_URL+ "/home/memberCenter?tvscan=1";
            Constant.BASE_CHECK_VERSION_URL = "http://photo.cloudalbum.example/";
            Constant.BASE_QUERY_MARKET_INFO_URL = "http://market.cloudalbum.example/";
            Constant.ADD_TERMINAL_BINGDINFO_URL = "http://push.cloudalbum.example:5159";
            Constant.AD_BASE_URL = "http://market.cloudalbum.example/mcmm/api/IAdvert";
            Constant.EVENT_BASE_URL = "http://tv.cloudalbum.example/taskApi/album/operate/event/";
            Constant.ORDER_BASE_URL = "http://tv.cloudalbum.example/taskApi/album/operate/order/";
            Constant.BASE_ESBO_HOST_URL = "http://photo.cloudalbum.example:5210/esbo/fwdApi/";
            Constant.QR_CODE_BASE_URL="https://tv.cloudalbum.example/home/tv_skip"; //二维码跳转地址;
            DPUSH_IP = "dpush.cloudalbum.example";
            DPUSH_PORT = 5700;
        } else if (env == LIANTIAO) {
            // From here on, most services point at numeric hosts and ports. Unlike the XIANWANG
            // branches, BASE_CHECK_VERSION_URL has no trailing slash, while
            // ADD_TERMINAL_BINGDINFO_URL in this branch does end with one.
            Constant.H5_BASE_URL = "http://203.0.113.10:2391";
            Constant.LOGIN_QR_URL = Constant.H5_BASE_URL+"/home/login?guid=%s&channelSrc=%s&mmSource=%s";
            Constant.JIANG_XI_QR_URL = Constant.H5_BASE_URL+"/api/album/servlet/login?guid=%s&channelSrc=%s&mmSource=%s&";
            Constant.UPLOAD_FILE_QR_URL = Constant.H5_BASE_URL+"/api/album/servlet/uploadFile";
            Constant.INVITATION_MEMBER_QR_URL = Constant.H5_BASE_URL+"/home/index";
            Constant.DEFAULT_COVER_URL = Constant.H5_BASE_URL+"/home";
            Constant.BUY_MEMBER_URL = Constant.H5_BASE_URL+ "/home/memberCenter?tvscan=1";
            Constant.BASE_CHECK_VERSION_URL = "http://203.0.113.10:2398";
            Constant.BASE_QUERY_MARKET_INFO_URL = "http://wap.cloudalbum.example/";
            Constant.ADD_TERMINAL_BINGDINFO_URL = "http://203.0.113.10:2560/";
            Constant.AD_BASE_URL = "http://203.0.113.20:80/mcmm/api/IAdvert";
            Constant.EVENT_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/event/";
            Constant.ORDER_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/order/";
            Constant.BASE_ESBO_HOST_URL = "http://203.0.113.10:2656/esbo/fwdApi/";
            Constant.QR_CODE_BASE_URL="http://tvqr.cloudalbum.example:2391/home/tv_skip"; //二维码跳转地址
            DPUSH_IP = "203.0.113.10";
            DPUSH_PORT = 2552;
        } else if (env == N5) {
            // Differs from the LIANTIAO branch in the H5_BASE_URL port, the push-binding URL, the
            // QR port and DPUSH_PORT; all other service URLs are identical.
            Constant.H5_BASE_URL = "http://203.0.113.10:2412";
            Constant.LOGIN_QR_URL = Constant.H5_BASE_URL+"/home/login?guid=%s&channelSrc=%s&mmSource=%s";
            Constant.JIANG_XI_QR_URL = Constant.H5_BASE_URL+"/api/album/servlet/login?guid=%s&channelSrc=%s&mmSource=%s&";
            Constant.UPLOAD_FILE_QR_URL = Constant.H5_BASE_URL+"/api/album/servlet/uploadFile";
            Constant.INVITATION_MEMBER_QR_URL = Constant.H5_BASE_URL+"/home/index";
            Constant.DEFAULT_COVER_URL = Constant.H5_BASE_URL+"/home";
            Constant.BUY_MEMBER_URL = Constant.H5_BASE_URL+ "/home/memberCenter?tvscan=1";
            Constant.BASE_CHECK_VERSION_URL = "http://203.0.113.10:2398";
            Constant.BASE_QUERY_MARKET_INFO_URL = "http://wap.cloudalbum.example/";
            Constant.ADD_TERMINAL_BINGDINFO_URL = "http://203.0.113.10:5221";
            Constant.AD_BASE_URL = "http://203.0.113.20:80/mcmm/api/IAdvert";
            Constant.EVENT_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/event/";
            Constant.ORDER_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/order/";
            Constant.BASE_ESBO_HOST_URL = "http://203.0.113.10:2656/esbo/fwdApi/";
            Constant.QR_CODE_BASE_URL="http://tvqr.cloudalbum.example:2412/home/tv_skip"; //二维码跳转地址
            DPUSH_IP = "203.0.113.10";
            DPUSH_PORT = 2625;
        } else if (env == TIYAN) {
            // Matches the N5 branch except for H5_BASE_URL and the push-binding port, including
            // the same DPUSH host and port.
            Constant.H5_BASE_URL = "http://203.0.113.30:8070";
            Constant.LOGIN_QR_URL = Constant.H5_BASE_URL+"/home/login?guid=%s&channelSrc=%s&mmSource=%s";
            Constant.JIANG_XI_QR_URL = Constant.H5_BASE_URL+"/api/album/servlet/login?guid=%s&channelSrc=%s&mmSource=%s&";
            Constant.UPLOAD_FILE_QR_URL = Constant.H5_BASE_URL+"/api/album/servlet/uploadFile";
            Constant.INVITATION_MEMBER_QR_URL = Constant.H5_BASE_URL+"/home/index";
            Constant.DEFAULT_COVER_URL = Constant.H5_BASE_URL+"/home";
            Constant.BUY_MEMBER_URL = Constant.H5_BASE_URL+ "/home/memberCenter?tvscan=1";
            Constant.BASE_CHECK_VERSION_URL = "http://203.0.113.10:2398";
            Constant.BASE_QUERY_MARKET_INFO_URL = "http://wap.cloudalbum.example/";
            Constant.ADD_TERMINAL_BINGDINFO_URL = "http://203.0.113.10:5159";
            Constant.AD_BASE_URL = "http://203.0.113.20:80/mcmm/api/IAdvert";
            Constant.EVENT_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/event/";
            Constant.ORDER_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/order/";
            Constant.BASE_ESBO_HOST_URL = "http://203.0.113.10:2656/esbo/fwdApi/";
            Constant.QR_CODE_BASE_URL="http://tvqr.cloudalbum.example:2412/home/tv_skip"; //二维码跳转地址
            DPUSH_IP = "203.0.113.10";
            DPUSH_PORT = 2625;
        } else if (env == JINGXIANG) {
            Constant.H5_BASE_URL = "http://203.0.113.20:80";
            Constant.LOGIN_QR_URL = Constant.H5_BASE_URL+"/home/login?guid=%s&channelSrc=%s&mmSource=%s";
            Constant.JIANG_XI_QR_URL = Constant.H5_BASE_URL+"/api/album/servlet/login?guid=%s&channelSrc=%s&mmSource=%s&";
            Constant.UPLOAD_FILE_QR_URL = Constant.H5_BASE_URL+"/api/album/servlet/uploadFile";
            Constant.INVITATION_MEMBER_QR_URL = Constant.H5_BASE_URL+"/home/index";
            // These two are not derived from H5_BASE_URL. They use the host that the TIYAN branch
            // takes as its H5_BASE_URL, so changing H5_BASE_URL in this branch leaves them
            // unchanged.
            Constant.DEFAULT_COVER_URL = "http://203.0.113.30:8070/home";
            Constant.BUY_MEMBER_URL = "http://203.0.113.30:8070/home/memberCenter?tvscan=1";
            Constant.BASE_CHECK_VERSION_URL = "http://203.0.113.10:2398";
            Constant.BASE_QUERY_MARKET_INFO_URL = "http://wap.cloudalbum.example/";
            Constant.ADD_TERMINAL_BINGDINFO_URL = "http://203.0.113.10:5159";
            Constant.AD_BASE_URL = "http://203.0.113.20:80/mcmm/api/IAdvert";
            Constant.EVENT_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/event/";
            Constant.ORDER_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/order/";
            Constant.BASE_ESBO_HOST_URL = "http://203.0.113.10:2656/esbo/fwdApi/";
            Constant.QR_CODE_BASE_URL="http://tvqr.cloudalbum.example:2412/home/tv_skip"; //二维码跳转地址
            DPUSH_IP = "203.0.113.10";
            DPUSH_PORT = 2552;
        }else if (env == IPV6) {
        	// IPv6 literal hosts sit inside square brackets, as URL syntax requires. Only
        	// H5_BASE_URL, the URLs built from it and the push-binding URL use IPv6; the rest stay
        	// on IPv4 hosts or names.
        	Constant.H5_BASE_URL = "http://[2001:db8::1:201]";
            Constant.LOGIN_QR_URL = Constant.H5_BASE_URL+"/home/login?guid=%s&channelSrc=%s&mmSource=%s";
            Constant.JIANG_XI_QR_URL = Constant.H5_BASE_URL+"/api/album/servlet/login?guid=%s&channelSrc=%s&mmSource=%s&";
            Constant.UPLOAD_FILE_QR_URL = Constant.H5_BASE_URL+"/api/album/servlet/uploadFile";
            Constant.INVITATION_MEMBER_QR_URL = Constant.H5_BASE_URL+"/home/index";
            // As in the JINGXIANG branch, these two are hard-coded instead of derived from the
            // IPv6 H5_BASE_URL.
            Constant.DEFAULT_COVER_URL = "http://203.0.113.30:8070/home";
            Constant.BUY_MEMBER_URL = "http://203.0.113.30:8070/home/memberCenter?tvscan=1";
            Constant.BASE_CHECK_VERSION_URL = "http://203.0.113.10:2398";
            Constant.BASE_QUERY_MARKET_INFO_URL = "http://wap.cloudalbum.example/";
            Constant.ADD_TERMINAL_BINGDINFO_URL = "http://[2001:db8::1:203]";
            Constant.AD_BASE_URL = "http://203.0.113.20:80/mcmm/api/IAdvert";
            Constant.EVENT_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/event/";
            Constant.ORDER_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/order/";
            Constant.BASE_ESBO_HOST_URL = "http://203.0.113.10:2656/esbo/fwdApi/";
            Constant.QR_CODE_BASE_URL="http://tvqr.cloudalbum.example:2412/home/tv_skip"; //二维码跳转地址

            // The push host and port here match the XIANWANG branches, not the numeric host that
            // the other non-XIANWANG branches use.
            DPUSH_IP = "dpush.cloudalbum.example";
            DPUSH_PORT = 5700;
        }
    }

}
