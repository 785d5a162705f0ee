/*
 * Requests a playback URL for one file in the family cloud. It fills in account info and the
 * family cloud ID from CommonUtil and sends a JSON request through the service from getService.
 * The response goes to the given subscriber after JSON result handling, and no schedulers are set
 * here.
 */
package com.chinamobile.caiyun.model;

import com.chinamobile.caiyun.bean.net.json.request.GetFileWatchURLReq;
import com.chinamobile.caiyun.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class AlbunMessageModel extends CaiYunCoreNetModel {
    private CaiYunNetService netService;

    public AlbunMessageModel() {
        netService = getService();
    }

    /**
     * 获取文件播放的url
     *
     * @param contentID
     * @param path
     * @param rxSubscribe
     */
    public void getFileWatchUrl(String contentID, String path, RxSubscribe<GetFileWatchURLRsp> rxSubscribe) {
        GetFileWatchURLReq mGetFileWatchURLReq = new GetFileWatchURLReq();
        mGetFileWatchURLReq.commonAccountInfo = CommonUtil.getCommonAccountInfo();
        mGetFileWatchURLReq.contentID = contentID;
        mGetFileWatchURLReq.path = path;
        //1：家庭云
        mGetFileWatchURLReq.cloudType = 1;
        mGetFileWatchURLReq.catalogType = 1;
        mGetFileWatchURLReq.cloudID = CommonUtil.getFamilyCloudList().getCloudID();
        netService.getFileWatchUrl(mGetFileWatchURLReq).compose(RxHelper.<GetFileWatchURLRsp>handleJSONResult()).subscribe(rxSubscribe);
    }
}
