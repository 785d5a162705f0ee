package com.chinamobile.mcloudtv.base;

import android.content.Context;

import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

/**
 * 带公共处理的订阅者: 请求失败时记入日志文件(以请求所在页面为标签), 再交给 _onError.
 * Result codes (token expiry, cloud deleted, not a member) are handled by the callers and their
 * views, as for RxSubscribe.
 */
public abstract class RxSubscribeWithCommonHandler<T> extends RxSubscribe<T> {
    private final Context mContext;

    public RxSubscribeWithCommonHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public void onError(Throwable e) {
        String tag = mContext == null ? "RxSubscribeWithCommonHandler" : mContext.getClass().getSimpleName();
        TvLogger.eToFile(tag, "request failed: " + e);
        super.onError(e);
    }
}
