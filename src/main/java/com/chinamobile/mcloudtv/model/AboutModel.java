/*
 * Checks the app version by handing the version code and subscriber to a new LaunchModel each
 * call; no state is held.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class AboutModel {

    /**
     * 检查版本
     *
     * @param versionCode
     *            版本号
     * @param subscriber
     */
    public void checkVersion(String versionCode,
                             RxSubscribe<CheckVersionRsp> subscriber) {
        LaunchModel launchModel = new LaunchModel();
        launchModel.checkVersion(versionCode, subscriber);
    }

}
