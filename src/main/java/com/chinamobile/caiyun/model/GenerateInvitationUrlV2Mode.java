/*
 * Requests an invitation URL for a group through the service from getCaiYunNetServiceISBO. It
 * fills the group ID, channel type and inviter into a request and delivers the JSON-handled result
 * to the caller's RxSubscribe.
 */
package com.chinamobile.caiyun.model;

import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;
import com.chinamobile.caiyun.net.req.GenerateInvitationUrlV2Req;
import com.chinamobile.caiyun.net.rsp.GenerateInvitationUrlV2Rsp;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class GenerateInvitationUrlV2Mode extends CaiYunCoreNetModel {
    private CaiYunNetService netService;

    public GenerateInvitationUrlV2Mode() {
        netService = getCaiYunNetServiceISBO();
    }

    public void generateInvitationUrlV2(AccountInfo inviter, String groupID, String channelType, RxSubscribe<GenerateInvitationUrlV2Rsp> subscribe) {
        // All three fields are copied as given, and no defaults are filled in when any of them is
        // null.
        GenerateInvitationUrlV2Req input = new GenerateInvitationUrlV2Req();
        input.setGroupID(groupID);
        input.setChannelType(channelType);
        input.setInviter(inviter);
        netService.getGenerateInvitationUrlV2(input)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscribe);
    }
}
