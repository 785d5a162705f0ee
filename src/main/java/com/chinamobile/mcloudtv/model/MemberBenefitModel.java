/*
 * Sends membership-benefit queries to the backend and submits benefit orders. The two queries use
 * the shared service from the base model. orderCommit instead builds its own Retrofit client for
 * the order base URL and adds an authorization header built from the stored login state. Every
 * call passes its response through RxHelper.handleJSONResult to the caller's RxSubscribe, so
 * results arrive asynchronously and nothing is returned.
 */
package com.chinamobile.mcloudtv.model;

import android.support.annotation.NonNull;

import com.chinamobile.caiyun.bean.net.json.request.QueryBenefitInfoReq;
import com.chinamobile.caiyun.bean.net.json.request.QueryUserBenefitsReq;
import com.chinamobile.caiyun.bean.net.json.response.QueryBenefitInfoRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryUserBenefitsRsp;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.CommitOrderReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CommitOrderRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.apache.commons.codec.binary.Base64;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MemberBenefitModel extends CoreNetModel {

    /**
     * Created once per model instance from the base model's shared configuration; the two query
     * methods use it, but orderCommit does not.
     */
    private FamilyAlbumNetService netService = getService(FamilyAlbumNetService.class);

    @NonNull
    private String buildAuthHeader() {
        UserInfo userInfo = SharedPrefManager.getObject("user_info",UserInfo.class);
        if(userInfo != null){
            CommonAccountInfo account = userInfo.getCommonAccountInfo();
            if(account != null){
                String mobileName = account.getAccount();
                boolean isLocal = SharedPrefManager.getBoolean("token_is_local", false);
                String token = SharedPrefManager.getString("token", "");
                // When the "token_is_local" flag is set, the token stored under "token_file"
                // replaces the one stored under "token".
                if(isLocal){
                    token = SharedPrefManager.getString("token_file", "");
                }
                // Example: account "acct" and token "tok" give "ph5:acct:tok", which is
                // Base64-encoded using the platform default charset and prefixed with "Basic ".
                String auth = "ph5:" + mobileName
                        + ":" + token;
                return "Basic " + new String(Base64.encodeBase64(auth.getBytes()));
            }

        }
        return "";
    }

    public void queryBenefitInfo(QueryBenefitInfoReq req, RxSubscribe<QueryBenefitInfoRsp> queryBenefitInfoRspRxSubscribe) {
        netService.queryBenefitInfo(req).compose(RxHelper.<QueryBenefitInfoRsp>handleJSONResult()).subscribe(queryBenefitInfoRspRxSubscribe);
    }

    public void queryUserBenefits(QueryUserBenefitsReq queryUserBenefitsReq, RxSubscribe<QueryUserBenefitsRsp> queryUserBenefitsRspRxSubscribe) {
        netService.queryUserBenefits(queryUserBenefitsReq).compose(RxHelper.<QueryUserBenefitsRsp>handleJSONResult()).subscribe(queryUserBenefitsRspRxSubscribe);
    }

    public void orderCommit(CommitOrderReq req, RxSubscribe<CommitOrderRsp> responseRxSubscribe) {
        // A new OkHttp client and Retrofit instance, with 60-second read and connect timeouts, are
        // built on every call because orders go to Constant.ORDER_BASE_URL rather than through
        // netService.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.connectTimeout(60, TimeUnit.SECONDS);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

        FamilyAlbumNetService orderMemberService = retrofitBuilder.client(builder.build())
                .baseUrl(Constant.ORDER_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(FamilyAlbumNetService.class);
        TvLogger.d("OrderMemberModel", "req =" + req.toString());
        // The header is built at call time, so it carries whichever token is stored when the order
        // is submitted.
        orderMemberService.orderCommit(buildAuthHeader(), req).compose(RxHelper.<CommitOrderRsp>handleJSONResult()).subscribe(responseRxSubscribe);
    }
}
