/*
 * Static helpers shared across the TV app: device identifiers and request-header strings, display
 * and keyboard utilities, file-type, device and channel checks, reads of the stored session,
 * login-failure dialogs and push binding. Much of it reads or writes shared state:
 * SharedPrefManager keys such as token, user_info and family_cloud_list, the Constant channel
 * fields, and static fields in this class holding the push service, open dialogs, cloud members,
 * tips and the last click time. Token-failure error codes open a dialog whose confirm button calls
 * logout, which clears the stored session, unbinds push, empties the activity stack and opens the
 * login guide. Several methods cast their Context to BaseActivity, so callers must pass one.
 */
package com.chinamobile.mcloudtv.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.chinamobile.caiyun.SuicideDecider;
import com.chinamobile.caiyun.model.ServiceDiskInfo;
import com.chinamobile.caiyun.ui.component.banner.DensityUtils;
import com.chinamobile.caiyun.util.Base64Util;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.BaseActivity;
import com.chinamobile.mcloudtv.activity.CloudErrorActivity;
import com.chinamobile.mcloudtv.activity.LoginGuideActivity;
import com.chinamobile.mcloudtv.base.Config;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.MemberBenefitTips;
import com.chinamobile.caiyun.bean.net.common.AdverInfoMusicBean;
import com.chinamobile.mcloudtv.bean.net.common.CloudMember;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.FamilyCloud;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.service.DPushService2;
import com.chinamobile.mcloudtv.ui.component.AlbumDialogView;
import com.chinamobile.mcloudtv.ui.component.FixedSpeedScroller;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.service.CoreNetService;
import com.ralmetia.chinamobile.dpushlib.common.ClientConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil
{
    /**
     * Request code passed to requestPermissions by getDeviceId, so the activity's
     * permission-result callback can recognise that request and retry.
     */
    public static final int GET_DEVICE_ID = 1;
    /**
     * Read and write storage permissions requested together by openStoragePermissions;
     * isHasStoragePermissions checks only the write one.
     */
    private static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Lower-case extensions without a leading dot, matched case-insensitively by canOpenWithWps,
     * so callers pass "docx", not ".docx".
     */
    public static final String[] wpsOpenableFiles={"csv", "dif", "doc",  "docm",  "docx",
        "dot", "dotm", "dotx", "et", "ett", "iqy", "pdf",
        "pot", "potm", "potx", "ppa", "ppam", "pps", "ppsm", "ppsx",
        "ppt", "pptm", "pptx", "rtf", "sldm",
        "xla", "xlam",  "xls", "xlsm", "xlsx", "xlt",
        "xltm", "xltx","txt"};


    /**
     * Subset of extensions accepted by canOpenWithOnline, also compared without the dot and
     * ignoring case.
     */
    public static final String[] onlineOpenableFiles={"doc", "docx",
            "xls", "xlsx",
            "ppt", "pptx","txt","pdf"};

    /**
     * Process-wide list that addCloudMembers replaces and getCloudMembers hands out directly, so
     * callers share and can mutate the same instance.
     */
    private static ArrayList<CloudMember> cloudMembers = new ArrayList<>();
    /**
     * Clears first and then copies, so the stored list always mirrors the latest argument rather
     * than accumulating; a null argument throws after the list has already been emptied.
     */
    public static void addCloudMembers(ArrayList<CloudMember> members) {
        cloudMembers.clear();
        cloudMembers.addAll(members);
    }

    /**
     * 小米渠道通用鉴权
     * @return true false
     */
    public static boolean IsXiaoMiChanned(){
        return "10100232".equals(Constant.xhuaweichannedSrc)&&"102".equals(Constant.xmmSource);
    }

    /**
     * Returns the live list, not a copy; it is empty until addCloudMembers runs.
     */
    public static ArrayList<CloudMember> getCloudMembers() {
        return cloudMembers;
    }

    //获取UUID
    public static String getUUID()
    {
        // Lookup order is shared preferences under Constant.GUID, then package data; only when
        // both are empty is a new random UUID made and written back to both, so later calls return
        // the same value.
        String guid = getGuid();
        if(StringUtil.isEmpty(guid)){
            guid = UUID.randomUUID().toString();
            saveGuid(guid);
        }
        return guid;
    }
    public static String getUUID2()
    {
        // Same create-once pattern as getUUID but with its own preference key and an extra SD-card
        // fallback, and a new value is saved to all three places.
        String guid = getUuid();
        if(StringUtil.isEmpty(guid)){
            guid = UUID.randomUUID().toString();
            saveUuid(guid);
        }
        return guid;
    }

    /**
     * Writes to preferences and package data, the same package-data slot that saveUuid writes, so
     * getGuid and getUuid can fall back to whichever value was stored there last.
     */
    private static void saveGuid(String guid) {
        SharedPrefManager.putString(Constant.GUID, guid);
        StorageUtil.setStorageDataToPackageData(guid);
    }

    /**
     * Tries three stores in order, preferences, package data, then SD card, and stops at the first
     * non-empty value; it returns empty when all three are empty.
     */
    private static String getUuid() {
        String uuid = SharedPrefManager.getString(Constant.UUID, "");
        TvLogger.d("get guid by shared prefmanager =" + uuid);

        if (StringUtil.isEmpty(uuid)) {
            //获取失败，则从包数据中获取
            uuid = StorageUtil.getStorageDataToPackageData();
            TvLogger.d("get guid by storage package data =" + uuid);

            //仍获取失败，则从SDCard中获取
            if (StringUtil.isEmpty(uuid)) {
                uuid = StorageUtil.getStorageDataToSDCard();
                TvLogger.d("get guid by storage sdcard data =" + uuid);
            }
        }
        return uuid;
    }

    /**
     * Persists to all three stores that getUuid reads, so the id survives losing any two of them.
     */
    private static void saveUuid(String uuid) {
        SharedPrefManager.putString(Constant.UUID, uuid);
        StorageUtil.setStorageDataToPackageData(uuid);
        StorageUtil.setStorageDataToSDCard(uuid);
    }

    /**
     * Checks only preferences and package data, never the SD card, unlike getUuid.
     */
    private static String getGuid() {
        String guid = SharedPrefManager.getString(Constant.GUID, "");
        TvLogger.d("get guid by shared prefmanager =" + guid);

        if (StringUtil.isEmpty(guid)) {
            //获取失败，则从包数据中获取
            guid = StorageUtil.getStorageDataToPackageData();
            TvLogger.d("get guid by storage package data =" + guid);
        }
        return guid;
    }


    /**
     * Pipe-joined fields: platform, escaped model, "android" plus OS release, "V" plus version
     * name, empty device, empty vendor, screen as WxH and the channel source; for example
     * "android|M1|android9|V1.2.0|||1920x1080|" followed by the source value.
     */
    public static String getXUserAgent(Context context){
        String model = escapeUnicode(Build.MODEL);//获取手机型号
        String arch = "android"+escapeUnicode(Build.VERSION.RELEASE);
        String appVersion = "V" + getVersionName(context);
        String device = "";
        String vendor="";
        String screen = getDisplaySizeString(context);
        String platform = "android";
        String source = Constant.xhuaweichannedSrc;
        return platform+"|"+model+"|"+arch+"|"+appVersion+"|"+device+"|"+vendor+"|"+screen+"|"+source;
    }

    /**
     * Each field carries its own trailing pipe, then a literal "4|" is inserted after the IP and
     * "android|||" closes the string, giving
     * network|ip|4|Vversion|maker|model|fingerprint|mac|androidRelease|WxH|android|||.
     */
    public static String getxDeviceInfo(Context context){
        String networkType = NetworkUtil.getNetworkType(context) + "|";
        String ip = NetworkUtil.getIPAddress(context) + "|";
        String appVersion = "V" + getVersionName(context) + "|";
        String manufacturer = escapeUnicode(Build.MANUFACTURER) + "|";
        String model = escapeUnicode(Build.MODEL) + "|";
        String fingerprint = escapeUnicode(Build.FINGERPRINT) + "|";
        String mac = NetworkUtil.getMac() + "|";
        String osVersion = "android" + escapeUnicode(Build.VERSION.RELEASE) + "|";
        String screen = getDisplaySizeString(context) + "|";
        return networkType + ip + "4|" + appVersion + manufacturer + model + fingerprint + mac + osVersion + screen + "android|||";
    }

    /**
     * Formats width and height as "WxH", for example 1920 and 1080 give "1920x1080".
     */
    private static String getDisplaySizeString(Context context)
    {
        int array[] = getDisplayByContext(context);
        if(array != null){
            return array[0] + "x" + array[1];
        }
        return "";
    }

    /**
     * Raw pixel size from the context's display metrics, returned as {width, height}; no density
     * conversion is applied.
     */
    public static int[] getDisplayByContext(Context context)
    {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        int width = metric.widthPixels;
        int height = metric.heightPixels;
        return new int[]{width,height};
    }

    public static int[] getDisplay(Activity activity)
    {
        return getDisplayByContext(activity);
    }

    /**
     * Hides the soft keyboard for the window the given view is attached to; the view must be
     * attached, since its window token is what identifies the window.
     */
    public static void closeKeybord(View view, Context mContext) {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     *  判空后再隐藏软键盘
     * @param activity
     */
    public static void closeKeybord(Activity activity){
        // Uses the decor view's token, so this works even when no particular view holds focus.
        InputMethodManager imm=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Returns 0 when the package lookup fails, since the exception is caught and only logged.
     */
    public static int getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            if (pi != null) {
                versionCode = pi.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    /**
     * 获取当前版本号
     * @return 版本号
     */
    public static String getVersionName(Context context) {
        // Falls back to "1.0.0" when the lookup throws, and returns an empty string when the
        // package has no version name set.
        PackageInfo packInfo= null;
        String version="1.0.0";
        try {
            PackageManager packageManager=context.getPackageManager();
            packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            if(packInfo!=null){
                version = (packInfo.versionName==null)? "":packInfo.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
    /**
     * 判断是否wps可打开的文件
     * @param fileExt
     * @return
     */
    public static boolean canOpenWithWps(String fileExt){
        // Linear, case-insensitive scan; a null extension never matches and returns false.
        boolean canOpen=false;
        for (String s:wpsOpenableFiles) {
            if (s.equalsIgnoreCase(fileExt)) {
                canOpen=true;
                break;
            }
        }
        return canOpen;
    }

    /**
     * 判断文件是否在线可打开
     * @param fileExt
     * @return
     */
    public static boolean canOpenWithOnline(String fileExt){
        // Same scan as canOpenWithWps but over the shorter online list.
        boolean canOpen=false;
        for (String s:onlineOpenableFiles) {
            if (s.equalsIgnoreCase(fileExt)) {
                canOpen=true;
                break;
            }
        }
        return canOpen;
    }

    /**
     * 是否安装WPS
     * @return true 已安装
     */
    public static boolean isInstalledWPS(){
        boolean isInstalled=false;
        // Delegates to isAvailable, which accepts any installed package whose name contains this
        // string.
        isInstalled=isAvailable(BootApplication.getAppContext(),"cn.wps.moffice_i18n_TV");
        return isInstalled;
    }

    /**
     * 判断App是否安装
     * @param context
     * @param packageName
     * @return true 安装
     */
    public static boolean isAvailable(Context context, String packageName){
        // Substring match, not equality: any installed package whose name contains packageName
        // counts as installed, so a longer package name that embeds it also returns true.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                if(pn.contains(packageName)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * convert dp to its equivalent px 像素转换
     *
     * 将dp转换为与之相等的px
     */
    public static int dip2px(Context context, float dpValue) {
        // applyDimension multiplies by display density and the cast truncates; for example 10 dp
        // at density 1.5 gives 15 px, and 3 dp at 1.5 gives 4.5, cut to 4.
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                metrics);
        return (int) px;
    }

    /**
     * Replaces ViewPager's private mScroller field by reflection with a FixedSpeedScroller so page
     * changes animate over scrollDuration; if the field cannot be found or set, the exception is
     * only logged and the pager keeps its default scroller.
     */
    public static void controlViewPagerSpeed(Context context, ViewPager viewPager, int scrollDuration) {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");//mScroller
            scroller.setAccessible(true);

            FixedSpeedScroller fixedSpeedScroller = new FixedSpeedScroller(viewPager.getContext(),
                    new DecelerateInterpolator());//创建Scroller
            fixedSpeedScroller.setDuratioon(scrollDuration);//设置滚动时间
            scroller.set(viewPager, fixedSpeedScroller);//viewpager设置mScroller属性值为fixedSpeedScroller
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置弹窗高度为全屏
     * @param albumDialogView
     */
    public static void setDialogHeight(Dialog albumDialogView){
        // Sets height to MATCH_PARENT, notifies the dialog of the changed attributes, then applies
        // them to its window; the dialog must already have a window, or getWindow returns null.
        Window window = albumDialogView.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        albumDialogView.onWindowAttributesChanged(params);
        window.setAttributes(params);
    }

    /**
     * getDimension already resolves the resource to pixels, and the result is multiplied by
     * density again; for example a value resolving to 30 px at density 1.5 returns 45.
     */
    public static float convert(int dimenId) {
        Resources resources = BootApplication.getAppContext().getResources();
        return resources.getDimension(dimenId) * resources.getDisplayMetrics().density;
    }

    /**
     * Reads only the top task and returns true when its top activity is exactly
     * NavigationActivity; an empty task list returns false.
     */
    public static boolean isReception(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningTasks(1).isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo taskInfo = am.getRunningTasks(1).get(0);
        String name = taskInfo.topActivity.getClassName();
        if (!TextUtils.isEmpty(name) && name.equals("com.chinamobile.mcloudtv.activity.NavigationActivity")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets the whole window's alpha, where 1 is opaque and 0 fully transparent.
     */
    public static void backgroundAlpha(float f,Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = f;
        window.setAttributes(lp);
    }

    /**
     * Reads the stored file, splits it on commas, and returns the text after the first colon of
     * the second field; for example "a:u1,t:abc,e:99" returns "abc". A file with fewer than two
     * fields, or any read error, yields "".
     */
    public static String getTotalToken(){
        String fileToken = "";
        try {
            fileToken = FilesUtil.readFromFile( Config.HELPE_NAME, Config.FILE_NAME);
            TvLogger.d("zhangwei","fileToken");
            String[] strs = fileToken.split(",");
            if(strs.length>=2){
                String result = strs[1];
                String[] s = result.split(":");
                if(s.length>=2){
                    String totaltoken = s[1];
                    return totaltoken;
                }
            }else {
                return "";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same parse as getTotalToken but takes the first field and strips newlines; for
     * "a:u1\n,t:abc" the result is "u1".
     */
    public static String getAccount(){
        String fileToken = "";
        try {
            fileToken = FilesUtil.readFromFile( Config.HELPE_NAME, Config.FILE_NAME);
            TvLogger.d("zhangwei","fileToken");
            String[] strs = fileToken.split(",");
            if(strs.length>=2){
                String result = strs[0];
                String[] s = result.split(":");
                if(s.length>=2){
                    String account = s[1].replace("\n","");
                    return account;
                }
            }else {
                return "";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Takes the third comma field and parses the part after its colon as a long, after removing
     * newlines; for "a:u1,t:abc,e:99" the result is 99. Any exception, including a missing third
     * field or non-numeric text, is caught and leaves 0.
     */
    public static long getExpireTime(){
        String fileToken = "";
        long expireTime = 0;
        try {
            fileToken = FilesUtil.readFromFile( Config.HELPE_NAME, Config.FILE_NAME);
            TvLogger.d("zhangwei","fileToken");
            String[] strs = fileToken.split(",");
            if(strs.length>=2){
                String result = strs[2];
                String[] s = result.split(":");
                if(s.length>=2){
                    String expire = s[1].replace("\n","");
                    TvLogger.d("zhangwei","expireTime:" +expire);
                    expireTime = Long.parseLong(expire);
                }
            }else {
                return 0;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return expireTime;
    }

    /**
     * 获取手机IMEI号
     * @param activity
     * @return
     */
    public static String getDeviceId(Activity activity){
        // Without READ_PHONE_STATE this starts the permission request and returns "" at once, so
        // the caller has to call again after the user grants it.
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.READ_PHONE_STATE}, GET_DEVICE_ID);
            return "";
        }
        String deviceid = tm.getDeviceId();
        if (TextUtils.isEmpty(deviceid)) {
            // Fallback id is the current hour count since the epoch written twice; for example
            // 3,600,000,000 ms gives hour 1000 and the id "10001000", so it changes every hour.
            String ts = Long.toString(System.currentTimeMillis() / (3600 * 1000));
            deviceid = ts+ts;
        }
        return deviceid;
    }

    /**
     * 获取eth0的MAC地址作为IMEI
     * @param context
     * @return
     */
    public static String getIMEI(Context context){
        // Returns the eth0 MAC address from GetMacUtil and uses it in place of a phone IMEI.
        String mac=GetMacUtil.getEth0Mac(context);
        return mac;
    }

    /**
     * 开启文件存取权限
     * @param mActivity
     */
    public static void openStoragePermissions(Activity mActivity){
        // Uses request code 1, the same value as GET_DEVICE_ID, so a result callback cannot tell
        // these two requests apart by code alone.
        ActivityCompat.requestPermissions(mActivity,storagePermissions,
                1);
    }

    /**
     * 判断是否有文件存取权限
     * @param context
     * @return
     */
    public  static boolean isHasStoragePermissions(Context context){
        // Only WRITE_EXTERNAL_STORAGE is checked.
        int checkCallPhonePermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * 设置edittext的输入类型为非特殊文字
     * @param editText
     */
    public static void setEditTextInputSpecialType(EditText editText) {
        // Returning "" drops the inserted text and returning null keeps it; this filter drops
        // input only when the whole inserted chunk is exactly one space or one newline.
        InputFilter spaceFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ") || source.toString().contentEquals("\n"))
                    return "";
                return null;
            }
        };
        // If the inserted chunk contains any listed ASCII or full-width punctuation, the entire
        // chunk is rejected, so pasting "ab,c" inserts nothing rather than "abc".
        InputFilter symbolFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The pattern is compiled on every keystroke; the class covers common ASCII
                // symbols and their full-width CJK punctuation counterparts.
                Pattern symbol = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]");
                Matcher symbolMatcher = symbol.matcher(source.toString());
                if (symbolMatcher.find())
                    return "";
                return null;
            }
        };
        // Keeps the EditText's existing filters, such as a length limit, in front and appends the
        // space filter then the symbol filter as the last two slots.
        InputFilter[] filters = editText.getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 2];
        for(int i = 0; i < newFilters.length; i++){
            if(i < filters.length){
                newFilters[i] = filters[i];
            }else if(i == (newFilters.length - 2)){
                newFilters[i] = spaceFilter;
            }else if(i == (newFilters.length - 1)){
                newFilters[i] = symbolFilter;
            }
        }
        editText.setFilters(newFilters);
    }

    /**
     * 使RecyclerView在水平方向居中，列数、条目宽度和间距决定左右内边距
     */
    public static void setAncestralRecyclerCenterHor(Context context, int columnCount, int itemWidth, int itemSpaceDp, View view) {
        // Spacing is given in dp and converted to pixels, while itemWidth is already in pixels.
        int itemSpace = DensityUtils.dp2px(context, itemSpaceDp);
        // Free width left after all columns and their spacing; for example screen 1920, 4 columns,
        // item 400 and spacing 20 px leave 1920 - 4 * 420 = 240, so each side gets 240 / 2 - 20 =
        // 100 px of padding.
        int remainWidth = context.getResources().getDisplayMetrics().widthPixels - columnCount * (itemWidth + itemSpace);
        if (remainWidth > 0) {
            int padding = remainWidth / 2 - itemSpace;
            view.setPadding(padding, 0, padding, 0);
        } else {
            view.setPadding(0, 0, 0, 0);
        }
    }

    //登录失效提示
    private static AlbumDialogView userInfoInvalidDialog;
    /**
     * Held in a static field so a second token failure does not open a duplicate dialog while one
     * is already showing.
     */
    private static AlbumDialogView otherTvLoginDialog;
    //会员及周边提示
    private static MemberBenefitTips memberBenefitTips;
    /**
     * Static holders for tips data shared between screens through the setters and getters at the
     * end of this class.
     */
    private static ArrayList<MemberBenefitTips> memberBenefitTipsList;
    /**
     * 显示IMEI重用弹窗
     * @param context
     * @param  errorCode
     */
    public static void showDialogFormTokenFailure(final Context context, final String errorCode){
        // A null code returns without clearing the token; unknown codes also do nothing.
        if(errorCode == null){
            return;
        }
        // Three codes lead to the re-login dialog and one separate code to the signed-in-elsewhere
        // dialog.
        if("1809111401".equals(errorCode) || "4006".equals(errorCode)
                || "1809010032".equals(errorCode)){
            showUserInfoInvalidDialog(context);
        }else if("1809010036".equals(errorCode)){
            showOtherTvLoginDialog(context);
        }
    }

    /**
     * 账号在其他电视登录时的提示弹窗
     * @param context
     */
    private static void showOtherTvLoginDialog(final Context context){
        // The token is cleared before the dialog appears, so the session ends even if the user
        // never presses a button.
        SharedPrefManager.putString("token", "");
        // A non-null field means a dialog is already showing, so no second one is built.
        if(otherTvLoginDialog == null) {
            otherTvLoginDialog = new AlbumDialogView(context, context.getResources().getString(R.string.token_failure_by_ohterTv));
            otherTvLoginDialog.isCancelable(false);
            otherTvLoginDialog.resetBtnText("确定", "");
            otherTvLoginDialog.setSingleBtn(true);
            otherTvLoginDialog.setOnItemClickListenter(new AlbumDialogView.OnItemClickListenter() {
                @Override
                public void onLeftItemClick(View view) {
                    // Confirming logs out and resets the field so a later failure can show the
                    // dialog again.
                    CommonUtil.logout(context);
                    otherTvLoginDialog.hideDialog();
                    otherTvLoginDialog = null;
                }

                @Override
                public void onRightItemClick(View view) {
                    BootApplication.getInstance().onEixt();
                    otherTvLoginDialog.hideDialog();
                }
            });
            otherTvLoginDialog.showDialog();
        }
    }


    /**
     * 1。该弹窗显示一次,清空token,退出到登陆页面不做其他处理
     * 2。弹窗已存在时不再重复弹窗
     * @param context
     */
    private static void showUserInfoInvalidDialog(final Context context) {
        // Returns before clearing the token when there is no context.
        if(context == null){
            return ;
        }
        SharedPrefManager.putString("token", "");
        // Same once-only guard as the other-TV dialog: nothing new is shown while this field is
        // set.
        if (userInfoInvalidDialog == null) {
            userInfoInvalidDialog = new AlbumDialogView(context, "用户信息已失效，请重新登录");
            userInfoInvalidDialog.isCancelable(false);
            userInfoInvalidDialog.resetBtnText("重新登录", "稍后登录");
            userInfoInvalidDialog.setOnItemClickListenter(new AlbumDialogView.OnItemClickListenter() {
                @Override
                public void onLeftItemClick(View view) {
                    // Left button logs out and resets the field; the right button calls onEixt on
                    // the application and hides the dialog, leaving the field set.
                    CommonUtil.logout(context);
                    userInfoInvalidDialog.hideDialog();
                    userInfoInvalidDialog = null;
                }

                @Override
                public void onRightItemClick(View view) {
                    BootApplication.getInstance().onEixt();
                    userInfoInvalidDialog.hideDialog();
                }
            });
            userInfoInvalidDialog.showDialog();
        }
    }



    /**
     * Accepts exactly 11 digits starting with 1, for example "13800000000"; a null argument throws
     * from the matcher.
     */
    public static boolean checkMobileNumber(String mobileNumber) {
        String regex = "^((1[0-9][0-9]))\\d{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(mobileNumber);
        return m.matches();
    }

    /**
     * Digits only; because of the star an empty string also matches.
     */
    public static boolean checkDyncCode(String code) {
        String regex = "^[0-9]*$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(code);
        return m.matches();
    }


    /**
     * 检查当前前台是否为投屏或会议相关的页面
     *
     * @return ture 在前台，false 在后台
     */
    public static boolean isAppFroegroud(Context context) {
        // True when the top activity's class name contains either of two package fragments; an
        // empty task list returns false.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager.getRunningTasks(1).isEmpty()) {
            return false;
        }
        String topActivity = (activityManager.getRunningTasks(1).get(0).topActivity).getClassName();
        TvLogger.d("topActivity is" + topActivity);
        if (!TextUtils.isEmpty(topActivity) && topActivity.contains("com.hpplay")) {
            return true;
        }
        if (!TextUtils.isEmpty(topActivity) && topActivity.contains("littlec.conference")) {
            return true;
        }
        return false;

    }

    /**
     * Builds three cache ids that combine the account, the family cloud id and a fixed suffix.
     */
    public static void initPhotoId() {
        // The ids change only when user info is stored and account and cloud id are both
        // non-empty; otherwise the previous values stay. For example, account "u1" and cloud "c9"
        // give "u1c9nearest".
        if (getCommonAccountInfo() != null && !StringUtil.isEmpty(getCommonAccountInfo().getAccount())&&!StringUtil.isEmpty(getFamilyCloudId())) {
            Constant.PHPTO_ID = getCommonAccountInfo().getAccount() + getFamilyCloudId() + "nearest";
            Constant.PHOTO_ID_WEEK = getCommonAccountInfo().getAccount() + getFamilyCloudId() + "nearestWeek";
            Constant.PHOTO_ID_MONTH = getCommonAccountInfo().getAccount() + getFamilyCloudId() + "nearestMonth";
        }
    }
    /**
     * Result is account plus cloud id plus the given id, with no separator; when either part is
     * missing the old value stays.
     */
    public static void initPhotoIdFaces(String id) {
        if (getCommonAccountInfo() != null && !StringUtil.isEmpty(getCommonAccountInfo().getAccount())&&!StringUtil.isEmpty(getFamilyCloudId())) {
            Constant.PHOTO_ID_FACES = getCommonAccountInfo().account + getFamilyCloudId() + id;
        }
    }
    /**
     * Same rule as initPhotoIdFaces, written to the foots id.
     */
    public static void initPhotoIdFoots(String id) {
        if (getCommonAccountInfo() != null && !StringUtil.isEmpty(getCommonAccountInfo().getAccount())&&!StringUtil.isEmpty(getFamilyCloudId())) {
            Constant.PHOTO_ID_FOOTS = getCommonAccountInfo().account + getFamilyCloudId() + id;
        }
    }
    /**
     * Inserts "things" between the cloud id and the given id; for example "u1", "c9" and "7" give
     * "u1c9things7".
     */
    public static void initPhotoIdThings(String id) {
        if (getCommonAccountInfo() != null && !StringUtil.isEmpty(getCommonAccountInfo().getAccount())&&!StringUtil.isEmpty(getFamilyCloudId())) {
            Constant.PHOTO_ID_THINGS = getCommonAccountInfo().account + getFamilyCloudId() + "things" + id;
        }
    }


    /**
     * 安装apk
     */
    public static void installApk(Context context, String filePath) {
        // Opens the package installer through an ACTION_VIEW intent pointing at the APK file.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(filePath);
        /*
         * 判断是否是AndroidN以及更高的版本
         */
        if (Build.VERSION.SDK_INT >= 24) {
            //provider authorities
            Uri apkUri = FileProvider.getUriForFile(context, "com.chinamobile.mcloudtv.fileprovider", apkFile);
            //Granting Temporary Permissions to a URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Older versions take the plain file URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        // The context is cast to BaseActivity to launch, so any other Context type throws
        // ClassCastException.
        SuicideDecider.getInstance().addStartCount();
        ((BaseActivity) context).goNext(intent, null);
    }

    /**
     * 判断渠道是否相等
     * @return true 渠道相等
     */
    public static boolean isChannel(String channelID){
        // Compares against the current channel source; channelID must not be null.
        if(channelID.equals(Constant.xhuaweichannedSrc)){
            return true;
        }
        return false;
    }


    /**
     * 判断是否华为渠道
     */
    public static boolean isHuaWeiChannel(){
        // Each channel predicate compares the two Constant channel fields against fixed codes;
        // putting the literal first makes a null field return false instead of throwing.
        return "10100232".equals(Constant.xhuaweichannedSrc)&&"114".equals(Constant.xmmSource);
    }

    /**
     * 是否展示demo入口
     * @return  是否展示
     */
    public static boolean isDemoChanel() {
        // Always false, so any demo entry guarded by this stays hidden.
        return false;//去掉demo的入口
    }


    // 判斷浪潮机顶盒
    public  static  boolean isInspurMbx(){
        // Model and manufacturer are escaped first, so the substring checks see the same text that
        // goes into the header strings.
        String model=escapeUnicode(android.os.Build.MODEL);
        String manufacturer= escapeUnicode(android.os.Build.MANUFACTURER);
        if(StringUtil.isEmpty(model)||StringUtil.isEmpty(manufacturer)){
            return false;
        }else if(manufacturer.contains("INSPUR")&&model.contains("IPBS72007_HN")){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unicode标记
     * @param str
     * @return
     */
    private static String escapeUnicode(String str) {
        StringBuffer sb = new StringBuffer();
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            // Control chars 0 to 31 and everything from 127 (DEL) upward are escaped.
            if (c <= 31 || c >= 127) {
                sb.append(String.format("\\u%04x", (int)c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * String form of a random int from SecureRandom, which can be negative.
     */
    public static String getSecureRandom() {
        return String.valueOf(new SecureRandom().nextInt());
    }

    public static boolean isGaussianBlur() {
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        // False only when the manufacturer and model both contain the given markers; an empty
        // model or manufacturer counts as true.
        return StringUtil.isEmpty(model) || StringUtil.isEmpty(manufacturer) || !(manufacturer.contains("ZTE") && model.contains("B860AV1.1"));
    }

    /**
     * Same fixed channel source with a different sub-source; the same pattern repeats through
     * isTestHuangjingChannel, where some variants also check that the source is non-empty.
     */
    public static boolean isALiChannel(){
        return "10100232".equals(Constant.xhuaweichannedSrc)&&"109".equals(Constant.xmmSource);
    }

    public static boolean isGuangDong() {
        return "10100232".equals(Constant.xhuaweichannedSrc)&&"136".equals(Constant.xmmSource);
    }

    public static boolean isGuangdongOttChannel() {
        String channelSrc = Constant.xhuaweichannedSrc;
        return !StringUtil.isEmpty(channelSrc) && "10100232".equals(channelSrc) && "159".equals(Constant.xmmSource);
    }

    public static boolean isHeiLongJiangChannel() {
        return "10100232".equals(Constant.xhuaweichannedSrc) && "126".equals(Constant.xmmSource);
    }

    public static boolean isJiangSuChannel() {
        String channelSrc = Constant.xhuaweichannedSrc;
        return (!StringUtil.isEmpty(channelSrc) && "10100232".equals(channelSrc) && "131".equals(Constant.xmmSource));
    }

    public static boolean isShangHaiChannel() {
        return "10100232".equals(Constant.xhuaweichannedSrc) && "148".equals(Constant.xmmSource);
    }

    public static boolean isAnhuiChannel() {
        String channelSrc = Constant.xhuaweichannedSrc;
        return (!StringUtil.isEmpty(channelSrc) && "10100232".equals(channelSrc) && "145".equals(Constant.xmmSource));
    }

    public static boolean isJiangXiChannel() {
        return "10100232".equals(Constant.xhuaweichannedSrc) && "134".equals(Constant.xmmSource);
    }

    public static boolean isShanDongChannel() {
        return "10100232".equals(Constant.xhuaweichannedSrc) && "124".equals(Constant.xmmSource);
    }

    public static boolean isHenanChannel() {
        String channelSrc = Constant.xhuaweichannedSrc;
        return (!StringUtil.isEmpty(channelSrc) && "10100232".equals(channelSrc) && "130".equals(Constant.xmmSource));
    }

    public static boolean isHuBeiChannel() {
        return "10100232".equals(Constant.xhuaweichannedSrc) && "132".equals(Constant.xmmSource);
    }

    public static boolean isHuNanChannel() {
        return "10100232".equals(Constant.xhuaweichannedSrc) && "133".equals(Constant.xmmSource);
    }

    public static boolean isZheJiangChannel() {
        return "10100232".equals(Constant.xhuaweichannedSrc) && "135".equals(Constant.xmmSource);
    }

    public static boolean isFujianRealChannel() {
        String channelSrc = Constant.xhuaweichannedSrc;
        return (!StringUtil.isEmpty(channelSrc) && "10100232".equals(channelSrc) && "138".equals(Constant.xmmSource));
    }

    public static boolean isNingxiaChannel() {
        String channelSrc = Constant.xhuaweichannedSrc;
        return (!StringUtil.isEmpty(channelSrc) && "10100232".equals(channelSrc) && "154".equals(Constant.xmmSource));
    }

    public static boolean isXinjiangChannel() {
        String channelSrc = Constant.xhuaweichannedSrc;
        return (!StringUtil.isEmpty(channelSrc) && "10100232".equals(channelSrc) && "153".equals(Constant.xmmSource));
    }

    public static boolean isSiChuanChannel() {
        String channelSrc = Constant.xhuaweichannedSrc;
        return (!StringUtil.isEmpty(channelSrc) && "10100232".equals(channelSrc) && "142".equals(Constant.xmmSource));
    }

    public static boolean isBeijingChannel() {
        String channelSrc = Constant.xhuaweichannedSrc;
        return (!StringUtil.isEmpty(channelSrc) && "10100232".equals(channelSrc) && "147".equals(Constant.xmmSource));
    }

    public static boolean isYunNanChannel() {
        return "10100232".equals(Constant.xhuaweichannedSrc) && "137".equals(Constant.xmmSource);
    }

    public static boolean isShanXiJinChannel() {
        return "10100232".equals(Constant.xhuaweichannedSrc) && "141".equals(Constant.xmmSource);
    }

    public static boolean isTestHuangjingChannel() {
        String channelSrc = Constant.xhuaweichannedSrc;
        return (!StringUtil.isEmpty(channelSrc) && "10100232".equals(channelSrc) && "156".equals(Constant.xmmSource));
    }

    /**
     * The stored "version" value is comma-separated with the version code in its fourth field; for
     * example "x,y,z,205" against a local code of 200 returns true. The value must have at least
     * four fields and an integer there, since a parse error here is not caught.
     */
    public static boolean isHasUpdatdVersion(Context context) {
        long localVersionCode = (long) getVersionCode(context);
        String newVersionInfo = SharedPrefManager.getString("version", "");
        if (!StringUtil.isEmpty(newVersionInfo) && ((long) Integer.parseInt(newVersionInfo.split(",")[3])) > localVersionCode) {
            return true;
        }
        return false;
    }


    public static boolean isHasNewVersionApk(Context context) {
        boolean result = false;
        try {
            String apkPath = Config.APK_PATH;
            // Requires the APK to exist at Config.APK_PATH and carry a higher versionCode than the
            // installed app; if the archive cannot be read, the exception is caught and the result
            // is false.
            result = FilesUtil.isHasFile(apkPath)
                    && context.getPackageManager().getPackageArchiveInfo(apkPath, 0).versionCode > getVersionCode(context);
        } catch (Exception e) {
            e.printStackTrace();
            result= false;
        }
        return result;
    }

    /**
     * Connecting also counts as connected; a null context or no active network returns false.
     */
    public static boolean isNetWorkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Blocks the calling thread until the external ping exits after three packets; exit code 0
     * means replies came back, and any failure to start the process returns false.
     */
    public static boolean isPingNetOk() {
        Runtime runtime = Runtime.getRuntime();
        boolean result = false;
        try {
            Process process = runtime.exec("ping -c 3 www.baidu.com");
            int exitValue = process.waitFor();
            process.destroy();
            TvLogger.d("Avalible", "Process:" + exitValue);
            if (exitValue == 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Either of two codes means the user is not a member of the family cloud.
     */
    public static boolean isUserNotMember(String errorCode){
        return "1809010041".equals(errorCode)||"1809011501".equals(errorCode);
    }

    /**
     * Opens the error screen in delete mode or no-member mode and returns true when either case
     * applied, so the caller can stop its normal handling.
     */
    public static boolean checkIfCloudDeleted(String errorCode, BaseActivity activity){
        boolean deleted = false;
        if ("1809012303".equals(errorCode)) {
            CloudErrorActivity.startFromDelete(activity);
            deleted = true;
        } else if (isUserNotMember(errorCode)){
            CloudErrorActivity.startFromNoMember(activity);
            deleted = true;
        }

        return deleted;
    }

    /**
     * Order matters: session keys are cleared and push is unbound before the activity stack is
     * emptied, then the login guide is opened from the given context, which must be a
     * BaseActivity.
     */
    public static void logout(Context context){

        SharedPrefManager.putString("token", "");
        SharedPrefManager.removeValue("user_info");
        SharedPrefManager.removeValue("family_cloud_list");

        CommonUtil.dpushUnBind();
        //清空之前所有活动
        BootApplication.getInstance().removeAllActivity();
        gotoLoginGuide(context);
    }

    /**
     * Both branches open the same screen.
     */
    private static void gotoLoginGuide(Context context) {
        if(!StringUtil.isEmpty(Constant.xhuaweichannedSrc)){
            ((BaseActivity)context).goNext(LoginGuideActivity.class,null,null);
        }else{
            ((BaseActivity)context).goNext(LoginGuideActivity.class,null,null);
        }
    }

    /**
     * Returns null when no family cloud has been stored.
     */
    public static FamilyCloud getFamilyCloud() {
        return SharedPrefManager.getObject("family_cloud_list", FamilyCloud.class);
    }

    /**
     * Returns "" when nothing is stored, otherwise the stored object's cloud id as is.
     */
    public static String getFamilyCloudId(){
        String cloudID="";
        FamilyCloud mFamilyCloud=SharedPrefManager.getObject("family_cloud_list", FamilyCloud.class);
        if(mFamilyCloud!=null){
            return mFamilyCloud.getCloudID();
        }
        return cloudID;
    }

    public static UserInfo getUserInfo(){
        return SharedPrefManager.getObject("user_info", UserInfo.class);
    }

    /**
     * Null when there is no stored user info.
     */
    public static CommonAccountInfo getCommonAccountInfo (){
        CommonAccountInfo accountInfo = null;
        UserInfo userInfo = getUserInfo();
        if (userInfo != null){
            accountInfo = userInfo.getCommonAccountInfo();
        }
        return accountInfo;
    }

    /**
     * Reads the stored disk info object, or null when it is missing.
     */
    public static ServiceDiskInfo getServiceDiskInfo(){
        return SharedPrefManager.getObject("service_disk_info", ServiceDiskInfo.class);
    }

    /**
     * 屏幕宽高
     */
    public static int[] getScreenWidthHeight() {
        // Same pixel values as getDisplayByContext, read from the application context.
        DisplayMetrics dm = BootApplication.getAppContext().getResources().getDisplayMetrics();
        return new int[] { dm.widthPixels, dm.heightPixels };
    }

    /**
     * 屏幕缩放密度
     */
    public static int getScreenDensity() {
        // Truncated to an int, so density 1.5 gives 1 and 0.75 gives 0.
        DisplayMetrics dm = BootApplication.getAppContext().getResources().getDisplayMetrics();
        return (int) (dm.density);
    }

    /**
     * dpush 绑定方法
     */
    public static void bindDpush(){
        // Does nothing until initDpushService has created the service.
        if(dPushService != null) {
            dPushService.bindDpush();
        }
    }

    /**
     * dpush 解绑方法
     */
    public static void dpushUnBind() {
        // Safe to call before initialisation, since a null service is skipped; logout relies on
        // this.
        if(dPushService != null){
            dPushService.unBind();
        }
    }

    /**
     * Created once by initDpushService and reused by the bind and unbind helpers.
     */
    private static DPushService2 dPushService;
    /**
     * Only the first call sets up ClientConfig with the given uid and creates the service; later
     * calls just restart it through onStartCommand and ignore a new uid.
     */
    public static void initDpushService(Context context, String uid){
        if(null == dPushService){
            TvLogger.i("CommonUtil", "dpush 初始化 ！");
            ClientConfig.setClientVersion("4.3.0");
            ClientConfig.setDeviceId(uid);
            ClientConfig.setOsVersion(Build.VERSION.RELEASE);
            dPushService = new DPushService2(context);
        }else{
            dPushService.onStartCommand();
        }
    }

    /**
     * Static holder written by setAdvertInfosMusic and read by getAdvertInfosMusic, stored by
     * reference.
     */
    private static List<AdverInfoMusicBean.AdvertInfosMusicInfos> advertInfosMusic;
    public static void setAdvertInfosMusic(List<AdverInfoMusicBean.AdvertInfosMusicInfos> advertInfosMusic){
        CommonUtil.advertInfosMusic = advertInfosMusic;
    }

    /**
     * 防止快速重复点击
     */
    private static long lastClickTime = 0;
    /**
     * Window in milliseconds within which a second click counts as fast.
     */
    private static int fastClickInterval = 1000;
    /**
     * Every call records its time, so the check is against the previous call even if that one was
     * fast; for example calls at 5000 ms and 5800 ms differ by 800, so the second returns true.
     * The first call compares with 0 and returns false.
     */
    public static boolean isFastClick(){
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return timeD <= fastClickInterval;
    }

    /**
     * Plain static setter and getter pairs for the tips kept above; nothing is copied.
     */
    public static void setMemberBenefitTips(MemberBenefitTips tips){
        memberBenefitTips = tips;
    }

    public static MemberBenefitTips getMemberBenefitTips(){
        return memberBenefitTips;
    }

    public static void setMemberBenefitTipsList(ArrayList<MemberBenefitTips> tipsList){
        CommonUtil.memberBenefitTipsList = tipsList;
    }

    public static ArrayList<MemberBenefitTips> getMemberBenefitTipsList(){
        return memberBenefitTipsList;
    }

    /**
     * @return boolean 是否使用Audio解码播放
     */
    public static boolean isUseAudioIjkPlayer(){
        // Fixed to true for all channels.
        return true;
    }

    public static boolean isFujianChannel(){
        return false;
    }

    public static List<AdverInfoMusicBean.AdvertInfosMusicInfos> getAdvertInfosMusic(){
        return advertInfosMusic;
    }

    /**
     * Three sub-sources under the same channel source skip the version check.
     */
    public static boolean isNotCheckVersion(){
        if("10100232".equals(Constant.xhuaweichannedSrc)&&"102".equals(Constant.xmmSource)){
            return true;
        }
        if("10100232".equals(Constant.xhuaweichannedSrc)&&"121".equals(Constant.xmmSource)){
            return true;
        }
        if("10100232".equals(Constant.xhuaweichannedSrc)&&"136".equals(Constant.xmmSource)){
            return true;
        }
        return false;
    }

    /**
     * Turns the two-character sequence backslash-n, as it arrives in text, into a real newline.
     */
    public static String getStrLineFeed(String tip) {
        String content = tip.replace("\\n","\n");//将字面的\n替换为换行符
        return content;
    }

    /**
     * Masks characters 4 to 7 of numbers with at least 11 characters; for example "13812345678"
     * becomes "138****5678". Shorter or empty values come back unchanged.
     */
    public static String setPhoneNumberToAsterisk(String phoneNumber) {
        if (!StringUtil.isEmpty(phoneNumber)) {
            if (phoneNumber.length() >= 11) {
                String symbol = phoneNumber.substring(3, 7);
                phoneNumber = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(3 + symbol.length());
            }
        }
        return phoneNumber;
    }

    /**
     * These four codes are the ones getLoginErrorToast maps to a message.
     */
    public static boolean isLoginErrorToast(String error){
        if("1809011108".equals(error)
                ||"1809011109".equals(error)
                ||"1809011127".equals(error)
                ||"1809011130".equals(error)){
            return true;
        }
        return false;
    }

    /**
     * Call only after isLoginErrorToast returns true, because other codes map to resource id 0.
     */
    public static void loginErrorToast(String error){
        int resId=getLoginErrorToast(error);
        ToastUtils.show(resId);
    }

    /**
     * Maps each known login error code to its string resource, and any other code to 0.
     */
    public static int getLoginErrorToast(String error){
        if("1809011108".equals(error)){
            return R.string.str_user_stop;
        }else if("1809011109".equals(error)){
            return R.string.str_user_stop_24;
        }else if("1809011127".equals(error)){
            return R.string.str_user_lock;
        }else if("1809011130".equals(error)){
            return R.string.str_user_cancel;
        }
        return 0;
    }

    /**
     * The credential is "ph5:" + account + ":" + token, Base64-encoded and sent as a Basic
     * Authorization header on the shared net service builder; for example account "u1" and token
     * "t" encode "ph5:u1:t".
     */
    public static void setAuthorizationHeader(String token,String account){
        TvLogger.d("CommonUtil", "setAuthorizationHeader");
        StringBuilder sb = new StringBuilder();
        sb.append("ph5:").append(account).append(":").append(token);
        byte[] referB = Base64Util.encodeBase64(sb.toString().getBytes());
        String auth = new String(referB);
        CoreNetService.getInstance().build().addHeader("Authorization", "Basic " + auth);
    }

    /**
     * Reason "1" or "2" picks a message; any other reason still shows a toast, with empty text.
     */
    public static void showHideInvitationTips(Context context,String reason){
        String hideInvitationTips="";
        if("1".equals(reason)){
            hideInvitationTips= context.getString(R.string.family_member_invitation_tips5);
        }else if("2".equals(reason)){
            hideInvitationTips= context.getString(R.string.family_member_invitation_tips6);
        }
        Toast.makeText(context,hideInvitationTips,Toast.LENGTH_SHORT).show();
    }

    /**
     * reason 非"0"且非空时隐藏邀请码
     */
    public static boolean isHideInvitation(String reason) {
        // Only "0" and "" mean show; null or any other value returns true.
        return !("0".equals(reason) || "".equals(reason));
    }
}
