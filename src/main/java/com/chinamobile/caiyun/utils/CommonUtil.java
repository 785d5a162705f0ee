/*
 * Static helpers for the TV client, with no instance state. They cover activity navigation, screen
 * metrics, phone number checks, header strings built from build, version and display data, and
 * account, family cloud and share group values kept in shared preferences. Many boolean checks
 * decide per-channel or per-device behavior by comparing Constant.xhuaweichannedSrc,
 * Constant.xmmSource or Build fields with fixed strings. Several of these checks combine into the
 * document-opening decisions in isUseWps, isOnlyUseWPS and isNeedDownloadWPS. A process-wide proxy
 * host and port live in static fields: setProxy writes them, and isProxyExist, getProxy,
 * getProxyUrl and isUseWps read them.
 */
package com.chinamobile.caiyun.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.chinamobile.caiyun.CaiyunBootApplication;
import com.chinamobile.caiyun.SuicideDecider;
import com.chinamobile.caiyun.activity.CaiYunBaseActivity;
import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.caiyun.base.Constant;
import com.chinamobile.caiyun.bean.net.common.AdverInfoMusicBean;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.common.FamilyCloud;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.caiyun.ui.component.banner.DensityUtils;
import com.chinamobile.caiyun.util.Base64Util;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Proxy;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StorageUtil;

public class CommonUtil {


    /**
     * Starts as "" with port 0, which isProxyExist reads as no proxy. Only setProxy changes these
     * two fields.
     */
    private static String proxyHost ="";
    private static int proxyPort;

    /**
     * Held in memory only, through setAdvertInfosMusic and getAdvertInfosMusic. It is null until
     * the setter is first called.
     */
    private static List<AdverInfoMusicBean.AdvertInfosMusicInfos> advertInfosMusic;

    /**
     * Lowercase extensions without the dot, matched by canOpenWithOnline ignoring case.
     */
    public static final String[] onlineOpenableFiles = {"doc","docx","xls","xlsx","ppt","pptx","txt","pdf"};
    /**
     * Matched by canOpenWithWps. It contains every entry of onlineOpenableFiles, so any type that
     * passes canOpenWithOnline also passes canOpenWithWps.
     */
    public static final String[] wpsOpenableFiles = {"csv","dif","doc","docm","docx","dot","dotm","dotx","et","ett",
            "iqy","pdf","pot","potm","potx","ppa","ppam","pps","ppsm","ppsx","ppt","pptm","pptx","rtf","sldm","xla",
            "xlam","xls","xlsm","xlsx","xlt","xltm","xltx","txt"};

    /**
     * Shared preferences are tried first; the storage copy is read only when that value is empty.
     */
    private static String getGuid() {
        String guid = SharedPrefManager.getString(Constant.GUID, "");
        TvLogger.d("get guid by shared prefmanager ="+guid);
        if(StringUtil.isEmpty(guid)){
            guid = StorageUtil.getStorageDataToPackageData();
            TvLogger.d("get guid by storage package data ="+guid);
        }
        return guid;
    }

    /**<pre>
     * Description:关闭键盘
     * @param activity 当前界面
     */
    public static void closeKeybord(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            // The decor view's token is used, so the keyboard is hidden whichever view has focus.
            // A missing InputMethodManager is skipped quietly.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }


    /**
     * Builds an explicit intent for the class, adds the extras only when bundle is not null, and
     * hands off to the Intent overload so the start-then-finish order is shared.
     */
    public static void goNext(Context context, Class clazz, Bundle bundle, Activity activity) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        goNext(context,intent, activity);
    }
    /**
     * Same as the class overload, but the target is named by a ComponentName, so the intent
     * carries no context-bound class.
     */
    public static void goNext(Context context, ComponentName comp, Bundle bundle, Activity activity) {
        Intent intent = new Intent();
        intent.setComponent(comp);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        goNext(context,intent, activity);
    }

    /**
     * Starts the target first, then finishes the given activity. Pass null to keep the current
     * activity.
     */
    public static void goNext(Context context, Intent intent, Activity activity) {
        context.startActivity(intent);
        if (activity != null) {
            activity.finish();
        }
    }
    /**
     * 获取分辨率
     * @param context
     * @return
     */
    public static int[] getDisplayByContext(Context context) {
        // Index 0 is the width and index 1 the height in pixels, as the display metrics report
        // them for the current configuration. Example: a landscape 1080p screen gives {1920,
        // 1080}.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int[] display = new int[2];
        display[0] = displayMetrics.widthPixels;
        display[1] = displayMetrics.heightPixels;
        return display;
    }
    /**
     * Formats the metrics as width "x" height, for example "1920x1080". getXUserAgent uses this as
     * its resolution field.
     */
    private static String getDisplaySize(Context context) {
        int[] display = getDisplayByContext(context);
        if (display != null) {
            return display[0] + "x" + display[1];
        }
        return "";
    }


    /**
     * 设置居中
     * @param context
     * @param size  总数量
     * @param item_size   item的宽
     * @param each_space 够两个item之前, 各自的距离（dp）
     * @param view  保存的view
     */
    public static void setAncestralRecyclerCenterHor(Context context, int size, int item_size, int each_space, View view){
        int pixl_space = DensityUtils.dp2px(context, each_space);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;// 屏幕宽度（像素）
        // Space is converted from dp, but item_size is used as pixels unconverted. Example: width
        // 1920, size 4, item 300, space 20px gives 1920 - 4 * 320 = 640. Halved that is 320, minus
        // 20 gives 300 on each side. When the items fill or overflow the screen, padding is reset
        // to 0.
        int padding = width - size * (item_size + pixl_space);
        if(padding > 0){
            padding /= 2;
            padding -= pixl_space;
            view.setPadding(padding, 0, padding,0);
        }else {
            view.setPadding(0, 0, 0,0);
        }
    }


    /**
     * 判断字符串是否为数字
     *
     * @param strNum
     */
    public static boolean isNumber(String strNum) {
        // Only ASCII digits, with at least one required, so "" is false. A null argument throws
        // NullPointerException.
        return strNum.matches("[0-9]+");
    }

    public static boolean isPhoneNumber(String phoneNum) {
        if(StringUtil.isEmpty(phoneNum)) {
            return false;
        }
        // True only for exactly 11 digits; a leading "+" or spaces fail.
        if(isNumber(phoneNum) && phoneNum.length()== 11) {
            return  true;
        }
        return false;
    }



    /**
     * Inputs shorter than 11 chars are returned as they are. Example: "13812345678" takes chars 3
     * to 6, "1234", and gives "138****5678". Only the four chars at index 3 to 6 are masked.
     */
    public static String setPhoneNumberToAsterisk(String phoneNum) {

        if(StringUtil.isEmpty(phoneNum) || phoneNum.length() < 11) {
            return phoneNum;
        }
        String str = phoneNum.substring(3, 7);
        return phoneNum.substring(0, 3) + "****" + phoneNum.substring(3 + str.length());

    }


    public static String getUUID(){
        String guid = getGuid();

        // The random UUID is not saved here. While both stored sources are empty, each call
        // returns a different value.
        if(StringUtil.isEmpty(guid)) {
            guid = UUID.randomUUID().toString();
        }
        return guid;
    }

    /**
     * 将字符串中不可打印或非ASCII的字符转换成\\uXXXX形式
     * @param str
     * @return
     */
    private static String escapeUnicode(String str){
        // Each char is checked on its own. A char outside the basic plane is two UTF-16 units, so
        // it becomes two escapes.
        StringBuffer sb = new StringBuffer();
        int len = str.length();
        for(int i = 0; i < len; i++){
            char ch = str.charAt(i);

            if(ch <= 31 || ch>= 127){
                sb.append(String.format("\\u%04x", (int)ch));
            }else{
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * 获取Authorization
     *
     * @param account
     * @param accessToken
     * @return
     */
    public static String getAuthorizationHeader(String account, String accessToken) {
        // The account is written to the debug log; the token is not.
        TvLogger.d("AuthorizationHeader", "setAuthorizationHeader: " + account);
        StringBuilder stringBuilder = new StringBuilder();
        // The plain text is "ph5:" + token + ":" + account. Example: token "abc" and account
        // "13800000000" give "ph5:abc:13800000000" before Base64. getBytes() uses the platform
        // default charset, so non-ASCII input encodes by that charset.
        stringBuilder.append("ph5").append(":")
                .append(accessToken).append(":")
                .append(account);
        //进行base64编码，并拼接
        return "Basic " + new String(Base64Util.encodeBase64(stringBuilder.toString().getBytes()));
    }

    /**
     * 获取X-User-Agent
     * @param context
     * @return
     */
    public static String getXUserAgent(Context context){
        /*设备型号*/
        String device_model = escapeUnicode(android.os.Build.MODEL);
        /*操作系统版本*/
        String os = "android";
        // Model and release are escaped, so a non-ASCII build string cannot put raw non-ASCII
        // chars into the value.
        String os_version = "android" + escapeUnicode(android.os.Build.VERSION.RELEASE);
        /*当前应用版本*/
        String client_version = "V"+getVersionName(context);
        /*渠道号*/
        String channel_id = Constant.xhuaweichannedSrc;
        /*分辨率*/
        String display_size = getDisplaySize(context);

        // Eight fields joined by "|", with two empty fields between the app version and the
        // resolution. Example: "android|MODEL|android9|V1.0.0|||1920x1080|<channel>". Keep the
        // field order and the empty slots as they are.
        return os +"|"+ device_model+"|" +os_version+"|"+client_version+"|"+
                "||" +display_size+"|"+channel_id;
    }

    /**
     * 返回当前程序版本号
     */
    public static int getVersionCode(Context context) {
        // Returns 0 when the package lookup fails.
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {
                versionCode = pi.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 返回当前程序版本名称
     */
    public static String getVersionName(Context context) {
        // Returns "1.0.0" when the package lookup fails, but "" when the package has no
        // versionName.
        String versionName = "1.0.0";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {
                versionName = pi.versionName == null ? "" : pi.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }



    /**
     * 获取本机IP
     *
     * @return
     */
    public static String getLocalIpAddress() {
        String hostIp = "";
        try {
            Enumeration nis = NetworkInterface.getNetworkInterfaces();
            InetAddress ia = null;
            while (nis.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    ia = ias.nextElement();
                    // 只取非回环的IPv4地址
                    if (!ia.isLoopbackAddress() && ia instanceof Inet4Address) {
                        hostIp = ia.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            TvLogger.e("TEPDemoActivity", "SocketException");
        }
        if(StringUtil.isEmpty(hostIp)) {
            hostIp = "127.0.0.1";
        }
        return hostIp;
    }



    /**
     * On API 24 and up, a content URI is built through the FileProvider authority, and the read
     * grant lets the installer open it. Below 24, a plain file URI is used with
     * FLAG_ACTIVITY_NEW_TASK. context must be a CaiYunBaseActivity, because it is cast to one to
     * start the intent.
     */
    public static void installApk(Context context, String apkPath){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(apkPath);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri uri = FileProvider.getUriForFile(context, "com.chinamobile.mcloudtv.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri,"application/vnd.android.package-archive");
        }
        else{
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // The start count is bumped before the install intent is handed to goNext.
        SuicideDecider.getInstance().addStartCount();
        ((CaiYunBaseActivity)context).goNext(intent, null);
    }

    /**
     * Like every xmmSource check in this class, this calls equals on the literal. It is true only
     * when both constants match exactly, so a null value gives false instead of throwing.
     */
    public static boolean isGuangDong() {
        if("10100232".equals(Constant.xhuaweichannedSrc)){
            if ("136".equals(Constant.xmmSource)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAnhuiChannel() {
        String chanel = Constant.xhuaweichannedSrc;
        String xmmChanel = Constant.xmmSource;
        if(!StringUtil.isEmpty(chanel)) {
            if("10100232".equals(chanel)) {
                //安徽CP渠道号或者该标识
                if("145".equals(xmmChanel)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isHenanChannel() {
        String chanel = Constant.xhuaweichannedSrc;
        String xmmChanel = Constant.xmmSource;
        if(!StringUtil.isEmpty(chanel)) {
            if("10100232".equals(chanel)) {
                //河南CP渠道号或者该标识
                if("130".equals(xmmChanel)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 用户是否是终端号码，无权限
     *1809010041,1809011501
     */
    public static boolean isUserNotMember(String account){
        // Exact match against two fixed account strings; null or any other value gives false.
        if("1809010041".equals(account) || "1809011501".equals(account)){
            return true;
        }
        return false;
    }


    /**
     * 返回是否是华为渠道
     * @return boolean
     **/
    public static boolean isHuaWeiChannel() {
        if("10100232".equals(Constant.xhuaweichannedSrc)){
            if ("114".equals(Constant.xmmSource)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 获取用户信息
     *
     * @return
     */
    public static UserInfo getUserInfo() {
        // Returns null when no user info is stored; getCommonAccountInfo then returns null too.
        UserInfo user = SharedPrefManager.getObject("user_info", UserInfo.class);
        return user;
    }

    public static CommonAccountInfo getCommonAccountInfo(){
        UserInfo user =getUserInfo();
        if(user!=null){
            return user.getCommonAccountInfo();
        }
        return  null;
    }



    /**
     * The resource dimension, already in pixels, is multiplied by the density once more. Example:
     * a 48 px dimension at density 2.0 returns 96.0.
     */
    public static float convert(int id) {
        DisplayMetrics dm = CaiyunBootApplication.getAppContext().getResources().getDisplayMetrics();
        float iRet = CaiyunBootApplication.getAppContext().getResources().getDimension(id) * dm.density;
        return iRet;
    }

    /**
     * These three getters return "" when the key was never stored.
     */
    public static String getAccountToken() {
        return SharedPrefManager.getString(CaiyunConstant.TOKEN_CLOUD, "");
    }
    public static String getAccountCloud() {
        return SharedPrefManager.getString(CaiyunConstant.ACCOUNT_CLOUD, "");
    }
    public static String getUserIDCloud() {
        return SharedPrefManager.getString(CaiyunConstant.USERID_CLOUD, "");
    }

    /**
     * Always true; nothing is checked.
     */
    public static boolean isUseAudioIjkPlayer(){
        boolean isNewDevices = true ;  //  新平台使用ijkplayer 播放音频
        return isNewDevices;
    }


    public static boolean isJiangSuChannel() {
        String chanel = Constant.xhuaweichannedSrc;
        String xmmChanel = Constant.xmmSource;
        if(!StringUtil.isEmpty(chanel)) {
            if("10100232".equals(chanel)) {
                //江苏CP渠道号或者该标识
                if("131".equals(xmmChanel)) {
                    return true;
                }
            }
        }
        return false;
    }


    public static boolean isFujianRealChannel() {
        String chanel = Constant.xhuaweichannedSrc;
        String xmmChanel = Constant.xmmSource;
        if(!StringUtil.isEmpty(chanel)) {
            if("10100232".equals(chanel)) {
                if("138".equals(xmmChanel)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Only checks whether WRITE_EXTERNAL_STORAGE is granted; it never asks the user for it.
     */
    public static boolean isHasStoragePermissions(Context context) {
        int permission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }


    public static boolean isUseWps() {
        // True for the seven channels listed. For any other channel, it is true only when a proxy
        // has been set through setProxy.
        if (!CommonUtil.isZheJiangChannel() && !CommonUtil.isFujianRealChannel() && !CommonUtil.isYunNanChannel()
                && !CommonUtil.isBeijingChannel() && !CommonUtil.isHuNanChannel()
                && !CommonUtil.isShanDongChannel() && !CommonUtil.isJiangSuChannel()) {
            if (isProxyExist()) {
                return true;
            }
            return false;
        }
        return true;
    }
    public static boolean isProxyExist() {
        // A proxy counts as set only with a non-empty host and a non-zero port. The initial "" and
        // 0 mean none.
        if (!StringUtil.isEmpty(proxyHost) && proxyPort!=0) {
            return true;
        }
        return false;
    }

    public static boolean isHuNanChannel() {
        if("10100232".equals(Constant.xhuaweichannedSrc)){
            if ("133".equals(Constant.xmmSource)) {
                return true;
            }
        }
        return false;
    }


    public static String getProxyHost() {
        return proxyHost;
    }

    public static int getProxyPort() {
        return proxyPort;
    }

    /**
     * Both values live in static fields, so one call changes the proxy for every caller in the
     * process.
     */
    public static void setProxy(String host,int port) {
        proxyHost = host;
        proxyPort = port;
        TvLogger.d("devuser","setProxy: proxy:"+host+",port:"+port);
    }

    /**
     * A new HTTP proxy is built on each call from the current fields. The port must be in 0 to
     * 65535, or InetSocketAddress throws IllegalArgumentException, and the host name is resolved
     * when the address is created.
     */
    public static Proxy getProxy(){
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
        return proxy;
    }

    public static boolean isYunNanChannel() {
        if("10100232".equals(Constant.xhuaweichannedSrc)){
            if ("137".equals(Constant.xmmSource)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBeijingChannel() {
        String chanel = Constant.xhuaweichannedSrc;
        String xmmChanel = Constant.xmmSource;
        if(!StringUtil.isEmpty(chanel)) {
            if("10100232".equals(chanel)) {
                //北京CP渠道号或者该标识
                if("147".equals(xmmChanel)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isZheJiangChannel() {
        if("10100232".equals(Constant.xhuaweichannedSrc)){
            if ("135".equals(Constant.xmmSource)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isGaussianBlur() {
        boolean isNewDevices = true;
        String model = Build.MODEL;
        String device_manu = Build.MANUFACTURER;
        // A missing model or manufacturer keeps blur on. Only the one manufacturer and model pair
        // below turns it off.
        if(StringUtil.isEmpty(model) || StringUtil.isEmpty(device_manu)) {
            return isNewDevices;
        }
        // 中兴B860AV1.1不使用高斯模糊
        if(device_manu.contains("ZTE") && model.contains("B860AV1.1"))  {
            isNewDevices = false;
        }
        return isNewDevices;
    }

    public static void setAdvertInfosMusic(List<AdverInfoMusicBean.AdvertInfosMusicInfos> advertInfosMusic) {
        CommonUtil.advertInfosMusic  =advertInfosMusic;
    }

    public static List<AdverInfoMusicBean.AdvertInfosMusicInfos> getAdvertInfosMusic() {
        return advertInfosMusic;
    }

    /**
     * True for the channels checked here plus every channel that isOnlyUseWPSDialog accepts.
     */
    public static boolean isOnlyUseWPS() {
        // The checks are joined by OR, so their order does not change the result.
        if(isGuangDong()) {
            return true;
        }
        if(isHuNanChannel()){
            return true;
        }
        if(isSiChuanChannel()){
            return true;
        }
        if(isOnlyUseWPSDialog()) {
            return true;
        }
        return false;
    }

    public static boolean isOnlyUseWPSDialog() {
        if(isShanDongChannel()) {
            return true;
        }
        if(isJiangSuChannel()) {
            return true;
        }
        return false;
    }

    public static boolean isSiChuanChannel() {
        String chanel = Constant.xhuaweichannedSrc;
        String xmmChanel = Constant.xmmSource;
        if(!StringUtil.isEmpty(chanel)) {
            if("10100232".equals(chanel)) {
                //四川CP渠道号或者该标识
                if("142".equals(xmmChanel)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isNetWorkConnected(Context context) {
        // A null context gives false. Otherwise the active network must be both available and
        // connected.
        if(context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = cm.getActiveNetworkInfo();

            if((info != null) && info.isAvailable() && info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isShanDongChannel() {
        if("10100232".equals(Constant.xhuaweichannedSrc)){
            if ("124".equals(Constant.xmmSource)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each of these three channels is also in the list in isUseWps, so isUseWps returns true
     * whenever this does.
     */
    public static boolean isNeedDownloadWPS() {
        if(isFujianRealChannel()) {
            return true;
        }
        if(isYunNanChannel()) {
            return true;
        }
        if(isBeijingChannel()) {
            return true;
        }
        return false;
    }

    public static boolean isInstalledWPS() {
        // Goes through isAvailable, so any installed package whose name contains this text counts
        // as installed.
        if(isAvailable(CaiyunBootApplication.getAppContext(), "cn.wps.moffice_i18n_TV")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isAvailable(Context  context,String packagename){
        // Match is by substring, so any installed package whose name contains the given text
        // counts.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if(packageInfos != null){
            for(int i = 0; i < packageInfos.size(); i++){
                String packName = packageInfos.get(i).packageName;
                if(packName.contains(packagename))
                    return true;
            }
        }
        return false;
    }

    /**
     * Both the manufacturer marker and the model marker must be present; an empty model or
     * manufacturer gives false.
     */
    public static boolean isInspurMbx() {
        String inspur = "INSPUR";
        String inspurMode = "IPBS72007_HN";
        // The markers are plain ASCII, so escaping the build strings does not change whether they
        // match.
        String device_model = escapeUnicode(Build.MODEL);
        String device_manu = escapeUnicode(Build.MANUFACTURER);
        if(!StringUtil.isEmpty(device_model) && !StringUtil.isEmpty(device_manu)) {
            if(device_manu.contains(inspur) && device_model.contains(inspurMode)) {
               return true;
            }
        }
        return false;
    }

    public static void initPhotoIdAddressIntellect(String photoId) {
        // Leaves the key unchanged when the account or the family cloud id is empty. Otherwise the
        // key is account + "AddressIntellect" + photoId.
        if(CommonUtil.getCommonAccountInfo() == null || StringUtil.isEmpty(CommonUtil.getCommonAccountInfo().getAccount()) || StringUtil.isEmpty(CommonUtil.getFamilyCloudId())) {
            return;
        }

        // The result goes into a static field of CaiyunConstant, so every reader in the process
        // sees the latest photo id. The account info is read from preferences again on each
        // getCommonAccountInfo call.
        CaiyunConstant.PHOTO_ID_INTELLECT_ADDRESS = CommonUtil.getCommonAccountInfo().getAccount()
                + "AddressIntellect" + photoId;
    }

    public static void initPhotoIdPersonIntellect(String photoIdStr) {
        // Same rule as the address key, with "PersonIntellect" as the marker.
        if(CommonUtil.getCommonAccountInfo() == null || StringUtil.isEmpty(CommonUtil.getCommonAccountInfo().getAccount()) || StringUtil.isEmpty(CommonUtil.getFamilyCloudId())) {
            return;
        }
        CaiyunConstant.PHOTO_ID_INTELLECT_PERSON = CommonUtil.getCommonAccountInfo().getAccount()
                + "PersonIntellect" + photoIdStr;
    }

    /**
     * Always false, whatever the constants hold; isFujianRealChannel is the check that compares
     * them.
     */
    public static boolean isFujianChannel() {
        return false;
    }

    public static boolean isWaiWang() {
        if("10100232".equals(Constant.xhuaweichannedSrc)){
            // Accepts xmmSource values 99 through 122 inclusive, 24 in all, under the one channel
            // id. This range includes the 114 checked by isHuaWeiChannel.
            if ("99".equals(Constant.xmmSource) ||
                    "100".equals(Constant.xmmSource) ||
                    "101".equals(Constant.xmmSource) ||
                    "102".equals(Constant.xmmSource) ||
                    "103".equals(Constant.xmmSource) ||
                    "104".equals(Constant.xmmSource) ||
                    "105".equals(Constant.xmmSource) ||
                    "106".equals(Constant.xmmSource) ||
                    "107".equals(Constant.xmmSource) ||
                    "108".equals(Constant.xmmSource) ||
                    "109".equals(Constant.xmmSource) ||
                    "110".equals(Constant.xmmSource) ||
                    "111".equals(Constant.xmmSource) ||
                    "112".equals(Constant.xmmSource) ||
                    "113".equals(Constant.xmmSource) ||
                    "114".equals(Constant.xmmSource) ||
                    "115".equals(Constant.xmmSource) ||
                    "116".equals(Constant.xmmSource) ||
                    "117".equals(Constant.xmmSource) ||
                    "118".equals(Constant.xmmSource) ||
                    "119".equals(Constant.xmmSource) ||
                    "120".equals(Constant.xmmSource) ||
                    "121".equals(Constant.xmmSource) ||
                    "122".equals(Constant.xmmSource)  )
                {
                return true;
            }
        }
        return false;
    }


    /**
     * 获取当前账户的云空间id
     *
     * @return
     */
    public static String getFamilyCloudId() {
        // Only one FamilyCloud object is stored under "family_cloud_list". When it is absent the
        // id is "".
        FamilyCloud cloudId = SharedPrefManager.getObject("family_cloud_list", FamilyCloud.class);
        if (cloudId != null) {
            return cloudId.getCloudID();
        }
        return "";
    }

    /**
     * 获取当前账户对应的云空间列表信息
     *
     * @return
     */
    public static FamilyCloud getFamilyCloudList() {
        // Reads the same key as getFamilyCloudId and returns null when nothing is stored.
        return SharedPrefManager.getObject("family_cloud_list", FamilyCloud.class);
    }

    public static void setShareGroupID(String  shareGroupID) {
        // Group id and name are stored under their own keys, and their getters return "" until
        // they are set.
        SharedPrefManager.putString("share_group_id", shareGroupID);
    }

    public static String getShareGroupID() {
        return SharedPrefManager.getString("share_group_id", "");
    }

    public static void setShareGroupName(String shareGroupName) {
        SharedPrefManager.putString("share_group_name", shareGroupName);
    }

    public static String getShareGroupName() {
        return SharedPrefManager.getString("share_group_name", "");
    }

    public static String getProxyUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append("http"+"://");
        sb.append(proxyHost);
        sb.append(":");
        sb.append(proxyPort);
        String url = sb.toString();
        TvLogger.d("devuser","url:"+url);
        return url;
    }

    /**
     * Each "]]>" inside the text is split across two CDATA sections, so the text cannot close the
     * section early. Example: "a]]>b" becomes "<![CDATA[a]]]]><![CDATA[>b]]>". null or "" gives
     * "".
     */
    public static String addCDATA(String param) {
        if(TextUtils.isEmpty(param)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<![CDATA[")
                .append(param.replaceAll("]]>", "]]]]><![CDATA[>"))
                .append("]]>");
        return sb.toString();
    }
    public static boolean canOpenWithOnline(String fileType) {
        boolean canOpen = false;
        // Extensions are compared without the dot and ignoring case. A null or unknown type gives
        // false.
        for (String type : onlineOpenableFiles) {
            if (type.equalsIgnoreCase(fileType)) {
                canOpen = true;
                break;
            }
        }
        return canOpen;
    }
    /**
     * Same matching as canOpenWithOnline, against the longer list.
     */
    public static boolean canOpenWithWps(String fileType) {
        boolean canOpen = false;
        for (String type : wpsOpenableFiles) {
            if (type.equalsIgnoreCase(fileType)) {
                canOpen = true;
                break;
            }
        }
        return canOpen;
    }

    public static String getRandomName(){
        try {
            Random rand=new Random();
            StringBuffer str = new StringBuffer();
            // Six lowercase letters give 26^6 = 308,915,776 possible names. Uniqueness is not
            // checked.
            for (int i = 0; i < 6; i++) {
                int flag = rand.nextInt(2) % 2 ;
                char c=(char) (97+rand.nextInt(26));//97对应小写字母a
                str.append(c);
            }
            return str.toString();
        }catch(Exception e){
            e.printStackTrace();
            return "";
        }
    }


}
