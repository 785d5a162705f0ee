/*
 * Selects one of six hard-coded server environments by an integer code and writes its hosts, URLs
 * and push-server address into static fields of Constant and Config. switchEnv stores the code in
 * shared preferences, sets Config.env, then runs the matching branch. resetEnv reads the stored
 * code back, defaulting to 0, and replays switchEnv with it, so a restart restores the last
 * choice. Every consumer reads these mutable statics, so a switch only affects reads made after it
 * returns; a URL copied earlier keeps its old value.
 */
package com.chinamobile.caiyun.utils;

import com.chinamobile.caiyun.base.Config;
import com.chinamobile.caiyun.base.Constant;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

public class SwitchEnvUtil {
    /**
     * Preference key under which the chosen environment code is persisted; resetEnv reads it and
     * switchEnv writes it, so both must use this same key.
     */
    public static final String SWITCH_ENV_KEY = "switch_env";

    /**
     * Restores the environment saved by an earlier switchEnv call; when nothing was ever stored,
     * getInt returns the default 0 and the branch commented as online is applied.
     */
    public static void resetEnv() {
        int key = SharedPrefManager.getInt(SWITCH_ENV_KEY, 0);
        TvLogger.d("TAG", "env key =" + key);
        // Going through switchEnv rather than only setting fields also writes the code back to
        // preferences, which changes nothing because it is the value just read.
        switchEnv(key);
    }

    /**
     * Every branch assigns the same eighteen fields, so switching among codes 0 to 5 fully
     * replaces the previous environment's values. Any other code is still persisted and copied to
     * Config.env, but no branch matches, leaving all URL fields as they were; the next resetEnv
     * replays that same code.
     */
    public static void switchEnv(int type) {
        // The code is saved before it is checked, so it is what resetEnv applies on the next start
        // even if no branch below handles it.
        SharedPrefManager.putInt(SWITCH_ENV_KEY, type);
        // Config.env receives the raw code, including values outside 0 to 5.
        Config.env = type;
        if (type == 0) {//线上
            Constant.BASE_HOST_URL ="http://api.service.example/andAlbum/openApi/";
            // H5_BASE_URL must be assigned before the six fields below, since each is built by
            // concatenating it at this moment; moving this line down would build them from the
            // previous environment's host. The results are snapshots, so changing H5_BASE_URL
            // later does not update them.
            Constant.H5_BASE_URL = "http://web.service.example";
            Constant.LOGIN_QR_URL = Constant.H5_BASE_URL + "/home/login?guid=%s&channelSrc=%s&mmSource=%s";
            Constant.JIANG_XI_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/login?guid=%s&channelSrc=%s&mmSource=%s&";
            Constant.UPLOAD_FILE_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/uploadFile";
            Constant.INVITATION_MEMBER_QR_URL = Constant.H5_BASE_URL + "/home/index";
            Constant.DEFAULT_COVER_URL = Constant.H5_BASE_URL + "/home";
            Constant.BUY_MEMBER_URL = Constant.H5_BASE_URL + "/home/memberCenter?tvscan=1";
            //升级地址
            Constant.BASE_CHECK_VERSION_URL = "http://api.service.example/";
            //获取终端信息地址
            Constant.BASE_QUERY_MARKET_INFO_URL = "http://market.service.example/";
            Constant.ADD_TERMINAL_BINGDINFO_URL = "https://push.service.example:5153";
            //广告地址 线上地址
            Constant.AD_BASE_URL = "http://market.service.example/mcmm/api/IAdvert";
            //线上地址
            Constant.EVENT_BASE_URL = "http://web.service.example/taskApi/album/operate/event/";
            // EVENT_BASE_URL and ORDER_BASE_URL share one host and differ only in the last path
            // segment; the ESBO base that follows is the same string in all six branches.
            Constant.ORDER_BASE_URL = "http://web.service.example/taskApi/album/operate/order/";
            //线上地址
            Constant.BASE_ESBO_HOST_URL = "http://203.0.113.10:2656/esbo/fwdApi/";
            //线上地址
            Constant.QR_CODE_BASE_URL = "https://web.service.example/home/tv_skip";
            //传输服务器地址
            Config.DPUSH_IP = "transfer.service.example";
            // The push server is given as a separate host and port; code 5 reuses this host and
            // port 5700.
            Config.DPUSH_PORT = 5700;
        } else if (type == 2) {//预发布
            Constant.BASE_HOST_URL ="http://203.0.113.10:2242/andAlbum/openApi/";
            // In code 2, commented as pre-release, the H5 host differs from BASE_HOST_URL only by
            // port, so every URL derived below points at port 2391.
            Constant.H5_BASE_URL = "http://203.0.113.10:2391";
            Constant.LOGIN_QR_URL = Constant.H5_BASE_URL + "/home/login?guid=%s&channelSrc=%s&mmSource=%s";
            Constant.JIANG_XI_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/login?guid=%s&channelSrc=%s&mmSource=%s&";
            Constant.UPLOAD_FILE_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/uploadFile";
            Constant.INVITATION_MEMBER_QR_URL = Constant.H5_BASE_URL + "/home/index";
            Constant.DEFAULT_COVER_URL = Constant.H5_BASE_URL + "/home";
            Constant.BUY_MEMBER_URL = Constant.H5_BASE_URL + "/home/memberCenter?tvscan=1";
            //预发布环境升级地址
            Constant.BASE_CHECK_VERSION_URL = "http://203.0.113.10:2398";
            //预发布环境获取终端信息地址
            Constant.BASE_QUERY_MARKET_INFO_URL = "http://wap.service.example/";
            Constant.ADD_TERMINAL_BINGDINFO_URL = "http://203.0.113.10:2560/";
            //广告地址 预发布地址
            Constant.AD_BASE_URL = "http://203.0.113.30:80/mcmm/api/IAdvert";
            //预发布地址
            Constant.EVENT_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/event/";
            Constant.ORDER_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/order/";
            //预发布地址
            Constant.BASE_ESBO_HOST_URL = "http://203.0.113.10:2656/esbo/fwdApi/";
            //预发布地址
            Constant.QR_CODE_BASE_URL = "http://qr.service.example:2391/home/tv_skip";
            //传输服务器地址
            Config.DPUSH_IP = "203.0.113.10";
            // On this push host, codes 2 and 4 use port 2552, while codes 1 and 3 use 2625.
            Config.DPUSH_PORT = 2552;
        } else if (type == 1) {//测试
            // Code 1, commented as test, puts the H5 host on port 2412, the port that the event
            // and order URLs use in codes 1 to 5.
            Constant.BASE_HOST_URL ="http://203.0.113.10:2375/andAlbum/openApi/";
            Constant.H5_BASE_URL = "http://203.0.113.10:2412";
            Constant.LOGIN_QR_URL = Constant.H5_BASE_URL + "/home/login?guid=%s&channelSrc=%s&mmSource=%s";
            Constant.JIANG_XI_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/login?guid=%s&channelSrc=%s&mmSource=%s&";
            Constant.UPLOAD_FILE_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/uploadFile";
            Constant.INVITATION_MEMBER_QR_URL = Constant.H5_BASE_URL + "/home/index";
            Constant.DEFAULT_COVER_URL = Constant.H5_BASE_URL + "/home";
            Constant.BUY_MEMBER_URL = Constant.H5_BASE_URL + "/home/memberCenter?tvscan=1";
            //测试环境升级地址
            Constant.BASE_CHECK_VERSION_URL = "http://203.0.113.10:2398";
            //测试环境获取终端信息地址
            Constant.BASE_QUERY_MARKET_INFO_URL = "http://wap.service.example/";
            Constant.ADD_TERMINAL_BINGDINFO_URL = "http://203.0.113.10:5221";
            //广告地址 测试地址
            Constant.AD_BASE_URL = "http://203.0.113.30:80/mcmm/api/IAdvert";
            //测试地址
            Constant.EVENT_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/event/";
            Constant.ORDER_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/order/";
            //测试地址
            Constant.BASE_ESBO_HOST_URL = "http://203.0.113.10:2656/esbo/fwdApi/";
            //测试地址
            Constant.QR_CODE_BASE_URL = "http://qr.service.example:2412/home/tv_skip";
            //传输服务器地址
            Config.DPUSH_IP = "203.0.113.10";
            Config.DPUSH_PORT = 2625;
        }else if (type == 3) {//测试2
            // Code 3 moves only the main API and H5 hosts; from BASE_CHECK_VERSION_URL down it
            // repeats code 1's values except ADD_TERMINAL_BINGDINFO_URL, which uses port 5159.
            Constant.BASE_HOST_URL ="http://203.0.113.20:8081/andAlbum/openApi/";
            Constant.H5_BASE_URL = "http://203.0.113.21:8070";
            Constant.LOGIN_QR_URL = Constant.H5_BASE_URL + "/home/login?guid=%s&channelSrc=%s&mmSource=%s";
            Constant.JIANG_XI_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/login?guid=%s&channelSrc=%s&mmSource=%s&";
            Constant.UPLOAD_FILE_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/uploadFile";
            Constant.INVITATION_MEMBER_QR_URL = Constant.H5_BASE_URL + "/home/index";
            Constant.DEFAULT_COVER_URL = Constant.H5_BASE_URL + "/home";
            Constant.BUY_MEMBER_URL = Constant.H5_BASE_URL + "/home/memberCenter?tvscan=1";
            //测试环境升级地址
            Constant.BASE_CHECK_VERSION_URL = "http://203.0.113.10:2398";
            //测试环境获取终端信息地址
            Constant.BASE_QUERY_MARKET_INFO_URL = "http://wap.service.example/";
            Constant.ADD_TERMINAL_BINGDINFO_URL = "http://203.0.113.10:5159";
            //广告地址 测试地址
            Constant.AD_BASE_URL = "http://203.0.113.30:80/mcmm/api/IAdvert";
            //测试地址
            Constant.EVENT_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/event/";
            Constant.ORDER_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/order/";
            //测试地址
            Constant.BASE_ESBO_HOST_URL = "http://203.0.113.10:2656/esbo/fwdApi/";
            //测试地址
            Constant.QR_CODE_BASE_URL = "http://qr.service.example:2412/home/tv_skip";
            //传输服务器地址
            Config.DPUSH_IP = "203.0.113.10";
            Config.DPUSH_PORT = 2625;
        } else if (type == 4) {//测试3 订单支付
            // Code 4, commented as test 3 for order payment, keeps code 3's terminal-binding port
            // 5159 but takes code 2's push port 2552.
            Constant.BASE_HOST_URL ="http://203.0.113.10:2544/andAlbum/openApi/";
            Constant.H5_BASE_URL = "http://203.0.113.30:80";
            Constant.LOGIN_QR_URL = Constant.H5_BASE_URL + "/home/login?guid=%s&channelSrc=%s&mmSource=%s";
            Constant.JIANG_XI_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/login?guid=%s&channelSrc=%s&mmSource=%s&";
            Constant.UPLOAD_FILE_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/uploadFile";
            Constant.INVITATION_MEMBER_QR_URL = Constant.H5_BASE_URL + "/home/index";
            Constant.DEFAULT_COVER_URL = "http://203.0.113.21:8070" + "/home";
            Constant.BUY_MEMBER_URL = "http://203.0.113.21:8070" + "/home/memberCenter?tvscan=1";
            Constant.BASE_CHECK_VERSION_URL = "http://203.0.113.10:2398";
            Constant.BASE_QUERY_MARKET_INFO_URL = "http://wap.service.example/";
            Constant.ADD_TERMINAL_BINGDINFO_URL = "http://203.0.113.10:5159";
            //广告地址 测试地址
            Constant.AD_BASE_URL = "http://203.0.113.30:80/mcmm/api/IAdvert";
            //测试地址
            Constant.EVENT_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/event/";
            Constant.ORDER_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/order/";
            //测试地址
            Constant.BASE_ESBO_HOST_URL = "http://203.0.113.10:2656/esbo/fwdApi/";
            //测试地址
            Constant.QR_CODE_BASE_URL = "http://qr.service.example:2412/home/tv_skip";
            //传输服务器地址
            Config.DPUSH_IP = "203.0.113.10";
            Config.DPUSH_PORT = 2552;
        }else if (type == 5) {//测试IPV6
            Constant.BASE_HOST_URL ="http://203.0.113.40/andAlbum/openApi/";
            Constant.H5_BASE_URL = "http://203.0.113.41";
            Constant.LOGIN_QR_URL = Constant.H5_BASE_URL + "/home/login?guid=%s&channelSrc=%s&mmSource=%s";
            Constant.JIANG_XI_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/login?guid=%s&channelSrc=%s&mmSource=%s&";
            Constant.UPLOAD_FILE_QR_URL = Constant.H5_BASE_URL + "/api/album/servlet/uploadFile";
            Constant.INVITATION_MEMBER_QR_URL = Constant.H5_BASE_URL + "/home/index";
            // Code 5 likewise hard-codes the cover and membership host, so these two URLs do not
            // follow the H5 host set above.
            Constant.DEFAULT_COVER_URL = "http://203.0.113.21:8070" + "/home";
            Constant.BUY_MEMBER_URL = "http://203.0.113.21:8070" + "/home/memberCenter?tvscan=1";
            Constant.BASE_CHECK_VERSION_URL = "http://203.0.113.10:2398";
            Constant.BASE_QUERY_MARKET_INFO_URL = "http://wap.service.example/";
            Constant.ADD_TERMINAL_BINGDINFO_URL = "http://203.0.113.42";
            //广告地址 测试地址
            Constant.AD_BASE_URL = "http://203.0.113.30:80/mcmm/api/IAdvert";
            //测试地址
            Constant.EVENT_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/event/";
            Constant.ORDER_BASE_URL = "http://203.0.113.10:2412/taskApi/album/operate/order/";
            //测试地址
            Constant.BASE_ESBO_HOST_URL = "http://203.0.113.10:2656/esbo/fwdApi/";
            //测试地址
            Constant.QR_CODE_BASE_URL = "http://qr.service.example:2412/home/tv_skip";
            //传输服务器地址
            Config.DPUSH_IP = "transfer.service.example";
            // The push server here is the same host and port 5700 as code 0, while the HTTP
            // services point at the test hosts.
            Config.DPUSH_PORT = 5700;
        }
    }


}
