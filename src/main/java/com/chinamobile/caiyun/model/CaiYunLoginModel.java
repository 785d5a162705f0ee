/*
 * Sends login-related requests through the service from getService. getDyncPasswd builds an XML
 * request for the given number with a random value from CommonUtil, fixed mode and request type,
 * and the app's client type. It logs the request and passes the response to the subscriber, while
 * thirdLogin sends nothing.
 */
package com.chinamobile.caiyun.model;

import com.chinamobile.caiyun.base.Constant;
import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.net.req.GetDyncPasswdReq;
import com.chinamobile.caiyun.net.rsp.GetDyncPasswdRsp;
import com.chinamobile.caiyun.net.rsp.ThirdLoginRsp;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class CaiYunLoginModel extends CaiYunCoreNetModel {

    private CaiYunNetService netService;

    public CaiYunLoginModel() {
        netService = getService();
    }

    /**
     * 获取动态密码
     * @param mobileNumber 手机号码
     * @param rxSubscribe 订阅者
     */
    public void getDyncPasswd(String mobileNumber, RxSubscribe<GetDyncPasswdRsp> rxSubscribe) {
        GetDyncPasswdReq request = new GetDyncPasswdReq();
        request.account = mobileNumber;
        request.random = CommonUtil.getRandomName();
        // mode and reqType are the same fixed strings on every call.
        request.mode = "0";
        request.reqType = "3";
        request.clientType = Constant.clientType;
        TvLogger.d("GetDyncPasswdReq = " + request.toXML());
        netService.getDyncPassword(request)
                .compose(RxHelper.<GetDyncPasswdRsp>handleXMLResult())
                .subscribe(rxSubscribe);
    }

    /**
     * 第三方登录，当前为空实现
     * @param thirdPartyId 第三方id
     * @param thirdPartyType 第三方类型
     * @param accessToken 凭证信息
     * @param rxSubscribe 订阅者
     */
    public void thirdLogin(String thirdPartyId, String thirdPartyType, String accessToken, RxSubscribe<ThirdLoginRsp> rxSubscribe) {
    }

}
