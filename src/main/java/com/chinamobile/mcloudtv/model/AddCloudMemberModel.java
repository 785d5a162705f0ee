/*
 * Sends a request to add one member account to a family cloud on behalf of an owner account. The
 * owner account and the single-entry member list are both built with account type "1". The call
 * goes through CoreNetModel's FamilyAlbumNetService, and the result reaches the subscriber after
 * RxHelper's JSON result handling. No Subscription is kept, so this class cannot cancel a request
 * in flight.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.AddPhotoMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AddPhotoMemberRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;

public class AddCloudMemberModel extends CoreNetModel {

    
    private FamilyAlbumNetService familyAlbumService;
    
    public AddCloudMemberModel() {
        // The service comes from CoreNetModel.getService, so each instance sets it once at
        // construction.
        familyAlbumService = getService(FamilyAlbumNetService.class);
    }
    /**
     * 向云中添加用户
     */
    public void addPhotoMember(String owerAccount, String memberAccount, String couldId,
            RxSubscribe<AddPhotoMemberRsp> subscriber) {
        AddPhotoMemberReq addPhotoMemberReq = new AddPhotoMemberReq();
        addPhotoMemberReq.setCloudID(couldId);
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.account = owerAccount;
        // The owner and the member both use account type "1", so any other account type cannot be
        // sent through this method.
        commonAccountInfo.accountType = "1";
        
        CommonAccountInfo commonAccountInfoMember = new CommonAccountInfo();
        commonAccountInfoMember.account = memberAccount;
        commonAccountInfoMember.accountType = "1";
        // The list always holds exactly one member, so adding several accounts takes one request
        // per account.
        ArrayList<CommonAccountInfo> memberList = new ArrayList<CommonAccountInfo>();
        memberList.add(commonAccountInfoMember);
        
        addPhotoMemberReq.setMemberAccountList(memberList);
        addPhotoMemberReq.setCommonAccountInfo(commonAccountInfo);
        
        TvLogger.d("TAG", "addPhotoMemberReq =" + addPhotoMemberReq.toString());
        
        // No observeOn is applied here, so the thread on which the subscriber runs depends on
        // handleJSONResult and the service.
        familyAlbumService.addPhotoMember(addPhotoMemberReq)
                .compose(RxHelper.<AddPhotoMemberRsp> handleJSONResult())
                .subscribe(subscriber);
    }

}
