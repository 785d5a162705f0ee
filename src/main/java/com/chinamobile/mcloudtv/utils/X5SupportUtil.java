/*
 * Decides from Build.MODEL and Build.PRODUCT whether X5 web core features apply on the current
 * device, by scanning fixed device tables, one per feature. The init, Excel and PDF checks are
 * blocklists that return false on a match and true otherwise. The Fast01 and Fast03 checks are
 * allowlists that return true only on a match. Each method reads the build fields afresh on every
 * call and keeps no state.
 */
package com.chinamobile.mcloudtv.utils;

import android.os.Build;

import com.huawei.familyalbum.core.logger.TvLogger;

public class X5SupportUtil
{
    // 不支持 X5 初始化的设备 {MODEL, PRODUCT}
    private static String[][] blockedInitDevices = {{"EC6108V9", "Hi3798MV100"},
            {"EC6108V9_pub_bjjyd", "Hi3798MV100"}};

    /**
     * 说明：判断当前设备是否支持X5初始化
     * return 是否
     */
    public static boolean isSupportX5Init()
    {
        TvLogger.d("model:" + Build.MODEL);
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        for (String[] pair : blockedInitDevices)
        {
            // A device is blocked only when both MODEL and PRODUCT equal the pair exactly,
            // case-sensitively, so MODEL EC6108V9 with any PRODUCT other than Hi3798MV100 is not
            // blocked.
            if (pair[0].equals(model) && pair[1].equals(product))
            {
                return false;
            }
        }
        return true;
    }

    // 不支持 X5 打开 Excel 的设备，只比较 MODEL
    private static String[][] blockedExcelDevices = {{"we30s", ""}, {"MagicBox_M18S", "MagicBox_M18S"}, {"B860AV2.1", "B860AV2.1"}};

    /**
     * 说明：判断当前设备是否支持X5打开Excel
     * return 是否
     */
    public static boolean isSupportX5Excel()
    {
        TvLogger.d("model:" + Build.MODEL);
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        for (String[] pair : blockedExcelDevices)
        {
            // Only the first column is compared, so the second entry of each pair, including the
            // empty one, has no effect on the result.
            if (pair[0].equals(model))
            {
                return false;
            }
        }
        return true;
    }

    // 不支持 X5 打开 PDF 的设备 {MODEL, PRODUCT}
    private static String[][] blockedPdfDevices = {{"MagicBox_M19", "MagicBox_M19"}};

    /**
     * 说明：判断当前设备是否支持X5打开PDF
     * return 是否
     */
    public static boolean isSupportX5PDF()
    {
        TvLogger.d("model:" + Build.MODEL);
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        for (String[] pair : blockedPdfDevices)
        {
            if (pair[0].equals(model) && pair[1].equals(product))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * 说明：特判型号设备
     */
    private static String[] fast01Products = {"p200_2G"};
    public static boolean isSupportX5Fast01()
    {
        TvLogger.d("model:" + Build.MODEL);
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        for (String item : fast01Products)
        {
            // Matches on PRODUCT alone; MODEL plays no part in this check.
            if (item.equals(product))
            {
                return true;
            }
        }
        return false;
    }


    private static String[][] fast03Devices = {{"B860AV2.1", "B860AV2.1"}, {"JAV905", "p201_iptv"}, {"UNT400B3_BJ", "Hi3798MV100"}};
    public static boolean isSupportX5Fast03()
    {
        TvLogger.d("model:" + Build.MODEL);
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        for (String[] pair : fast03Devices)
        {
            // Unlike the Excel table, B860AV2.1 counts here only when both MODEL and PRODUCT
            // match.
            if (pair[0].equals(model) && pair[1].equals(product))
            {
                return true;
            }
        }
        return false;
    }

}
