/*
 * Decides whether hardware video decoding should be used. The result starts as true and becomes
 * false if any one of these holds: Build.MODEL is empty, it contains a blacklisted substring, the
 * device runs Android 8.0 (API 26) or later, or CommonUtil.isWaiWang() returns true.
 */
package com.chinamobile.caiyun.utils;

import android.os.Build;

import com.huawei.familyalbum.core.logger.TvLogger;

public class VideoCodecUtil {
    //硬解黑名单
    private static String [] blacklistModels = {
                "A4061",
                "JAV905",
                "Letv U4" ,
                "B860AV2-1",
                "B860AV2.1",
                "B860AV1.1",
                "E900V21C",
                "HM201_UM9_GD50",
                "R3300-L" ,
                "MG101-UA5_GD",
                "EC6108V9A_pub_zjpyd",
                "8H18Z_E388A",
                "S6" ,
                "E900V21E",
                "M201-S",
                "B860AV2.1-A" ,
                "Q5" ,
                "VIDAA_TV",
                "p291_iptv",
                "B860AV2.1-M" ,
                "MagicBox" ,
                "Tmall" ,
                "MGV2000" ,
                "EC6109M" ,
                "M301" ,
                "A4041" ,
                "MagicBox_M19" ,
    };

    /**
     * 判断当前设备是否支持硬件加速
     */
    public static boolean isHardwareAccelerationSupport(){
        String model = Build.MODEL;
        TvLogger.d("model:"+model);
        boolean isSupport = true;
        if (!StringUtil.isEmpty(model)) {
            for (String blackModel : blacklistModels) {
                // Matching is by substring, so short entries such as "S6" or "Q5" also match any
                // model name that contains them.
                if (model.contains(blackModel)) {
                    isSupport = false;
                    break;
                }
            }
        } else {
            isSupport = false;
        }
        // This check ignores the model, so on API 26 and later the blacklist result has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isSupport = false;
        }
        //外网环境下关闭硬件加速
        if(CommonUtil.isWaiWang()){
            isSupport = false;
        }
        return isSupport;
    }

}
