// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// Reads the upgrade server's answer for Upgrade: when it offers a business module newer than the
// one in use, with an MD5 and a URL, the module is downloaded.
package com.hpplay.sdk.sink.upgrade;

import android.text.TextUtils;

import com.hpplay.common2.asyncmanager.AsyncHttpParameter;
import com.hpplay.common2.asyncmanager.AsyncHttpRequestListener;
import com.hpplay.common2.asyncmanager.AsyncManager;
import com.hpplay.sdk.sink.bean.cloud.ModuleBean;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

class UpdateHttpCallback implements AsyncHttpRequestListener {
    private static final String TAG = "UpdateHttpCallback";
    private final Upgrade upgrade;

    UpdateHttpCallback(Upgrade upgrade) {
        this.upgrade = upgrade;
    }

    @Override
    public void onRequestResult(AsyncHttpParameter parameter) {
        if (parameter.out.resultType != AsyncManager.RESULT_SUCCESS
                || !(parameter.out.resultObject instanceof ModuleBean)) {
            SinkLog.w(TAG, "upgrade request failed: " + parameter.out.result);
            return;
        }
        ModuleBean bean = (ModuleBean) parameter.out.resultObject;
        if (bean.data == null || TextUtils.isEmpty(bean.data.url) || TextUtils.isEmpty(bean.data.fmd5)) {
            SinkLog.i(TAG, "no upgrade offered");
            return;
        }
        if (bean.data.bversion <= Upgrade.buVersion) {
            SinkLog.i(TAG, "module " + bean.data.bversion + " is not newer than " + Upgrade.buVersion);
            return;
        }
        upgrade.downloadUpdateFile(bean, bean.data.url);
    }
}
