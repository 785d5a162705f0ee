/*
 * Extends AboutContract's view with two version-check callbacks: one receives the CheckVersionRsp,
 * the other a failure message.
 */
package com.chinamobile.mcloudtv.view;

import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.contract.AboutContract;

public interface AboutView extends AboutContract.view {
    void checkVersionSuccess(CheckVersionRsp rsp);

    void checkVersionFail(String msg);
}
