/*
 * Decides whether the current family cloud can be shown on this TV by asking the server for its
 * member list, and reports one of three outcomes through an AvailabilityListener. One shared
 * instance keeps the network service and the context from its first creation, while the cloud ID
 * and account are read again from CommonUtil on every check. A reply with the OK code counts as
 * available unless the current account's member entry is hidden on TV. Two other result checks map
 * to cloud-deleted and not-a-member, and every other code, a null result or a network error falls
 * back to available.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.CloudMember;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.service.CoreNetService;

import java.util.List;

/**
 * <p>检测家庭云是否可用
 * <li>单例，生命周期为application级。
 */
public class CloudAvailabilityPresenter {
    private FamilyAlbumNetService netService;
    private Context context;
    /**
     * Compared against member entries in the reply; refreshed at the start of each
     * isCloudAvailable call, so the values read in the constructor are only starting values.
     */
    private String cloudId;
    private String account;
    private static CloudAvailabilityPresenter instance;

    /**
     * 不要调用该构造，请调用{@link #getInstance(Context)}
     * @param context 上下文
     */
    private CloudAvailabilityPresenter(Context context) {
        this.context = context;
        this.cloudId = CommonUtil.getFamilyCloud().getCloudID();
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        if (commonAccountInfo != null) {
            this.account = commonAccountInfo.getAccount();
        }
        netService = CoreNetService.getInstance().getService(FamilyAlbumNetService.class);
    }

    /**
     * Lazily creates the single instance on the first call; later calls return that instance and
     * ignore their context argument, so the kept context is whichever was passed first.
     */
    public static CloudAvailabilityPresenter getInstance(Context context) {
        if (instance == null) {
            instance = new CloudAvailabilityPresenter(context);
        }
        return instance;
    }

    /**
     * 检测家庭云可用性
     * @param listener 结果回调
     */
    public void isCloudAvailable(AvailabilityListener listener) {
        // Read again here so a cloud or account switch made after the instance was built is picked
        // up; missing account info leaves account null, and then no member can match it below.
        this.cloudId = CommonUtil.getFamilyCloud().getCloudID();
        CommonAccountInfo currentAccountInfo = CommonUtil.getCommonAccountInfo();
        this.account = currentAccountInfo != null ? currentAccountInfo.getAccount() : null;
        // Asks for a single page starting at object ID 0 with page size 99, so only members
        // returned in that page are checked for the hidden flag.
        QueryCloudMemberReq req = new QueryCloudMemberReq();
        req.setCloudID(cloudId);
        req.setFilter(0);
        PageInfo pageInfo = new PageInfo();
        pageInfo.setObjectId((long) 0);
        pageInfo.setPageSize(99);
        req.setPageInfo(pageInfo);
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        netService.queryCloudMember(req)
            .compose(RxHelper.<QueryCloudMemberRsp>handleJSONResult())
            .subscribe(new RxSubscribeWithCommonHandler<QueryCloudMemberRsp>(context) {
                @Override
                protected void _onNext(QueryCloudMemberRsp queryCloudMemberRsp) {
                    Result result = queryCloudMemberRsp.getResult();
                    // 这个地方当服务器返回的result == null 时，需要放行
                    if (result != null) {
                        if (Constant.HTTP_RESULT_CODE_OK.equals(result.getResultCode())) {
                            // 云存活
                            // 判断是否隐藏本家庭云，隐藏的话家庭云不可用
                            boolean available = true;
                            List<CloudMember> cms = queryCloudMemberRsp.getCloudMemberList();
                            if (cms == null || cms.isEmpty()) {
                                // 成员列表为空时视为可用
                                available = true;
                            } else {
                                // Unavailable only when a member's account equals the current
                                // account and its hiddenOnTv is "1"; for example, with members A
                                // (hiddenOnTv "0") and B ("1"), the result is true for account A
                                // and false for account B.
                                for (CloudMember member : cms) {
                                    if (member.getCommonAccountInfo().getAccount().equals(account)
                                            && "1".equals(member.getHiddenOnTv())) {
                                        available = false;
                                        break;
                                    }
                                }
                            }
                            listener.available(available);
                        } else if ("1809012303".equals(result.getResultCode())) {
                            // Reached for result code 1809012303; the not-a-member codes are
                            // checked only after this one, and a code matching neither still
                            // reports available(true).
                            listener.onCloudDelete();
                        } else if (CommonUtil.isUserNotMember(result.getResultCode())) {
                            listener.onUserNoMember();
                        } else {
                            listener.available(true);
                        }
                    } else {
                        listener.available(true);
                    }
                }

                /**
                 * 获取失败，放行
                 * @param errMsg 错误信息
                 */
                @Override
                protected void _onError(String errMsg) {
                    listener.available(true);
                }
            });
    }

    /**
     * 家庭云可用状况回调
     */
    public interface AvailabilityListener {

        /**
         * 家庭云是否可用，不可用实际上这里是隐藏的情况
         * @param available false：不可用
         */
        void available(boolean available);

        /**
         * 当前用户不是家庭云成员
         */
        void onUserNoMember();
        /**
         * 家庭云已被删除
         */
        void onCloudDelete();
    }
}
