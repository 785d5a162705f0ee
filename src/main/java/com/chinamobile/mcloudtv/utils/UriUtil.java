package com.chinamobile.mcloudtv.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

/**
 * Uri 工具
 */
public class UriUtil {

    private UriUtil() {
    }

    /**
     * 应用内资源(如 R.raw 中的音视频)的 Uri: android.resource://包名/资源ID, 可交给 MediaPlayer.setDataSource(Context, Uri)
     */
    public static Uri fromRes(Context context, int resId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId);
    }
}
