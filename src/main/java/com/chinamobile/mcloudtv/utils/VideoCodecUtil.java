/*
 * Reports whether the running device's Build.MODEL allows hardware acceleration, returning false
 * when the model exactly matches an entry in a fixed list or contains one of several model-family
 * substrings.
 */
package com.chinamobile.mcloudtv.utils;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.familyalbum.core.logger.TvLogger;

public class VideoCodecUtil {

    /**
     * Exact, case-sensitive model names; an equal Build.MODEL makes the method return false.
     */
    private static String[] unsupportedModels = new String[]{"A4061", "JAV905", "Letv U4",
            "CM201-2", "B860AV2-1", "B860AV2.1",  "B860AV1.1",  "E900V21C",  "HM201_UM9_GD50", "R3300-L","MG101-UA5_GD","EC6108V9A_pub_zjpyd","8H18Z_E388A","S6","E900V21E","M201-S","B860AV2.1-A","Q5","VIDAA_TV"};

    public static boolean isHardwareAccelerationSupport() {

        TvLogger.d("model:" + Build.MODEL);
        // Despite its name, true here means supported; it turns false only on an exact list match.
        boolean isNotSupport = true;
        String model = Build.MODEL;

        for (String notSupportModel : unsupportedModels) {
            if (notSupportModel.equals(model)) {
                isNotSupport = false;
                break;
            }
        }

        // Substring checks catch whole model families, so "CM201-2" is matched here too. An empty
        // or null model skips them and returns the list result.
        if (!TextUtils.isEmpty(model)) {
            if (model.contains("MagicBox") || model.contains("Tmall")
                    || model.contains("MGV2000") || model.contains("CM201")
                    || model.contains("EC6109M") || model.contains("M301")) {
                return false;
            }
        }

        return isNotSupport;
    }
}
