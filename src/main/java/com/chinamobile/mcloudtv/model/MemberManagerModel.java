/*
 * Manages the member list of a family cloud album through the shared network service: adding one
 * member, removing by ID, and paging through members. Each method fills a request bean from its
 * arguments and sends it. The response passes through RxHelper.handleJSONResult to the caller's
 * RxSubscribe. No state besides the service is kept between calls.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.AddPhotoMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.request.ModifyPhotoMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryPhotoMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AddPhotoMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyPhotoMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoMemberRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;

public class MemberManagerModel extends CoreNetModel {

    private FamilyAlbumNetService netService = getService(FamilyAlbumNetService.class);

    /**
     * Adds exactly one member per call. The acting account and the new member are each wrapped in
     * a CommonAccountInfo with account type "1", and the member goes in as a single-element list,
     * so adding several members needs several calls.
     */
    public void addPhotoMember(String account, String memberAccount, String cloudID, RxSubscribe<AddPhotoMemberRsp> subscribe) {
        AddPhotoMemberReq req = new AddPhotoMemberReq();
        req.setCloudID(cloudID);
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.account = account;
        commonAccountInfo.accountType = "1";
        CommonAccountInfo memberCommon = new CommonAccountInfo();
        memberCommon.account = memberAccount;
        memberCommon.accountType = "1";
        ArrayList<CommonAccountInfo> memberList = new ArrayList<>();
        memberList.add(memberCommon);
        req.setMemberAccountList(memberList);
        req.setCommonAccountInfo(commonAccountInfo);
        netService.addPhotoMember(req).compose(RxHelper.<AddPhotoMemberRsp>handleJSONResult()).subscribe(subscribe);
    }

    /**
     * Sends the modify-member request with only the photo ID filled in; no member account or cloud
     * ID is set on it.
     */
    public void deleteMember(String photoID, RxSubscribe<ModifyPhotoMemberRsp> subscribe) {
        ModifyPhotoMemberReq req = new ModifyPhotoMemberReq();
        req.setPhotoID(photoID);
        netService.modifyPhotoMember(req).compose(RxHelper.<ModifyPhotoMemberRsp>handleJSONResult()).subscribe(subscribe);
    }

    /**
     * The cloudId argument goes into the request's photoID field. Total-count return is switched
     * on so the response can report how many members exist for paging with pageNum and pageSize.
     */
    public void queryPhotoMember(String cloudId, int pageNum, int pageSize, RxSubscribe<QueryPhotoMemberRsp> subscribe) {
        QueryPhotoMemberReq req = new QueryPhotoMemberReq();
        req.setPhotoID(cloudId);
        req.setReturnTotalCount(true);
        req.setPageNum(pageNum);
        req.setPageSize(pageSize);
        TvLogger.d("QueryPhotoMemberRsp \n" + req.toString());
        netService.queryPhotoMember(req).compose(RxHelper.<QueryPhotoMemberRsp>handleJSONResult()).subscribe(subscribe);
    }
}
